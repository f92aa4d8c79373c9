/*
 * Sits between SwipeMenuListView and the adapter given to it. getView wraps each content view in a
 * SwipeMenuLayout holding a SwipeMenuView built by the list's menu creator. Every other method
 * passes straight to the wrapped adapter, so counts, ids, view types and observers stay the
 * wrapped adapter's own.
 */
package com.branelia.unseen.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list's adapter so that each row gets the swipe menu the list's creator makes for the
 * row's view type. Everything else is the wrapped adapter's.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;
    private final SwipeMenuListView listView;

    public SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    /**
     * A recycled row keeps its menu, which suits it: rows are recycled only within one view type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only rows this adapter made are reused, and the wrapped adapter is handed the inner
        // content view to recycle, not the wrapper.
        SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
        View contentView = adapter.getView(position, row != null ? row.getContentView() : null, parent);

        // If the wrapped adapter reused the content view, the existing wrapper fits and is snapped
        // closed so the previous item's open menu doesn't show; a new content view needs a new
        // wrapper, since a SwipeMenuLayout's content view is fixed when it is made.
        if (row != null && contentView == row.getContentView()) {
            row.moveTo(0);
        } else {
            SwipeMenu menu = new SwipeMenu(listView.getContext());
            // The view type is set before the creator runs, so the creator can build a different
            // menu for each type; with no creator the menu is empty, its width is 0, and no swipe
            // starts on that row.
            menu.setViewType(adapter.getItemViewType(position));
            if (listView.getMenuCreator() != null) listView.getMenuCreator().create(menu);
            row = new SwipeMenuLayout(contentView, new SwipeMenuView(menu, listView));
        }
        // Set on every call, reused row or not, because the row reports this position when one of
        // its menu items is tapped.
        row.setPosition(position);
        return row;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Passing the count through keeps the ListView recycling rows only within one view type,
        // which is what lets a reused row keep its menu.
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
