/*
 * Shows the signed-in user's typing practice history: a header with avatar, nickname and summary
 * totals, and a paged list of practice records loaded over the network. onCreate checks the login,
 * builds the views, then toggleSort calls resetAndLoad, which refreshes the record count and loads
 * page 1. Pull-to-refresh and load-more from the AutoListView repeat the count request and fetch a
 * page on a background thread. Each page's records become string maps that replace (what 0) or
 * extend (what 1) the shared resultList the adapter draws from. A draggable overlay button,
 * removed in onDestroy, asks for confirmation, clears the records on the server and reloads.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.PracticeRankAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.util.CircleTransform;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.LogUtil;

import app.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的练习
 */
public class MyPrecticActivity extends TitleBarActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener,View.OnTouchListener {
    static int instanceCount = 0;
    //列表视图
    private AutoListView listView;
    //自定义的列表数据适配器
    private PracticeRankAdapter adapter;

    /**
     * Header views: headIcon and nicknameView are filled in initViews; the others are looked up in
     * loadSummary and filled when the summary response arrives.
     */
    ImageView headIcon;
    TextView nicknameView;
    TextView zgTopSpeedView;
    TextView topSpeedView;
    TextView inDayView;
    TextView totalWordView;
    TextView levelView;

    TextView totalUseTimeView;

    int listViewId = R.id.myprectic_scroll_list;

    /**
     * Backing list handed to the adapter by reference; requestPracticeList changes it in place and
     * then calls notifyDataSetChanged, so it has to stay the same instance.
     */
    List<Map<String,String>> resultList = new ArrayList<Map<String,String>>();

    /**
     * Per-field sort direction kept by toggleSort; requestPracticeList does not read these values,
     * so toggling only restarts loading from page 1.
     */
    String sortField = "id";
    Map<String,String> sortOrders = new HashMap<String,String>();

    /**
     * Sent as "_type" to the count request and as "type" to the page request.
     */
    public Integer practiceType = 0;

    /**
     * Last total stored by a successful count response; requestTotalCount returns this field.
     */
    Long totalCount = 0L;

