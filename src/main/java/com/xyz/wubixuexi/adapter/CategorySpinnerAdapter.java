/*
 * Backs a spinner with the caller's category maps. The closed view and the drop-down both bind the
 * "name" text through bindName, each with its own platform layout.
 */
package com.xyz.wubixuexi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Article categories for the upload spinner: shows "name"; getItemId is the category "id", which
 * UploadWzActivity reads through getSelectedItemId().
 */
public class CategorySpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> categories;

    public CategorySpinnerAdapter(Context context, List<Map<String, Object>> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // "id" has to be a Number; a missing id throws NullPointerException and a string throws
        // ClassCastException. Integer or Long both work, so an id of 12 gives 12L.
        return ((Number) categories.get(position).get("id")).longValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * A recycled view is reused only when the spinner passes one from the same kind of call, so
     * each layout keeps its own views.
     */
    private View bindName(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position).get("name")));
        return convertView;
    }
}
