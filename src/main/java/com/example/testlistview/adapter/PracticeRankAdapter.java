/*
 * Shows typing-practice ranking rows: the title, a target shown as a word count or as minutes,
 * time used, speed, accuracy, score, time and rank. Values are read by fixed indices 0 to 10 of
 * fromKeys and the cached view array, and accuracy, score and rank are derived before display. All
 * binding runs inside one try block, so a value that does not parse stops the row at that point
 * and the views after it keep their earlier text. Tapping a row opens a web ranking-detail page
 * built from a URL template in the app config.
 */
package com.example.testlistview.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.HtmlActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import app.storage.AppConfig;
import app.ui.util.LogUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class PracticeRankAdapter extends SimpleAdapter {
    private List<? extends Map<String, ?>> data;
    private int layoutId;
    private String[] fromKeys;
    private int[] toIds;
    private Context context;

    public PracticeRankAdapter(Context context,
                               List<? extends Map<String, ?>> data,
                               int resource,
                               String[] from,
                               int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = data;
        this.layoutId = resource;
        this.fromKeys = from;
        this.toIds = to;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(layoutId, null);
            View[] views = new View[toIds.length];
            for (int i = 0; i < toIds.length; i++) {
                View tv = v.findViewById(toIds[i]);
                views[i] = tv;
            }
            v.setTag(views);
        }
        View[] holders = (View[]) v.getTag();
        int i = 0;
        try {
            String title = "" + data.get(position).get(fromKeys[i]);
            TextView textView = (TextView) holders[i];
            // Custom practice titles drop "练习", e.g. "自定义练习1" becomes "自定义1".
            if (title.startsWith("自定义")) title = title.replace("练习", "");
            textView.setText(title);
            i++;
            String isNum = "" + data.get(position).get(fromKeys[i]);
            String val;
            // With the flag at index 1 equal to "1", the word count comes from index 3 (i + 2);
            // otherwise the minutes come from index 2.
            if ("1".equalsIgnoreCase(isNum)) {
                String allNums = "" + data.get(position).get(fromKeys[i + 2]);
                val = "练习字数:" + allNums + "字";
            } else {
                String allMinis = data.get(position).get(fromKeys[i + 1]) + "分钟";
                val = "练习时长:" + allMinis;
            }
            TextView set = (TextView) holders[1];
            set.setText(val);
            //用时
            TextView tv_mypre_usedtime = (TextView) holders[4];
            String usedTime = "" + data.get(position).get(fromKeys[4]);
            tv_mypre_usedtime.setText("用时:" + formatDuration(usedTime));
            //速度
            TextView tv_mypre_speed = (TextView) holders[5];
            String speed = data.get(position).get(fromKeys[5]) + "字/分";
            tv_mypre_speed.setText("速度:" + speed);
            //正确率
            TextView tv_mypre_coreect = ((TextView) holders[6]);
            String correct = "" + data.get(position).get(fromKeys[6]);
            String error = "" + data.get(position).get(fromKeys[7]);
            int correctCount = Integer.parseInt(correct);
            int errCount = Integer.parseInt(error);
            String zqlString = 0 + "";
            // A total of zero shows 0% rather than dividing by zero.
            if (errCount + correctCount == 0) {
                zqlString = 0 + "";
            } else {
                // The percentage is truncated at the decimal point, e.g. 2 correct and 1 error
                // give 66.66667, shown as "66".
                zqlString = "" + (correctCount * 1f / ((float) errCount + correctCount * 1f)) * 100;
                if (zqlString.contains(".")) {
                    zqlString = zqlString.substring(0, zqlString.indexOf("."));
                }
            }
            tv_mypre_coreect.setText("正确率:" + zqlString + "%");

            TextView tv_mypre_fen = (TextView) (holders[8]);
            String fen = "" + data.get(position).get(fromKeys[8]);
            // A non-numeric score, including the text "null", throws here and the catch stops the
            // bind; e.g. "12.345" rounds half-up to "12.35".
            BigDecimal bigDecimalFen = new BigDecimal(fen);
            BigDecimal bigDecimalFen1 = bigDecimalFen.setScale(2, BigDecimal.ROUND_HALF_UP);
            String stf = bigDecimalFen1.toString();
            tv_mypre_fen.setText("排名计分:" + stf);

            TextView tv_mypre_creatime = (TextView) holders[9];
            String tt = "" + data.get(position).get(fromKeys[9]);
            tv_mypre_creatime.setText(tt);

            TextView tv_mypre_rank = (TextView) holders[10];
            String ran = data.get(position).get(fromKeys[10]) + "";
            int ranInt = AppConfig.toInteger(ran);
            // Ranks above 10000 are shown in units of 10000 with three decimals, e.g. 25000
            // becomes "第2.500w名"; 10000 itself shows "第10000名".
            if (ranInt > 10000) {
                BigDecimal bigDecimal = new BigDecimal(ranInt / 10000f).setScale(3, BigDecimal.ROUND_HALF_UP);
                String str = bigDecimal.toString() + "w";
                tv_mypre_rank.setText("第" + str + "名");
            } else {
                tv_mypre_rank.setText("第" + ranInt + "名");
            }
            // The top ten ranks are red and all others blue.
            if (ranInt <= 10) {
                tv_mypre_rank.setTextColor(ContextCompat.getColor(context, R.color.red2));
            } else {
                tv_mypre_rank.setTextColor(ContextCompat.getColor(context, R.color.blueZfb2));
            }
            String id = "" + data.get(position).get("id");
            // Each bind replaces the row's click listener, capturing this row's id.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = App.getInstance().getConfigBean().getSysConfig().getPracRankingUrl();
                    LogUtil.printLog("tv_mypre_rank onClick url=" + url);
                    if (StringUtil.isEmpty(url)) {
                        return;
                    }
                    String token = App.getInstance().getUserInfoBean().getAccessToken();
                    // The template's two placeholders are filled with the access token first and
                    // the id second; an empty template makes the tap do nothing.
                    url = String.format(url, token, id);
                    Intent intent = new Intent(context, HtmlActivity.class);
                    intent.putExtra("title", "排行榜详情");
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Converts seconds to minutes and seconds, e.g. 125 gives "2分5秒" and 45 gives "45秒";
     * non-numeric input throws NumberFormatException.
     */
    private String formatDuration(String value) {
        int theTime = Integer.parseInt(value);
        int mi = theTime / 60;
        int ss = theTime % 60;
        if (mi > 0) {
            return mi + "分" + ss + "秒";
        }
        return ss + "秒";
    }

    public Context getContext() {
        return context;
    }
}
