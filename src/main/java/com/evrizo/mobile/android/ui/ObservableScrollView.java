/*
 * Scroll view built on StickyScrollView that passes each scroll change to an
 * AbsListView.OnScrollListener and reports a vertical offset combined with the previous reading.
 */
package com.evrizo.mobile.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

public class ObservableScrollView extends StickyScrollView {

    int previousScrollOffset;

    private AbsListView.OnScrollListener scrollListener;


    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.scrollViewStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeVerticalScrollOffset() {

        // Each call returns the current offset plus the one read on the previous call, then stores
        // the current one: readings of 100 then 120 return 100 then 220.
        int offset = super.computeVerticalScrollOffset();
        int previousOffset = offset + previousScrollOffset;

        previousScrollOffset = offset;

        return previousOffset;
    }

    public int getScrollOffset() {
        // Goes through the same stored state, so each call here also replaces the remembered
        // previous reading.
        return computeVerticalScrollOffset();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // Only onScroll fires, with a null view and zero counts, so a listener can't use its
            // arguments.
            scrollListener.onScroll(null, 0, 0, 0);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
