/*
 * Sends HTTP requests through one shared pooled client and turns JSON replies into Java objects
 * with fastjson. get and post build a request and pass it to execute. execute adds the headers,
 * reads the body as UTF-8, and either returns the parsed object or throws ApiException. post sends
 * its payload as a form together with a timestamp and a signature.
 */
package com.mivodex.echo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpApi {

	private static HttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

	public static <T> T get(final String url, final Class<T> responseType,
			final String... headers) {
		return HttpApi.execute(new HttpGet(url), responseType, headers);
	}

	public static <T> T post(final String url, final String data,
			final Class<T> responseType, final String... headers) {
		try {
			final HttpPost request = new HttpPost(url);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", data));
			// The signature does not include data: 9527 + ts is string concatenation, so
			// SignHelper signs "9527" followed by the millisecond value.
			final String ts = String.valueOf(System.currentTimeMillis());
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("sign", SignHelper
					.sign(9527 + ts)));
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return HttpApi.execute(request, responseType, headers);
		} catch (final Exception e) {
			throw new ApiException(506, "UnsupportedEncodingException(utf-8)",
					e);
		}
	}

	public static <T> T execute(final HttpUriRequest request,
			final Class<T> responseType, final String... headers) {
		try {
			// headers holds name and value pairs in turn; an odd count throws when the last name
			// has no value.
			for (int i = 0; i < headers.length; i += 2) {
				request.addHeader(headers[i], headers[i + 1]);
			}
			final HttpResponse response = HttpApi.client.execute(request);
			final String responseBody = response.getEntity() != null ? EntityUtils
					.toString(response.getEntity(), "UTF-8")
					: null;
			// A 2xx reply can still carry an error. An "error" object in the body becomes an
			// ApiException with its own status, reason and content.
			if (response.getStatusLine().getStatusCode() >= 200
					&& response.getStatusLine().getStatusCode() < 300) {
				JSONObject resultObject = JSON.parseObject(responseBody);
				if (resultObject.get("error") != null) {
					ApiErrorBody error;
					error = JSON.parseObject(resultObject.getJSONObject("error")
							.toJSONString(),
							ApiErrorBody.class);
					throw new ApiException(error.status, error.reason,
							error.content);
				} else {
					Object data;
					// For array types the body is parsed as a JSON array of the component type and
					// copied into an array of that exact type, so the cast to T holds.
					if (responseType.isArray()) {
						final List<?> list = JSON
								.parseArray(resultObject.toJSONString(),
										responseType.getComponentType());
						data = list.toArray((Object[]) Array.newInstance(
								responseType.getComponentType(), list.size()));
					} else {
						if (responseType == Long.class) {
							data = resultObject;
						} else {
							data = JSON.parseObject(resultObject.toJSONString(),
									responseType);
						}
					}
					return (T) data;
				}
			} else {
				throw new ApiException(response.getStatusLine().getStatusCode(),
						response.getStatusLine().getReasonPhrase(),
						responseBody);
			}
		} catch (final IOException e) {
			// Network and read failures become status 505; non-2xx replies keep their own status,
			// reason phrase and body.
			throw new ApiException(505, "IOException", e);
		}
	}
}
