/*
 * A two-button alert dialog. Its title, message and button views are inflated in the constructor,
 * so the chained setters can fill them before show(). onCreate attaches that prebuilt view, sizes
 * the window to 85% of the display width, and wires both buttons to one shared click handler. A
 * button press reports which side was chosen to the registered listener and then dismisses.
 * Dismissing also drops the listener, so a reused instance needs setOnDialogClickListener again
 * before the next show.
 */
package com.xyz.wubixuexi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xyz.wubixuexi.R;

public final class CommonAlertDialog extends Dialog {
    private Context context;
    private View contentView;
    private TextView contentTextView;
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView titleTextView;
    private ImageView titleImageView;
    private OnDialogClickListener dialogClickListener;
    /**
     * Defaults used by the one-argument constructor. They are applied to the dialog only in
     * onCreate, so changing them after the dialog has been created has no effect.
     */
    boolean cancelable = true;
    boolean canceledOnTouchOutside = false;
    /**
     * Shared by both buttons: the view id decides whether the listener receives false (left) or
     * true (right). The listener runs before dismiss because dismiss clears the listener field.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alert_left_tv:
                    if (dialogClickListener != null) {
                        dialogClickListener.OnClick(false);
                    }
                    // Any exception from dismiss is swallowed, so the click handler itself never
                    // throws.
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }

                    break;
                case R.id.alert_right_tv:
                    if (dialogClickListener != null) {
                        dialogClickListener.OnClick(true);
                    }
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }

                    break;
                default:
                    break;
            }
        }
    };

    public CommonAlertDialog(Context context) {
        super(context, R.style.my_dialog_theme);
        this.context = context;
        // Views are created here rather than in onCreate, so the setters work on a dialog that has
        // not been shown yet.
        initViews();
    }

    public CommonAlertDialog(Context context, boolean isCancelable) {
        super(context, R.style.my_dialog_theme);
        this.context = context;
        cancelable = isCancelable;
        initViews();
    }

    public CommonAlertDialog(Context context, boolean isCancelable,
                             boolean isCanceledOnTouchOutside) {
        super(context, R.style.my_dialog_theme);
        this.context = context;
        cancelable = isCancelable;
        canceledOnTouchOutside = isCanceledOnTouchOutside;
        initViews();
    }

    /**
     * Inflated with no parent. The root is handed to setContentView later in onCreate, and every
     * setter below works on the views looked up here.
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.ucar_my_alert_dialog, null);
        titleTextView = (TextView) contentView.findViewById(R.id.alert_title_tv);
        contentTextView = (TextView) contentView.findViewById(R.id.alert_context_tv);
        leftTextView = (TextView) contentView.findViewById(R.id.alert_left_tv);
        rightTextView = (TextView) contentView.findViewById(R.id.alert_right_tv);
        titleImageView = (ImageView) contentView.findViewById(R.id.iv_title_image);
    }


    @Override
    public void show() {
        // Exceptions from showing, such as a window token that is no longer valid, are only
        // printed. The caller gets no signal that the dialog did not appear.
        try {
            super.show();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        // Runs after every button click too. Because the listener is cleared here, showing the
        // same instance again needs a fresh setOnDialogClickListener call.
        super.dismiss();
        dialogClickListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setContentView(contentView);
        Window win = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is 85% of the display width, truncated: a 1080-pixel display gives 918 pixels.
        // The height wraps the content.
        lp.width = (int) (width * 0.85F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        leftTextView.setOnClickListener(buttonClickListener);
        rightTextView.setOnClickListener(buttonClickListener);

    }

    public CommonAlertDialog setTitleText(String titleString) {
        // Both null and empty hide the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(titleString)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(titleString);
            titleTextView.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public CommonAlertDialog setTitleSpannable(SpannableString message) {
        if (null == message) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(message);
            titleTextView.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public CommonAlertDialog setTitleSize(int size) {
        // Non-positive sizes are ignored. TextView.setTextSize reads the value as scaled pixels.
        if (size > 0) {
            titleTextView.setTextSize(size);
        }
        return this;
    }

    /**
     * 隐藏标题
     *
     * @return CommonAlertDialog
     */
    public CommonAlertDialog hideTitle() {
        titleTextView.setVisibility(View.GONE);
        return this;
    }

    public CommonAlertDialog setMessageSpannable(SpannableString contextMsg) {
        if (null == contextMsg) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(contextMsg);
        }
        return this;
    }

    public CommonAlertDialog setMessage(String contextMsg) {
        // Only null hides the message. An empty string keeps the view visible with no text, unlike
        // setTitleText.
        if (null == contextMsg) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(contextMsg);
        }
        return this;
    }

    public CommonAlertDialog setLeftText(String leftTxt) {
        // Null hides the left button together with the divider between the buttons, leaving the
        // right button on its own.
        if (null == leftTxt) {
            leftTextView.setVisibility(View.GONE);
            contentView.findViewById(R.id.v_centre_line).setVisibility(View.GONE);
        } else {
            leftTextView.setText(leftTxt);
            leftTextView.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.v_centre_line).setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonAlertDialog setRightText(String rightTxt) {
        if (null != rightTxt) {
            rightTextView.setText(rightTxt);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonAlertDialog setRightTextColor(String rightTxt,int color) {
        if (null != rightTxt) {
            rightTextView.setText(rightTxt);
            rightTextView.setVisibility(View.VISIBLE);

            // color is a color resource id looked up through the context's resources. Zero or
            // negative ids keep the current text color.
            if(null != context && color > 0){
                rightTextView.setTextColor(context.getResources().getColor(color));
            }
        } else {
            rightTextView.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonAlertDialog setTitleImage(int resId) {
        // Non-positive ids leave the image view as it was, including any earlier image and its
        // visibility.
        if (resId > 0) {
            titleImageView.setVisibility(View.VISIBLE);
            titleImageView.setImageResource(resId);
        }
        return this;
    }

    public CommonAlertDialog setOnDialogClickListener(
            OnDialogClickListener mOnClickDialogListener) {
        // A null argument is ignored and does not clear an already registered listener.
        if (mOnClickDialogListener != null){
            dialogClickListener = mOnClickDialogListener;
        }
        return this;
    }

    public interface OnDialogClickListener {
        /**
         * 弹窗点击事件回掉
         *
         * @param clickOk {@code true}表示点击确按钮,{@code false}表示点击取消
         */
        void OnClick(boolean clickOk);
    }

}
