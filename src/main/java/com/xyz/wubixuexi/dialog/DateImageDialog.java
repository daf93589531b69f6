/*
 * Shows a caller-supplied view in a dialog 80% of the display wide. When that view contains the
 * image with id iv_up_img_date, the image is resized to the same width and a proportional height.
 * Instances come from the public constructor or from DateImageDialogBuilder, which fills the same
 * private fields through the private constructor. Dismissing notifies an optional listener.
 */
package com.xyz.wubixuexi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xyz.wubixuexi.R;

/**
 *
 * 图片弹框
 */
public class DateImageDialog extends Dialog {
    private View contentView;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private DateImageDismissListener dismissListener;

    public DateImageDialog(Context context, View view, boolean isCancelable, boolean isCanceledOnTouchOutside, DateImageDismissListener listener) {
        super(context, R.style.my_dialog_theme);
        contentView = view;
        cancelable = isCancelable;
        canceledOnTouchOutside = isCanceledOnTouchOutside;
        if (listener != null) {
            dismissListener = listener;
        }
    }

    /**
     * Used only by the builder, which assigns the remaining fields directly before the dialog is
     * shown.
     */
    private DateImageDialog(Context context) {
        super(context, R.style.my_dialog_theme);
    }

    @Override
    public void show() {
        super.show();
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
        final Window win = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = win.getAttributes();
        // Both the window width and the image width are 80% of the display width, truncated. On a
        // 1080-pixel display that is 864 pixels, and the image height is 864 times the fixed
        // ratio, truncated to 569.
        lp.width = (int) (width * 0.8F);

        int shw = (int) (width * 0.8F);
        int iv_height = (int)(shw*0.65909094F);
        // A layout without this image is left untouched. Any exception here is printed and the
        // window is still sized. The new params are LinearLayout ones, which fits an image whose
        // parent is a LinearLayout.
        try {
            final ImageView iv_up_img_date = (ImageView) contentView.findViewById(R.id.iv_up_img_date);
            if (iv_up_img_date != null) {
                final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(shw, iv_height);
                iv_up_img_date.setLayoutParams(mLayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Collects the settings for create. Options whose setters are never called stay false or null.
     */
    public static class DateImageDialogBuilder {
        private Context context;
        private View view;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private DateImageDismissListener dismissListener;

        public DateImageDialogBuilder(Context context) {
            this.context = context;
        }

        public DateImageDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public DateImageDialogBuilder setCancelable2(boolean isCancelable) {
            this.cancelable = isCancelable;
            return this;
        }

        public DateImageDialogBuilder setCanceledOnTouchOutside2(boolean isCanceledOnTouchOutside) {
            this.canceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        public DateImageDialogBuilder setDismissListener(DateImageDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Dialog create() {
            // Without a view, create returns a plain Dialog with the default theme and none of the
            // collected settings, not a DateImageDialog.
            if (view == null) {
                return new Dialog(context);
            }
            DateImageDialog deptDialog = new DateImageDialog(context);
            deptDialog.contentView = view;
            deptDialog.cancelable = cancelable;
            deptDialog.canceledOnTouchOutside = canceledOnTouchOutside;
            if (dismissListener != null) {
                deptDialog.dismissListener = dismissListener;
            }
            return deptDialog;
        }
    }

    public interface DateImageDismissListener {
        void dismiss();
    }

}
