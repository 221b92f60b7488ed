/*
 * Static UI helpers: a blocking progress dialog, a round coloured badge bitmap with centred text,
 * and two toasts built from the toast_info layout at 80 percent of screen width, one of them
 * placed by a given gravity.
 */
package com.mivodex.echo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivodex.echo.R;

public class UiUtil {
	
	/**
	 * Four opaque ARGB colours written as signed ints; createBadgeBitmap picks one by type.
	 */
	private static int[] colors = new int[] { -868266, -2105384, -4559296, -789517 };
	
	public static ProgressDialog showProgress(Context context, String text) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(true);
		// The user cannot cancel the dialog, so the caller must dismiss the returned instance.
		progressDialog.setCancelable(false);
		progressDialog.show();
		return progressDialog;
	}
	
	public static Bitmap createBadgeBitmap(String text, int type) {
		Bitmap output = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
	    // Half the 128 px side, so the rounded rectangle is drawn as a full circle.
	    int radius = 64;
	    float roundPx = radius;
	    
	    Canvas canvas = new Canvas(output);
	    // type must be 1 to 4; any other value throws ArrayIndexOutOfBoundsException.
	    int color = colors[type - 1];
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, 128, 128);
	    final RectF rectF = new RectF(rect);

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    paint.setColor(Color.WHITE);
	    paint.setTextSize(radius);
	    paint.setTextAlign(Paint.Align.CENTER);
	    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
	    float top = fontMetrics.top;
	    float bottom = fontMetrics.bottom;
	    // Baseline that centres the text vertically in the badge
	    float baseLineY = rect.top + (rect.bottom - rect.top - bottom + top) / 2 - top;
	    // top is negative and bottom positive; with top -60 and bottom 16 the baseline is (128 -
	    // 16 - 60) / 2 + 60 = 86, so the text box spans 26 to 102, 26 px from each edge.
	    canvas.drawText(text, rect.centerX(), baseLineY, paint);
	    
	    return output;
	}
	
	public static void showToast(Context context, String message, int duration) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toast_info, null);
		TextView txtTips = (TextView) view.findViewById(R.id.txt_tips);
		// Multiplying before dividing keeps the fraction: a 1080 px screen gives 1080 * 80 / 100 =
		// 864.
		int width = context.getResources().getDisplayMetrics().widthPixels * 80 / 100;
		txtTips.setWidth(width);
		txtTips.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		txtTips.setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}
	
	public static void showGravityToast(Context context, String message, int gravity, int duration) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toast_info, null);
		TextView txtTips = (TextView) view.findViewById(R.id.txt_tips);
		int width = context.getResources().getDisplayMetrics().widthPixels * 80 / 100;
		txtTips.setWidth(width);
		txtTips.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		txtTips.setText(message);
		Toast toast = new Toast(context);
		// Offsets are zero, so the toast sits exactly where the given gravity puts it.
		toast.setGravity(gravity, 0, 0);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}
}
