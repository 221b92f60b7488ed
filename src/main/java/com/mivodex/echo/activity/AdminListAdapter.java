/*
 * Backs the admin list view with the ids from a day query. Each row shows a label with the id in
 * bold 14sp text beside a badge bitmap numbered by the row's position. Rows are inflated from the
 * admin_list layout and reused when the list passes back a convertView.
 */
package com.mivodex.echo.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivodex.echo.R;
import com.mivodex.echo.util.UiUtil;

import java.util.List;

public class AdminListAdapter extends BaseAdapter {

    final AdminActivity activity;
    private LayoutInflater inflater;
    private List items;

    public AdminListAdapter(AdminActivity activity, List items) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to size-1 give null rather than throwing.
        return position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the stored item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the row's layout params from admin_list are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.admin_list, null);
        }
        // A null item or a position past the end makes getView return a null view.
        if (position < items.size() && items.get(position) != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.ranktext);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.rankImage);
            textView.setText("手绘画编号: " + items.get(position));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            textView.getPaint().setFakeBoldText(true);
            // The badge shows the zero-based position, e.g. "0" on the first row, not the id.
            imageView.setImageBitmap(UiUtil.createBadgeBitmap(position + "", 1));
        } else {
            convertView = null;
        }
        return convertView;
    }

}
