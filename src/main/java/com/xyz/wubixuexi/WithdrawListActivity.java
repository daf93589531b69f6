/*
 * Shows the user's withdrawal history as a paged list, with the total, already withdrawn and
 * withdrawable balances above it. onCreate sends a user who is not logged in to login; otherwise
 * toggleOrder builds the list and loads page one. Each load starts requestList on a new thread,
 * which posts the type, page number and page size; the callback turns each row into a string map,
 * replaces or extends dataList depending on whether the load was a refresh (0) or a load-more (1),
 * and notifies the adapter. loadMore advances the list's currentPage and stops at the last page
 * computed from totalRows.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.WithdrawListAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录
 *
 */
public class WithdrawListActivity extends TitleBarActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener {
	/**
	 * Withdrawal history list: paged from the server, with totals shown above it.
	 */
	private AutoListView listView;
	private WithdrawListAdapter adapter;
	TextView totalText;
	TextView alreadyText;
	TextView canWithdrawText;


	int listViewId = R.id.withdrawlist_scroll_list;
	/**
	 * The adapter is built on this list, which is cleared and refilled in place and never
	 * replaced, so the adapter keeps seeing the current rows.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	String orderField = "id";
	Map<String, String> orderMap = new HashMap<String, String>();

	// 作为请求参数type提交
	public Integer listType = 0;
	Long totalCount = 0L;

	/**
	 * Formats createtime epoch milliseconds as local date-time text.
	 */
	SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_list);

		// Without a logged-in user the screen opens login and closes; the early return skips list
		// setup, so no request is made.
		if (App.getInstance().getUserInfoBean() == null) {
			showShortToast("未登录");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}

		totalText=(TextView)findViewById(R.id.tv_total);
		alreadyText=(TextView)findViewById(R.id.tv_allredy);
		canWithdrawText=(TextView)findViewById(R.id.tv_canwith);


		orderField="id";
		// On this first call there is no entry for id, so it is stored as desc before the list is
		// built and page one is loaded.
		toggleOrder(orderField);


	}

	private void toggleOrder(String orderName) {
		// Flips the stored direction: missing becomes desc, desc becomes asc and anything else
		// desc; every call also rebuilds the adapter and reloads from page one.
		Object ord=orderMap.get(orderName);
		if(ord==null){
			orderMap.put(orderName,"desc");

		}else{
			if(ord.toString().equals("desc")){
				orderMap.put(orderName,"asc");

			}else{
				orderMap.put(orderName,"desc");
			}


		}
		initList();
		reloadList();
	}

	private void reloadList() {
		// Resetting the page makes the next request ask for page one.
		listView.currentPage = 1L;
		loadList(0);
	}

	/**
	 * 加载数据，what为0时刷新，为1时加载更多
	 */
	private void loadList(final int what) {
		// A new thread is started for each load; what is passed through so the callback knows
		// whether to replace or append.
		new Thread(new Runnable() {

			@Override
			public void run() {
				requestList(listType, what);

			}
		}).start();
	}

	private List<Map<String, String>> requestList(Integer listType,int what) {
		try {
			ParamsMap<String, String> mParamsMap = new ParamsMap<>();
			JSONObject data=new JSONObject();
			data.put("type",listType);
			// pageNum and size are read from the AutoListView, so loadMore has to change
			// currentPage before calling loadList.
			data.put("pageNum",listView.currentPage);
			data.put("size",listView.pageSize);

			mParamsMap.put("data", data);
			HttpParams httpParams = new HttpParams(mParamsMap, "withdraw/t19103");
			Okhttp.getInstance().doPost(WithdrawListActivity.this, httpParams, new RequestCallback() {
				/**
				 * 请求数据异常，可在此判是外网IP地址还是局域网IP地址
				 *
				 * @param code     错误码
				 * @param errorMsg 错误信息
				 */
				@Override
				public void onError(int code, String errorMsg) {
					LogUtil.printLog("onError:"+errorMsg);
					showShortToast(errorMsg);
					// Passes what, so the list learns which kind of load failed.
					listView.finishFailedLoad(what);
				}

				/**
				 * 请求成功，只处理了返回结果是json格式的数据
				 *
				 * @param success        返回json格式的数据
				 */
				@Override
				public void onSuccess(int code, JSONObject success) {
					List<Map<String, String>> result = new ArrayList<Map<String, String>>();
					LogUtil.printLog("onSuccess:" + success.toJSONString());
					// Any other code ends the load as failed without showing a message.
					if(1910300==code){
						JSONObject data=success.getJSONObject("data");
						// A missing totalCount throws on unboxing; loadMore reads its page limit
						// from the list's totalRows, not from this field.
						totalCount=0L+data.getInteger("totalCount");
						// Balances are shown as raw strings; a missing one shows the text null
						// after the sign.
						totalText.setText("￥"+data.getString("balance"));
						alreadyText.setText("￥"+data.getString("alreadyBalance"));
						canWithdrawText.setText("￥"+data.getString("withdrawBalance"));
						JSONArray jsonArray=data.getJSONArray("list");
						for (int i = 0; i < jsonArray.size(); i++) {
							// Each row is parsed in its own try, so a bad row is skipped and the
							// rest still show.
							try {
								JSONObject poj = jsonArray.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								// Missing or null keys become empty strings, so the adapter never
								// receives null for these fields.
								for (String key : new String[]{"target", "amount","outtradeno","status","comment"}) {
									String val = "";
									if (poj.get(key) != null)
										val += poj.get(key);
									map.put(key, val);
								}

								String key="createtime";
                                Long ztime=poj.getLong(key);
								// A missing or zero createtime shows as empty text; any other
								// value is formatted as epoch milliseconds.
								if (poj.getLong(key) == null) ztime=0L;
								String val = ztime==0 ? "" : dateFormat.format(new Date(ztime));
								map.put(key, val);

								key="id";
								val = "";
								if (poj.get(key) != null)
									val += poj.get(key);
								map.put(key, val);

								LogUtil.printLog("map:" + JSON.toJSONString(map));
								result.add(map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						//列表赋值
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

						// Reports how many rows this page brought.
						listView.setResultSize(result.size());



						adapter.notifyDataSetChanged();
					} else {
						listView.finishFailedLoad(what);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns dataList as it stands when the request is sent, before the callback changes it;
		// loadList ignores the result.
		return dataList;


	}

	/** 初始化List页面，设置监听器 **/
	private void initList() {
		// Runs on every order toggle, so the adapter and listeners are recreated over the same
		// dataList.
		listView = (AutoListView) findViewById(listViewId);
		adapter = new WithdrawListAdapter(this, dataList, R.layout.withdrawlist_item, new String[] { "target", "amount","outtradeno","status","comment", "createtime",  },
				new int[] { R.id.tv_target,R.id.tv_amount,R.id.tv_outtrannum,R.id.tv_status,R.id.tv_comment,  R.id.tv_creatime, R.id.lin_withdraw });
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {

	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from page one and replaces the rows.
		listView.currentPage = 1L;
		loadList(0);
	}

	@Override
	public void loadMore() {
		// The page is advanced before the request and clamped to the last page, e.g. 45 rows with
		// size 20 gives 3 pages, so a fourth request ends the load without asking again.
		listView.currentPage++;
		if (listView.totalRows > 0) {
			Long totalCount = listView.totalRows;
			Long maxPage = totalCount % listView.pageSize == 0 ? totalCount / listView.pageSize
					: totalCount / listView.pageSize + 1;
			if (listView.currentPage > maxPage) {
				listView.currentPage = maxPage;
				listView.finishPastLastPage();
				return;
			}
		}

		loadList(1);
	}

}