    /**
     * Formats createTime millisecond values in the device's default time zone, for example into a
     * value shaped like 2020-01-31 08:05:09.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Start value for every converted field; a missing key leaves it as is, and a present value is
     * appended to it with += to get its string form.
     */
    String blankText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prectic);

        // Later steps such as getAccountId and getIconPhoto read the user bean, so without one the
        // activity opens LoginActivity and finishes before any view is built.
        if(App.getInstance().getUserInfoBean() == null){
            showShortToast("未登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        try {
            setTitle("成长轨迹");
            // The right title opens HtmlActivity with the rank help URL from the system config,
            // falling back to the built-in address.
            setRightTitle("排行说明", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://docs.typing-school.example/rank-help";
                    if(App.getInstance().getConfigBean()!=null && App.getInstance().getConfigBean().getSysConfig()!=null) {
                        url = App.getInstance().getConfigBean().getSysConfig().getMyPrectRankDoc();
                    }

                    // The fallback also covers a config that is present but returns a null or
                    // empty URL.
                    if(TextUtils.isEmpty(url)) url =  "https://docs.typing-school.example/rank-help";
                    Intent intent = new Intent(MyPrecticActivity.this, HtmlActivity.class);
                    intent.putExtra("title","排行说明");
                    intent.putExtra("url",url);
                    MyPrecticActivity.this.startActivity(intent);
                }
            });
            setRightTitleColor(R.color.blue);
            // initViews has to run before toggleSort, because resetAndLoad reads and writes fields
            // of listView.
            initViews();

            // On the first call sortOrders has no entry for "id", so toggleSort stores "desc".
            sortField = "id";
            toggleSort(sortField);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the stored direction: absent becomes desc, desc becomes asc, anything else becomes
     * desc. Three calls for "id" give desc, asc, desc. Every call ends in resetAndLoad.
     */
    private void toggleSort(String orderName) {
        Object oldOrderValue = sortOrders.get(orderName);
        if(oldOrderValue == null){
            sortOrders.put(orderName,"desc");
        }else{
            if(oldOrderValue.toString().equals("desc")){
                sortOrders.put(orderName,"asc");
            }else{
                sortOrders.put(orderName,"desc");
            }
        }
        resetAndLoad();
    }

    /**
     * Same steps as onRefresh: page back to 1, refresh totalRows, then load with what 0 so the
     * response replaces resultList instead of appending.
     */
    private void resetAndLoad(){
        listView.currentPage = 1;
        listView.totalRows = requestTotalCount(practiceType);
        loadPage(0);
    }

    /**
     * Posts the account id, the model name and the type to the count endpoint; the callback stores
     * the total only when the code is 2001300, and other codes leave totalCount unchanged. The
     * method returns the totalCount field as it stands when doPost returns; if building the
     * request throws, the exception is printed and that same field is returned.
     */
    private long requestTotalCount(Integer type){
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();

            JSONObject data = new JSONObject();

            data.put("_type", type);

            data.put("_modelName", "accountResult");

            data.put("accountId", App.getInstance().getUserInfoBean().getAccountId());

            mParamsMap.put("data", data);

            HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t20013");
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String message) {
                    showShortToast(message);
                }

                @Override
                public void onSuccess(int code, JSONObject responseObject) {
                    LogUtil.printLog("onSuccess:" + responseObject.toJSONString());
                    if (code == 2001300) {
                        JSONObject data = responseObject.getJSONObject("data");
                        // A missing "total" is stored as 0.
                        totalCount = data.getLongValue("total");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return totalCount;
    }

    /**
     * Runs requestPracticeList on a new thread; what is passed through unchanged and decides both
     * the AutoListView finish call and whether the page replaces or extends resultList.
     */
    private void loadPage(final int what){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyPrecticActivity.this.requestPracticeList(practiceType,what);
            }
        }).start();
    }

    /**
     * Sends currentPage as pageNum and pageSize as size. Results are copied into string maps for
     * the adapter. The returned list is resultList as it stands when the call returns, before the
     * response arrives.
     */
    private List<Map<String,String>> requestPracticeList(Integer type, final int what){
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();

            JSONObject data = new JSONObject();

            data.put("channel", 1);
            data.put("type", type);

            // Page number and size come from the AutoListView, so callers set currentPage first:
            // onRefresh and resetAndLoad set 1, loadMore increments it.
            data.put("pageNum", listView.currentPage);
            data.put("size", listView.pageSize);

            mParamsMap.put("data", data);

            HttpParams httpParams = new HttpParams(mParamsMap, "result/t10131");

            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String message) {
                    LogUtil.printLog("onError:" + message);
                    showShortToast(message);
                    // what tells the list which kind of load (refresh or load more) failed.
                    listView.finishFailedLoad(what);
                }

                @Override
                public void onSuccess(int code, JSONObject responseObject) {
                    List<Map<String,String>> newResultList = new ArrayList<Map<String,String>>();
                    LogUtil.printLog("onSuccess:" + responseObject.toJSONString());
                    if (code == 1013100) {
                        JSONObject data = responseObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        // Each element is converted on its own; one that throws is printed and
                        // skipped by the inner catch, so a page can give fewer maps than the array
                        // holds.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JSONObject poj = jsonArray.getJSONObject(i);
                                Map<String,String> tmpMap = new HashMap<String, String>();

                                // These keys, plus createTime, are the ones the adapter binds;
                                // each is copied as text.
                                for(String key : new String[]{"title","isNum","allMinis","allNums","usedTime","speed","correctCount","errorCount","fen","rowNum"}){
                                    String tmpValue = blankText;
                                    // A missing key or JSON null keeps the start value instead of
                                    // appending the word null.
                                    if(poj.get(key)!=null){
                                        tmpValue +=  poj.get(key);
                                    }
                                    tmpMap.put(key, tmpValue);
                                }
                                String tmpCreateTimeKey = "createTime";

                                // A missing createTime is treated as 0, and 0 gives the blank
                                // start value instead of a 1970 date; any other value is formatted
                                // as epoch milliseconds.
                                Long createtime = poj.getLong(tmpCreateTimeKey)==null?0L:poj.getLong(tmpCreateTimeKey);
                                String createtimeString = createtime == 0 ? blankText: dateFormat.format(new Date(createtime));
                                tmpMap.put(tmpCreateTimeKey, createtimeString);

                                // id is copied the same way; it is not in the adapter's key list
                                // but stays in each map.
                                String tmpIdKey = "id";
                                String id = blankText;
                                if(poj.get(tmpIdKey)!=null){
                                     id +=  poj.get(tmpIdKey);
                                }
                                tmpMap.put(tmpIdKey, id);

                                LogUtil.printLog("map:" + JSON.toJSONString(tmpMap));

                                newResultList.add(tmpMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // what 0 clears and refills resultList; what 1 appends; any other value
                        // leaves resultList as is, but the size and notify calls below still run.
                        switch (what) {
                            case 0:
                                listView.finishRefresh();
                                resultList.clear();
                                resultList.addAll(newResultList);
                                break;
                            case 1:
                                listView.finishLoad();
                                resultList.addAll(newResultList);
                                break;
                            default:
                                break;
                        }
                                    // Passes only this page's count, not the running total. For
                                    // example, with pageSize 20 a last page of 5 records passes 5.
                                    listView.setResultSize(newResultList.size());
                                    // The adapter reads resultList directly, so this call is what
                                    // shows the replaced or appended rows.
                                    adapter.notifyDataSetChanged();
                    } else {
                        listView.finishFailedLoad(what);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultList;
    }

    private void initViews() {
        try {

            // The avatar is loaded only when the user has a non-empty icon address; otherwise the
            // layout's own image stays. While loading and on failure the default head image is
            // shown, cropped by CircleTransform.
            headIcon = (ImageView) findViewById(R.id.iv_user_head6);
            headIcon.setVisibility(View.VISIBLE);
            String icon = App.getInstance().getUserInfoBean().getIconPhoto();

            if(icon!=null && !TextUtils.isEmpty(icon)){
                Picasso.get()
                        .load(icon)
                        .transform(new CircleTransform())
                        .placeholder(R.mipmap.my_icon_default_hp)
                        .error(R.mipmap.my_icon_default_hp)
                        .into(headIcon);
            }

            nicknameView = (TextView) findViewById(R.id.tv_nickname6);
            nicknameView.setText(App.getInstance().getUserInfoBean().getNickNameTrim());

            //设置适配器
            listView = (AutoListView) findViewById(listViewId);
            // The key array and the view id array are parallel: the i-th key goes to the i-th
            // view. isNum, allMinis and allNums share one view, as do correctCount and errorCount;
            // how shared values are combined is up to PracticeRankAdapter.
            adapter = new PracticeRankAdapter(this,resultList,R.layout.myprectic_item,
                    new String[]{"title","isNum","allMinis","allNums","usedTime","speed","correctCount","errorCount","fen","createTime","rowNum"},
                    new int[]{R.id.tv_title_mypre,R.id.tv_mypre_setting,R.id.tv_mypre_setting,R.id.tv_mypre_setting,R.id.tv_mypre_usedtime,R.id.tv_mypre_speed,R.id.tv_mypre_coreect,R.id.tv_mypre_coreect,R.id.tv_mypre_fen,R.id.tv_mypre_creatime,R.id.tv_mypre_rank});
            listView.setAdapter(adapter);

            //设置下拉刷新监听
            listView.setOnRefreshListener(this);
            //设置加载更多监听
            listView.setOnLoadListener(this);
            //设置列表项点击监听事件
            listView.setOnItemClickListener(this);
            // An exception at any step in this try skips the remaining steps, including the header
            // summary and the floating button.
            loadSummary();

            initFloatButton();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State for the floating button: the window service, the view itself, and the layout params
     * that onTouch moves.
     */
    private WindowManager windowManager;
    private ImageView floatButton;
    private WindowManager.LayoutParams floatParams;

    /**
     * Builds wrap-content params at x 650, y 1000 measured from the top-left corner and adds the
     * button to the window only when it does not exist yet. The activity is both touch and click
     * listener for it.
     */
    private void initFloatButton() {
        try{
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            // The permission check only starts the settings screen and returns at once; addView
            // below runs either way, and an exception from it is caught and printed here.
            checkOverlayPermission();

            floatParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
            floatParams.x = 650;
            floatParams.y = 1000;
            // Not focusable, so key input keeps going to the activity window underneath.
            floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            floatParams.gravity = Gravity.LEFT | Gravity.TOP;//默认位置在左上角
        // From API 26 on, TYPE_APPLICATION_OVERLAY is used for overlay windows; earlier versions
        // use TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
            floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            floatParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (floatButton == null) {
            floatButton = new ImageView(this);
            // The button is 164 by 164 pixels.
            RelativeLayout.LayoutParams layoutParamsall = new RelativeLayout.LayoutParams(164, 164);
            floatButton.setLayoutParams(layoutParamsall);
            floatButton.setImageResource(R.drawable.delmy);
            floatButton.setOnTouchListener(this);
            floatButton.setOnClickListener(this);
            //添加到window上
            windowManager.addView(floatButton,floatParams);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and above, when this app cannot draw overlays, opens the overlay permission page
     * for this package with request code 100. Below API 23 nothing is checked.
     */
    private void checkOverlayPermission() {
        //如果是6.0以上，则判断是否具有弹出窗口权限，如果没有，则转到ACTION_MANAGE_OVERLAY_PERMISSION权限页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
            }
        }

    }

    /**
     * Looks up the six summary views on the calling thread, then posts the summary request from a
     * new thread; the request sends an empty parameter map.
     */
    private void loadSummary() {

        zgTopSpeedView = (TextView) findViewById(R.id.tv_zgtop);
        topSpeedView = (TextView) findViewById(R.id.tv_top);
        inDayView = (TextView) findViewById(R.id.tv_inday);
        totalWordView = (TextView) findViewById(R.id.tv_totalword);
        levelView = (TextView) findViewById(R.id.tv_level);
        totalUseTimeView = (TextView) findViewById(R.id.tv_total_usetime);


            new Thread(new Runnable() {
                @Override
                public void run() {
                    ParamsMap<String, String> mParamsMap = new ParamsMap<>();

                    HttpParams httpParams = new HttpParams(mParamsMap, "result/t10134");

                    Okhttp.getInstance().doPost(MyPrecticActivity.this, httpParams, new RequestCallback() {
                        @Override
                        public void onError(int code, String message) {
                            showShortToast(message);
                        }

                        @Override
                        public void onSuccess(int code, JSONObject responseObject) {
                            LogUtil.printLog("finishPractic onSuccess:" + responseObject.toJSONString());
                            JSONObject data = responseObject.getJSONObject("data");

                            Integer zgTopSpeed = data.getInteger("zgTopSpeed");
                            Integer topSpeed = data.getInteger("topSpeed");
                            // Missing fields fall back to fixed texts or 0. zgTopSpeed and
                            // topSpeed have no fallback, so a missing value is printed as null in
                            // the text.
                            String inday = data.getString("inday") == null?"1天":data.getString("inday");
                            Integer totalWord = data.getInteger("totalWord") == null?0:data.getInteger("totalWord");
                            String dzLevelStr = data.getString("dzLevelStr") == null?"新手入门":data.getString("dzLevelStr");
                            String totalUseTime = data.getString("totalUseTime") == null?"0小时":data.getString("totalUseTime");

                            zgTopSpeedView.setText("字根最高记录:" + zgTopSpeed + "个/分");
                            topSpeedView.setText("打字最高记录:" + topSpeed + "字/分");
                            inDayView.setText("已加入五笔学习:" + inday);
                            totalWordView.setText("累计打字:" + totalWord + "字");
                            totalUseTimeView.setText("累计用时:" + totalUseTime);
                            levelView.setText("学历等级:" + dzLevelStr);
                        }
                    });
                }
            }).start();

    }

    @Override
    public void onClick(View v) {
        // Only the floating button is handled; confirming the dialog clears the records, and
        // cancelling does nothing.
        if(v == floatButton) {
            new CommonAlertDialog(this)
                    .setTitleText("确定要清空您的练习记录吗？")
                    .setRightText("确定")
                    .setLeftText("取消")
                    .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                        @Override
                        public void OnClick(boolean confirm) {
                            if (confirm) {
                                clearRecords();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends an empty data object. On code 1013200 only page 0 is reloaded with the current
     * currentPage; the summary lines are not refreshed.
     */
    private void clearRecords() {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();

            JSONObject data = new JSONObject();

            mParamsMap.put("data", data);

            HttpParams httpParams = new HttpParams(mParamsMap, "result/t10132");

            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String message) {
                    LogUtil.printLog("onError:" + message);
                    showShortToast(message);
                }

                @Override
                public void onSuccess(int code, JSONObject responseObject) {
                    LogUtil.printLog("onSuccess:" + responseObject.toJSONString());
                    if (code == 1013200) {
                        // what 0 makes the reloaded page replace resultList, so the old rows
                        // disappear from the list.
                        loadPage(0);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * onStart schedules, on a Handler bound to the calling thread's Looper, an award of 5 with the
     * shareSc type after 5000 ms; the award is tied to the start of sharing, not to onResult. An
     * error shows a long toast and closes the activity, and cancelling closes it too.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.printLog("share onStart.giveIntegeral");
                    AdManager.giveIntegral(IntegeralTypeEnum.shareSc.getType(), 5);
                }
            }, 5000);

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.printLog("share success.");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyPrecticActivity.this,"分享失败" + t.getMessage(),Toast.LENGTH_LONG).show();
            MyPrecticActivity.this.finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyPrecticActivity.this.finish();
        }
    };

    /**
     * Takes the share URL from the system config, falling back to the built-in address when the
     * config is missing or the URL is empty. It builds a web link with a thumbnail and a
     * description that begins with the given title, then opens the share panel for the listed
     * targets with shareListener.
     */
    private void shareResult(String title){
        UMImage thumb =  new UMImage(this, "https://assets.typing-school.example/content/domain/icon/icon90.png");
        String url = "https://www.typing-school.example";
        if(App.getInstance().getConfigBean()!=null && App.getInstance().getConfigBean().getSysConfig()!=null) {
            url = App.getInstance().getConfigBean().getSysConfig().getShareUrl();
        }
        if(StringUtils.isEmpty(url)) url = "https://www.typing-school.example";
        UMWeb web = new UMWeb(url);
        web.setTitle("看！我中奖啦！");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(title + "（五笔学习APP：五笔基础教学、字根练习、拆字练习、编码反查和文章练习，每天进步一点点）");//描述


        new ShareAction(this).withText("我中奖啦！运气爆棚！").withMedia(thumb).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.DINGTALK,
                        SHARE_MEDIA.DOUBAN,
                        SHARE_MEDIA.MORE)
                .setCallback(shareListener).open();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        listView.currentPage = 1;
        listView.totalRows = requestTotalCount(practiceType);
        loadPage(0);
    }

    /**
     * Advances to the next page, but clamps the page number to the last page. For example,
     * totalRows 45 with pageSize 20 gives 45 / 20 = 2 with remainder 5, so there are 3 pages. A
     * load for page 4 ends without a request. When totalRows is 0 or less, no clamp is applied.
     */
    @Override
    public void loadMore() {
        listView.currentPage++;

        // The clamp below uses the total record count.
        listView.totalRows = requestTotalCount(practiceType);

        // 页码不超过总页数
        if(listView.totalRows>0){
            // Integer division plus one for any remainder gives the ceiling of totalRows /
            // pageSize.
            long pageCount = listView.totalRows / listView.pageSize;
            if(listView.totalRows % listView.pageSize >0) pageCount++;
            if(listView.currentPage>pageCount){
                // currentPage goes back to the last page, so the next loadMore increments from
                // there and is stopped here again.
                listView.currentPage=pageCount;
                listView.finishPastLastPage();
                return;
            }
        }

        // what 1 makes the response append to resultList.
        loadPage(1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, matching the top-left gravity of
        // floatParams, so on each move the button's top-left corner is placed at the finger.
        int moveX = (int) event.getRawX();
        int moveY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                //更新浮动窗口位置参数
                floatParams.x = moveX;  //相对于屏幕左上角的x坐标
                floatParams.y = moveY;  //相对于屏幕左上角的y坐标
                windowManager.updateViewLayout(floatButton,floatParams);  //刷新显示
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning false lets the ImageView handle the events itself as well, which is what
        // delivers onClick.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null parent means the button was added to the window; removing it here keeps the
        // overlay from staying on screen after the activity is gone.
        if(floatButton!=null && floatButton.getParent()!=null){
            windowManager.removeView(floatButton);
        }
    }
}
