/*
 * Static shortcuts that build and show dialogs for an Activity. The message and dual-choice
 * methods configure a non-cancelable CommonAlertDialog and return without showing anything when
 * the activity is finishing or destroyed. Each of the two urgent-dialog methods keeps one
 * ContentViewDialog in its own static field, dismisses and replaces any previous one, and clears
 * the field when the close view is tapped.
 */
package com.xyz.wubixuexi.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.xyz.wubixuexi.R;

/**
 * 创建弹框dialog
 *
 */

public class DialogHelper {
    /**
     * 显示信息
     *
     * @param context 上下文
     * @param Msg     提示信息
     */
    public static void showMessage(Activity context, String Msg) {
        // Passes a null listener, which CommonAlertDialog ignores, so the button only closes the
        // dialog.
        showMessageWithListener(context, Msg, null);
    }

    public static void showMessageWithListener(Activity context, String Msg, CommonAlertDialog.OnDialogClickListener mOnClickDialogListener) {
        if (context.isFinishing() || context.isDestroyed()) return;
        CommonAlertDialog alertDialog = new CommonAlertDialog(context, false);
        // Only the right button is given text. setLeftText is never called, so the left button
        // keeps the visibility the layout gives it.
        alertDialog.setRightText("知道了").setMessage(Msg).setOnDialogClickListener(mOnClickDialogListener).show();
    }

    public static void showDualChoice(Activity context, String leftText, String rightText, String Msg,
                                      CommonAlertDialog.OnDialogClickListener mOnClickDialogListener) {
        if (context.isFinishing() || context.isDestroyed()) return;
        CommonAlertDialog alertDialog = new CommonAlertDialog(context, false);
        // A null leftText hides the left button and the divider, and a null rightText hides the
        // right button.
        alertDialog.setLeftText(leftText).setRightText(rightText).setMessage(Msg).setOnDialogClickListener(mOnClickDialogListener).show();
    }

    /**
     * The urgent dialog currently on screen. It stays set until its close view is tapped or the
     * next call replaces it.
     */
    static ContentViewDialog urgentDialog;

    public static void showUrgentDialog(Activity activity,String title,String comment) {
        // A second call dismisses and replaces the first dialog instead of stacking another on top
        // of it.
        if(urgentDialog != null){
            if (urgentDialog.isShowing()) {
                urgentDialog.dismiss();
            }
            urgentDialog = null;
        }
        View view = View.inflate(activity, R.layout.urgent_dialog_view, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_description.setText(comment);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(urgentDialog != null && urgentDialog.isShowing()){
                    urgentDialog.dismiss();
                }
                urgentDialog = null;
            }
        });

        // Passing false makes the dialog non-cancelable and centered through ContentViewDialog's
        // four-argument constructor, so only the close view closes it.
        urgentDialog = new ContentViewDialog(activity,R.style.dialog_style,view,false);
        urgentDialog.show();
    }

    /**
     * A separate slot with the same behavior as urgentDialog, so one dialog of each kind can be on
     * screen at the same time.
     */
    static ContentViewDialog urgentDialogSecond;

    public static void showUrgentDialogSecond(Activity activity,String title,String comment) {
        if(urgentDialogSecond != null){
            if (urgentDialogSecond.isShowing()) {
                urgentDialogSecond.dismiss();
            }
            urgentDialogSecond = null;
        }
        View view = View.inflate(activity, R.layout.urgent_dialog_view, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_description.setText(comment);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(urgentDialogSecond != null && urgentDialogSecond.isShowing()){
                    urgentDialogSecond.dismiss();
                }
                urgentDialogSecond = null;
            }
        });

        urgentDialogSecond = new ContentViewDialog(activity,R.style.dialog_style,view,false);
        urgentDialogSecond.show();
    }

    public interface ConfirmCallback {
        void onAction();
    }

}
