/*
 * Keeps the replayed picture in a white offscreen bitmap the size of the display, fed stroke by
 * stroke from the replay thread and painted by onDraw. The stroke methods and onDraw synchronize
 * on the view. Committed strokes and the live stroke both use the activity's paint, so its colour
 * and width must be set before startStroke.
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
 * ShowActivity's canvas: DrawThread replays the received strokes into a screen-sized bitmap.
 */
public class ShowView extends View {
    final ShowActivity activity;
    private float lastX;
    private float lastY;
    private Bitmap bitmap;
    private Paint paint;
    private Canvas canvas;
    private Path path;

    public ShowView(ShowActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
        bitmap = Bitmap.createBitmap(ctx.getResources().getDisplayMetrics().widthPixels,
                ctx.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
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
        final float dx = Math.abs(x - lastX);
        final float dy = Math.abs(y - lastY);
        // Moves under 4 px on both axes are dropped and the old point is kept; otherwise a curve
        // with the old point as control ends at the midpoint, so (0,0) then (10,2) ends at (5,1).
        if (dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    final synchronized void endStroke() {
        // Closes the gap from the last midpoint to the last accepted point.
        path.lineTo(lastX, lastY);
        if (!bitmap.isRecycled()) {
            canvas.drawPath(path, activity.paint);
        }
        path.reset();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Frees the bitmap; afterwards only the grey background is drawn.
     */
    public synchronized void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFAAAAAA);
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0, 0, paint);
            canvas.drawPath(path, activity.paint);
        }
    }
}
