/*
 * A non-cancelable two-button dialog whose layout is inflated in onCreate, with a message that can
 * be set before or after that point. setContent stores the text and writes it straight through
 * once the views exist; initViews applies any text stored earlier. Button taps go to the
 * registered listener and close the dialog, and onKeyDown reports every key, including back, as
 * unhandled.
 */
package com.xyz.wubixuexi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.xyz.wubixuexi.R;

/**
 自定义权限提示dialog
 */
public class PermissionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView contentText;
    private Button leftButton;
    private Button rightButton;
    private OnPermissionClickListener clickListener;
    String content;

    public PermissionDialog(Context context) {
        super(context, R.style.common_my_dialog_style);
        this.context = context;
        // requestWindowFeature has to run before setContentView, which happens later in onCreate.
        // ColorDrawable(0) gives the window a fully transparent background.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        Window win = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is 85% of the display width, for example 918 pixels on a 1080-pixel display,
        // and the height wraps the content.
        lp.width = (int) (width * 0.85F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Runs on the first show, so any setCancelable call made on the instance before then is
        // overridden here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Applies text that setContent stored before the views existed.
        if (content != null){
            contentText.setText(content);
        }
    }

    public void setContent(String content) {
        this.content = content;
        // Before onCreate the view is still null, so the text is only stored.
        if (contentText != null){
            contentText.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left){
            // Dismiss happens only when a listener is set. With no listener, a tap neither
            // notifies anyone nor closes the dialog.
            if (clickListener != null){
                clickListener.onLeftClick();
                dismiss();
            }
        } else if (v.getId() == R.id.btn_right){
            if (clickListener != null){
                clickListener.onRightClick();
                dismiss();
            }
        }
    }

    public PermissionDialog setClickListener(OnPermissionClickListener mClickListener){
        this.clickListener = mClickListener;
        return this;
    }

    public interface OnPermissionClickListener{
        void onLeftClick();
        void onRightClick();
    }


    /**
     * 返回键不做处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        // Returns false for every key without calling super.onKeyDown, so this override handles no
        // key, back included.
        return false;
    }
}
