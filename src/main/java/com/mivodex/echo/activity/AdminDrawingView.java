/*
 * Lets the admin screen draw freehand strokes. Each stroke is a startStroke, any number of
 * extendStroke calls and one endStroke, which build a smoothed path and then paint it into an
 * offscreen white bitmap sized to the display. onDraw shows a gray backdrop, the committed bitmap
 * and the unfinished path, and every stroke is drawn with the activity's paint. Every method that
 * touches path or bitmap is synchronized on the view, so stroke updates and onDraw never run at
 * the same time.
 */
package com.mivodex.echo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Finished strokes are committed into a screen-sized bitmap; the stroke in progress stays in path
 * until endStroke.
 */
public class AdminDrawingView extends View {
    final AdminShowActivity activity;

    /**
     * path holds only the stroke in progress; bitmap and canvas hold everything committed by
     * endStroke.
     */
    private Path path;
    /**
     * This dithering paint is used only to copy the bitmap onto the screen; strokes use
     * activity.paint instead.
     */
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;

    private float lastX;
    private float lastY;

    public AdminDrawingView(AdminShowActivity act, Context context) {
        super(context);
        this.activity = act;

        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        path = new Path();
        paint = new Paint(Paint.DITHER_FLAG);
    }

    final synchronized void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    final synchronized void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 pixels on both axes are ignored and lastX/lastY keep the older point, so
        // going from (10,10) to (12,13) adds nothing.
        if (dx >= 4 || dy >= 4) {
            // Curves toward the midpoint with the last point as control; from (10,10) to (18,14)
            // the control is (10,10) and the end is (14,12).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    final synchronized void endStroke() {
        // quadTo only reaches the midpoint, so this line carries the path on to the last accepted
        // point.
        path.lineTo(lastX, lastY);
        // commit the path to our offscreen
        if (!bitmap.isRecycled()) {
            canvas.drawPath(path, activity.paint);
        }
        // kill this so we don't double draw
        path.reset();
    }

    public synchronized Bitmap getBitmap() {
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Once the bitmap is recycled, endStroke and onDraw skip it because both check isRecycled.
     */
    public synchronized void recycle() {
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            System.gc();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFAAAAAA);
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // draw the path still in progress on top of the committed bitmap
            canvas.drawPath(path, activity.paint);
        }
    }
}
