/*
 * Item click listener for the gallery list; it receives the clicked position and id but its body
 * runs no statements.
 */
package com.mivodex.echo.activity;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryListActivity activity;

    GalleryItemClickListener(GalleryListActivity activity) {this.activity = activity;}

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
    }
}
