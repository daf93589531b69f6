/*
 * Packages one API request. The constructor resolves the URL through App.getInstance().getUrl and
 * adds code, sign and timestamp entries to the caller's map. The loading message, dialog flag, tag
 * and headers are then set separately, and setShowDialog returns this so that it can be chained.
 */
package com.xyz.wubixuexi.bean;

import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.util.ParamsMap;

import java.util.Map;

/**
 * 网络Api参数
 * 每次请求携带 三个参数
 * 网络请求 参数的map
 * 1 请求Api接口的code
 * 2 请求Api 签名信息
 * 3 此次请求的时间戳
 */
public class HttpParams {

    private ParamsMap<String, String> params;
    private String reqUrl;
    private String loadingmsg="正在加载...";
     private boolean isShowDialog=false;
     private Object tag;
    private Map<String, String> headersParams;
    /**
     * params must be non-null because it is written to directly, and the caller's own map gains
     * the three entries. getApiCode can throw here, so a bad api string fails the construction.
     */
    public HttpParams( ParamsMap<String, String> params,String api){
          this.params=params;
          this.reqUrl= App.getInstance().getUrl(api);
          this.params.put("code", getApiCode(api));
          this.params.put("sign","YOUR_API_SIGN");
          this.params.put("timestamp",System.currentTimeMillis());
    }

    public String getReqUrl() {
        return  reqUrl;
    }
    public ParamsMap<String, String> getParams() {
        return params;
    }
    public String getLoadingmsg() {
        return loadingmsg;
    }

    public void setLoadingmsg(String loadingmsg) {
        this.loadingmsg = loadingmsg;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }
    public HttpParams setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
        return this;
    }
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Map<String, String> getHeadersParams() {
        return headersParams;
    }

    public void setHeadersParams(Map<String, String> headersParams) {
        this.headersParams = headersParams;
    }
    // 接口code取自地址的最后五位
    public static int getApiCode(String api){
        String code=api.substring(api.length() - 5);
        return Integer.parseInt(code);
     }
}
