/*
 * Runs a prize-wheel screen where the user spends points on a draw, and shows a paged list of draw
 * records under two tabs. Tapping the wheel button posts a draw request. Depending on the returned
 * state, the wheel image spins with an ObjectAnimator and a result dialog follows, whose buttons
 * open the points page or share the prize. The tabs set listType to 0 or 1. reloadList, onRefresh
 * and loadMore set the list view's page fields, request a total count and start loadRecords, whose
 * callback fills the records list bound to the adapter. totalCount, records, lastPrize and
 * actionType are shared by these callbacks.
 */
package com.xyz.wubixuexi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.adapter.CircleImageListAdapter;
import com.example.testlistview.widget.AutoListView;
import com.ralvitra.httplibrary.RequestCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.util.ApiTool;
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

public class InteAwardActivity extends TitleBarActivity implements View.OnClickListener, AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, AdapterView.OnItemClickListener {
    /**
     * Static, so every instance shares it and it outlives a recreated activity. It is sent with
     * the next draw. A reply with state 3 sets it to 1, and the click handler puts it back to 0
     * once that 1 has been sent.
     */
    static int actionType = 0;
    ImageView wheelImage;
    ImageView wheelButton;
    TextView myIntegralText;
    TextView perPointText;
    TextView otherLuckTab;
    TextView myLuckTab;
    private AutoListView listView;
    private CircleImageListAdapter listAdapter;
    Button againButton;
    Button shareButton;
    Dialog resultDialog;
    int listViewId = R.id.luck_scroll_list;
    /**
     * The adapter reads this list directly. loadRecords either clears and refills it or appends to
     * it, then notifies the adapter.
     */
    List<Map<String, String>> records = new ArrayList<Map<String, String>>();
    String sortKey = "id";
    /**
     * Maps a sort key to "desc" or "asc"; toggleSortOrder flips the entry, but loadRecords sends
     * no sort fields with its request.
     */
    Map<String, String> sortOrders = new HashMap<>();

