/*
 * A ListView that reports its vertical scroll offset as the current offset plus the one from the
 * previous call, then stores the current one. Successive offsets of 10 and 30 report 10 and then
 * 40. Every call, including getScrollOffset and the framework's own calls, advances lastOffset.
 */
package com.evrizo.mobile.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ObservableListView extends ListView {

    int lastOffset;

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeVerticalScrollOffset() {
        int scrollOffset = super.computeVerticalScrollOffset();
        int offset = scrollOffset + lastOffset;
        lastOffset = scrollOffset; 
        return offset;
    }

    public int getScrollOffset() {
        return computeVerticalScrollOffset();
    }
}
