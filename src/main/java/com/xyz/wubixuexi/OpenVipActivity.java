/*
 * Lets a signed-in user buy membership. onCreate sends users who are not signed in to login;
 * otherwise it registers with EventBus, picks the default pay channel, shows the current
 * membership state and loads the prices. Tapping a price row or a channel only updates
 * selectedPrice or payChannel. The open button posts an order with both, and the order's result
 * goes to PayActivity's payWithAlipay or payWithWeChat. When PayActivity reports payment through
 * onPaid, the membership info is fetched again and the state line is redrawn. onDestroy clears
 * payHandler and unregisters.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.PayActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.VipPriceBean;
import com.xyz.wubixuexi.util.ApiUrl;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.LogUtil;

import g.a.a.EventBus;

import java.util.List;

/*
 * 开通会员：会员价格列表，支付宝/微信支付
 * */
public class OpenVipActivity extends PayActivity implements View.OnClickListener {

    TextView vipStateView;
    LinearLayout priceLayout;
    ImageView zfbSelectView, wxSelectView;
    /**
     * Null until the prices arrive, and also when the list is empty; the open button refuses to
     * order while it is null.
     */
    VipPriceBean selectedPrice;
    //3是支付宝支付，4是微信支付
    int payChannel = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        if (getIntent().getStringExtra("title") == null) {
            setTitleText("开通会员");
        }
        // The return skips EventBus registration and the view lookup; onDestroy checks
        // isRegistered, so it works on this path too.
        if (App.getInstance().getUserInfoBean() == null) {
            showShortToast("未登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // The check keeps the activity from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        vipStateView = findViewById(R.id.tv_vip_state);
        priceLayout = findViewById(R.id.ll_vip_prices);
        zfbSelectView = findViewById(R.id.iv_zfb_select);
        wxSelectView = findViewById(R.id.iv_wx_select);
        findViewById(R.id.rl_zfb_pay).setOnClickListener(this);
        findViewById(R.id.rl_wx_pay).setOnClickListener(this);
        findViewById(R.id.tv_open_vip).setOnClickListener(this);
        findViewById(R.id.tv_agreementurl).setOnClickListener(this);
        // Channel 4 is the default only when the config recommends it; a missing config or
        // sysConfig leaves the channel on 3.
        if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null
                && App.getInstance().getConfigBean().getSysConfig().getPayTuiJianChannel() == 4) {
            payChannel = 4;
        }
        // Has to run after the two check images are found, since it sets their visibility.
        selectChannel(payChannel);
        showVipState();
        loadPrices();
    }

    private void showVipState() {
        if (App.getInstance().isVip()) {
            vipStateView.setText("您已是VIP会员，到期时间:" + App.getInstance().getmUserVipInfoBean().getMemberExpireTimeString());
        } else {
            vipStateView.setText("您还不是会员，开通后解锁全部功能");
        }
    }

    private void loadPrices() {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        mParamsMap.put("data", new JSONObject());
        HttpParams httpParams = new HttpParams(mParamsMap, ApiUrl.getVipConfig);
        httpParams.setShowDialog(true);
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                // Only code 1010300 counts; "data" is parsed as an array of VipPriceBean.
                if (code == 1010300) {
                    List<VipPriceBean> prices = JSON.parseArray(content.getString("data"), VipPriceBean.class);
                    showPrices(prices);
                }
            }
        });
    }

    private void showPrices(List<VipPriceBean> prices) {
        // Old rows are removed so that a second load does not list the prices twice.
        priceLayout.removeAllViews();
        // The recommended price is chosen at first, or the first one when none is recommended.
        selectedPrice = prices.isEmpty() ? null : prices.get(0);
        // The loop keeps the last recommended bean, so with [A, B recommended, C recommended] C
        // ends up selected.
        for (VipPriceBean bean : prices) {
            if (bean.isRecommend()) {
                selectedPrice = bean;
            }
        }
        for (final VipPriceBean bean : prices) {
            // Inflated without attaching, and added to the layout explicitly below.
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.vip_price_item, priceLayout, false);
            row.setText(bean.getTitle() + "    ¥" + bean.getPrice() + (bean.isRecommend() ? "    推荐" : ""));
            // The tag holds the bean; markSelected finds the selected row by comparing this tag
            // with selectedPrice.
            row.setTag(bean);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPrice = bean;
                    markSelected();
                }
            });
            priceLayout.addView(row);
        }
        markSelected();
    }

    private void markSelected() {
        for (int i = 0; i < priceLayout.getChildCount(); i++) {
            View row = priceLayout.getChildAt(i);
            // Reference comparison works because selectedPrice is always one of the bean objects
            // that were placed in these tags.
            boolean selected = row.getTag() == selectedPrice;
            ((VipPriceBean) row.getTag()).setSelect(selected);
            // The selected row gets its own opaque background; all the other rows are white.
            row.setBackgroundColor(selected ? 0xFFFFE0B2 : 0xFFFFFFFF);
        }
    }

    private void selectChannel(int channel) {
        payChannel = channel;
        // Exactly one check mark is shown for channel 3 or 4; any other value hides both.
        zfbSelectView.setVisibility(channel == 3 ? View.VISIBLE : View.GONE);
        wxSelectView.setVisibility(channel == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_zfb_pay) {
            selectChannel(3);
        } else if (v.getId() == R.id.rl_wx_pay) {
            selectChannel(4);
        } else if (v.getId() == R.id.tv_open_vip) {
            // Reached when the prices have not loaded or the list was empty.
            if (selectedPrice == null) {
                showShortToast("请选择会员类型");
                return;
            }
            createOrder(selectedPrice, payChannel);
        } else if (v.getId() == R.id.tv_agreementurl) {
            // The agreement opens only when the config has a pay protocol URL; otherwise the tap
            // does nothing.
            if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null
                    && App.getInstance().getConfigBean().getSysConfig().getPayProtocol() != null) {
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("title", "会员服务协议");
                intent.putExtra("url", App.getInstance().getConfigBean().getSysConfig().getPayProtocol());
                startActivity(intent);
            }
        }
    }

    private void createOrder(VipPriceBean bean, final int channel) {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        // The order carries the price, the channel (3 or 4) and the bean's member level.
        data.put("amount", bean.getPrice());
        data.put("channel", channel);
        data.put("memberLevel", bean.getMemberLevel());
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, ApiUrl.payVip);
        httpParams.setShowDialog(true);
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                // channel is the value captured when the order was sent, so a channel switch
                // during the request does not matter. Alipay takes the "result" string and WeChat
                // takes the "result" object.
                if (code == 1810700) {
                    JSONObject data = content.getJSONObject("data");
                    if (channel == 3) {
                        payWithAlipay(data.getString("result"));
                    } else if (channel == 4) {
                        payWithWeChat(data.getJSONObject("result"));
                    }
                } else {
                    // Other codes show the server message, or a generic retry text when it is
                    // empty.
                    String msg = content.getString("message");
                    showShortToast(TextUtils.isEmpty(msg) ? "失败，请稍后重试" : msg);
                }
            }
        });
    }

    /**
     * 支付成功后重新获取会员信息
     */
    @Override
    protected void onPaid() {
        showShortToast("支付成功");
        // The flag from the reload is only logged; the state line is redrawn either way.
        App.getInstance().getUserVipInfo(this, new ValueListener() {
            @Override
            public void onValueChanged(boolean newValue) {
                LogUtil.printLog("vip info reloaded:" + newValue);
                showVipState();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending payment messages are dropped so that none arrive after the activity is
        // destroyed.
        payHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
