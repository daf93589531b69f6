/*
 * Shows shop-item rows with an image, title, sales volume and price, plus a coupon price and a
 * struck-through original price when a coupon applies. All nine values are read by fixed key index
 * before any view is set, so a null value throws before the row is bound. A tap on the row or its
 * coupon view opens the item in the app named in the data if it is installed, or in a browser
 * otherwise.
 */
package com.example.testlistview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qq.e.comm.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.R;
import app.ui.util.AppUtil;
import app.ui.util.LogUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class TaobaoGoodsAdapter extends SimpleAdapter {
    private List<? extends Map<String, ?>> data;
    private int layoutId;
    private String[] fromKeys;
    private int[] toIds;
    private Activity activity;

    public TaobaoGoodsAdapter(Activity activity,
                              List<? extends Map<String, ?>> data,
                              int resource,
                              String[] from,
                              int[] to) {
        super(activity, data, resource, from, to);
        this.activity = activity;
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
            v = LayoutInflater.from(activity).inflate(layoutId, null);
            View[] views = new View[toIds.length];
            for (int i = 0; i < toIds.length; i++) {
                View tv = v.findViewById(toIds[i]);
                views[i] = tv;
            }
            v.setTag(views);
        }
        final View[] holders = (View[]) v.getTag();
        data.get(position).get(fromKeys[0]).toString();
        String pictUrl = data.get(position).get(fromKeys[1]).toString();
        String title = data.get(position).get(fromKeys[2]).toString();
        final String clickUrl = data.get(position).get(fromKeys[3]).toString();
        String volume = data.get(position).get(fromKeys[4]).toString();
        String zkFinalPrice = data.get(position).get(fromKeys[5]).toString();
        String topre = data.get(position).get(fromKeys[6]).toString();
        final String toapp = data.get(position).get(fromKeys[7]).toString();
        final String couponAmount = data.get(position).get(fromKeys[8]).toString();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the package at index 7 is installed, the link is the scheme from index 6, a
                // colon and the click URL; otherwise "http:" is put before the click URL, so it is
                // expected to start with "//".
                boolean isInstall = AppUtil.isAppInstalled(activity, toapp);
                LogUtil.printLog("isInstall====" + isInstall);
                LogUtil.printLog("clickUrl====" + clickUrl);
                if (isInstall) { //已安装，直接用应用打开
                    AppUtil.openLink(activity, topre + ":" + clickUrl);
                } else {
                    //未安装，用浏览器打开
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http:"+clickUrl);
                    intent.setData(content_url);
                    activity.startActivity(intent);


                }
            }
        };
        // The same listener is set on the coupon view and on the whole row, so both open the item.
        holders[8].setOnClickListener(onClickListener);
        v.setOnClickListener(onClickListener);
        TextView tv_tj_title = (TextView) holders[2];
        tv_tj_title.setText(title);


        TextView tv_tj_xl = (TextView) holders[4];
        tv_tj_xl.setText(volume);



        TextView tv_tj_jg = (TextView) holders[5];
        tv_tj_jg.setText(zkFinalPrice);
        TextView tv_ren = (TextView) holders[11];
        // An empty amount, or one starting with "0" (which includes "0.50"), counts as no coupon.
        // The price then stays plain and red, and the coupon block is made invisible but keeps its
        // space.
        if (StringUtil.isEmpty(couponAmount) || couponAmount.startsWith("0")) {
            // Clearing the paint flags removes a strike-through left on a recycled row.
            tv_tj_jg.getPaint().setFlags(0);
            tv_tj_jg.setTextColor(ContextCompat.getColor(activity, R.color.red2));
            tv_ren.setTextColor(ContextCompat.getColor(activity, R.color.red2));
            holders[10].setVisibility(View.INVISIBLE);
        } else {
            holders[10].setVisibility(View.VISIBLE);
            TextView tv_tj_yhq = (TextView) holders[9];
            // The price and coupon must parse as decimals; bad text throws here, and nothing in
            // this method catches it.
            BigDecimal yj = new BigDecimal(zkFinalPrice);
            BigDecimal yh = new BigDecimal(couponAmount);
            // The coupon price is the price minus the coupon, truncated to two places, e.g. 9.999
            // - 1 gives "8.99".
            String str = yj.subtract(yh).setScale(2, BigDecimal.ROUND_DOWN).toString();
            tv_tj_yhq.setText(str);
            tv_tj_jg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//横线
            tv_tj_jg.getPaint().setAntiAlias(true);//抗锯齿
            tv_tj_jg.setTextColor(ContextCompat.getColor(activity, R.color.fontNormal));
            tv_ren.setTextColor(ContextCompat.getColor(activity, R.color.fontNormal));
        }


        ImageView iv_item_mar = ((ImageView) holders[1]);
        if (pictUrl == null || TextUtils.isEmpty(pictUrl)) {
            iv_item_mar.setImageResource(R.mipmap.mardefu);
        } else {
            if(!pictUrl.startsWith("http")){
                pictUrl="http:"+pictUrl;
            }
            Picasso.get().load(pictUrl)
                    .placeholder(R.mipmap.mardefu)
                    .error(R.mipmap.mardefu)
                    .into(iv_item_mar);
        }


        return v;
    }

    public Context getContext() {
        return activity;
    }
}
