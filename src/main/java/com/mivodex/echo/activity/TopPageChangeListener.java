/*
 * Keeps the three-tab rank pager and its cursor in step. On a page selection it slides the cursor
 * image from the old tab's position to the new one. If the list for that page (keys "1", "7" and
 * "30") is not yet stored, it starts a DataPrefetcher prefetch, then asks the activity to load the
 * rank lists. The scroll callbacks call loadRankLists too, so it runs many times during a swipe.
 * activity.pageIndex holds the last selected page and is the animation's start.
 */
package com.mivodex.echo.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.mivodex.echo.DataPrefetcher;

public class TopPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * With cursorOffset 40 and cursorWidth 200 this is 280, the step between adjacent cursor
     * positions, so page 2 sits 560 from page 0.
     */
    int tabOffset; // two tab widths plus the gap
    int tabOffsetDouble; // 2 times
    final TopActivity activity;

    public TopPageChangeListener(TopActivity activity) {
        this.activity = activity;
        // cursorOffset and cursorWidth must be set on the activity before this listener is built,
        // as they are read only once here.
        tabOffset = activity.cursorOffset + activity.cursorWidth + activity.cursorOffset;
        tabOffsetDouble = tabOffset * 2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.loadRankLists();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.loadRankLists();
    }

    @Override
    public void onPageSelected(int position) {
        Animation animation = null;
        switch (position) {
            case 0: {
                if (activity.pageIndex == 1) {
                    // From page 1 to 0 the cursor moves from x=tabOffset back to 0; from page 2 it
                    // starts at twice that.
                    animation = new TranslateAnimation(tabOffset, 0, 0, 0);
                } else if (activity.pageIndex == 2) {
                    animation = new TranslateAnimation(tabOffsetDouble, 0, 0, 0);
                }
                // A prefetch is started only when this page's key is missing, and loadRankLists
                // runs either way.
                if (DataPrefetcher.store.get("1") == null) {
                    DataPrefetcher.prefetch();
                }
                activity.loadRankLists();
                break;
            }
            case 1: {
                if (activity.pageIndex == 0) {
                    animation = new TranslateAnimation(0, tabOffset, 0, 0);
                } else if (activity.pageIndex == 2) {
                    animation = new TranslateAnimation(tabOffsetDouble, tabOffset, 0, 0);
                }
                if (DataPrefetcher.store.get("7") == null) {
                    DataPrefetcher.prefetch();
                }
                activity.loadRankLists();
                break;
            }
            case 2: {
                if (activity.pageIndex == 0) {
                    animation = new TranslateAnimation(0, tabOffsetDouble, 0, 0);
                } else if (activity.pageIndex == 1) {
                    animation = new TranslateAnimation(tabOffset, tabOffsetDouble, 0, 0);
                }
                if (DataPrefetcher.store.get("30") == null) {
                    DataPrefetcher.prefetch();
                }
                activity.loadRankLists();
                break;
            }
        }
        // pageIndex is updated before the animation starts, so the next selection begins from this
        // page.
        activity.pageIndex = position;
        animation.setFillAfter(true); // True:图片停在动画结束位置
        animation.setDuration(200);
        activity.cursorView.startAnimation(animation);
    }
}
