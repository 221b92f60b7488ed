package com.mivodex.echo.activity;

import android.view.View;

import com.mivodex.echo.R;

/**
 * Repeat Click Task
 */
class RepeatClickTask implements Runnable {
    final MainActivity activity;
    final View view;
    RepeatClickTask(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        /* inc_but */
        if (view.getId() == R.id.inc_but) {
            // Steps the brush size continuously until touching turns false, and only then does
            // the thread exit. Any view other than inc_but or dec_but ends the task at once.
            while (this.activity.touching) {
                this.activity.drawController.increaseWidth();
            }
            /* dec_but */
        } else if (view.getId() == R.id.dec_but) {
            while (this.activity.touching) {
                this.activity.drawController.decreaseWidth();
            }
        }
    }
}
