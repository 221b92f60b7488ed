/*
 * Switches MainActivity's shared paint between eraser and pen when the checkbox changes. Checked
 * paints white at the fine width. Unchecked paints gray at the coarse width and clears the
 * xfermode and alpha. Either way drawController is told which width is active and countText shows
 * it.
 */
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
        if (isChecked) { // switch to eraser paint
            this.activity.paint.setColor(Color.WHITE);
            this.activity.paint.setStrokeWidth(this.activity.drawController.getFineWidth());
            this.activity.drawController.setUseFine(true);
            MainActivity.setIntText(this.activity.countText, this.activity.drawController.getFineWidth());
        } else {
            // Clears any xfermode and alpha left on this shared paint, so pen strokes are drawn
            // fully opaque.
            this.activity.paint.setXfermode(null);
            this.activity.paint.setAlpha(0xFF);
            this.activity.paint.setColor(Color.GRAY);
            this.activity.paint.setStrokeWidth(this.activity.drawController.getCoarseWidth());
            this.activity.drawController.setUseFine(false);
            MainActivity.setIntText(this.activity.countText, this.activity.drawController.getCoarseWidth());
        }
    }
}
