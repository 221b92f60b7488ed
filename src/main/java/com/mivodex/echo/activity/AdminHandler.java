/*
 * Turns admin worker results into UI on the activity's looper. Message 1 carries a day-query reply
 * whose "data" array fills the list. Message 2 opens the picture viewer after AdminInfoTask has
 * cached a picture. Message 4 reports a failed fetch. The adapter and click listener are rebuilt
 * on every filled message 1, so each query replaces the previous list.
 */
package com.mivodex.echo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivodex.echo.R;

import java.util.ArrayList;
import java.util.List;

class AdminHandler extends Handler {
    final AdminActivity activity;

    AdminHandler(AdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                JSONObject result = (JSONObject) msg.obj;
                // A reply without "data" takes the toast branch and leaves the old list in place;
                // the empty object DayQueryTask sends when its request throws is one such reply.
                JSONArray idListA = (JSONArray) result.get("data");
                // Elements are copied as they are, so the list holds whatever the JSON array held,
                // such as numeric ids.
                List idList = new ArrayList();
                if (idListA != null && idListA.size() > 0) {
                    for (int i = 0; i < idListA.size(); i++) {
                        idList.add(idListA.get(i));
                    }
                } else {
                    Toast.makeText(activity.context, "没数据", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 填充listView
                activity.adapter = new AdminListAdapter(activity, idList);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.setDivider(null);
                activity.listView.setOnItemClickListener(activity.context);
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                activity.startActivity(new Intent(activity.context, AdminShowActivity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 4:
                Toast.makeText(activity.context, "访问失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
