package com.mivodex.echo.activity;

import android.view.View;
import android.view.ViewConfiguration;

import com.mivodex.echo.R;

/**
 * Repeat Click Task
 */
class RepeatClickTask implements Runnable {
    final MainActivity activity;
    final View view;
    private long pause = ViewConfiguration.getKeyRepeatTimeout();
    RepeatClickTask(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        /* inc_but */
        if (view.getId() == R.id.inc_but) {
            // Once the button has been held for the key-repeat timeout, steps the brush size every
            // key-repeat delay until touching turns false; a shorter tap is left to onClick. Any
            // view other than inc_but or dec_but ends the task at once.
            while (stillTouchingAfterPause()) {
                this.activity.drawController.increaseWidth();
            }
            /* dec_but */
        } else if (view.getId() == R.id.dec_but) {
            while (stillTouchingAfterPause()) {
                this.activity.drawController.decreaseWidth();
            }
        }
    }

    private boolean stillTouchingAfterPause() {
        try {
            Thread.sleep(pause);
        } catch (InterruptedException e) {
        }
        pause = ViewConfiguration.getKeyRepeatDelay();
        return this.activity.touching;
    }
}
