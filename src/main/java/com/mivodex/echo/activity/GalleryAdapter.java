/*
 * Feeds a Gallery with one image per file path and decodes the file into a new ImageView on each
 * getView call. The item and the id are both the position. The background comes from the first
 * attribute of the Gallery styleable, which is read once in the constructor.
 */
package com.mivodex.echo.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mivodex.echo.Styleable;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    final GalleryListActivity activity;

    private Context context;
    private List<String> paths;
    int backgroundResId;

    public GalleryAdapter(GalleryListActivity activity, Context c, List paths) {
        this.activity = activity;
        this.context = c;
        this.paths = paths;

        // Reads index 0 of the styleable array; 0 is kept when the theme supplies no resource.
        TypedArray attr = activity.obtainStyledAttributes(Styleable.Gallery);
        this.backgroundResId = attr.getResourceId(0, 0);
        attr.recycle();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = new ImageView(context);
        // convertView is not used, so each call decodes the whole file again; decodeFile returns
        // null for an unreadable path, which leaves the view without an image.
        iv.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv.setBackgroundResource(backgroundResId);
        return iv;
    }
}
