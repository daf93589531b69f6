/*
 * Shows the signed-in user's points history in a paged pull-to-refresh list, with the avatar,
 * nickname and points balance above it and buttons that open the lottery, ranking and earn-points
 * screens. A missing user is sent to login instead. Each refresh or load-more sets or advances
 * listView.currentPage, asks the server for the row total, then starts a thread that posts a
 * request for one page. The page callback turns rows into string maps and either replaces (what 0)
 * or appends to (what 1) the shared items list behind the adapter. The static integeralType is
 * sent as the type filter in both requests.
 */
package com.example.testlistview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.ItemListAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.ChangeInteActivity;
import com.xyz.wubixuexi.InteAwardActivity;
import com.xyz.wubixuexi.InteRankingActivity;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.CircleTransform;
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
 * <p>积分明细列表</p>
 */
public class IntegeralListActivity extends TitleBarActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Static, so every instance shares it; it is null by default and is sent as the "type" field
	 * of both the total request and the page request.
	 */
	public static Integer integeralType = null;
	private AutoListView listView;
	private TextView integeralText;
	private ItemListAdapter adapter;
	ImageView headImage;
	TextView nicknameText;
	RelativeLayout integeralLayout;
	Button awardButton;
	Button rankingButton;

	/**
	 * Backing list handed to the adapter; only fetchPage's success callback changes it, clearing
	 * it on refresh and appending to it on load-more.
	 */
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	int layoutId = R.layout.activity_integeral_list;
	int listId = R.id.integeral_scroll_list;
	String sortField = "id";
	/**
	 * Maps a sort field name to "desc" or "asc"; toggleSort flips the entry.
	 */
	Map<String, String> sortOrders = new HashMap<>();
	/**
	 * Last total the server reported; fetchTotal returns it and its success callback overwrites
	 * it.
	 */
	Long total = 0L;
	/**
	 * Turns createTime epoch milliseconds into the time text of each row, in the device's default
	 * time zone.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		// Without user info, initViews would dereference a null bean, so the activity opens login,
		// finishes and returns before any view setup.
		if (App.getInstance().getUserInfoBean() == null) {
			ApiTool.context = this;
			ApiTool.toast("请先登录");

			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);

			finish();
			return;
		}
		initViews();
		// On the fresh map this stores "desc" for id, and toggleSort then triggers the first page
		// load through reload.
		sortField = "id";
		toggleSort(sortField);
		ApiTool.context = this;
		ApiTool.reloadUserInfo();

	}

	private void initViews() {

		listView = (AutoListView) findViewById(listId);
		integeralText = (TextView) findViewById(R.id.myIntegeralText);
		integeralText.setText(App.getInstance().getUserInfoBean().getIntegeral() + "");
		integeralLayout = (RelativeLayout) findViewById(R.id.lr_getinte2);
		integeralLayout.setOnClickListener(this);
		// The three keys match the keys fetchPage writes into each row map.
		adapter = new ItemListAdapter(IntegeralListActivity.this, items, R.layout.integeral_listview_item, new String[]{"comment", "changeIntegeral",
				"createTime"}, new int[]{R.id.item_desc_in, R.id.item_num_in, R.id.item_time_in});
		adapter.itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}


		};
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

		headImage = (ImageView) findViewById(R.id.iv_user_head2);
		headImage.setVisibility(View.VISIBLE);
		String url = App.getInstance().getUserInfoBean().getIconPhoto();
		// A null or empty icon URL skips Picasso and leaves the image view as the layout defines
		// it; a failed load shows the default icon.
		if (url != null && !TextUtils.isEmpty(url)) {

			Picasso.get().load(url).transform(new CircleTransform()).placeholder(R.mipmap.my_icon_default_hp).error(R.mipmap.my_icon_default_hp).into(headImage);

		}
		nicknameText = (TextView) findViewById(R.id.tv_nickname2);
		String nickName = App.getInstance().getUserInfoBean().getNickNameTrim();
		nicknameText.setText(nickName);
		awardButton = (Button) findViewById(R.id.bt_jfcj);
		rankingButton = (Button) findViewById(R.id.bt_jfphb);
		awardButton.setOnClickListener(this);
		rankingButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The two buttons are matched by id and the points area by reference; each opens its
		// screen with its own title extra.
		if (view.getId() == R.id.bt_jfcj) {
			Intent intent = new Intent(this, InteAwardActivity.class);
			intent.putExtra("title", "积分大抽奖");
			startActivity(intent);

		} else if (view.getId() == R.id.bt_jfphb) {
			Intent intent = new Intent(this, InteRankingActivity.class);
			intent.putExtra("title", "月积分排行榜");
			startActivity(intent);

		} else if (view == integeralLayout) {

			Intent intent = new Intent(this, ChangeInteActivity.class);
			intent.putExtra("title", "领积分");
			startActivity(intent);

		}
	}

	/**
	 * 切换排序方向后重新加载
	 * @param sortName
	 */
    private void toggleSort(String sortName) {
        // Cycles the direction: a missing entry becomes desc, desc becomes asc, and anything else
        // becomes desc.
        Object ord = sortOrders.get(sortName);
        if (ord == null) {
            sortOrders.put(sortName, "desc");
        } else if (ord.toString().equals("desc")) {
            sortOrders.put(sortName, "asc");
        } else
            sortOrders.put(sortName, "desc");
		reload();
    }

	private void reload() {
		// Back to the first page; startLoad(0) makes the callback replace items rather than
		// append.
		listView.currentPage = 1L;
		listView.totalRows = fetchTotal(integeralType);
		startLoad(0);
	}

	/**
	 * Returns the total field as it stands when doPost returns; the success callback updates total
	 * from data.total only on errcode 1014200, so a new value reaches callers only if that
	 * callback has already run.
	 */
	private long fetchTotal(Integer type) {
		try{
			try{
				ParamsMap<String, String> mParamsMap = new ParamsMap<>();
				JSONObject data = new JSONObject();
				data.put("type", type);
				mParamsMap.put("data", data);
				HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10142");
				Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
					public void onError(int errcode, String errmsg) {
						showShortToast(errmsg);
					}

					public void onSuccess(int errcode, JSONObject result) {
						LogUtil.printLog("onSuccess:" + result.toJSONString());
						if (errcode == 1014200) {
							JSONObject data = result.getJSONObject("data");
							total = data.getLong("total");
						}
					}
				});

			}catch(Exception e){
				e.printStackTrace();
			}
		}catch (Throwable e1){
			throw e1;
		}
		return total;
	}

	private void startLoad(final int what) {

		// The page request is started on a new thread; what passes through unchanged to choose
		// replace (0) or append (1).
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				fetchPage(integeralType, what);
			}
		});
		thread.start();
	}

	@Override
	public void loadMore() {
		// Advances before the bound check, so the requested page is the next one; a total of zero
		// skips the check and loads anyway.
		listView.currentPage += 1L;
		listView.totalRows = fetchTotal(integeralType);
		if (listView.totalRows > 0) {

			// Ceiling division for the page count: totalCount 25 with pageSize 10 gives 3 pages,
			// while 30 gives exactly 3. pageNum is clamped to that count and paging past the end
			// ends the load without asking again.
			long maxPage = listView.totalRows % listView.pageSize == 0 ?
					(listView.totalRows / listView.pageSize) :
					(listView.totalRows / listView.pageSize + 1);
			if (listView.currentPage > maxPage) {
				listView.currentPage = maxPage;
				listView.finishPastLastPage();
				return;
			}
		}
		startLoad(1);
	}

	@Override
	public void onRefresh() {
		// The same reset as reload, driven by the list's pull-to-refresh.
		listView.currentPage = 1L;
		listView.totalRows = fetchTotal(integeralType);
		startLoad(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Sends pageNum and size from the list view together with the type filter; the returned value
	 * is the shared items list, which startLoad ignores.
	 */
	private List<Map<String, String>> fetchPage(final Integer type, final int what) {
		try{
			try{
				ParamsMap<String, String> mParamsMap = new ParamsMap<>();
				JSONObject data = new JSONObject();
				data.put("type", type);
				data.put("pageNum", listView.currentPage);
				data.put("size", listView.pageSize);
				mParamsMap.put("data", data);
				HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10143");
				Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
					public void onError(int errcode, String errmsg) {
						LogUtil.printLog("onError:" + errmsg);
						showShortToast(errmsg);
						listView.finishFailedLoad(what);
					}

					public void onSuccess(int errcode, JSONObject result) {
						List<Map<String, String>> result1 = new ArrayList<Map<String, String>>();
						LogUtil.printLog("onSuccess:"+result.toJSONString());
						// Only errcode 1014300 counts as success; any other code ends the pending
						// refresh or load as failed.
						if (errcode == 1014300) {
							JSONObject data = result.getJSONObject("data");
							JSONArray list = data.getJSONArray("list");
							for (int i = 0; i < list.size(); i++) {
								// Each row is parsed in its own try, so a malformed row is skipped
								// and the rest of the page is kept.
								try{
									JSONObject poj = list.getJSONObject(i);
									Map<String, String> map = new HashMap<>();
									String key = "comment";
									String val = poj.getString(key) == null ? "" : poj.getString(key);
									map.put(key, val);
									key = "createTime";
									// A missing createTime becomes 0 and then an empty string
									// rather than a formatted epoch time.
									long valt = poj.getLong(key) == null ? 0 : poj.getLong(key);
									val = valt == 0 ? "" : dateFormat.format(new Date(valt));
									map.put(key, val);
									key = "changeIntegeral";
									val = poj.getString(key) == null ? "" : poj.getString(key);
									map.put(key, val);
									result1.add(map);
								}catch(Exception e){
									e.printStackTrace();
								}

							}
							// A refresh ends the refresh state and replaces all items; a load-more
							// ends the load state and appends, so a page of 10 rows after 20 gives
							// 30.
							switch (what) {
								case 0:
									listView.finishRefresh();//刷新完毕拉
									items.clear();
									items.addAll(result1);
									break;
								case 1:
									listView.finishLoad();//加载完毕拉
									items.addAll(result1);
									break;
								default:
									break;
							}
							// Passes the number of rows parsed from this page, not counting
							// skipped rows, to the list view.
							listView.setResultSize(result1.size());

							// Redraws the list from the updated items.
							adapter.notifyDataSetChanged();

						} else {
							listView.finishFailedLoad(what);
						}
					}
				});

			}catch(Exception e){
				e.printStackTrace();
			}
		}catch (Throwable e){
			throw e;
		}

		return items;
	}

}
