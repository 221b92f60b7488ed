package com.mivodex.echo.activity;

import com.a.a.b_2;
import com.a.a.e_2;
import com.mivodex.echo.DataPrefetcher;

/**
 * Replays the picture received in exchange ("ex") on ShowActivity's view, scaled from the drawing
 * device's board to this screen, until it is done or the activity stops running.
 */
class DrawThread implements Runnable {

    final ShowActivity activity;
    final int viewWidth;
    final int viewHeight;

    DrawThread(ShowActivity activity, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void run() {
        e_2 ex = (e_2) e_2.a(String.valueOf(DataPrefetcher.cache.get("ex")));
        DataPrefetcher.cache.remove("ex");
        try {
            // 延迟1s
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        e_2 b = ex.c("b");
        // The constructor got height first, so viewWidth holds the height and viewHeight the width.
        float heightPer = (float) viewWidth / b.e("h");
        float widthPer = (float) viewHeight / b.e("w");
        b_2 draw = ex.d("d");

        // 保存ex_id
        activity.startTime = ex.g("ex_id");
        activity.strokeCount = ex.f("ding");
        activity.stepCount = ex.f("cai");
        String cntStr = (activity.strokeCount > 98 ? "99+" : activity.strokeCount + "") + "#" + (activity.stepCount > 98 ? "99+" : activity.stepCount + "");
        activity.handler.obtainMessage(5, cntStr).sendToTarget();
        // 开始绘制
        for (Object dd : draw) {
            try {
                Thread.sleep(100 + (long) (Math.random() * 350));
            } catch (InterruptedException e) {
            }
            // Back or Up has released the view: stop drawing into it.
            if (!activity.running) {
                return;
            }
            e_2 d = (e_2) dd;
            String _s = d.h("_s");
            // The paint and the path are shared with onDraw on the UI thread.
            synchronized (activity.showView) {
                activity.paint.setColor(Integer.parseInt(d.h("c")));
                activity.paint.setStrokeWidth(Float.parseFloat(d.h("s")));
                activity.showView.startStroke(Float.parseFloat(_s.split(",")[0]) * widthPer, Float.parseFloat(_s.split(",")[1]) * heightPer);
            }
            activity.handler.obtainMessage(2, null).sendToTarget();
            for (Object mm : d.d("_m")) {
                try {
                    Thread.sleep((long) (Math.random() * 20));
                } catch (InterruptedException e) {
                }
                if (!activity.running) {
                    return;
                }
                String m = (String) mm;
                activity.showView.extendStroke(Float.parseFloat(m.split(",")[0]) * widthPer, Float.parseFloat(m.split(",")[1]) * heightPer);
                activity.handler.obtainMessage(2, null).sendToTarget();
            }
            activity.showView.endStroke();
            activity.handler.obtainMessage(2, null).sendToTarget();
        }
        // 绘制完毕
        activity.handler.obtainMessage(1, null).sendToTarget();
    }
}
