/*
 * Shows a paged list of articles for one category, where the "id" in the given JSON picks the
 * category and the negative ids -10 and -11 pick special sources. Refresh and load-more each set
 * listView.currentPage and start a thread that posts one query. Its callback turns each record
 * into a string map, then either replaces or extends the items list that the adapter also holds,
 * and notifies the adapter. A row tap calls the static handleItemAction with action 0, which
 * practices the article once login, VIP status, authorship or an integral payment allows it; other
 * codes open details, store or delete.
 */
package com.xyz.wubixuexi.view2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.ArticleStatusAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.AppConfig;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.NetWzDetailActivity;
import com.xyz.wubixuexi.OpenVipActivity;
import com.xyz.wubixuexi.PreSetActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import app.ui.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWzView extends BaseView  implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private AutoListView listView;
	private ArticleStatusAdapter adapter;
	/**
	 * Shared by the adapter, the request callback that fills it, and onItemClick, which reads it
	 * by position.
	 */
	List<Map<String,String>> items = new ArrayList<Map<String,String>>();
	int listViewId = R.id.new_wz_scroll_list;
	int categoryId = 0;
	/**
	 * Sent to the server as the select list and also used as the keys of each row map; fieldArray
	 * and viewIds both hold 13 entries and go to the adapter together.
	 */
	String fieldString = "wordCount,clicktimes,creator,title,createtime,storeCount,disCore,payIntegral,thumbimageid,id,creatorId,statues,tip";
	String fieldArray[] = fieldString.split(",");
	int[] viewIds = {R.id.tv_net_wordcount,R.id.tv_net_hots,R.id.tv_net_from,
			R.id.tv_netwz_title,R.id.tv_net_createtime,R.id.tv_net_store,R.id.tv_net_diccore,R.id.tv_net_payinte,
			R.id.bt_netwz_store,R.id.bt_netwz_detail,R.id.bt_netwz_del,R.id.lin_status,R.id.tv_net_status};
	/**
	 * Turns createtime milliseconds into a date with no time, for example "2020-01-31".
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	JSONObject params;

	public NetWzView(Activity context,JSONObject js) {
		super(context);
		this.activity = context;
		params = js;
		LayoutInflater.from(context).inflate(R.layout.net_wz_view, this);
		// The id is read through its string form, so a missing id gives "null" and a
		// NumberFormatException here.
		categoryId =Integer.parseInt( ""+ params.get("id"));
		initView();
	}
	
	private void initView() {
		listView = (AutoListView) findViewById(listViewId);

        adapter = new ArticleStatusAdapter(activity, items,
				R.layout.netwz_listview_item, fieldArray, viewIds, categoryId);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        
        listView.setOnItemClickListener(this);

        // Starts the first load as a refresh from page 1.
        resetPaging();
	}

	private void resetPaging() {
		// totalRows is the server's total row count; 0 means the total is not yet known.
		listView.currentPage = 1;
		listView.totalRows =0;
		loadData(0);
	}
	
	// what: 0 = refresh, 1 = load more
	private void loadData(final int what) {
        // The request is started off the calling thread, and its callback writes to items and
        // listView.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	fetchList( what);
            }
        }).start();
	}
	
	/**
	 * The return value is the shared items list, not the parsed page, and loadData discards it.
	 */
	private List<Map<String,String>> fetchList(final int what) {
		try{
			ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();
			JSONObject data = new JSONObject();
			String api = "baseinfo/t20001";
			
			data.put("pageNum", listView.currentPage);
			data.put("size", listView.pageSize);
			// -10 sends only the paging fields to the store endpoint, and -11 asks for the current
			// account's own undeleted articles without the status and visibility filters.
			if(categoryId == -10){
				// stored articles
				api = "account/store/t12231";
			}else if(categoryId == -11){
				// articles uploaded by the current account
				api = "baseinfo/t20001";
				data.put("modelName", "contentmanage");
				data.put("query_selectProperties", fieldString);
				data.put("queryEq_isdelete", "0");
				// With no logged-in account this throws, the outer catch takes it, and no request
				// is sent.
				data.put("queryEq_creatorId", App.getInstance().getAccountInfoBean().getAccountId());
				data.put("orderByStr", "sort desc,id desc");
			}else{
				data.put("modelName", "contentmanage");
				data.put("query_selectProperties", fieldString);
				data.put("queryEq_categoryid", categoryId);
				data.put("queryEq_isdelete", "0");
				data.put("queryEq_statues", "1");
				data.put("queryEq_isshow", "1");
				data.put("orderByStr", "sort desc,id desc");
			}
			mParamsMap.put("data", data);
			LogUtil.printLog("getDataFromDb-api="+api+"  getDataFromDb-data="+JSON.toJSONString(data));
			HttpParams httpParams = new HttpParams(mParamsMap,api);
			Okhttp.getInstance().doPost(activity, httpParams,
					new RequestCallback() {
						
						@Override
						public void onSuccess(int code,JSONObject content) {
							List<Map<String,String>> result = new ArrayList<Map<String,String>>();
							LogUtil.printLog("getDataFromDb "+code+" onSuccess:"+content.toJSONString());
								JSONObject data = content.getJSONObject("data");
								JSONArray jsonArray = data.getJSONArray("list");
								// Kept so loadMore can work out the last page.
								listView.totalRows = data.getLong("totalCount");
								for(int i = 0;i<jsonArray.size();i++){
									try{
										JSONObject poj =jsonArray.getJSONObject(i);
										Map<String,String> map =new HashMap<String,String>();
										for (int j = 0; j < fieldArray.length; j++) {
											 String key = fieldArray[j];
											 // Missing fields become "0", so the adapter gets no
											 // null values; a record without tip maps tip to "0".
											 String val = poj.getString(key)==null?"0":poj.getString(key);
											 map.put(key, val);
										}
										// Replaces the raw createtime copied above with the
										// formatted date, or with "" when it is absent or 0.
										String key = "createtime";
										long valt = poj.getLong("createtime")==null?0:poj.getLong("createtime");
										String val = valt==0?"":(""+dateFormat.format(new Date(valt)));
										map.put(key, val);		
										// Stores the category in each row so confirmDelete can
										// tell stored articles (-10) from the rest.
										map.put("farterId", ""+categoryId);
										// id2 is not in fieldString, so it is read separately;
										// when absent it becomes "0".
										key = "id2";
										valt = poj.getLong(key)==null? 0:poj.getLong(key);
										map.put(key, ""+valt);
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
								
								// Passes the count of rows actually kept, after any skipped
								// records.
								listView.setResultSize(result.size());
								adapter.notifyDataSetChanged();							
							
						}
						
						@Override
						public void onError(int code,String msg) {
							LogUtil.printLog("onError:"+msg);
							// A failed connection to this host sets the app-wide
							// AppConfig.isIpServer flag.
							if(msg.contains("failed to connect to typing-server.example")){
								LogUtil.printFlag("getPictureCode-isIpServer=", true);
								AppConfig.isIpServer = true;
							}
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
		// Positions are one ahead of items, so position 1 is items[0]; position 0 gives index -1,
		// which throws and is caught.
		if (items.isEmpty() || position-1 >= items.size()) {
			return;
		}
		try {
			Map<String, String> map = items.get(position-1);
			int action = 0;
			handleItemAction(activity, map, action);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 列表项的操作
	 * @param map
	 * @param action  0 练习，1 查看详情 ，2收藏，3删除。。。
	 */
	public static void handleItemAction(Context context,Map<String, String> map,int action) {
		try {
			// confirmDelete and its callbacks build dialogs and toasts from ApiTool.context, so
			// this must be set before action 3.
			ApiTool.context = context;
			LogUtil.printLog("click "+ JSON.toJSONString(map)+action);
			// Unknown action codes do nothing.
			if(action == 0){
				tryPractice(context,map);
			}else if(action == 1) {
				Intent intent = new Intent(context, NetWzDetailActivity.class);

				// The string map is turned into a JSONObject to pass as an extra;
				// NetWzDetailActivity reads it as "jsonParam".
				String json = JSON.toJSONString(map);
				JSONObject jsonObject = JSON.parseObject(json);
				intent.putExtra("jsonParam", jsonObject);

				String title = map.get("title");
				intent.putExtra("title", title);

				context.startActivity(intent);

			}else if(action == 2){
				ApiTool.storeNetWz(map);
			}else if(action == 3){
				confirmDelete(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The checks run in order: not logged in opens LoginActivity, VIP practices free, the
	 * article's own creator practices free, and anyone else pays its payIntegral first.
	 */
	private static void tryPractice(Context context, Map<String, String> map) {
		try{
			if (App.getInstance().getAccountInfoBean() == null) {
				String msg = "请先登录";
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				context.startActivity(new Intent(context, LoginActivity.class));
			} else if (App.getInstance().isVip()) {
				LogUtil.printLog("is vip .to prectice net wz....");
				startPractice(context, map);
			} else if(App.getInstance().getAccountInfoBean().getAccountId() == Long.parseLong(""+map.get("creatorId"))){
				LogUtil.printLog("is myself upload .to prectice net wz....");
				startPractice(context, map);
			} else {
				LogUtil.printLog("is not vip .nnn prectice net wz ");
				ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();
				JSONObject data = new JSONObject();
				String payInte = map.get("payIntegral");
				data.put("integeral", payInte);
				data.put("descriptType", IntegeralTypeEnum.precticeNetWz.getType());
				// Sent as "<id>_<title>", for example "12_Spring".
				data.put("param", (String) map.get("id") + "_"+(String) map.get("title"));
				LogUtil.logDebug("pay Integeral:", data.toJSONString());
				mParamsMap.put("data", data);

				HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10140");
				Okhttp.getInstance().doPost(context, httpParams, new RequestCallback() {
					@Override
					public void onError(int code, String msg) {
						Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int code, JSONObject content) {
						LogUtil.printLog("integeralChange onSuccess:"+content.toJSONString());
						// 1014000 means the payment went through: an optional server message is
						// shown when show is 1, then the cost, then practice starts.
						if (code == 1014000) {
							JSONObject data = content.getJSONObject("data");
							if (data.getInteger("show") == 1) {
								String msg = data.getString("msg");
								Toast.makeText(context, msg != null ? msg : "", Toast.LENGTH_SHORT).show();
							}
							Toast.makeText(context, "消耗" + payInte + "积分", Toast.LENGTH_SHORT).show();

							startPractice(context, map);
						} else if (code == 104002) {
							new CommonAlertDialog(context).setTitleText("").setMessage("积分不足, 开通会员免积分").setRightText("开通会员").setLeftText("知道了").setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
								@Override
								public void OnClick(boolean confirm) {
									if (confirm) {
										if (App.getInstance().getUserInfoBean() == null) {
											context.startActivity(new Intent(context, LoginActivity.class));
										} else {
											context.startActivity(new Intent(context, OpenVipActivity.class));
										}
									}
								}
							}).show();
						}
					}
				});

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private static void confirmDelete(final Map<String, String> map) {
		// Parsed before the dialog, so a map without farterId throws to handleItemAction's catch
		// and no dialog appears.
		final int farterId = Integer.parseInt( ""+ map.get("farterId"));
		LogUtil.printLog("delItem="+ JSON.toJSONString(map));

		AlertDialog.Builder builder = new AlertDialog.Builder(ApiTool.context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("删除操作");
		builder.setMessage("确定要删除吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try{
					String id =(String) map.get("id");
					ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();
					JSONObject data = new JSONObject();
					String modelName = "contentmanage";
					// stored articles are deleted by their store record id
					if(farterId == -10){
						modelName = "accountStoreContent";
						id = (String)map.get("id2");
					}
					data.put("modelName", modelName);
					data.put("id", id );
					LogUtil.printLog("data--:"+data.toJSONString());
					mParamsMap.put("data", data);
					HttpParams httpParams = new HttpParams(mParamsMap,"baseinfo/t20014");
					Okhttp.getInstance().doPost(ApiTool.context, httpParams,
							new RequestCallback() {
								
								@Override
								public void onSuccess(int code,JSONObject content) {
									LogUtil.printLog("onSuccess:"+content.toJSONString());
									// Only 2001400 gives a success toast; items is not touched, so
									// the row stays until the next refresh.
									if(code ==2001400){
										Toast.makeText(ApiTool.context, "删除成功！", Toast.LENGTH_SHORT).show();
									}
								}
								
								@Override
								public void onError(int code,String msg) {
									LogUtil.printLog("onError:"+msg);
									if(msg.contains("failed to connect to typing-server.example")){
										LogUtil.printFlag("getPictureCode-isIpServer=", true);
										AppConfig.isIpServer = true;
									}
									Toast.makeText(ApiTool.context, msg==null?"":msg, Toast.LENGTH_LONG).show();
								}
							});
					
				}catch (Exception e){
					e.printStackTrace();
				}
				}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * 开始 网文 练习
	 */
	public static void startPractice(Context context,Map<String, String> map) {
		// PreSetActivity gets the practice type in a Bundle and the row, as a JSONObject under
		// "jsonParam", plus the title.
		String title = map.get("title");
		Bundle bundle = new Bundle();
		bundle.putInt("practicType", R.id.practicNetWz);
		Intent intent = new Intent(context, PreSetActivity.class);
		intent.putExtras(bundle);

		String json = JSON.toJSONString(map);
		JSONObject jsonObject = JSON.parseObject(json);
		intent.putExtra("jsonParam", jsonObject);

		intent.putExtra("title", title);

		context.startActivity(intent);
	}

	@Override
	public void refresh() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Unlike resetPaging, totalRows keeps its last value, so the page cap stays known during a
		// refresh.
		listView.currentPage = 1;
		loadData(0);
	}

	@Override
	public void loadMore() {
		// The page is increased before the check, so the clamp below steps it back when it runs
		// past the end.
		listView.currentPage=listView.currentPage+1;
		// A total of 0 means it is not yet known, so no cap applies and the page is fetched.
		if(listView.totalRows>0){
			int x = listView.pageSize;
			// Ceiling division. For example, totalCount 45 with pageSize 20 gives 3 pages, so a
			// request for page 4 is clamped to 3 and the load ends without fetching again.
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
