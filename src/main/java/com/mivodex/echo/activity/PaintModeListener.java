package com.mivodex.echo.activity;

import android.graphics.Color;
import android.widget.CompoundButton;

/**
 * Pen/Eraser Listener
 */
class PaintModeListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    PaintModeListener(MainActivity activity) {this.activity = activity;}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked selects the eraser: white paint over the white canvas.
        if (isChecked) { // switch to eraser paint
            this.activity.paint.setColor(Color.WHITE);
            this.activity.paint.setStrokeWidth(this.activity.brush.getPaintSize());
            this.activity.brush.setEraser(true);
            // The label shows the width that was just applied to the paint.
            MainActivity.showSize(this.activity.sizeLabel, this.activity.brush.getPaintSize());
        } else {
            // Clearing the xfermode and restoring full alpha undoes any blending left on the
            // shared paint.
            this.activity.paint.setXfermode(null);
            this.activity.paint.setAlpha(0xFF);
            this.activity.paint.setColor(Color.GRAY);
            this.activity.paint.setStrokeWidth(this.activity.brush.getEraserSize());
            this.activity.brush.setEraser(false);
            MainActivity.showSize(this.activity.sizeLabel, this.activity.brush.getEraserSize());
        }
    }
}