    /**
     * 0 selects the records shown under otherLuckTab, 1 those under myLuckTab; it is sent as
     * "type" and decides which tab is highlighted.
     */
    public Integer listType = 0;
    Long totalCount = 0L;
    /**
     * Turns a createTime in milliseconds into year-month-day in the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Prize text of the most recently finished spin with the fixed prefix removed; shareResult
     * puts it at the start of the share description.
     */
    String lastPrize = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inte_award);
        // Without a logged-in user the screen sends the user to login and returns before
        // initViews. The view fields stay unset, and no list request is made.
        if (App.getInstance().getUserInfoBean() == null) {
            showShortToast("未登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        initViews();


        setRightTitle("抽奖说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String doc_url = "https://docs.typing-app.example/page/inte-award";
                // The rules page URL comes from the system config when config and sysConfig exist
                // and the value is non-empty; otherwise the fixed default is used.
                if (App.getInstance().getConfigBean()!=null&&App.getInstance().getConfigBean().getSysConfig()!=null){
                    doc_url = App.getInstance().getConfigBean().getSysConfig().getUrlInteAwardDoc();
                }
                if(TextUtils.isEmpty(doc_url)){
                    doc_url = "https://docs.typing-app.example/page/inte-award";
                }

                Intent intent = new Intent(InteAwardActivity.this, HtmlActivity.class);
                intent.putExtra("title", "积分抽奖说明");
                intent.putExtra("url", doc_url);
                startActivity(intent);
            }
        });
        setRightTitleColor(R.color.blue);

        sortKey = "id";
        // On this first call "id" has no entry, so it becomes "desc", and reloadList loads page 1
        // of tab 0. A second call would flip it to "asc", a third back to "desc".
        toggleSortOrder(sortKey);
    }

    private void toggleSortOrder(String sortKey) {
        // Any stored value other than "desc" counts as ascending and is flipped to "desc". Every
        // call ends by reloading page 1.
        Object sortOrder = sortOrders.get(sortKey);
        if (sortOrder == null) {
            sortOrders.put(sortKey, "desc");
        } else {
            if (sortOrder.toString().equals("desc")) {
                sortOrders.put(sortKey, "asc");
            } else {
                sortOrders.put(sortKey, "desc");
            }
        }
        reloadList();
    }

    private void reloadList() {
        // Resets to page 1 and asks for the total before loading, so the load-more clamp has a
        // count to work with. The count of the tab shown before is dropped: until this tab's count
        // arrives the total is 0, which clamps nothing.
        listView.currentPage = 1;
        totalCount = 0L;
        listView.totalRows = fetchTotalCount(listType);
        loadPageAsync(0);
    }

    /**
     * Posts a count request for the given type. The callback stores the total only on the checked
     * success status. An error reply shows a toast and leaves totalCount as it was. An exception
     * while building the request is printed, and the stored value is still returned.
     */
    private long fetchTotalCount(final Integer type) {
        try {
            final ParamsMap<String, String> mParamsMap = new ParamsMap();
            JSONObject data = new JSONObject();
            data.put("type", type);
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10146");
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int errorCode, String errMsg) {
                    showShortToast(errMsg);
                }

                @Override
                public void onSuccess(int status, JSONObject returnJson) {
                    LogUtil.printLog("onSuccess:" + returnJson.toJSONString());
                    // A count that arrives after the user has switched tabs is not kept.
                    if (status == 1014600 && type.equals(listType)) {
                        JSONObject data = returnJson.getJSONObject("data");
                        // A total stored here is picked up by the next fetchTotalCount call, which
                        // is made by the next refresh, load-more or tab switch.
                        totalCount = data.getLong("total");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the value stored by an earlier response for this tab, not the one just
        // requested: doPost replies later, so the first call after launch or a tab switch returns
        // 0.
        return totalCount;
    }

    /**
     * what is 0 to replace the records and 1 to append them. listType is read when the new thread
     * runs, not when this method is called.
     */
    private void loadPageAsync(final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadRecords(listType, what);
            }
        }).start();
    }

    /**
     * Sends the tab type, the list view's currentPage as pageNum and its pageSize as size. The
     * value returned is the records list as it stands when the request goes out, before any reply
     * has changed it.
     */
    private List<Map<String, String>> loadRecords(final Integer type, final int what) {
        try {
            final ParamsMap<String, String> mParamsMap = new ParamsMap();
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("pageNum", listView.currentPage);
            data.put("size", listView.pageSize);
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10145");
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int errorCode, String errMsg) {
                    LogUtil.printLog("onError:" + errMsg);
                    showShortToast(errMsg);
                    listView.finishFailedLoad(what);
                }

                @Override
                public void onSuccess(int status, JSONObject returnJson) {

                    // Tab 0 gets the nobarbg shape and red2 text, while the other tab gets barbg
                    // and gold2; tab 1 gets the reverse. This runs on every reply, including
                    // failure statuses, so the highlight follows the last reply received.
                    if (type == 0) {
                        otherLuckTab.setBackground(ContextCompat.getDrawable(InteAwardActivity.this, R.drawable.shape_text_nobarbg));
                        myLuckTab.setBackground(ContextCompat.getDrawable(InteAwardActivity.this, R.drawable.shape_text_barbg));
                        otherLuckTab.setTextColor(ContextCompat.getColor(InteAwardActivity.this, R.color.red2));
                        myLuckTab.setTextColor(ContextCompat.getColor(InteAwardActivity.this, R.color.gold2));
                    } else {
                        otherLuckTab.setBackground(ContextCompat.getDrawable(InteAwardActivity.this, R.drawable.shape_text_barbg));
                        myLuckTab.setBackground(ContextCompat.getDrawable(InteAwardActivity.this, R.drawable.shape_text_nobarbg));
                        otherLuckTab.setTextColor(ContextCompat.getColor(InteAwardActivity.this, R.color.gold2));
                        myLuckTab.setTextColor(ContextCompat.getColor(InteAwardActivity.this, R.color.red2));
                    }
                    List<Map<String, String>> result = new ArrayList<>();
                    LogUtil.printLog("onSuccess:" + returnJson.toJSONString());
                    // Only this status fills the list. The reply must carry data with list and
                    // perNum, the point cost per draw, which is shown with its unit.
                    if (status == 1014500) {
                        JSONObject data = returnJson.getJSONObject("data");

                        JSONArray jsonArray = data.getJSONArray("list");
                        int perNum = data.getInteger("perNum");
                        perPointText.setText(perNum + "积分/次");

                        // Each item has its own try block, so an item that throws while being read
                        // is skipped and the rest still load. A missing icon, account or str
                        // becomes an empty string, so the adapter never gets null for those keys.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JSONObject poj = jsonArray.getJSONObject(i);
                                Map<String, String> map = new HashMap<String, String>();
                                String key = "icon";
                                String val = "";
                                if (poj.getString(key) == null) {
                                    val = "";
                                } else {
                                    val = poj.getString(key);
                                }
                                map.put(key, val);

                                key = "account";
                                val = "";
                                if (poj.getString(key) == null) {
                                    val = "";
                                } else {
                                    val = poj.getString(key);
                                }
                                map.put(key, val);
                                key = "str";
                                val = "";
                                if (poj.getString(key) == null) {
                                    val = "";
                                } else {
                                    val = poj.getString(key);
                                }
                                map.put(key, val);
                                key = "createTime";
                                // A missing or zero createTime leaves the time cell empty rather
                                // than showing the epoch date.
                                long valt = poj.getLong(key) == null ? 0 : poj.getLong(key);
                                val = "";
                                if (valt == 0) {
                                    val = "";
                                } else {
                                    val = dateFormat.format(new Date(valt));
                                }
                                map.put(key, val);
                                result.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 0: first page or refresh, 1: next page appended
                        switch (what) {
                            case 0:
                                listView.finishRefresh();
                                records.clear();
                                records.addAll(result);
                                break;
                            case 1:
                                listView.finishLoad();
                                records.addAll(result);
                                break;
                        }
                        // Passes the number of rows in this page alone, not the size of records
                        // after appending.
                        listView.setResultSize(result.size());
                        listAdapter.notifyDataSetChanged();

                    } else {
                        // On a non-success status the load ends with the same what flag, and
                        // records is left unchanged.
                        listView.finishFailedLoad(what);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Must run before reloadList, which reads listView and the tab views. The four adapter keys
     * bind in order: icon to the head image, account to the nickname, str to the text line, and
     * createTime to the time.
     */
    private void initViews() {
        wheelImage = findViewById(R.id.zhuanpan);
        myIntegralText = findViewById(R.id.tv_luck_myinte);
        perPointText = findViewById(R.id.tv_perjf);
        otherLuckTab = findViewById(R.id.tv_other_luck);
        myLuckTab = findViewById(R.id.tv_my_luck);
        wheelButton = findViewById(R.id.zpwheelbut);


        wheelButton.setOnClickListener(this);
        wheelImage.setOnClickListener(this);
        otherLuckTab.setOnClickListener(this);
        myLuckTab.setOnClickListener(this);


        listView = (AutoListView) findViewById(listViewId);
        listAdapter = new CircleImageListAdapter(this, records, R.layout.luck_listview_item,
                new String[]{"icon", "account", "str", "createTime"},
                new int[]{R.id.iv_user_head4, R.id.tv_nickname3, R.id.item_str, R.id.item_time_lk});
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        // Fills the points label when the screen opens, from the App user bean.
        refreshUserInfo();

    }


    /**
     * Rotates counterclockwise from 0 to -(rounds*360 + tempFloat) degrees. For example, rounds 5
     * and tempFloat 45 give -1845 degrees over 2500 ms. Rounds 0 would turn by tempFloat alone
     * over 1000 ms.
     */
    private void spinWheel(int rounds, final String msg, float tempFloat, final JSONObject data) {
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(wheelImage, "rotation", 0, -(rounds * 360 + tempFloat));
        if (rounds == 0) {
            loadingAnimator.setDuration(1000);
        } else {
            loadingAnimator.setDuration(rounds * 500);
        }
        loadingAnimator.start();
        // Removing the draw button's listener blocks a second draw while the wheel turns;
        // onAnimationEnd puts it back before showing the dialog.
        wheelButton.setOnClickListener(null);
        loadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                wheelButton.setOnClickListener(InteAwardActivity.this);
                // lastPrize is set before the dialog opens, so the share button in that dialog
                // shares this prize.
                lastPrize = msg.replace("恭喜您中奖了：", "");
                showResultDialog(lastPrize);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (R.id.zpwheelbut == v.getId()) {
            try {
                // Snaps the wheel back to 0 degrees first, so every spin starts from the same
                // orientation.
                rotateWheel(0);
                final ParamsMap<String, String> mParamsMap = new ParamsMap();
                JSONObject data = new JSONObject();
                data.put("actionType", new Integer(actionType));
                // actionType has already been copied into data, so a value of 1 goes out with
                // exactly one draw before it is reset.
                if (actionType==1){
                    actionType=0;
                }
                LogUtil.printLog("actionType==",data);
                mParamsMap.put("data", data);
                HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10144");
                Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                    @Override
                    public void onError(int errorCode, String errMsg) {
                        showShortToast(errMsg);
                    }

                    @Override
                    public void onSuccess(int status, JSONObject returnJson) {
                        LogUtil.printLog("zpwheelbut onSuccess:" + returnJson.toJSONString());
                        // Refreshes the points label first, then acts on show and status. When
                        // show is not 1, nothing more happens. State 0 spins five rounds and then
                        // shows msg, 1 shows the insufficient-points dialog without spinning, 2
                        // shows msg as a toast, and 3 spins like 0 and marks the next draw with
                        // actionType 1.
                        if (status == 1014400) {
                            refreshUserInfo();
                            JSONObject data = returnJson.getJSONObject("data");
                            int show = data.getInteger("show");
                            int state = data.getInteger("status");
                            if (show == 1) {
                                String msg = data.getString("msg");
                                float tempFloat = data.getFloat("tempFloat");
                                if (state == 0) {
                                    spinWheel(5, msg, tempFloat, data);
                                } else if (state == 1) {
                                    showResultDialog("积分不足！");
                                } else if (state == 2) {
                                    showShortToast(msg);
                                } else if (state == 3) {
                                    actionType=1;
                                    spinWheel(5, msg, tempFloat, data);
                                }
                            }


                        }

                    }
                });
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        } else if (wheelImage == v) {
            // Tapping the wheel image only snaps it back to 0 degrees; it starts no draw.
            rotateWheel(0);
        } else if (againButton == v) {
            // The "go earn points" label is set by showResultDialog for the insufficient-points
            // case. Only then is the label changed and the points page opened. In every case the
            // dialog closes and the points label is refreshed.
            if (againButton.getText().toString().contains("去领积分")) {
                againButton.setText("确定");
                Intent intent = new Intent(this, ChangeInteActivity.class);
                intent.putExtra("title", "领积分");
                startActivity(intent);
            }
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.cancel();
            }
            refreshUserInfo();
        } else if (shareButton == v) {
            // shareButton is assigned only inside showResultDialog, together with resultDialog.
            // The dialog is closed before the share panel opens with the last prize.
            resultDialog.cancel();
            refreshUserInfo();
            shareResult(lastPrize);
        } else if (otherLuckTab == v) {
            // Switching tabs drops the previous tab's total and starts again from page 1 with the
            // new type.
            listType = 0;
            reloadList();
        } else if (myLuckTab == v) {
            listType = 1;
            reloadList();
        }
    }

    /**
     * ApiTool.context is a static field set to this screen before the reload. The label then shows
     * the integral held by the App user bean at the time of the call.
     */
    private void refreshUserInfo() {
        LogUtil.printLog("refresh user info......");
        ApiTool.context = this;
        ApiTool.reloadUserInfo();
        myIntegralText.setText("我的积分:" + App.getInstance().getUserInfoBean().getIntegeral());
    }

    /**
     * Each call builds a new dialog and replaces againButton, shareButton and resultDialog. A
     * result containing the insufficient-points phrase hides tv_zjl, empties the text and relabels
     * the again button. One containing the thanks phrase shows a try-again line. Any other result
     * is shown as the prize at size 35.
     */
    private void showResultDialog(String result) {
        try {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_luck_ok, (ViewGroup) findViewById(R.id.luck_root));
            TextView okTextView = (TextView) dialogView.findViewById(R.id.tv_luck_ok);
            TextView zj = dialogView.findViewById(R.id.tv_zjl);
            TextView gx = dialogView.findViewById(R.id.tv_gxn);
            okTextView.setText(result);
            againButton = (Button) dialogView.findViewById(R.id.bt_luck_again);
            if (result.contains("积分不足")) {
                zj.setVisibility(View.GONE);
                gx.setText("积分不足!");
                okTextView.setTextSize(30);
                okTextView.setText("");
                againButton.setText("去领积分");
            } else if (result.contains("谢谢")) {
                zj.setVisibility(View.GONE);
                gx.setText("谢谢参与!");
                okTextView.setTextSize(30);
                okTextView.setText("再来一次吧！");
            } else {
                zj.setVisibility(View.VISIBLE);
                gx.setVisibility(View.VISIBLE);
                okTextView.setTextSize(35);
            }
            shareButton = (Button) dialogView.findViewById(R.id.bt_luck_share);
            againButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            AdManager.activityContext = this;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            resultDialog = builder.create();
            // A touch outside does not close the dialog; its buttons call cancel.
            resultDialog.setCanceledOnTouchOutside(false);
            resultDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates rotation from 0 to r over 10 ms; with r = 0, as every caller passes, it resets the
     * wheel at once.
     */
    private void rotateWheel(float r) {
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(wheelImage, "rotation", 0, r);
        loadingAnimator.setDuration(10);
        loadingAnimator.start();
    }

    /**
     * The thumbnail is a fixed icon URL. The link is the configured share URL, or the default when
     * config is absent or the value is empty.
     */
    private void shareResult(String result) {

        UMImage image = new UMImage(InteAwardActivity.this, "https://assets.typing-app.example/content/domain/icon/icon90.png");
        String shareUrl = "https://www.typing-app.example";
        if (App.getInstance().getConfigBean()!=null&&App.getInstance().getConfigBean().getSysConfig()!=null){
            shareUrl =App.getInstance().getConfigBean().getSysConfig().getShareUrl();
        }

        if (StringUtils.isEmpty(shareUrl)){
            shareUrl="https://www.typing-app.example";
        }

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("看！我中奖啦！");//标题
        web.setThumb(image);  //缩略图
        // The description is the prize text followed by a fixed line about the app.
        web.setDescription(result+"（五笔学习APP：五笔基础教学、字根练习、拆字练习、编码反查和文章练习，每天进步一点点）");
        new ShareAction(InteAwardActivity.this).withText("我中奖啦！运气爆棚！").withMedia(image).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.MORE)
                .setCallback(shareListener).open();
    }

    /**
     * onStart posts a five-second delayed points award of type shareSc with amount 5 on a Handler
     * for the current thread. It is posted when sharing starts, before onResult, onError or
     * onCancel report how it ended. onError and onCancel both close this screen; onResult only
     * logs.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.printLog("share onStart.giveIntegeral");
                    AdManager.awardIntegeral(IntegeralTypeEnum.shareSc.getType(),5);
                }
            }, 5000);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.printLog("share success.");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InteAwardActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            finish();
        }
    };

    /**
     * Taps on a record row do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onRefresh() {
        listView.currentPage = 1;
        listView.totalRows = fetchTotalCount(listType);
        loadPageAsync(0);
    }

    @Override
    public void loadMore() {
        // currentPage is sent as pageNum.
        listView.currentPage += 1;
        // The page count uses the total from an earlier response for this tab.
        listView.totalRows = fetchTotalCount(listType);
        if (listView.totalRows > 0) {
            long totalPageNum = 0;
            if (listView.totalRows % listView.pageSize == 0) {
                totalPageNum = listView.totalRows / listView.pageSize;
            } else {
                totalPageNum = listView.totalRows / listView.pageSize + 1;
            }
            // Clamps the page number to the last page, and scrolling past the end sends no
            // request. When the total is 0 no clamp is applied.
            if (listView.currentPage > totalPageNum) {
                listView.currentPage = totalPageNum;
                listView.finishPastLastPage();
                return;
            }
        }
        // Appends the next page to records in the callback.
        loadPageAsync(1);

    }
}
