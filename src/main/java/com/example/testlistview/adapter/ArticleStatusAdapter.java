/*
 * Shows article rows whose first eight views get labelled text, whose three action views forward
 * clicks to NetWzView.handleItemAction, and whose layout varies with the type passed to the
 * constructor. Each row's views are looked up once after inflation and kept as an array in the
 * row's tag, so holders[i] always matches toIds[i] and fromKeys[i]. The layout must supply at
 * least twelve views for every type, and a thirteenth for the review status whenever type is zero
 * or below and not -10.
 */
package com.example.testlistview.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xyz.wubixuexi.view2.NetWzView;
import app.common.util.StringUtils;

import java.util.List;
import java.util.Map;

public class ArticleStatusAdapter extends SimpleAdapter {
    private List<? extends Map<String, ?>> data;
    private int layoutId;
    private String[] fromKeys;
    private int[] toIds;
    private Activity activity;
    /**
     * Picks the row layout: above zero shows holders[8] and hides the status block; -10 shows
     * holders[10] without status; any other value at or below zero shows holders[10] and the
     * review status.
     */
    private int type;


    public ArticleStatusAdapter(Activity activity,
                                List<? extends Map<String, ?>> data,
                                int resource,
                                String[] from,
                                int[] to, int type) {
        super(activity, data, resource, from, to);
        this.activity = activity;
        this.data = data;
        this.layoutId = resource;
        this.fromKeys = from;
        this.toIds = to;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A row is inflated only when no recycled view is passed in; the lookup array is stored in
        // the tag so recycled rows skip findViewById.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(layoutId, null);
            View[] views = new View[toIds.length];
            for (int i = 0; i < toIds.length; i++) {
                View tv = v.findViewById(toIds[i]);
                views[i] = tv;
            }
            v.setTag(views);
        }
        final View[] holders = (View[]) v.getTag();
        for (int i = 0; i < toIds.length; i++) {
            // Only indices 0 to 7 are text fields filled from the data, and indices 3 and 4 get no
            // label prefix; later entries are buttons and the status block.
            if (i > 7) {
                break;
            }
            TextView tv_tj_title = (TextView) holders[i];
            // Calling toString on the value throws if the row map lacks this key.
            String str = data.get(position).get(fromKeys[i]).toString();
            if (i == 0) {
                str = "字数:" + str;
            } else if (i == 1) {
                str = "热度:" + str;
            } else if (i == 2) {
                str = "来源:" + str;
            } else if (i == 5) {
                str = "收藏数:" + str;
            } else if (i == 6) {
                str = "难度:" + str;
            } else if (i == 7) {
                str = "所需积分:" + str;
            }
            tv_tj_title.setText(str);
        }

        // The listener captures this row's map and replaces the previous listener on each bind, so
        // a recycled row acts on the item it now shows.
        final Map<String, String> map = (Map<String, String>) data.get(position);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // holders[8] sends action code 2, holders[9] sends 1 and holders[10] sends 3.
                if (view == holders[8]) {
                    NetWzView.handleItemAction(activity, map, 2);
                } else if (view == holders[9]) {
                    NetWzView.handleItemAction(activity, map, 1);
                } else if (view == holders[10]) {
                    NetWzView.handleItemAction(activity, map, 3);
                }
            }
        };
        holders[8].setOnClickListener(onClickListener);
        holders[9].setOnClickListener(onClickListener);
        holders[10].setOnClickListener(onClickListener);


        if (type > 0) {
            holders[10].setVisibility(View.GONE);
            holders[8].setVisibility(View.VISIBLE);

            holders[11].setVisibility(View.GONE);
        } else {
            if (type == -10) {
                holders[11].setVisibility(View.GONE);
            } else {
                holders[11].setVisibility(View.VISIBLE);

                // Status "1" shows passed, "0" shows pending, and "2" shows rejected with the
                // row's "tip" or a default hint when that is empty.
                TextView tvStatus = (TextView) holders[12];
                String statues = map.get("statues");
                if ("1".equalsIgnoreCase(statues)) {
                    tvStatus.setText("审核状态:通过");
                } else if ("0".equalsIgnoreCase(statues)) {
                    tvStatus.setText("审核状态:待审核");
                } else if ("2".equalsIgnoreCase(statues)) {
                    String tip = map.get("tip");
                    if (StringUtils.isEmpty(tip)) {
                        tip = "请检查文章是否有不当内容";
                    }
                    tvStatus.setText("审核状态:未通过(" + tip + ")");
                }
            }

            holders[10].setVisibility(View.VISIBLE);
            holders[8].setVisibility(View.GONE);
        }


        return v;
    }

    public Context getContext() {
        return activity;
    }
}
