package com.xyz.wubixuexi;

import android.os.Bundle;
import android.widget.TextView;

import com.xyz.wubixuexi.base.TitleBarActivity;

/*
 * 邀请二维码界面：显示邀请码和分享链接（文字）
 * */
public class QrActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        ((TextView) findViewById(R.id.tv_qr_invcode)).setText("我的邀请码:" + getIntent().getStringExtra("invcode"));
        ((TextView) findViewById(R.id.tv_qr_share_url)).setText(getIntent().getStringExtra("shareUrl"));
    }
}
