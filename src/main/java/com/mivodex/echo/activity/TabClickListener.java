/*
 * Each listener holds one fixed page index, so a tap on it always moves TopActivity's pager to
 * that same page.
 */
package com.mivodex.echo.activity;

import android.view.View;

/**
 * Tab tap: shows the tab's page.
 */
class TabClickListener implements View.OnClickListener {
    final TopActivity activity;
    final int index;

    TabClickListener(TopActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(index);
    }
}
