/*
 * Connects PracticeView to PracticeModelImpl. Public methods forward to the model with this
 * presenter as the listener, and the listener callbacks update the view. onIntegralLoaded and
 * onStartPractice post to a main-looper Handler, and they do nothing if the view has been detached
 * by the time the post runs. onFinishPractice instead calls the view directly, on whatever thread
 * delivers it.
 */
package com.xyz.wubixuexi.presenter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.xyz.wubixuexi.view.PracticeView;
import com.xyz.wubixuexi.mvp.BasePresenter;
import com.xyz.wubixuexi.model.PracticeListener;
import com.xyz.wubixuexi.model.PracticeModel;
import com.xyz.wubixuexi.model.PracticeModelImpl;

public class PracticePresenter extends BasePresenter<PracticeView> implements PracticeListener {

    private PracticeModel model = new PracticeModelImpl();
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onIntegralLoaded(final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showIntegral(data);
            }
        });
    }

    public void finishPractice() {
        model.finishPractice(this);
    }

    @Override
    public void onFinishPractice(JSONObject jsonObject) {
        // status must be present, because the Integer from getInteger is unboxed here.
        int status = jsonObject.getInteger("status");
        if (status == 0) {
            return;
        }
        // Status 1 shows the message and at once requests a new practice; status 2 only shows it;
        // other values do nothing.
        if (status == 1) {
            view.showMessage(jsonObject.getString("msg"));
            startPractice();
        } else if (status == 2) {
            view.showMessage(jsonObject.getString("msg"));
        }

    }

    @Override
    public void onRequestFailed() {
        view.showMessage("");
    }

    public void loadIntegral() {
        model.loadIntegral(this);
    }

    public void startPractice() {
        model.startPractice(this);
    }


    @Override
    public void onStartPractice(final JSONObject jsonObject) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showPracticeData(jsonObject);
            }
        });
    }

    /**
     * Makes the same model call as loadIntegral.
     */
    public void refreshIntegral() {
        model.loadIntegral(this);
    }


}
