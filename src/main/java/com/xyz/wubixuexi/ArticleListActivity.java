/*
 * Shows article titles from the static ComZg.wzTitles table, filtered by the category in the
 * launching intent's "id" extra. Any title whose index is not in the configured free list is
 * marked VIP. Tapping a row opens the article in PreSetActivity when the user is VIP or the index
 * is free. Otherwise a dialog offers login or membership. Both the label and the click check use
 * the same comma-delimited config string.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xyz.wubixuexi.adapter.ArticleAdapter;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.ComZg;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleListActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    private ListView listView;

    ArrayList<HashMap<String, Object>> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list_view);
        initListView();
        loadArticles();

    }

    private void initListView() {

        this.listView = findViewById(R.id.listView_wz);
    }

    /**
     * Reads the category from the "id" extra, defaulting to 0 when it is absent. Only values 0 to
     * 3 fill the list; any other value leaves it empty but still installs the adapter and click
     * listener.
     */
    private void loadArticles() {
        int index = getIntent().getIntExtra("id", 0);
        articles.clear();
        switch (index) {
            case 0:
                fillArticleList(articles, 0);
                break;
            case 1:
                fillArticleList(articles, 1);
                break;
            case 2:
                fillArticleList(articles, 2);
                break;
            case 3:
                fillArticleList(articles, 3);
                break;
        }

        ArticleAdapter sca = new ArticleAdapter(this, articles);
        listView.setAdapter(sca);
        listView.setOnItemClickListener(this);

    }


    /**
     * Each wzTitles entry is read as title at [0], index at [1] and category at [2], and category
     * 0 takes every entry. With no config loaded the free string stays empty, so every title gets
     * the VIP suffix.
     */
    private void fillArticleList(ArrayList<HashMap<String, Object>> listItem, int type) {
        String freeWzIndexs = "";
        if (App.getInstance().getConfigBean() != null &&
                App.getInstance().getConfigBean().getSysConfig().getWenZhangFreeIndexs() != null) {
            freeWzIndexs = App.getInstance().getConfigBean().getSysConfig().getWenZhangFreeIndexs();
        }

        for (int i = 0; i < ComZg.wzTitles.length; i++) {
            Object[] objects = ComZg.wzTitles[i];
            if (type == 0 || (Integer) objects[2] == type) {
                HashMap<String, Object> map = new HashMap<>();


                String title = "《" + objects[0] + "》";
                // Both sides are wrapped in commas so only whole indexes match: with free string
                // ",1,12," index 1 and index 12 match but 2 does not. The first and last entries
                // match only if the string itself starts and ends with a comma.
                if (!freeWzIndexs.contains("," + objects[1] + ",")) {
                    title += "  (VIP)";
                }
                map.put("DocTitle", objects[0]);
                map.put("ItemTitle", title);
                map.put("index", objects[1]);

                listItem.add(map);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> itme = (HashMap<String, Object>) parent.getAdapter().getItem(position);
        int wzIndex = (int) itme.get("index");
        String docTitle = (String) itme.get("DocTitle");
        // A VIP user opens any article. Otherwise the article opens only if its index is in the
        // free string, and a missing config falls through to the membership dialog.
        if (App.getInstance().isVip()) {
            openArticle(wzIndex, docTitle);
        } else {
            if (App.getInstance().getConfigBean() != null &&
                    App.getInstance().getConfigBean().getSysConfig().getWenZhangFreeIndexs() != null) {
                String freeWzIndexs = App.getInstance().getConfigBean().getSysConfig().getWenZhangFreeIndexs();
                if (freeWzIndexs.contains("," + wzIndex + ",")) {
                    openArticle(wzIndex, docTitle);
                    return;
                }
            }
            showVipDialog("该文章是会员专属特权, 开通会员畅享所有功能");
        }

    }


    /**
     * Passes practice type R.id.wzlx, the article index and the bare title, not the bracketed
     * display text.
     */
    private void openArticle(Integer wzIndex, String docTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt("practicType", R.id.wzlx);
        bundle.putInt("wzIndex", wzIndex);
        Intent intent = new Intent(this, PreSetActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("title", docTitle);
        startActivity(intent);
    }

    private void showVipDialog(String msg) {
        new CommonAlertDialog(this)
                .setTitleText("")
                .setMessage(msg)
                .setRightText("开通会员")
                .setLeftText("知道了")
                .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void OnClick(boolean confirm) {
                        // Only a true confirm acts: a user with no user info goes to
                        // LoginActivity, anyone else to OpenVipActivity, and this list closes in
                        // both cases.
                        if (confirm) {
                            if (App.getInstance().getUserInfoBean() == null) {
                                startActivity(new Intent(ArticleListActivity.this, LoginActivity.class));
                            } else {
                                startActivity(new Intent(ArticleListActivity.this, OpenVipActivity.class));
                            }
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Starts FileListActivity with practice type R.id.practicWzLocal and reads no article or VIP
     * state.
     */
    public void openFiles(View v) {
        Intent intent = new Intent(this, FileListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("practicType", R.id.practicWzLocal);

        intent.putExtras(bundle);

        startActivity(intent);
    }
}
