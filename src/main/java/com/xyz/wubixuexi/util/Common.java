/*
 * Collects standalone helpers: current-time and month-length lookups, regex checks for phone
 * numbers, plate numbers and digit strings, network and location status tests, blank-text checks,
 * number and price formatting, a GBK-based Chinese character test and phone masking. The only
 * shared state is a loading dialog and its message view in static fields. showProgressDialog
 * closes any earlier dialog before building a new one, setDialogMessageText changes its text while
 * it shows, and closeProgressDialog cancels and forgets it.
 */
package com.xyz.wubixuexi.util;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.R;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一般的辅助函数
 */
public class Common {
    /**
     * formatString uses SimpleDateFormat patterns such as yyyy-MM-dd; a new formatter is built on
     * each call.
     */
    public static String getCurrentTime(String formatString) {
        Date curDate = new Date();//获取当前时间

        SimpleDateFormat formatter = new SimpleDateFormat(formatString, Locale.getDefault());
        String strTime = formatter.format(curDate);
        return strTime;
    }

    /**
     * month is 1-based, e.g. month 2 in a leap year gives 29.
     */
    public static int getMonthDayCount(int year, int month) {
        Calendar monthCalendar = Calendar.getInstance();
        // Setting day 1 first keeps a current day such as 31 from rolling a short month into the
        // next one.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        monthCalendar.set(Calendar.YEAR, year);
        monthCalendar.set(Calendar.MONTH, month - 1);

        return monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断电话号码合法性
     *
     * @param tel {@link String} 待验证的电话号码
     * @return {@link boolean} 合法返回 true,否则 false
     */
    public static boolean IsPhoneNumberValid(String tel) {
        // Accepts exactly 11 digits beginning with 1, e.g. 13812345678.
        String strPattern = "^((1[0-9][0-9]))\\d{8}$";

        Pattern p = Pattern.compile(strPattern);

        Matcher m = p.matcher(tel);

        return m.matches();
    }

    /**
     * 判断车牌号码合法性
     *
     * @param vcard {@link String} 待验证的车牌号码
     * @return {@link boolean} 合法返回 true,否则 false
     */
    public static boolean IsValidCarNO(String vcard) {
        // One CJK ideograph from U+4E00 to U+9FA5, then six upper-case letters or digits: seven
        // characters in all.
        String strPattern = "^[\u4e00-\u9fa5]{1}[A-Z0-9]{6}$";
        Pattern p = Pattern.compile(strPattern);

        Matcher m = p.matcher(vcard);

        return m.matches();
    }


    /**
     * 判断数字的合法性
     *
     * @param str {@link String} 待验证的字符串
     * @return {@link boolean} 合法返回 true,否则 false
     */

    public static boolean IsNumber(String str) {
        // The * allows zero digits, so an empty string also passes.
        String strPattern = "^[0-9]*$";
        Pattern p = Pattern.compile(strPattern);

        Matcher m = p.matcher(str);

        return m.matches();
    }

    /**
     * 判断GPS定位是否可用
     */
    public static boolean isGpsEnabled(Context context) {
        boolean gpsEnabled = false;

        try {
            ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // True only when an active network is connected and both the GPS and the network
            // location providers are on; any exception, such as a missing service, gives false.
            gpsEnabled = mgrConn.getActiveNetworkInfo() != null
                    && mgrConn.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED
                    && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            gpsEnabled = false;
        }

        return gpsEnabled;
    }


    /**
     * 判断wifi 或者 网络是否可用
     */
    public static boolean isWifiEnabled(Context context) {
        ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mgrTel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // True when an active network is connected or the phone reports a UMTS network type.
        return ((mgrConn.getActiveNetworkInfo() != null && mgrConn
                .getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || mgrTel
                .getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
    }

    /**
     * 得到网络连接信息
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null) {
            // Uses isAvailable rather than isConnected; no active network gives false.
            return network.isAvailable();
        }
        return false;
    }

    /**
     * str为null、空串或只含空白字符时都作为空
     */
    public static boolean isNull(String str) {
        boolean f = false;
        if (str == null || "".equals(str.trim()) || str.trim().length() == 0) {
            f = true;
        }
        return f;
    }

    public static boolean editTextEmpty(EditText editText) {
        // A null EditText or null text counts as empty.
        if (editText != null && editText.getText() != null && editText.getText().toString() != null) {
            return isNull(editText.getText().toString());
        }
        return true;
    }


    private static TextView messageText;
    private static Dialog mProgressDialog;

    /**
     * Shows the dialog before setting its content view, which is sized from dimension resources
     * and centered; on any exception the stored dialog is closed and whatever was built, possibly
     * null, is returned.
     */
    private static Dialog showprogressDialog(Context iContext, String msg) {

        Dialog progressDialog = null;
        try {


            progressDialog = new Dialog(iContext, R.style.my_dialog_theme);
            // Back may cancel it, an outside touch may not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("");
            progressDialog.show();

            LayoutInflater inflater = progressDialog.getLayoutInflater();
            View view = inflater.inflate(R.layout.sys_my_progress, null);
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                    iContext.getResources().getDimensionPixelSize(
                            R.dimen.loading_dialog_width),
                    iContext.getResources().getDimensionPixelSize(
                            R.dimen.loading_dialog_height));
            layParams.gravity = Gravity.CENTER;
            progressDialog.setContentView(view, layParams);
            messageText = (TextView) view.findViewById(R.id.message_tv);
            // A null message falls back to the default loading text.
            messageText.setText(msg == null ? "正在加载..." : msg);
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
        return progressDialog;
    }

    public static void setDialogMessageText(String msg) {
        // Changes the text only while the stored dialog is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing() && messageText != null)
            messageText.setText(msg == null ? "正在加载..." : msg);
    }

    public static void showProgressDialog(Context iContext, String msg) {
        try {
            // closeProgressDialog always leaves the field null, so every call builds a fresh
            // dialog.
            closeProgressDialog();
            if (mProgressDialog == null) {
                mProgressDialog = showprogressDialog(iContext, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 得到格式化后的手机号码
     */
    public static String getFormatSpacePhone(String user_phone) {
        // Removes every space, e.g. "138 1234 5678" becomes 13812345678; null gives an empty
        // string.
        if (user_phone != null)
            return user_phone.replace(" ", "").trim();
        else return "";
    }

    public static double getFormatMoney(double moneys) {
        // 保留小数点后两位
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        return Double.parseDouble(df.format(moneys));
    }

    public static void closeProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
                // Cleared so setDialogMessageText stops touching a dialog that is gone.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            mProgressDialog = null;
            e.printStackTrace();
        }

    }


    /**
     * 将日期格式化为 M/d
     */

    public static String getToday(Date date) {
        // Month and day without padding, e.g. 5/7, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d");
        String strKey = sdf.format(date);
        return strKey;
    }

    /**
     * 保留两位小数，字符串
     */
    public static String twoScale(String floatV) {
        // Unparsable or null input becomes 0 and gives 0.00; the default locale decides the
        // decimal separator.
        String floatf = String.format(
                "%.2f", str2float(floatV));
        return floatf;
    }

    /**
     * 保留两位小数，字符串
     */
    public static String twoScale(float floatV) {
        String floatf = String.format(
                "%.2f", floatV);
        return floatf;
    }

    /**
     * 保留两位小数，float
     */
    public static float twoScale1(float floatV) {
        // Locale.US keeps a dot so parseFloat can read it back, e.g. 1.5f gives "1.50" and then
        // 1.5.
        float floatf = Float.parseFloat(String.format(Locale.US,
                "%.2f", floatV));

        return floatf;
    }

    /**
     * String 转 Float
     */
    public static float str2float(String floatV) {
        float c = 0;
        try {
            // Null or non-numeric text is caught and leaves 0.
            c = Float.parseFloat(floatV);
        } catch (Exception e) {

        }
        return c;
    }

    /**
     * Checks each character's GBK encoding. A character counts when it encodes to exactly two
     * bytes with the first in 129–254 and the second in 64–254.
     */
    public static boolean isContainChinese(String s) {

        boolean result = false;
        // Returns on the first matching character; an empty string or no match ends with false.
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            byte[] b = ("" + c[i]).getBytes(Charset.forName("GBK"));
            if (b.length == 2) {

                int[] e = new int[2];
                e[0] = b[0] & 0xFF;
                e[1] = b[1] & 0xFF;
                if (e[0] >= 129 && e[0] <= 254 && e[1] >= 64 && e[1] <= 254) {
                    return true;
                }
            }
        }

        return result;

    }

    public static String getBusPrice(String priceStr) {
        try {
            String strMoney;
            if (priceStr == null) {
                strMoney = "0";
            } else {
                // e.g. "12.5" becomes 12.50 between the currency prefix and per-person suffix;
                // null becomes 0 with no decimals, and unparsable text returns null.
                priceStr = String.format("%.2f", Float.parseFloat(priceStr));
                strMoney = priceStr;
            }
            strMoney = "￥" + strMoney + "/人";
            return strMoney;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 对手机号加密
     * eg:会显示成    138****9999
     */
    public static String encryptNameOrPhone(String realName) {
        // Empty input returns a fixed placeholder name instead of masking.
        if (StringUtil.isEmpty(realName)) {
            return "小新手";
        }
        //手机号加密
        String patter = "(\\d{3})\\d{4}(\\d{4})";
        // Each run of 11 digits keeps its first 3 and last 4 with the middle 4 masked, e.g.
        // 13812349999 gives 138****9999; text without such a run comes back unchanged.
        return realName.replaceAll(patter, "$1****$2");
    }


}
