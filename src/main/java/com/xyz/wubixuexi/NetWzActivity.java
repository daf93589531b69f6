/*
 * Loads the category tree as a chain of requests and only then builds the pager. onCreate asks for
 * the top categories. Each answer adds to parents or categories and calls loadNext, which either
 * asks for the next parent's children or, past the last parent, builds the tabs. Each request
 * starts only after the previous one has answered, so categories ends up as each parent followed
 * by its own children. Only the first request shows a progress dialog, and a failed top request
 * stops the chain with no tabs.
 */
package com.xyz.wubixuexi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.adapter.NetWzPagerAdapter;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.ApiUrl;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.view2.BaseView;
import com.xyz.wubixuexi.view2.NetWzView;

import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Network articles: one tab per category, each top category (content/t12001) followed by its
 * child categories (content/t12002), every tab a NetWzView of that category.
 */
public class NetWzActivity extends TitleBarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Page views are kept in the same order as categories and the tab titles, and the page
     * listener indexes into this list by position.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private List<JSONObject> parents = new ArrayList<JSONObject>();
    /**
     * The flattened tab list holds each parent followed by its children. For example, parents A
     * and B, with a1 under A, give A, a1, B.
     */
    private List<JSONObject> categories = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_wz);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_netwz);
        viewPager = (ViewPager) findViewById(R.id.viewpager_netwz);
        // An empty data object asks for every top category, and index -1 marks this as the top
        // request.
        loadCategories(ApiUrl.contentFarter, new JSONObject(), -1);
    }

    /**
     * index -1 loads the top categories; index i loads the children of parents[i]. The requests
     * run one after another, and the tabs are built when the last one has answered.
     */
    private void loadCategories(String api, JSONObject data, final int index) {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        // The request payload goes under the "data" key of the parameters.
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, api);
        httpParams.setShowDialog(index < 0);
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                JSONArray list = null;
                try {
                    // A reply without data.list is logged and treated as empty. With no top list,
                    // setupTabs runs with no tabs; under a parent, the parent still gets its own
                    // tab.
                    list = content.getJSONObject("data").getJSONArray("list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (index < 0) {
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            parents.add(list.getJSONObject(i));
                        }
                    }
                } else {
                    // The parent is added before its children, so each group of tabs starts with
                    // its parent.
                    categories.add(parents.get(index));
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            categories.add(list.getJSONObject(i));
                        }
                    }
                }
                // Moves the chain on: after the top request, index -1 becomes 0, which is the
                // first parent.
                loadNext(index + 1);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.printLog("category onError:" + msg);
                // A failed top request shows a toast and ends the chain. A failed child request
                // still adds the parent's tab and moves on.
                if (index < 0) {
                    showShortToast(msg);
                    return;
                }
                categories.add(parents.get(index));
                loadNext(index + 1);
            }
        });
    }

    private void loadNext(int index) {
        // Past the last parent, or when there are no parents at all, the chain ends and the tabs
        // are built once.
        if (index >= parents.size()) {
            setupTabs();
            return;
        }
        JSONObject data = new JSONObject();
        // Each child request sends its parent's id as parentId.
        data.put("parentId", parents.get(index).get("id"));
        loadCategories(ApiUrl.contentChild, data, index);
    }

    private void setupTabs() {
        String[] tabTitles = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            // Tab titles come from each category's name field, and a missing name gives a null
            // title.
            tabTitles[i] = categories.get(i).getString("name");
            JSONObject jsonObject = new JSONObject();
            // Each page gets a new JSONObject that carries only the category id.
            jsonObject.put("id", categories.get(i).get("id"));
            pageViews.add(new NetWzView(this, jsonObject));
        }
        viewPager.setAdapter(new NetWzPagerAdapter(this, pageViews, tabTitles));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // A page reloads each time it becomes the selected page, so every page view must be a
            // BaseView for this cast.
            @Override
            public void onPageSelected(int position) {
                ((BaseView) pageViews.get(position)).refresh();
            }
        });
        // Scrollable mode lets the tab row grow wider than the screen when there are many
        // categories.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // false stops the tabs from following later adapter changes. The tab titles are taken from
        // the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager, false);
    }
}
