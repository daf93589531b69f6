/*
 * Binds list rows whose first view is a round avatar image and whose other views are text fields,
 * each filled from the row map under the key at the same index. Views found after inflation are
 * cached as an array in the row's tag. A null row or null value is logged and that view is left as
 * it is.
 */
package com.example.testlistview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.util.CircleTransform;
import app.ui.util.LogUtil;

import java.util.List;
import java.util.Map;

public class CircleImageListAdapter extends SimpleAdapter {
    private List<? extends Map<String, ?>> data;
    private int layoutId;
    private String[] fromKeys;
    private int[] toIds;
    private Context context;

    public CircleImageListAdapter(Context context,
                                  List<? extends Map<String, ?>> data,
                                  int resource,
                                  String[] from,
                                  int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = data;
        this.layoutId = resource;
        this.fromKeys = from;
        this.toIds = to;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(layoutId, null);
            View[] views = new View[toIds.length];
            for (int i = 0; i < toIds.length; i++) {
                View tv = v.findViewById(toIds[i]);
                views[i] = tv;
            }
            v.setTag(views);

        }
        // The selector background is set on every bind, whether the row is new or recycled.
        v.setBackgroundResource(R.drawable.selector_bg_lucklist);
        View[] holders = (View[]) v.getTag();
        // The loop runs over every cached view, so fromKeys must have at least as many entries as
        // toIds.
        for (int i = 0, len = holders.length; i < len; i++) {
            if (data.get(position) != null && data.get(position).get(fromKeys[i]) != null) {
                String text = data.get(position).get(fromKeys[i]).toString();
                // 第一个位置是头像图片，其余为文本
                if (i == 0) {
                    // An empty URL skips loading, and the recycled ImageView is reset to the
                    // default image.
                    if (text != null && !TextUtils.isEmpty(text)) {
                        // The image is cropped to a circle, and the default avatar is shown while
                        // it loads and if it fails.
                        Picasso.get().load(text)
                                .transform(new CircleTransform())
                                .placeholder(R.mipmap.my_icon_default_hp)
                                .error(R.mipmap.my_icon_default_hp)
                                .into((ImageView) holders[i]);
                    } else {
                        // Cancelling first keeps a pending load for this recycled view's previous
                        // URL from later replacing the default image.
                        Picasso.get().cancelRequest((ImageView) holders[i]);
                        ((ImageView) holders[i]).setImageResource(R.mipmap.my_icon_default_hp);
                    }
                } else {
                    TextView textView = (TextView) holders[i];
                    textView.setText(text);
                }
            } else {
                LogUtil.printLog("this.datas.get(position).get(from[i]) is null");
            }
        }
        return v;
    }

    public Context getContext() {
        return context;
    }
}
