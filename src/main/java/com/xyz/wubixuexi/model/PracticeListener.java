/*
 * Callbacks for practice start and finish data, the integral string, and request failure.
 */
package com.xyz.wubixuexi.model;

import com.alibaba.fastjson.JSONObject;

public interface PracticeListener {

    void onFinishPractice(JSONObject success);

    void onStartPractice(JSONObject jsonObject);

    void onIntegralLoaded(String integral);

    void onRequestFailed();
}
