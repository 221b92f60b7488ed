/*
 * Takes the exchanged picture out of DataPrefetcher's cache, waits a second, gives the activity
 * the picture's id and vote counts, then replays each stroke with random pauses. The view's stroke
 * methods are called here on the worker thread. After each call a message 2 asks the handler to
 * redraw on the UI thread; message 5 carries the counts and message 1 marks the end.
 */
package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.DataPrefetcher;

/**
 * Replays the picture received in exchange ("ex") on ShowActivity's view, scaled from the drawing
 * device's board to this screen, until it is done or the activity stops running.
 */
class DrawThread implements Runnable {

    final ShowActivity activity;
    final int viewHeight;
    final int viewWidth;

    DrawThread(ShowActivity activity, int viewHeight, int viewWidth) {
        this.activity = activity;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
    }

    @Override
    public void run() {
        JSONObject ex = JSON.parseObject(String.valueOf(DataPrefetcher.cache.get("ex")));
        // Removing the entry means each cached picture is replayed once.
        DataPrefetcher.cache.remove("ex");
        try {
            // 延迟1s
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        JSONObject b = ex.getJSONObject("b");
        // Board-to-view scale: a 320 by 480 board on a 1080 by 1920 view gives widthPer 3.375 and
        // heightPer 4.0, so "10,10" lands at (33.75, 40).
        float heightPer = (float) viewHeight / b.getIntValue("h");
        float widthPer = (float) viewWidth / b.getIntValue("w");
        JSONArray draw = ex.getJSONArray("d");

        // 保存ex_id
        activity.timestamp = ex.getLongValue("ex_id");
        activity.likeCount = ex.getIntValue("ding");
        activity.dislikeCount = ex.getIntValue("cai");
        // Counts of 99 or more show as "99+", so 120 likes and 3 dislikes give "99+#3", which the
        // handler splits again at "#".
        String cntStr = (activity.likeCount > 98 ? "99+" : activity.likeCount + "") + "#" + (activity.dislikeCount > 98 ? "99+" : activity.dislikeCount + "");
        activity.handler.obtainMessage(5, cntStr).sendToTarget();
        // 开始绘制
        for (Object dd : draw) {
            try {
                // Each stroke starts after 100 to under 450 ms and each point after under 20 ms;
                // interrupts are ignored.
                Thread.sleep(100 + (long) (Math.random() * 350));
            } catch (InterruptedException e) {
            }
            // Back or Up has released the view: stop drawing into it.
            if (!activity.running) {
                return;
            }
            JSONObject d = (JSONObject) dd;
            // _s is the start point "x,y" in board units; c is the colour as a decimal int and s
            // the width, which is used unscaled.
            String _s = d.getString("_s");
            // The paint and the path are shared with onDraw on the UI thread.
            synchronized (activity.showView) {
                activity.paint.setColor(Integer.parseInt(d.getString("c")));
                activity.paint.setStrokeWidth(Float.parseFloat(d.getString("s")));
                activity.showView.startStroke(Float.parseFloat(_s.split(",")[0]) * widthPer, Float.parseFloat(_s.split(",")[1]) * heightPer);
            }
            // invalidate belongs on the UI thread, so the redraw is requested by message instead
            // of a direct call.
            activity.handler.obtainMessage(2, null).sendToTarget();
            for (Object mm : d.getJSONArray("_m")) {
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
