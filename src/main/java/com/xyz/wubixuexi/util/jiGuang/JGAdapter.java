package com.xyz.wubixuexi.util.jiGuang;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of a name and a check box; which rows are checked is kept in getCheckeds(), every row
 * starting unchecked. The row itself takes the click, the box only shows the state.
 */
public class JGAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> items;
    private final Map<Integer, Boolean> checkeds = new HashMap<>();

    public JGAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            checkeds.put(i, false);
        }
    }

    public Map<Integer, Boolean> getCheckeds() {
        return checkeds;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.tv = new TextView(context);
            holder.ckb = new CheckBox(context);
            holder.ckb.setFocusable(false);
            holder.ckb.setClickable(false);
            row.addView(holder.tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.ckb);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(items.get(position));
        holder.ckb.setChecked(Boolean.TRUE.equals(checkeds.get(position)));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv;
        public CheckBox ckb;
    }
}
