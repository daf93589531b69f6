/*
 * Keeps only the resultStatus entry of the Alipay result map.
 */
package com.xyz.wubixuexi.pay;

import java.util.Map;

/**
 * The Alipay result map; resultStatus "9000" is paid, "4000" failed.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves the status null.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
