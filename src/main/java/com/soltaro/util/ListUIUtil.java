package com.soltaro.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list to show all its rows, for lists placed inside a scrolling screen.
 */
public class ListUIUtil {

    /**
     * Sets the list's height to the sum of its rows and dividers plus extraHeight pixels.
     */
    public static void setListViewHeightBasedOnItems(ListView listView, int extraHeight) {
        ListAdapter adapter = listView.getAdapter();
        // A list without an adapter is left unchanged.
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every item.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows. Three 50 px rows with 2 px dividers give 154 px; an
        // empty list gives 0.
        height += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + extraHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
