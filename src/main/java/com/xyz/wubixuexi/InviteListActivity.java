/*
 * Shows a paged list of the users this account has invited, with totals for all, active and
 * inactive invitees above it. It fills the list, adapter and paging fields inherited from
 * AutoListActivity. getDataFromDb posts the page request, and its callback converts each row and
 * formats the invite time, then replaces or appends dataList according to what. The user must be
 * signed in; otherwise the screen goes to login and closes. initView has to run before any
 * request, because the callback writes to the views it finds.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.FriendListAdapter;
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

public class InviteListActivity extends AutoListActivity{
    private FriendListAdapter adapter;

    int listViewId=R.id.scroll_list_invitelist;
    TextView totalView ,activeView,inactiveView ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_list);
        if (App.getInstance().getUserInfoBean() == null) {
            showShortToast("未登录");
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
            return;
        }
        initView();
        // sortField is set to id before toggleSortOrder is called with it; onCreate posts no list
        // request of its own.
        sortField="id";   toggleSortOrder(sortField);
    }

    @Override
    public void initView() {
        LogUtil.printLog("ListActivity initView");
        // Six data keys and six view ids are passed in order. The same key list is sent as
        // query_selectProperties and used to read each returned row.
        adapter = new FriendListAdapter(this, dataList, R.layout.invitelist_item, "id,account,nickName,iconPhotoId,invitStatus,invitTime".split(","), new int[]{R.id.iv_user_head_inv, R.id.tv_nickname_inv,R.id.item_status_inv, R.id.item_time_inv,R.id.item_tip,R.id.rel_invitelistit});
        listView=(AutoListView) findViewById(listViewId);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        totalView = (TextView)findViewById(R.id.tv_totalinv);
        activeView= (TextView)findViewById(R.id.tv_invac);
        inactiveView= (TextView)findViewById(R.id.tv_invnotac);
    }

    @Override
    public List<Map<String, String>> getDataFromDb(int what) {
        try {
            LogUtil.printLog("ListActivity getDataFromDb");
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject dataObj = new JSONObject();
            dataObj.put("query_selectProperties","id,account,nickName,iconPhotoId,invitStatus,invitTime");
            // currentPage is the page number and pageSize the page length kept by the list view.
            dataObj.put("pageNum", listView.currentPage);
            dataObj.put("size",listView.pageSize);
            mParamsMap.put("data", dataObj);
            HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12024");
            Okhttp.getInstance().doPost(this,httpParams,new RequestCallback(){
                @Override
                public void onError(int code, String msg) {
                    LogUtil.printLog("onError:" + msg);
                    showShortToast(msg);
                    listView.finishFailedLoad(what);
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    List<Map<String, String>> result = new ArrayList<Map<String, String>>();
                    LogUtil.printLog("onSuccess:" +content.toJSONString());

                    if(1202400==code){
                        JSONObject data= content.getJSONObject("data");
                        // loadCount takes totalCount from the response, and the three counters are
                        // shown with the 人 suffix, for example 12人.
                        loadCount=data.getLong("totalCount");
                        totalView.setText(""+loadCount+"人");
                        inactiveView.setText(data.getLong("notActiveCount")+"人");
                        activeView.setText( data.getLong("activeCount")+"人");
                        JSONArray jsonArray=  data.getJSONArray("list");

                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JSONObject poj=jsonArray.getJSONObject(i);
                                Map<String, String> map = new HashMap<String, String>();
                                // Every selected key gets a string: a missing value becomes empty,
                                // and any other value becomes its string form.
                                for (String key :"id,account,nickName,iconPhotoId,invitStatus,invitTime".split(",")) {
                                    String val="";
                                    if(poj.get(key)!=null){val=poj.get(key)+"";}
                                    map.put(key,val);
                                }
                                // invitTime is then overwritten with a formatted date. A missing
                                // or 0 value gives an empty string; any other value is taken as
                                // epoch milliseconds and passed to dateFormat.
                                String key="invitTime";
                                long valt=poj.getLong(key)==null?0:poj.getLong(key);
                                String val= valt==0?"":dateFormat.format(new Date(valt));
                                map.put(key, val);
                                LogUtil.printLog("map:"+JSON.toJSONString(map));
                                result.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 0 replaces dataList with this page and 1 appends to it; dataList is
                        // changed in place because the adapter holds it.
                        switch (what) {
                            case 0:
                                listView.finishRefresh();
                                dataList.clear();
                                dataList.addAll(result);
                                break;
                            case 1:
                                listView.finishLoad();
                                dataList.addAll(result);
                                break;
                        }

                        // Reports the page's row count to the list before the adapter redraws.
                        listView.setResultSize(result.size());
                        adapter.notifyDataSetChanged();


                    } else {
                        // Any other result code shows a load-failed toast and ends the pending
                        // refresh or load as failed.
                        showShortToast("加载失败");
                        listView.finishFailedLoad(what);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }



}
