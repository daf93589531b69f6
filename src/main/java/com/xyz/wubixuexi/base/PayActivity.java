/*
 * Starts a payment through WeChat or Alipay and turns either outcome into a call of onPaid() or a
 * failure toast. WeChat gets a PayReq built from the server's order fields, and its answer comes
 * back later as a SuccessEvent delivered to onPayEvent. Alipay's blocking pay call runs on a new
 * thread. Its result map is posted through payHandler to the thread that built the activity, where
 * handlePayResult reads the status. The WeChat result reaches a subclass only while it is
 * registered on the event bus.
 */
package com.xyz.wubixuexi.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xyz.wubixuexi.event.SuccessEvent;
import com.xyz.wubixuexi.pay.PayResult;
import com.xyz.wubixuexi.util.WXLoginUtils;

import d.a.f.a.PayTask;

import g.a.a.Subscribe;
import g.a.a.ThreadMode;

import java.util.Map;

/**
 * A screen that pays an order with WeChat or Alipay; onPaid() runs once the payment succeeded.
 * Subclasses register with the EventBus for WeChat's SuccessEvent.
 */
public abstract class PayActivity extends TitleBarActivity {

    /**
     * Called on the main thread in both flows, for each successful result that arrives.
     */
    protected abstract void onPaid();

    //去调起微信支付
    IWXAPI mAPI;

    public void payWithWeChat(JSONObject orderInfo) {
        if (mAPI == null) {
            mAPI = WXLoginUtils.getWxApi();
        }
        // Without WeChat installed no request is built: the user only gets a toast, and onPaid()
        // is not called.
        boolean wxEnable = mAPI.isWXAppInstalled();
        if (!wxEnable) {
            showShortToast("您未安装微信");
            return;
        }
        // An exception while reading the order fields or sending the request ends in a toast and
        // does not reach the caller.
        try {
            PayReq request = new PayReq();
            request.appId = orderInfo.getString("appid");
            request.partnerId = orderInfo.getString("partnerid");
            request.prepayId = orderInfo.getString("prepayid");
            request.packageValue = orderInfo.getString("package");
            request.nonceStr = orderInfo.getString("noncestr");
            request.timeStamp = orderInfo.getString("timestamp");
            request.sign = orderInfo.getString("sign");
            // Only hands the request to WeChat; the outcome arrives later through onPayEvent.
            mAPI.sendReq(request);
        } catch (Exception e1) {
            showShortToast("请求支付失败");
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so onPaid() and the toast may touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(SuccessEvent event) {
        if (event.getSuccess()) {
            onPaid();
        } else {
            showShortToast("支付失败，请重新支付。");
        }
    }

    /**
     * Tags the Alipay result message so payHandler can tell it apart from other messages.
     */
    private final int payResultWhat = 11000;

    public void payWithAlipay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(PayActivity.this);
                    // payV2 blocks until the Alipay flow returns, which is why it runs on its own
                    // thread and not the UI thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = payResultWhat;
                    msg.obj = result;
                    // The raw map crosses threads as msg.obj and is wrapped only on the handler's
                    // thread.
                    payHandler.sendMessage(msg);

                } catch (Exception e) {
                    // A failure here posts no message, so neither onPaid() nor a toast follows.
                    e.printStackTrace();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the activity, so it is bound to the looper of the thread that constructed it,
     * normally the main thread.
     */
    protected Handler payHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == payResultWhat) {
                handlePayResult(msg);
            }
            // Returning false lets the Handler's own handleMessage run after this callback;
            // messages with any other what value are ignored here.
            return false;
        }
    });

    private void handlePayResult(Message msg) {
        // A null map gives a null status, which falls to the plain failure toast; "9000" calls
        // onPaid(), "4000" shows the toast that mentions installing Alipay, and any other value
        // shows the plain one.
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            onPaid();
        } else if (TextUtils.equals(resultStatus, "4000")) {
            // 该笔订单支付失败
            showShortToast("支付失败, 请检查是否安装支付宝");

        } else {
            // 其它状态码
            showShortToast("支付失败");
        }
    }
}
