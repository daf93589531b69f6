/*
 * Shows withdrawal records: destination, amount, serial number, status, remark and creation time.
 * These are read from fromKeys 0 to 5 through a running index into the cached view array.
 * holders[6] is the row's container, and its background is chosen by the status code. Binding runs
 * in one try block, so an exception stops the row part-way and the later views keep their earlier
 * text.
 */
package com.example.testlistview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.R;

import java.util.List;
import java.util.Map;

public class WithdrawListAdapter extends SimpleAdapter {

    private List<? extends Map<String, ?>> data;
    private int layoutId;
    private String[] fromKeys;
    private int[] toIds;
    private Context context;

    public WithdrawListAdapter(Context context,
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
        // i advances once per field, so fromKeys and toIds must list the fields in this order,
        // followed by the container's id at index 6.
        int i = 0;
        String amount;
        try {
            String title = "" + data.get(position).get(fromKeys[i]);
            TextView textView = (TextView) holders[i];
            textView.setText("提现到：" + title);
            i++;
            amount = "￥" + data.get(position).get(fromKeys[i]);
            TextView set = (TextView) holders[i];
            set.setText(amount);
            i++;
            String outtradeno = "提现流水号：" + data.get(position).get(fromKeys[i]);
            TextView tv = (TextView) holders[i];
            LinearLayout lin_withdraw = (LinearLayout) holders[6];
            tv.setText(outtradeno);

            i++;
            String status = "状态：";
            String sts = "" + data.get(position).get(fromKeys[i]);
            // The background is reset to white before the status is checked, so a recycled row
            // does not keep green or pink. Code 2 is green, codes 3 and 4 are pink, and codes 0
            // and 1 stay white.
            lin_withdraw.setBackgroundResource(R.drawable.shape_btn_whitebg5);
            // An unknown code leaves the text as just "状态：".
            if ("0".equalsIgnoreCase(sts)) {
                status = status + "待审核";
            } else if ("1".equalsIgnoreCase(sts)) {
                status = status + "处理中";
            } else if ("2".equalsIgnoreCase(sts)) {
                status = status + "提现成功";
                lin_withdraw.setBackgroundResource(R.drawable.shape_btn_greenbg5);
            } else if ("3".equalsIgnoreCase(sts)) {
                status = status + "提现失败";
                lin_withdraw.setBackgroundResource(R.drawable.shape_btn_binkbg5);
            } else if ("4".equalsIgnoreCase(sts)) {
                status = status + "失败已回款";
                lin_withdraw.setBackgroundResource(R.drawable.shape_btn_binkbg5);
            }
            TextView tv_status = (TextView) holders[i];
            tv_status.setText(status);
            i++;


            String comment = "" + data.get(position).get(fromKeys[i]);
            TextView commenttv = (TextView) holders[i];
            // An empty remark sets the text to "", so a recycled row does not show the previous
            // record's remark.
            if (StringUtil.isEmpty(comment)) {
                commenttv.setText("");
            } else {
                commenttv.setText("备注：" + comment);
            }
            i++;

            String createtime = "" + data.get(position).get(fromKeys[i]);
            TextView create = (TextView) holders[i];
            create.setText(createtime);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    public Context getContext() {
        return context;
    }
}
