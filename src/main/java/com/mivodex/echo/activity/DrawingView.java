/*
 * Backing canvas that replay tasks draw strokes into. A screen-sized white bitmap collects
 * finished strokes, and the stroke in progress is kept in a path drawn over it in onDraw. Callers
 * run startStroke, then extendStroke per point, then endStroke. endStroke paints the path onto the
 * bitmap with the activity's paint and clears it. The stroke methods and onDraw are synchronized
 * on the view, so worker and UI threads take turns on the path.
 */
package com.mivodex.echo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DrawingView extends View {
    final TopShowActivity activity;
    private float lastX;
    private float lastY;
    private Bitmap bitmap;
    private Paint paint;
    private Canvas canvas;
    private Path path;

    public DrawingView(TopShowActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
        // The bitmap is sized to the display, not to the view.
        bitmap = Bitmap.createBitmap(ctx.getResources().getDisplayMetrics().widthPixels,
                ctx.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE); //底色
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
        // Points less than 4 pixels away on both axes are dropped; from (10,10), (12,13) is
        // skipped but (15,11) is kept.
        if (dx >= 4 || dy >= 4) {
            // The previous point is the control and the midpoint the end, which smooths the line;
            // the final half segment comes from endStroke's lineTo.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    final synchronized void endStroke() {
        path.lineTo(lastX, lastY);
        // Once recycleBitmap has run, strokes are no longer painted.
        if (!bitmap.isRecycled()) {
            canvas.drawPath(path, activity.paint);
        }
        path.reset();
    }

    public synchronized Bitmap getBitmap() {
        // The save is undone at once; the returned bitmap is the field itself, so later strokes
        // keep changing it.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * <p/>
     * 功能：清除Bitmap资源 <br>
     */
    public synchronized void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Grey shows where the screen-sized bitmap is not drawn, and the in-progress path goes on
        // top of committed strokes.
        canvas.drawColor(0xFFAAAAAA);
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0, 0, paint);
            canvas.drawPath(path, activity.paint);
        }
    }

}
