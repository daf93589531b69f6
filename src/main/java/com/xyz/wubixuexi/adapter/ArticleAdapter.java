/*
 * Backs a list with the caller's row maps, keeping that list itself rather than a copy, so changes
 * show after notifyDataSetChanged. Rows reuse the platform one-line layout.
 */
package com.xyz.wubixuexi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per built-in article, showing its "ItemTitle"; getItem returns the row map itself
 * ("index", "DocTitle" are read back by ArticleListActivity).
 */
public class ArticleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> articles;

    public ArticleAdapter(Context context, ArrayList<HashMap<String, Object>> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not a stable key of the article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        // String.valueOf shows a missing title as "null" and any other value as its text.
        title.setText(String.valueOf(getItem(position).get("ItemTitle")));
        return convertView;
    }
}
