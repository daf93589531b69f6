/*
 * Lets the user write an article with a title, body, category and visibility, and submits it to
 * the server. On creation it fetches the first page of content categories and fills the spinner
 * with those whose comment lacks a given marker. beginUpload takes a View as a click handler does;
 * it validates the input, builds a JSON model and posts it. The "code" field in the response body
 * decides between a limit dialog that leads to login or membership and a success message that
 * closes the screen. In both requests, a connection error naming one particular host sets the
 * global AppConfig.isIpServer flag.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.adapter.CategorySpinnerAdapter;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.common.util.StringUtils;
import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadWzActivity extends TitleBarActivity  {
    EditText titleEdit;
    EditText contentEdit;
    /**
     * When checked, the article is sent with isshow 1, otherwise 0.
     */
    RadioButton openRadio;
    Spinner categorySpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_wz);
        initView();
    }

    private void initView() {
        categorySpinner = (Spinner) findViewById(R.id.spinner);
        contentEdit = (EditText) findViewById(R.id.edit_wzuload);
        titleEdit = (EditText) findViewById(R.id.et_uw_title);
        openRadio = (RadioButton) findViewById(R.id.rdbt_open);
        loadCategories();
    }


    private void loadCategories() {
        try {
            try {//设置参数
                final ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();
                JSONObject data = new JSONObject();
                String api = "baseinfo/t20001";
                // Only page 1 with up to 20 categories is requested.
                data.put("pageNum", 1);
                data.put("size", 20);
                data.put("modelName", "contentcategory");
                mParamsMap.put("data", data);
                LogUtil.printLog("contentcategory -api=" + api);
                final HttpParams httpParams = new HttpParams(mParamsMap, api);

                Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.printLog("onError:" + msg);
                        // This sets a static flag in AppConfig that outlives this screen.
                        if (msg.contains("failed to connect to api-host.example")){
                            LogUtil.printValue("getPictureCode-isIpServer=",true);
                            AppConfig.isIpServer=true;
                        }
                        showShortToast(msg);
                    }

                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        LogUtil.printLog("getDataFromDb 3 onSuccess:" + content.toJSONString());
                        //获取数组键值
                        JSONArray jsonArray = content.getJSONObject("data").getJSONArray("list");
                        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JSONObject poj = jsonArray.getJSONObject(i);
                                Long id = poj.getLong("id");
                                String name = poj.getString("name");
                                // Prefixing "" turns a null comment into the text "null", so
                                // categories without a comment pass the filter below.
                                String comment=""+poj.getString("comment");
                                // Categories whose comment contains this marker are left out of
                                // the spinner.
                                if (!comment.contains("启蒙推荐")) {
                                    Map<String, Object> listItem = new HashMap<String, Object>();
                                    listItem.put("name", name);
                                    listItem.put("id", id);
                                    listItems.add(listItem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        CategorySpinnerAdapter mySpinnerAdapter = new CategorySpinnerAdapter(UploadWzActivity.this, listItems);
                        categorySpinner.setAdapter(mySpinnerAdapter);
                        categorySpinner.setPrompt("选择类型");

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
        }
    }

    public void beginUpload(View view) {
        try {try {
            // The static context is set here so the response callback below can show its dialog
            // and start activities from this screen.
            ApiTool.context=this;
            String content = contentEdit.getText().toString();
            String title = titleEdit.getText().toString();
            Long catId = categorySpinner.getSelectedItemId();
            // Checks run in order: an empty title or body first, then the category, then a body
            // shorter than 30 characters; for example, a 29-character body is rejected.
            if (StringUtils.isEmpty(title) || StringUtils.isEmpty(content)) {
                showLongToast("操作失败：请填写文章标题或内容");
                return;
            } else if (catId == null) {
                showLongToast("操作失败：请选择文章类型");
                return;
            } else if (content.length() < 30) {
                showLongToast("操作失败：文章内容不少于30字");
                return;
            }
            //设置参数
            final ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();
            JSONObject data = new JSONObject();
            data.put("modelName", "contentmanage");
            JSONObject model = new JSONObject();
            model.put("clienttype", 0);
            model.put("isshow", openRadio.isChecked() ? 1 : 0);
            // wordCount is the character count of the body, the same value that was checked
            // against 30.
            model.put("wordCount", content.length());
            model.put("title", title);
            model.put("content", content);
            model.put("categoryid", catId);
            // The model is serialised to a string and sent as modelJsonStr, nested inside the data
            // object.
            data.put("modelJsonStr", model.toJSONString());
            mParamsMap.put("data", data);
            LogUtil.printLog("contentcategory  ApiUrl.addCommon-data=" + data);
            final HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t20015");

            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.printLog("onError:" + msg);
                    if (msg.contains("failed to connect to api-host.example")){
                        LogUtil.printValue("getPictureCode-isIpServer=",true);
                        AppConfig.isIpServer=true;
                    }
                    showShortToast(msg);
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    try {
                        LogUtil.printLog(code+" getDataFromDb 3 onSuccess:" + content.toJSONString());
                        // Branches on the "code" field inside the body, not on the callback's code
                        // argument; any value other than the two below has no visible effect.
                        int codes=content.getInteger("code");
                       if (2001501==codes){
                           // Right button: opens login when no user info is stored, otherwise the
                           // membership screen. Left button: only closes the dialog.
                           new CommonAlertDialog(ApiTool.context)
                                   .setTitleText("")
                                   .setMessage("已达上限，开通会员解锁所有功能")
                                   .setRightText("开通会员")
                                   .setLeftText("知道了")
                                   .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                                       @Override
                                       public void OnClick(boolean isRight) {
                                           if (isRight) {
                                               if (App.getInstance().getUserInfoBean() == null) {
                                                   ApiTool.context.startActivity(new Intent(ApiTool.context, LoginActivity.class));
                                               } else {
                                                   ApiTool.context.startActivity(new Intent(ApiTool.context, OpenVipActivity.class));
                                               }
                                           }
                                       }
                                   }).show();
                           showShortToast(content.getString("message"));
                       }else if (2001500==codes){
                           showLongToast("上传成功！等待审核");
                           finish();
                       }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        } finally {
        }
    }

}
