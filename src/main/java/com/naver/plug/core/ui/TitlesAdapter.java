/*
 * Keeps one list of titles and draws each as a single text line; subclasses fill it page by page
 * through show. The list object itself never changes, only its contents, and each show tells the
 * list view to redraw.
 */
package com.naver.plug.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of titles, one line each: what the article and post search results show.
 */
public abstract class TitlesAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> titles = new ArrayList<>();

    protected TitlesAdapter(Context context) {
        this.context = context;
    }

    /**
     * A first page replaces the list, a later one extends it.
     */
    protected void show(boolean firstPage, List<String> pageTitles) {
        if (firstPage) {
            titles.clear();
        }
        titles.addAll(pageTitles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since titles have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; otherwise a new one is inflated from the platform's one-line
        // layout. Either way it is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position));
        return view;
    }
}
