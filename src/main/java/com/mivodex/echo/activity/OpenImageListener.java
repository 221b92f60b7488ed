package com.mivodex.echo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Open Image
 */
class OpenImageListener implements View.OnClickListener {
    final GalleryListActivity activity;

    OpenImageListener(GalleryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!"".equals(GalleryListActivity.currentImagePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(GalleryListActivity.currentImagePath)), "image/*");
            this.activity.startActivity(intent);
        }
    }
}
