/*
 * Shows the logged-in user's award records as a refreshable, pageable list, with three balance
 * totals above it. Without user info the screen toasts, opens LoginActivity and finishes before
 * any view is set up. initView binds an InviteRecordAdapter to the inherited dataList and
 * registers this activity as the list's refresh, load and click listener. getDataFromDb posts the
 * current page to awardlog/t20101, and its asynchronous callback fills the totals and rows and
 * reports to the list view how the request ended.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.InviteRecordAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.AutoListActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardlogActivity extends AutoListActivity {

    TextView totalText, alreadyText, withdrawText;
    int listViewId = R.id.scroll_list_aw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awardlog);
        if (App.getInstance().getUserInfoBean() == null) {
            showShortToast("未登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here keeps initView and the sort call from running for a screen that is
            // already closing.
            return;
        }

        initView();
        // The sort field is set before toggleSortOrder, which receives the same name.
        sortField = "id";
        toggleSortOrder("id");


        // These views are looked up only after toggleSortOrder, so a response that arrives before
        // this line would hit null text views.
        totalText = (TextView) findViewById(R.id.tv_total0);
        alreadyText = (TextView) findViewById(R.id.tv_allredy0);
        withdrawText = (TextView) findViewById(R.id.tv_canwith0);
    }


    private InviteRecordAdapter adapter;

    @Override
    public void initView() {
        LogUtil.printLog("ListActivity initView");
        // The key array holds seven names matching the first seven view ids in order; the last two
        // ids, rel_buy and lin_awards, have no matching key.
        adapter = new InviteRecordAdapter(this, dataList, R.layout.awardlog_item, new String[]{"typedisc", "awardbalance", "orderaccount",
                "type", "price", "ratio", "createtime"},
                new int[]{R.id.tv_type, R.id.tv_amountaw, R.id.tv_invuser,
                        R.id.tv_useropt, R.id.tv_pricebuy, R.id.tv_ratio, R.id.tv_creatime_aw, R.id.rel_buy, R.id.lin_awards});
        listView = (AutoListView) findViewById(listViewId);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
    }


    @Override
    public List<Map<String, String>> getDataFromDb(final int what) {
        try {
            LogUtil.printLog("ListActivity getDataFromDb");

            ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();

            JSONObject data = new JSONObject();
            // The page number sent is the list view's currentPage value, and the page size is the
            // list's own pageSize.
            data.put("pageNum", listView.currentPage);
            data.put("size", listView.pageSize);

            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "awardlog/t20101");
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String msg) {
                    // The message is toasted and the list view is told that the request identified
                    // by what failed.
                    LogUtil.printLog("onError:" + msg);
                    showShortToast(msg);
                    listView.finishFailedLoad(what);
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    List<Map<String, String>> result = new ArrayList<>();
                    LogUtil.printLog("onSuccess:" + content.toJSONString());
                    // Only this code is treated as success. Any other code ends the list's
                    // refresh or load as failed.
                    if (code == 2010100) {
                        JSONObject data = content.getJSONObject("data");
                        // Stores the server's total record count as a long in the inherited
                        // loadCount, so totalCount 37 becomes 37L.
                        loadCount = data.getInteger("totalCount") + 0L;
                        totalText.setText("￥" + data.getString("balance"));
                        alreadyText.setText("￥" + data.getString("alreadyBalance"));
                        withdrawText.setText("￥" + data.getString("withdrawBalance"));
                        JSONArray jsonArray = data.getJSONArray("list");
                        // Each record is copied into a map of strings in which a missing field
                        // becomes an empty string, so the adapter never receives null. A record
                        // that throws while being read is skipped and the remaining records still
                        // load.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JSONObject poj = jsonArray.getJSONObject(i);
                                Map<String, String> map = new HashMap<>();
                                for (String key :
                                        new String[]{"typedisc", "awardbalance", "orderaccount",
                                                "type", "price", "ratio"}) {
                                    String val = "";
                                    if (poj.get(key) != null) {
                                        val += poj.get(key);
                                    }
                                    map.put(key, val);
                                }

                                String key = "createtime";
                                // createtime is read as epoch milliseconds: null or 0 gives an
                                // empty string, and any other value is formatted with the
                                // inherited dateFormat.
                                long valt = poj.getLong(key) == null ? 0L : poj.getLong(key);
                                String val = (valt == 0L) ? "" : dateFormat.format(new Date(valt));
                                map.put(key, val);

                                key = "id";
                                val = "";
                                if (poj.get(key) != null) {
                                    val += poj.get(key);
                                }
                                map.put(key, val);
                                LogUtil.printLog("map:" + JSON.toJSONString(map));
                                result.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // For load-more (1) the loading state ends before the rows are appended,
                        // and for refresh (0) the old rows are cleared first. Any other what value
                        // adds nothing but still reports a size below.
                        switch (what) {
                            case 1:
                                listView.finishLoad();
                                dataList.addAll(result);
                                break;
                            case 0:
                                listView.finishRefresh();
                                dataList.clear();
                                dataList.addAll(result);
                                break;
                        }

                        // The count passed is of parsed rows, which is lower than the records sent
                        // when some failed to parse.
                        listView.setResultSize(result.size());

                        adapter.notifyDataSetChanged();
                    } else {
                        listView.finishFailedLoad(what);
                    }
                }
            });
        } catch (Exception je) {
            // Exceptions raised while building or sending the request are printed, and the current
            // dataList is still returned.
            je.printStackTrace();
        }
        return dataList;
    }


}
