/*
 * Records finger drawing twice: on a white off-screen bitmap and as JSON. A touch down starts a
 * stroke, moves add smoothed curve segments and raw points, and lifting the finger paints the
 * stroke onto the bitmap and appends its record to the strokes array that drawData holds under
 * "d". init must run first, because it creates the bitmap, canvas, path and paint that every other
 * method uses.
 */
package com.mivodex.echo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawView extends View {

	private Bitmap bitmap;
	private Canvas canvas;
	private Path path;
	private Paint bitmapPaint;

	public JSONObject drawData = new JSONObject();
	private JSONArray strokes = new JSONArray();
	/**
	 * Raw "x,y" strings of the stroke in progress; endStroke hands this array to the stroke record
	 * and starts a new one.
	 */
	private JSONArray points = new JSONArray();
	private JSONObject currentStroke = new JSONObject();
	
	private Paint strokePaint;

	private float lastX, lastY;

	public DrawView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each stroke record keys "c" colour, "s" width and "_s" start point; endStroke adds "_m" and
	 * "_u".
	 */
	private void startStroke(final float x, final float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
		currentStroke = new JSONObject();
		try {
			currentStroke.put("c", strokePaint.getColor());
			currentStroke.put("s", strokePaint.getStrokeWidth());
			currentStroke.put("_s", x + "," + y);
		} catch (final JSONException ignored) {
		}
	}

	private void addPoint(final float x, final float y) {
		final float dx = Math.abs(x - lastX);
		final float dy = Math.abs(y - lastY);
		// The curve only advances on moves of 4 px or more on either axis. From (10,10), a move to
		// (12,13) only records the point, while a move to (15,10) adds a curve controlled by
		// (10,10) that ends at the midpoint (12.5,10).
		if (dx >= 4 || dy >= 4) {
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
		points.put(x + "," + y);
	}

	private void endStroke() {
		// Closes the curve at the last accepted point and commits it to the bitmap; the path is
		// reset so onDraw stops drawing it on top.
		path.lineTo(lastX, lastY);
		canvas.drawPath(path, strokePaint);
		path.reset();
		try {
			currentStroke.put("_m", points);
			currentStroke.put("_u", lastX + "," + lastY);
		} catch (final JSONException ignored) {
		} finally {
			points = new JSONArray();
			strokes.put(currentStroke);
		}
	}

	public Bitmap getBitmap() {
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	public void init(final Context context, final Paint paint) {
		bitmap = Bitmap.createBitmap(context.getResources()
				.getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);

		path = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		this.strokePaint = paint;
		
		JSONObject boardData = new JSONObject();
		try {
			boardData.put("w", context.getResources().getDisplayMetrics().widthPixels);
			boardData.put("h", context.getResources().getDisplayMetrics().heightPixels);
			boardData.put("imei", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			drawData.put("b", boardData);
			drawData.put("d", strokes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvas.drawColor(Color.WHITE);

		path = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		// A new strokes array is created, so it must be put into drawData again or "d" would keep
		// the old strokes.
		strokes = new JSONArray();
		try {
			drawData.put("d", strokes);
		} catch (final JSONException ignored) {
		}
		points = new JSONArray();
		currentStroke = new JSONObject();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(0xFFAAAAAA);
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		canvas.drawPath(path, strokePaint);

	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			addPoint(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			invalidate();
			break;
		}
		// Returning true claims the gesture, so move and up events keep arriving.
		return true;
	}

	
}
