/*
 * Replays a stored drawing stroke by stroke into the admin viewer on a worker thread. It takes the
 * picture JSON that AdminInfoTask cached under "admin_ex" and scales each point from the recorded
 * size in "b" to the view size. After each point it posts message 2 so the handler redraws. Counts
 * go out first as message 5 and completion as message 1. The loop stops early once the activity's
 * running flag is cleared.
 */
package com.mivodex.echo.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.DataPrefetcher;

class AdminShowDrawTask implements Runnable {

    final AdminShowActivity activity;
    /**
     * Target size in pixels; with b.h and b.w it sets the two scale factors.
     */
    final int viewHeight;
    final int viewWidth;

    AdminShowDrawTask(AdminShowActivity activity, int viewHeight, int viewWidth) {
        this.activity = activity;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
    }

    @Override
    public void run() {
        try {
            // 延迟1s
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        // 解析数据
        JSONObject top_ex = JSON.parseObject(String.valueOf(DataPrefetcher.cache.get("admin_ex")));
        // The key is removed once read, so each cached picture is replayed by one task.
        DataPrefetcher.cache.remove("admin_ex");
        JSONObject b = top_ex.getJSONObject("b");
        int oriHeight = b.getIntValue("h");
        int oriWidth = b.getIntValue("w");
        // Scale factors: a recording 400 wide shown in a 1080-pixel view gives widthPer 2.7, so a
        // stored x of 100 lands at 270.
        float heightPer = (float) viewHeight / oriHeight;
        float widthPer = (float) viewWidth / oriWidth;
        JSONArray draw = top_ex.getJSONArray("d");

        // 保存ex_id
        activity.timestamp = top_ex.getLongValue("ex_id");
        // ex_id is stored before drawing starts so the ding task can use it. The counts reach the
        // menu through message 5 as "likes#dislikes", e.g. "3#1".
        activity.likeCount = top_ex.getIntValue("ding");
        activity.dislikeCount = top_ex.getIntValue("cai");
        String cntStr = activity.likeCount + "" + "#" + activity.dislikeCount + "";
        activity.handler.obtainMessage(5, cntStr).sendToTarget();
        // 开始绘制
        for (Object dd : draw) {
            try {
                // Each stroke starts after a random pause of 100 to under 450 ms, and each later
                // point after under 20 ms, so the picture appears as if drawn live.
                Thread.sleep(100 + (long) (Math.random() * 350));
            } catch (InterruptedException e) {
            }
            // Back or Up has freed the view: stop drawing into it.
            if (!activity.running) {
                return;
            }
            JSONObject d = (JSONObject) dd;
            // Each stroke object holds the start point "_s" and the later points "_m" as "x,y"
            // strings, the colour "c" as a decimal int and the width "s" as a float.
            String _s = d.getString("_s");
            JSONArray _m = d.getJSONArray("_m");
            String c = d.getString("c");
            String s = d.getString("s");
            // The paint and the path are shared with onDraw on the UI thread.
            synchronized (activity.drawView) {
                activity.paint.setColor(Integer.parseInt(c));
                activity.paint.setStrokeWidth(Float.parseFloat(s));
                activity.drawView.startStroke(Float.parseFloat(_s.split(",")[0]) * widthPer, Float.parseFloat(_s.split(",")[1]) * heightPer);
            }
            // One redraw request per step lets the UI show the stroke growing point by point.
            activity.handler.obtainMessage(2, null).sendToTarget();
            for (Object mm : _m) {
                try {
                    Thread.sleep((long) (Math.random() * 20));
                } catch (InterruptedException e) {
                }
                if (!activity.running) {
                    return;
                }
                String m = (String) mm;
                activity.drawView.extendStroke(Float.parseFloat(m.split(",")[0]) * widthPer, Float.parseFloat(m.split(",")[1]) * heightPer);
                activity.handler.obtainMessage(2, null).sendToTarget();
            }
            // endStroke commits the path, and the next message 2 shows it as part of the finished
            // picture.
            activity.drawView.endStroke();
            activity.handler.obtainMessage(2, null).sendToTarget();
        }
        // 绘制完毕
        activity.handler.obtainMessage(1, null).sendToTarget();
    }
}
