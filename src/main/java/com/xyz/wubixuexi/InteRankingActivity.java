/*
 * Shows two points leaderboards, one for points gained and one for points spent, along with the
 * signed-in user's own rank and score. A tab click calls switchTab, which stores the type in the
 * static currentType and restyles the tabs and labels. It then reloads the list and the user's own
 * rank. List data comes from two requests: a count request, which writes totalScore, and a page
 * request, which fills rankList and redraws the adapter. A third request fills the own-rank views.
 * Every result arrives on a callback, so a value read right after a call comes from an earlier
 * response.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.RankAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.CircleTransform;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteRankingActivity extends TitleBarActivity implements
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener , View.OnClickListener{
    private AutoListView listView;
    private RankAdapter adapter;
    ImageView headImage ;
    TextView nicknameView;
    TextView rankLabel,myRankView;
    TextView scoreLabel,myScoreView;
    TextView getRankTab,payRankTab;
    /**
     * Backs the adapter; it is cleared and refilled in place so the adapter keeps pointing at the
     * same list object.
     */
    List<Map<String, String>> rankList = new ArrayList<Map<String, String>>();
    int listViewId=R.id.integeral_scroll_list5;
    /**
     * 1 selects the gained-points tab and 0 the spent-points tab, and it is sent as type in every
     * request. Being static, it is shared by every instance of this screen and keeps its value
     * after the screen closes.
     */
    public static Integer currentType=1;
    /**
     * Last row count that the count request stored for the current tab; loadMore turns it into a
     * page count.
     */
    Long totalScore=0l;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inte_ranking);
        // Everything after this reads the signed-in user's info, and initViews reads it without a
        // null check. So when there is none, the screen goes to login and stops here.
        if (App.getInstance().getUserInfoBean() == null) {
            ApiTool.context=this;
            ApiTool.toast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
            return;
        }
        initViews();
        setRightTitle("排行榜说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://docs.example/ranking-help";
                // The help link comes from the system config when a config is loaded and its link
                // is non-empty; otherwise the built-in fallback is used, so the help page always
                // gets a url.
                if(App.getInstance().getConfigBean()!=null&&App.getInstance().getConfigBean().getSysConfig()!=null){
                    url = App.getInstance().getConfigBean().getSysConfig().getUrlInteRankDoc();
                }
                if(TextUtils.isEmpty(url)){
                    url = "https://docs.example/ranking-help";
                }
                Intent intent = new Intent(InteRankingActivity.this, HtmlActivity.class);
                intent.putExtra("title", "排行榜说明");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        setRightTitleColor(R.color.blue);
        // Opens on the gained-points tab, which also issues the first count, list and own-rank
        // requests.
        switchTab(1);
    }




    /**
     * Asks the server for the user's own position in the current tab and fills the two summary
     * views; any result code other than 1014900 changes nothing.
     */
    private void loadMyRank() {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject dataObj = new JSONObject();
            dataObj.put("type",currentType);			mParamsMap.put("data", dataObj);			HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10149");			Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {				@Override				public void onError(int code, String msg) {					showShortToast(msg);				}
                @Override
                public void onSuccess(int code, JSONObject content) {
                    LogUtil.printLog("onSuccess:" + content.toJSONString());
                    if (1014900 == code) {
                        JSONObject myRank = content.getJSONObject("data");
                        Map<String, Object> map = (Map<String, Object>) myRank.get("map");
                        if(map!=null){
                            LogUtil.logObjects(map);
                            // Strips ".0" from the string form, so a rowNum of 12.0 shows as 第12名
                            // and a fen of 85.0 as 85分.
                            String rowNum = map.get("rowNum").toString().replace(".0","")  ;
                            String fen = map.get("fen").toString().replace(".0","") +"分" ;

                            myRankView.setText("第"+rowNum+"名");
                            myScoreView.setText(fen);
                        }else{
                            // A missing map means the user has no place in this tab, so the rank
                            // shows as not listed and the score as 0.
                            myRankView.setText("未上榜");
                            myScoreView.setText("0");
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only this method writes currentType, and it must do so before reloadRankings and loadMyRank,
     * because both read it to build their requests.
     */
    private void switchTab(int typev){
        currentType=typev;
        if(currentType==0){
            payRankTab.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_text_barbg));
            getRankTab.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_text_nobarbg));
            payRankTab.setTextColor(ContextCompat.getColor(this,R.color.gold2));
            getRankTab.setTextColor(ContextCompat.getColor(this,R.color.red2));
            scoreLabel.setText("消费积分");
            rankLabel.setText("消费排名");
        }else{
            payRankTab.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_text_nobarbg));
            getRankTab.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_text_barbg));
            payRankTab.setTextColor(ContextCompat.getColor(this,R.color.red2));
            getRankTab.setTextColor(ContextCompat.getColor(this,R.color.gold2));
            scoreLabel.setText("获取积分");
            rankLabel.setText("获取排名");
        }
        reloadRankings();
        loadMyRank();
    }

    /**
     * Must run before switchTab, since switchTab styles the tab views found here. The adapter gets
     * five data keys and five view ids, and this activity receives the list's refresh, load-more
     * and item-click events.
     */
    private void initViews(){
        listView = (AutoListView) findViewById(listViewId);
        rankLabel= (TextView) findViewById(R.id.tv_tipm);
        myRankView= (TextView) findViewById(R.id.rankmyming);
        scoreLabel= (TextView) findViewById(R.id.tv_tijf);
        myScoreView= (TextView) findViewById(R.id.rankmyfen);

        getRankTab = (TextView) this.findViewById(R.id.tv_getran_inte);
        payRankTab = (TextView) this.findViewById(R.id.tv_payran_inte);
        getRankTab.setOnClickListener(this);
        payRankTab.setOnClickListener(this);

        adapter = new RankAdapter(this, rankList, R.layout.interank_listview_item, new String[]{"rowNum", "icon", "nick_name", "fen","acid"}, new int[]{R.id.img_ranindex,R.id.tv_index_rank, R.id.iv_item_head, R.id.tv_nickname_item,R.id.tv_jf_item});
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        headImage=(ImageView) this.findViewById(R.id.iv_user_head5);
        headImage.setVisibility(View.VISIBLE);
        String url = App.getInstance().getUserInfoBean().getIconPhoto();
        // The avatar is loaded only when an icon url exists; it goes through CircleTransform, and
        // the default icon shows while loading and on failure.
        if(url !=null && !TextUtils.isEmpty(url)) {
            Picasso.get()
                    .load(url)
                    .transform(new CircleTransform())
                    .placeholder(R.mipmap.my_icon_default_hp)
                    .error(R.mipmap.my_icon_default_hp)
                    .into(headImage);
        }
        nicknameView=(TextView) this.findViewById(R.id.tv_nickname5);
        nicknameView.setText(App.getInstance().getUserInfoBean().getNickNameTrim());
    }


    /**
     * Item clicks are received but do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        if (view == this.getRankTab) {
            // Clicking the tab that is already shown returns early, so the list and rank are not
            // fetched again.
            if (currentType==1) return;
            switchTab(1);
        }else if (view == this.payRankTab) {
            if (currentType==0) return;
            switchTab(0);
        }
    }

    private void reloadRankings() {
        listView.currentPage = 1l;
        // currentPage is sent as pageNum. The other tab's count is dropped: until this tab's count
        // arrives the total is 0, which clamps nothing.
        totalScore = 0l;
        listView.totalRows  = fetchTotalScore(currentType);
        loadRankingsAsync(0);
    }
    /**
     * Posts the type and, on result code 1014800, stores data.total in the shared totalScore
     * field, unless the user has switched tabs since.
     */
    private long fetchTotalScore(Integer type) {   //获取所有条数
        try{
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject dataObj = new JSONObject();
            dataObj.put("type",type);
            mParamsMap.put("data", dataObj);
            HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10148");
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String msg) {
                    showShortToast(msg);
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    LogUtil.printLog("onSuccess:" + content.toJSONString());
                    // equals compares the Integer values; == on two Integer objects would compare
                    // references.
                    if (1014800 == code && type.equals(currentType)) {
                        JSONObject data = content.getJSONObject("data");
                        totalScore=data.getLong("total");
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
        // Returns whatever totalScore holds for this tab when this line runs; the response assigns
        // totalScore later on the callback, so this call's result only shows up in a later call.
        return totalScore;
    }


    /**
     * what is 0 for a refresh, which replaces rankList, and 1 for a load-more, which appends to
     * it. The thread only builds and posts the request, and fetchRankList's return value is
     * dropped. currentType is read when the thread runs, not when this method is called.
     */
    private void loadRankingsAsync(final int what) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                fetchRankList(currentType,what);
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        // Unlike reloadRankings, this keeps totalScore, so totalRows gets the count last stored
        // for this tab.
        listView.currentPage = 1l;
        listView.totalRows  = fetchTotalScore(currentType);
        loadRankingsAsync(0);
    }

    @Override
    public void loadMore() {
        // The page is advanced first, then checked against the page count derived from the last
        // stored row count.
        listView.currentPage++;
        listView.totalRows  = fetchTotalScore(currentType);
        if(listView.totalRows>0){
            // Ceiling division: 45 rows at pageSize 20 gives 45/20 = 2 with remainder 5, so 3
            // pages, and a request for page 4 is clamped to 3. When totalRows is 0 the check is
            // skipped and the page is requested anyway.
            long np = listView.totalRows%listView.pageSize==0? listView.totalRows/listView.pageSize :(listView.totalRows/listView.pageSize)+1;
            // Past the last page the page number is clamped back and no further page is requested.
            if(listView.currentPage>np) {
                listView.currentPage = np;
                listView.finishPastLastPage();
                return;
            }
        }
        loadRankingsAsync(1);
    }

    /**
     * Posts type, page number and page size. On result code 1014700 it merges the returned rows
     * into rankList according to what. It returns rankList at once, before the response has been
     * applied.
     */
    private List<Map<String, String>> fetchRankList(Integer type, final int what) {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject dataObj = new JSONObject();
            dataObj.put("type",type);
            dataObj.put("pageNum", listView.currentPage);
            dataObj.put("size", listView.pageSize);
            mParamsMap.put("data", dataObj);
            HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10147");
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.printLog("onError:" + msg);
                    showShortToast(msg);
                    listView.finishFailedLoad(what);
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    List<Map<String, String>> result = new ArrayList<Map<String, String>>();
                    LogUtil.printLog("onSuccess:" + content.toJSONString());

                    if (1014700 == code) {
                        JSONObject data = content.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JSONObject poj = jsonArray.getJSONObject(i);
                                Map<String, String> map = new HashMap<String, String>();
                                String key; String val;
                                // Each field missing from a row gets a default: rowNum 999, fen 0,
                                // nick_name a dash, icon and acid empty.
                                key="rowNum";              val = poj.getString(key) == null ? "999" : poj.getString(key);      map.put(key, val);
                                key="fen";                  val = poj.getString(key) == null ? "0" : poj.getString(key);      map.put(key, val);
                                key="nick_name";              val = poj.getString(key) == null ? "-" : poj.getString(key);      map.put(key, val);
                                key="icon";                   val = poj.getString(key) == null ? "" : poj.getString(key);      map.put(key, val);
                                key="acid";                   val = poj.getString(key) == null ? "" : poj.getString(key);      map.put(key, val);
                                result.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        switch (what) {
                            case 0:
                                listView.finishRefresh();
                                rankList.clear();
                                rankList.addAll(result);
                                break;
                            case 1:
                                listView.finishLoad();
                                rankList.addAll(result);
                                break;
                        }
                        // Tells the list how many rows this page returned, then the adapter
                        // redraws from rankList.
                        listView.setResultSize(result.size());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any other result code ends the pending refresh or load as failed, keyed
                        // by what.
                        listView.finishFailedLoad(what);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rankList;
    }


}
