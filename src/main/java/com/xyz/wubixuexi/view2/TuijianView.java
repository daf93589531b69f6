/*
 * Shows a paged list of "material" records, sorted by commissionRate from highest to lowest, with
 * the same refresh and load-more flow as NetWzView. Each load starts a thread that posts one
 * query. The callback turns each record into a string map and either replaces or extends items,
 * which TaobaoGoodsAdapter also holds, and then notifies it. Item taps and clicks do nothing.
 */
package com.xyz.wubixuexi.view2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.TaobaoGoodsAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuijianView extends BaseView  implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private AutoListView listView;
	private TaobaoGoodsAdapter adapter;
	List<Map<String,String>> items = new ArrayList<Map<String,String>>();
	int listViewId = R.id.tuijian_scroll_list;
	public static Integer type = 1;

	/**
	 * Used as the server select list and as the keys of each row map.
	 */
	String fieldNames = "type,pictUrl,title,clickUrl,volume,zkFinalPrice,topre,toapp,couponAmount";
	String fieldArray[] = fieldNames.split(",");
	/**
	 * Passed with fieldArray to the adapter; several ids appear more than once.
	 */
	int[] viewIds = {R.id.iv_item_mar,R.id.iv_item_mar,R.id.tv_tj_title,
			R.id.tv_tj_title,R.id.tv_tj_xl,R.id.tv_tj_jg,
			R.id.tv_tj_jg,R.id.tv_tj_jg,R.id.bt_tj,R.id.tv_tj_yhq,R.id.lin_tj_yhq,R.id.tv_ren};

	public TuijianView(Activity context) {
		super(context);
		this.activity = context;

		LayoutInflater.from(context).inflate(R.layout.lexue_tuijian_view, this);
		initView();
	}
	
	private void initView() {
		listView = (AutoListView) findViewById(listViewId);

        adapter = new TaobaoGoodsAdapter(activity, items,
				R.layout.tuijian_listview_item, fieldArray, viewIds);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        
        listView.setOnItemClickListener(this);

        resetPaging();
	}

	private void resetPaging() {
		// Unlike NetWzView, totalRows is not reset here, so an old total can still cap paging.
		listView.currentPage = 1;
		loadData(0);
	}
	
	// what: 0 = refresh, 1 = load more
	private void loadData(final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	fetchList(type,what);
            }
        }).start();
	}
	
	/**
	 * Returns the shared items list, not the new page, and loadData discards it.
	 */
	private List<Map<String,String>> fetchList(Integer type, final int what) {
		try{
			ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();
			JSONObject data = new JSONObject();
			data.put("pageNum", listView.currentPage);
			data.put("size", listView.pageSize);
			data.put("modelName", "material");
			data.put("query_selectProperties", fieldNames);
			data.put("orderByStr", "commissionRate desc");
			
			mParamsMap.put("data", data);
			HttpParams httpParams = new HttpParams(mParamsMap,"baseinfo/t20001");
			Okhttp.getInstance().doPost(activity, httpParams,
					new RequestCallback() {
						
						@Override
						public void onSuccess(int code,JSONObject content) {
							List<Map<String,String>> result = new ArrayList<Map<String,String>>();
							LogUtil.printLog("onSuccess:"+content.toJSONString());
							// Only code 2000100 is parsed; any other code leaves items, totalRows
							// and the list's loading state as they were.
							if(code ==2000100){
								JSONObject data = content.getJSONObject("data");
								JSONArray jsonArray = data.getJSONArray("list");
								// Kept so loadMore can cap the page number.
								listView.totalRows = data.getLong("totalCount");
								for(int i = 0;i<jsonArray.size();i++){
									try{
										JSONObject poj =jsonArray.getJSONObject(i);
										Map<String,String> map =new HashMap<String,String>();
										for (int j = 0; j < fieldArray.length; j++) {
											 String key = fieldArray[j];
											 // A missing field becomes "0"; a record with no
											 // couponAmount, for example, maps it to "0".
											 String val = poj.getString(key)==null?"0":poj.getString(key);
											 map.put(key, val);
										}

										result.add(map);
									}catch(Exception e){
										e.printStackTrace();
									}
								}


								// 0 replaces the list with this page, and 1 appends it.
								switch (what) {
								case 0:
									listView.finishRefresh();
									items.clear();
									items.addAll(result);
									break;
								case 1:
									listView.finishLoad();
									items.addAll(result);
									break;
								}
								listView.setResultSize(result.size());
								adapter.notifyDataSetChanged();							
							}
						}
						
						@Override
						public void onError(int code,String msg) {
							LogUtil.printLog("onError:"+msg);
							showMessage(msg);
							// Ends the refresh or load state that matches the request type.
							listView.finishFailedLoad(what);
							
						}
					});
			
		}catch (Exception e){
			e.printStackTrace();
		}
		return items;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		// Restarts from page 1 and keeps the last totalRows.
		listView.currentPage = 1;
		loadData(0);
	}

	@Override
	public void loadMore() {
		listView.currentPage=listView.currentPage+1;
		if(listView.totalRows>0){
			int x = listView.pageSize;
			// The same ceiling division as NetWzView: 60 rows at pageSize 20 divides evenly into 3
			// pages, so page 4 is clamped to 3.
			long tempPage = listView.totalRows%x == 0?listView.totalRows/x:(listView.totalRows/x+1);
			if(listView.currentPage > tempPage){
				listView.currentPage=tempPage;
				listView.finishPastLastPage();
				return;
			}
		}
		loadData(1);
	}

}
