/*
 * A consent screen that saves the user's choice in AppConfig.prefs under "isAgree", as 1 for agree
 * and 0 for decline. It returns the same value to the caller as an extra on a RESULT_OK result.
 * Back presses do nothing, so the screen can only be left through one of the two buttons. Two
 * other click handlers open the agreement and privacy pages in HtmlActivity.
 */
package com.xyz.wubixuexi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.application.App;

import app.storage.AppConfig;
import app.ui.util.LogUtil;

public class AgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		findViewById(R.id.bt_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is saved before finishing, so it persists whether or not the caller
				// reads the result.
				AppConfig.prefs.putInt("isAgree", 1);
				AppConfig.prefs.save();
				returnAgreeResult(1);
			}
		});
		findViewById(R.id.tv_notagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConfig.prefs.putInt("isAgree", 0);
				AppConfig.prefs.save();
				LogUtil.printLog("onClick isAgree=" + 0);
				returnAgreeResult(0);

			}
		});

	}

	/**
	 * 禁用 返回
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * 返回协议的的选择结果
	 */
	private void returnAgreeResult(int isAgree) {
		Intent intent = new Intent();
		intent.putExtra("isAgree", isAgree);
		// Both answers use RESULT_OK, so the caller has to read the "isAgree" extra to tell them
		// apart.
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onClickAgreement(View v) {

		Bundle bundle = new Bundle();
		// HtmlActivity receives a page name rather than a URL for the user agreement.
		bundle.putString("htmlName", "agree.html");

		Intent intent = new Intent(this, HtmlActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void onClickUserProx(View v) {
		String url = null;
		try {
			// Any exception along this lookup chain leaves url as null, and the empty check below
			// then puts the built-in default in its place.
			url = App.getInstance().getConfigBean().getSysConfig().getAgreementPrivit();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StringUtil.isEmpty(url)) {
			url = "https://docs.example/p/privacy";
		}

		if (url != null) {//链接不为空时，用网页打开

			// 跳转到html页面
			Intent intent = new Intent(this, HtmlActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
}
