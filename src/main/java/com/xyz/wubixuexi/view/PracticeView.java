/*
 * View for practice screens, showing practice data as JSON and the integral as text.
 */
package com.xyz.wubixuexi.view;

import com.alibaba.fastjson.JSONObject;
import com.xyz.wubixuexi.mvp.BaseView;

public interface PracticeView extends BaseView {

    void showPracticeData(JSONObject jsonObject);

    void showIntegral(String data);
}
