/*
 * Base for paged list screens that keep their paging state on the AutoListView. Pull-to-refresh
 * and reloadData reset currentPage to 1 and load with what=0. loadMore advances the page, stops at
 * the last page derived from totalRows and pageSize, and otherwise loads with what=1. loadData
 * runs getDataFromDb on a new thread, and here that method only logs and returns null, so
 * subclasses supply the query and deliver the rows. toggleSortOrder records a per-column order in
 * sortOrders and reloads from page 1.
 */
package com.xyz.wubixuexi.base;

import android.view.View;
import android.widget.AdapterView;

import com.example.testlistview.widget.AutoListView;

import app.ui.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list screen over the list view's currentPage (starting at 1), totalRows and pageSize.
 */
public class AutoListActivity extends TitleBarActivity implements View.OnClickListener, AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

    /**
     * Must be assigned before reloadData, onRefresh or loadMore run, since each of them reads or
     * writes its page fields.
     */
    public AutoListView listView;
    public Long loadCount = 0L;


    public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();


    public Map<String, String> queryParams = new HashMap<>();

    public String sortField = "id";
    public Map<String, String> sortOrders = new HashMap<>();//存本排序列的排序方式


    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * 反复点击同一列时，交替升序、倒序，然后重新加载
     *
     * @param sortFN
     */
    public void toggleSortOrder(String sortFN) {
        // null becomes "desc", "desc" becomes "asc" and any other value becomes "desc", so the
        // first click on a column sorts it descending.
        Object ord = sortOrders.get(sortFN);
        if (ord == null) {
            sortOrders.put(sortFN, "desc");

        } else {

            if (ord.toString().equals("desc")) {
                sortOrders.put(sortFN, "asc");

            } else {
                sortOrders.put(sortFN, "desc");
            }
        }
        this.reloadData();
    }

    public void initView() {
        LogUtil.printLog("BaseAutoListActivity base initView");

    }


    public void reloadData() {
        listView.currentPage = 1L;
        this.loadData(0);
    }

    @Override
    public void onClick(View view) {
        LogUtil.printLog("BaseAutoListActivity base onClick");


    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onRefresh() {
        // 刷新时从第一页重新加载
        listView.currentPage = 1L;
        loadData(0);
        LogUtil.printLog("BaseAutoListActivity base onRefresh");
    }

    /*
    加载更多
     */
    @Override
    public void loadMore() {
        LogUtil.printLog("BaseAutoListActivity base onLoad");
        listView.currentPage++;
        long totalRows = listView.totalRows;
        // A totalRows of 0 or less is treated as unknown: no clamp applies and the incremented
        // page is always requested.
        if (totalRows > 0) {
            // Ceiling division for the page count: 45 rows with pageSize 20 gives 3 pages, so
            // currentPage is clamped to 3.
            long lastPage = totalRows % listView.pageSize == 0 ? totalRows / listView.pageSize : (totalRows / listView.pageSize) + 1;
            // 页码不超过最后一页
            if (listView.currentPage > lastPage) {
                // The page is set back to the last one, so repeated load-more gestures keep
                // landing in this branch instead of moving past the end.
                listView.currentPage = lastPage;
                listView.finishPastLastPage();
                return;
            }
        }

        loadData(1);
    }

    public void loadData(int what) {
        LogUtil.printLog("BaseAutoListActivity base loadData");
        // The Runnable drops what getDataFromDb returns, so an override has to post its rows to
        // the UI thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDataFromDb(what);

            }
        }).start();
    }

    /*这里是获取数据库数据的接口
     */
    public List<Map<String, String>> getDataFromDb(int what) {
        //由子类实现
        LogUtil.printLog("BaseAutoListActivity base getDataFromDb");
        return null;
    }
}
