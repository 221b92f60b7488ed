/*
 * Serves a fixed list of page views to the rank ViewPager through the View-based PagerAdapter
 * callbacks. Each page's key object is the view itself: it is added to the pager when instantiated
 * and removed when destroyed. State saving and the update brackets do nothing.
 */
package com.mivodex.echo.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class TopPagerAdapter extends PagerAdapter {
    public List<View> views;
    final TopActivity activity;

    public TopPagerAdapter(TopActivity activity, List views) {
        this.activity = activity;
        this.views = views;
    }

    /**
     * The container handed in is the ViewPager, hence the cast before removing the page's view.
     */
    @Override
    public void destroyItem(View view, int position, Object obj) {
        ((ViewPager) view).removeView(this.views.get(position));
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(this.views.get(position), 0);
        // Returning the view as its own key is what lets isViewFromObject match by identity.
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity works because instantiateItem returned the very view as the key.
        return view == obj;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }

}
