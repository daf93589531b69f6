// Stands in for JCore's HttpResponse (cn.jiguang.net)
package cn.jiguang.net;

public class HttpResponse {
    private final int responseCode;

    HttpResponse(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
