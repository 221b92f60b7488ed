package com.mivodex.echo.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.mivodex.echo.DataPrefetcher;

public class TopPageChangeListener implements ViewPager.OnPageChangeListener {
    int tabOffset; // two tab widths plus the gap
    int tabOffsetDouble; // 2 times
    final TopActivity activity;

    public TopPageChangeListener(TopActivity activity) {
        this.activity = activity;
        tabOffset = activity.tabWidth + activity.tabGap + activity.tabWidth;
        tabOffsetDouble = tabOffset * 2;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        activity.updateIndicator();
    }

    @Override
    public void onPageScrolled(int i, float f, int i1) {
        activity.updateIndicator();
    }

    @Override
    public void onPageSelected(int i) {
        Animation animation = null;
        switch (i) {
            case 0: {
                if (activity.currentPage == 1) {
                    animation = new TranslateAnimation(tabOffset, 0, 0, 0);
                } else if (activity.currentPage == 2) {
                    animation = new TranslateAnimation(tabOffsetDouble, 0, 0, 0);
                }
                if (DataPrefetcher.store.get("1") == null) {
                    DataPrefetcher.prefetch();
                }
                activity.updateIndicator();
                break;
            }
            case 1: {
                if (activity.currentPage == 0) {
                    animation = new TranslateAnimation(activity.tabWidth, tabOffset, 0, 0);
                } else if (activity.currentPage == 2) {
                    animation = new TranslateAnimation(tabOffsetDouble, tabOffset, 0, 0);
                }
                if (DataPrefetcher.store.get("7") == null) {
                    DataPrefetcher.prefetch();
                }
                activity.updateIndicator();
                break;
            }
            case 2: {
                if (activity.currentPage == 0) {
                    animation = new TranslateAnimation(activity.tabWidth, tabOffsetDouble, 0, 0);
                } else if (activity.currentPage == 1) {
                    animation = new TranslateAnimation(tabOffset, tabOffsetDouble, 0, 0);
                }
                if (DataPrefetcher.store.get("30") == null) {
                    DataPrefetcher.prefetch();
                }
                activity.updateIndicator();
                break;
            }
        }
        activity.currentPage = i;
        animation.setFillAfter(true); // True:图片停在动画结束位置
        animation.setDuration(200);
        activity.indicator.startAnimation(animation);
    }
}
