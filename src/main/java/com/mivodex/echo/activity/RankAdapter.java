/*
 * Feeds a ranking list: each row shows "手绘画编号: " plus the item's string form, in 14 sp fake bold,
 * beside a badge drawn from its 1-based place. Rows are reused through convertView, so text and
 * badge are set again on every call.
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

/**
 * One ranking page: the picture ids, best first, each row with its place on a badge (the first
 * three in their own colours).
 */
public class RankAdapter extends BaseAdapter {

    final TopActivity activity;
    private LayoutInflater inflater;
    private List items;
    private int layoutId;

    public RankAdapter(TopActivity activity, List items, int layoutId) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout params are not applied.
            convertView = inflater.inflate(layoutId, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.ranktext);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.rankImage);
        textView.setText("手绘画编号: " + items.get(position));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.getPaint().setFakeBoldText(true);
        // position + 1 is added before the string join, so row 0 shows "1"; the style is
        // min(place, 4), so every row from the fourth on shares style 4.
        imageView.setImageBitmap(UiUtil.createBadgeBitmap(position + 1 + "", Math.min(position + 1, 4)));
        return convertView;
    }

}
