/*
 * Loads a paged list of goods from the server into an AutoListView, refreshing from page 1 on pull
 * and appending the next page on load-more. Each load starts a new thread that builds and posts
 * the request. The response callback turns each entry into a map of the selected fields and either
 * replaces or extends the shared items list, depending on the what flag. The page number, page
 * size and total row count are kept on the list view itself, and loadMore uses the total to stop
 * past the last page.
 */
package com.xyz.wubixuexi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.TaobaoGoodsAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiJianActivity extends TitleBarActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

    static public Integer pageType = 1;

    /**
     * The adapter receives this list and displays it, so the response callback changes it in place
     * and then calls notifyDataSetChanged.
     */
    List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    int listViewId;
    String selectProperties;
    String[] selectFields;
    TaobaoGoodsAdapter adapter;
    AutoListView listView;
    int[] itemViewIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_jian);
        listViewId = R.id.tuijian_scroll_list;
        // This string is sent as query_selectProperties and split below into the keys read from
        // each result entry, so the fields requested and the fields stored are always the same
        // set.
        selectProperties = "type,pictUrl,title,clickUrl,volume,zkFinalPrice,topre,toapp,couponAmount";
        selectFields = selectProperties.split(","); //对象键名称
        // TaobaoGoodsAdapter reads the nine fields by their own index and takes these twelve
        // views by slot (1 picture, 2 title, 4 volume, 5 price, 8 button, 9 to 11 coupon), so the
        // two arrays are not paired entry by entry.
        itemViewIds = new int[]{ //视图id
                R.id.iv_item_mar,
                R.id.iv_item_mar,
                R.id.tv_tj_title,
                R.id.tv_tj_title,
                R.id.tv_tj_xl,
                R.id.tv_tj_jg,
                R.id.tv_tj_jg,
                R.id.tv_tj_jg,
                R.id.bt_tj,
                R.id.tv_tj_yhq,
                R.id.lin_tj_yhq,
                R.id.tv_ren
        };
        initView();
    }

    private void initView() {
        listView = (AutoListView) findViewById(listViewId);
        adapter = new TaobaoGoodsAdapter(this, items, R.layout.tuijian_listview_item, selectFields, itemViewIds);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resets to page 1 before the first request, the same as onRefresh.
        listView.currentPage = 1L;
        loadPage(0);
    }

    /**
     * what is 0 for refresh and 1 for load-more; it is carried into the callback to choose between
     * replace and append and between the finish calls.
     */
    private void loadPage(int what) {
        //新线程加载数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned list is ignored; the data arrives through the request callback.
                requestItems(pageType, what);
            }
        }).start();
    }

    private List<Map<String, String>> requestItems(Integer type, final int what) {
        try {
            try {//设置参数
                final ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();
                JSONObject data = new JSONObject();
                // pageNum is read from listView.currentPage when the request is built, so callers
                // set currentPage before calling loadPage.
                data.put("pageNum", Long.valueOf(listView.currentPage));
                data.put("size", Integer.valueOf(listView.pageSize));
                data.put("modelName", "material");
                data.put("query_selectProperties", selectProperties);
                data.put("orderByStr", "commissionRate desc");
                mParamsMap.put("data", data);
                final HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t20001");
                Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.printLog("onError:" + msg);
                        showShortToast(msg);
                        listView.finishFailedLoad(what);
                    }

                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        List<Map<String, String>> result = new ArrayList<>();
                        LogUtil.printLog("onSuccess:" + content.toJSONString());
                        // Only this code is treated as success; any other code leaves the list
                        // unchanged and ends the refresh or load as failed.
                        if (code == 2000100) {
                            JSONObject data = content.getJSONObject("data");
                            JSONArray jsonArray = data.getJSONArray("list");
                            // The total is stored on the list view so loadMore can compute the
                            // last page.
                            listView.totalRows = data.getLong("totalCount");//总条数
                            String value; //当前字段值
                            // Every entry becomes a map holding all nine fields, and a field that
                            // is missing or null is stored as "0"; for example, an entry without
                            // couponAmount gets "0" there. An entry that throws while being read
                            // is skipped, and the rest still load.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                try {
                                    JSONObject poj = jsonArray.getJSONObject(i);
                                    Map<String, String> listItem = new HashMap<String, String>();
                                    for (int j = 0; j < selectFields.length; j++) { //遍历字段名
                                        String key = selectFields[j];
                                        if (poj.getString(key) == null) {
                                            value = "0";
                                        } else {
                                            value = poj.getString(key);
                                        }
                                        listItem.put(key, value);
                                    }
                                    result.add(listItem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // A refresh replaces the whole list with page 1, while load-more
                            // appends the new page after the rows already shown.
                            switch (what) {
                                //加载刷新
                                case 0:
                                    listView.finishRefresh();
                                    items.clear();
                                    items.addAll(result);
                                    break;
                                //加载更多
                                case 1:
                                    listView.finishLoad();
                                    items.addAll(result);
                                    break;
                            }
                            // Receives the number of rows parsed from this page only, not the
                            // running total.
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

        } finally {
        }

        // Returns items as they stand when the request is sent, before the callback has filled
        // them.
        return items;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onRefresh() {
        listView.currentPage = 1L;
        loadPage(0);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the check, so a rejected load moves it back to the last
        // page; for example, with total 45, pageSize 20 and currentPage 3, step becomes 4, which
        // exceeds the page count of 3, so currentPage returns to 3.
        long step = listView.currentPage;
        step++;
        listView.currentPage = step;
        long total = listView.totalRows;
        // While the total is 0, either before any response or for an empty result, no limit
        // applies and the next page is requested.
        if (total > 0) {
            int pageSize = listView.pageSize;
            // Ceiling division, e.g. total 45 with pageSize 20 gives 3 pages; pageNum is capped
            // there, and a load beyond the end ends without requesting a page.
            long pageCount = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
            if (listView.currentPage > pageCount) {
                listView.currentPage = pageCount;
                listView.finishPastLastPage();
                return;
            }

        }
        loadPage(1);
    }
}
