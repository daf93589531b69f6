/*
 * Shows one network article handed over in the intent extra "jsonParam". The row's fields are
 * copied into a string map, the title and info lines are filled from it, and a one-row list query
 * by the row's id puts the article text into the body when it arrives. The practise and store
 * buttons pass that same map to NetWzView.handleItemAction with actions 0 and 2. The store button
 * is hidden for rows whose farterId starts with "-".
 */
package com.xyz.wubixuexi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.ApiUrl;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.view2.NetWzView;

import app.ui.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One network article: the list row sent as "jsonParam", its text loaded by id, and the practise
 * and favourite actions of the list.
 */
public class NetWzDetailActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Every field of the row as text; filled in onCreate and read by the views, the query and both
     * button actions.
     */
    Map<String, String> map = new HashMap<String, String>();
    TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_wz_detail);
        // The extra is written to JSON and parsed again, so whatever type it was stored as becomes
        // a JSONObject; getExtras() returns null when the intent has no extras, and this line then
        // throws.
        JSONObject jsonParam = JSON.parseObject(JSON.toJSONString(getIntent().getExtras().get("jsonParam")));
        for (String key : jsonParam.keySet()) {
            // getString turns numbers into their text, so the map holds only strings; a key the
            // row lacks reads back as null and is shown as "null" in the info line.
            map.put(key, jsonParam.getString(key));
        }
        ((TextView) findViewById(R.id.tv_wz_detail_title)).setText(map.get("title"));
        ((TextView) findViewById(R.id.tv_wz_detail_info)).setText("来源:" + map.get("creator") + "    字数:"
                + map.get("wordCount") + "    " + map.get("createtime"));
        contentView = (TextView) findViewById(R.id.tv_wz_detail_content);
        findViewById(R.id.tv_wz_detail_practice).setOnClickListener(this);
        View storeView = findViewById(R.id.tv_wz_detail_store);
        storeView.setOnClickListener(this);
        // As in the list, only category rows can be stored; own uploads (-11) and stored rows (-10)
        // cannot.
        if (String.valueOf(map.get("farterId")).startsWith("-")) {
            storeView.setVisibility(View.GONE);
        }
        loadContent();
    }

    private void loadContent() {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        // Page 1 with size 1, filtered on the row's id and on isdelete "0", so at most one article
        // comes back.
        JSONObject data = new JSONObject();
        data.put("pageNum", 1);
        data.put("size", 1);
        data.put("modelName", "contentmanage");
        data.put("queryEq_id", map.get("id"));
        data.put("queryEq_isdelete", "0");
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, ApiUrl.getCommonList);
        httpParams.setShowDialog(true);
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.printLog("onError:" + msg);
                showShortToast(msg);
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                // Any other code leaves the body empty without a message.
                if (code == 2000100) {
                    JSONArray list = content.getJSONObject("data").getJSONArray("list");
                    // An empty or missing list also leaves the body blank.
                    if (list != null && !list.isEmpty()) {
                        contentView.setText(list.getJSONObject(0).getString("content"));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wz_detail_practice) {
            // Both buttons pass the whole row map, so the action sees the same fields it gets from
            // the list.
            NetWzView.handleItemAction(this, map, 0);
        } else if (v.getId() == R.id.tv_wz_detail_store) {
            NetWzView.handleItemAction(this, map, 2);
        }
    }
}
