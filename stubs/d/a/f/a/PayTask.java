// Stands in for Alipay's PayTask (shipped obfuscated as d.a.f.a): a billing stand-in; every payment answers unpaid unless a test sets another status
package d.a.f.a;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** "4000": the payment failed. Only a test sets another status, e.g. "9000" (paid). */
    private static volatile String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /**
     * Shows no payment screen and ignores its arguments; result and memo stay empty.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
