/*
 * Dialog listener that shares the current gallery image through the system chooser with a fixed
 * subject and hashtag text, and does nothing while the path equals "".
 */
package com.mivodex.echo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Share Image
 */
class ShareImageListener implements DialogInterface.OnClickListener {
    final GalleryListActivity activity;

    ShareImageListener(GalleryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!"".equals(GalleryListActivity.currentImagePath)) {
            Intent intent = new Intent(Intent.ACTION_SEND);

            File file = new File(GalleryListActivity.currentImagePath);
            // The stream and the image/png type are added only when the path names an existing
            // regular file; otherwise the chooser still opens with only the subject and text.
            if (file != null && file.exists() && file.isFile()) {
                intent.setType("image/png");
                //设置类型
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, "一画换一画");
            intent.putExtra(Intent.EXTRA_TEXT, "#一画换一画#");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(Intent.createChooser(intent, "一画换一画"));
        }
    }
}
