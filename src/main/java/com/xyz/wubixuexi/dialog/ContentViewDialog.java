/*
 * Wraps a caller-supplied view in a dialog. In onCreate it is placed either centered at its
 * wrapped size or pinned to the bottom at full screen width. The themed four-argument constructor
 * uses a single flag for cancelable, cancel-on-outside-touch and bottom placement; the other two
 * constructors leave bottom placement off. dismiss forwards to an optional listener after the
 * dialog closes.
 */
package com.xyz.wubixuexi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.util.DisplayUtil;

/**
 * 套布局弹出框
 *
 */
public final class ContentViewDialog extends Dialog {

    private View contentView;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private ContentDismissListener dismissListener;
    private boolean isBottom = false;

    public ContentViewDialog(Context context, @StyleRes int themeResId, View view, boolean isCancelable) {
        super(context, themeResId);
        contentView = view;
        cancelable = isCancelable;
        canceledOnTouchOutside = isCancelable;
        // Because the same flag drives placement, a cancelable dialog from this constructor always
        // sits at the bottom, and a non-cancelable one is centered.
        isBottom = isCancelable;
    }

    public ContentViewDialog(Context context, View view) {
        super(context, R.style.my_dialog_theme);
        contentView = view;
        cancelable = true;
        canceledOnTouchOutside = false;
        isBottom = false;
    }

    public ContentViewDialog(Context context, View view, boolean isCancelable, boolean isCanceledOnTouchOutside, ContentDismissListener listener) {
        super(context, R.style.my_dialog_theme);
        contentView = view;
        cancelable = isCancelable;
        canceledOnTouchOutside = isCanceledOnTouchOutside;
        // With a null listener the field stays null, and dismiss then skips the callback.
        if (listener != null) {
            dismissListener = listener;
        }
    }


    @Override
    public void show() {
        // If showing throws, the exception is printed and a dismiss is attempted, which also
        // notifies the dismiss listener. Any failure from that dismiss is ignored.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                dismiss();
            }catch (Exception ex) {
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setContentView(contentView);
        // 设置默认的dialog宽度
        if (!isBottom) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }else{
            // Bottom mode anchors the window to the bottom edge and sets its width to the screen
            // width from DisplayUtil. The height is left as the window attributes already hold it.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = DisplayUtil.getScreenWidth(getContext());
            getWindow().setAttributes(params);
        }
    }




    public interface ContentDismissListener {
        void dismiss();
    }

}
