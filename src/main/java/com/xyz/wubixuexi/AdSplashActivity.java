/*
 * A launch screen that shows a splash ad and then moves on to AdShowActivity. Shortly after
 * creation it checks the storage permission, then either fetches the ad or shows a permission
 * dialog. The dialog's right button requests the permission again and its left button closes the
 * screen. If the ad cannot be created, fetched or filled, the activity goes straight to the main
 * screen. adReturned is set in onPause, onResume and handleSplashEnd, so that the jump after the
 * ad happens only while this screen is in the foreground.
 */
package com.xyz.wubixuexi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.dialog.PermissionDialog;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.util.PermissionsUtil;

import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdSplashActivity extends FragmentActivity implements SplashADListener {
	/**
	 * True after the screen has resumed and false after it has paused. handleSplashEnd navigates
	 * only when it is already true; otherwise it just sets it.
	 */
	public boolean adReturned = false;
	private ViewGroup splashContainer;
	private ImageView splashHolder;
	/**
	 * The %d is filled with the remaining seconds, rounded, in onADTick.
	 */
	private static final String skipTextFormat = "点击跳过 %d";
	private SplashAD splashAD;
	private TextView skipView;
	private boolean permissionChecked=false;
	/**
	 * The only permission that startSplashDelayed and requestPermissionsWithRx check.
	 * checkAndRequestPermission works with its own set of three permissions.
	 */
	String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_ad);
		splashContainer = (ViewGroup) findViewById(R.id.splash_container2);
		skipView = (TextView) findViewById(R.id.skip_view2);
		splashHolder = (ImageView) findViewById(R.id.splash_holder2);
		rxPermissions = new RxPermissions(this);
		// A 10 ms delay posted on the container makes the check run from the main thread's message
		// queue, after onCreate has returned.
		startSplashDelayed(10l);
	}

	private void startSplashDelayed(final long delayTime) {
		splashContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Before API 23, permissions are granted at install time, so the ad is shown
				// without any check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (PermissionsUtil.hasPermissions(AdSplashActivity.this, requiredPermissions)) {
						showSplashAd();
					} else {
						showPermissionSettingDialog();
					}
				} else {
					showSplashAd();
				}
			}
		}, delayTime);// 延迟 delayTime 毫秒后执行
	}

	private void showSplashAd() {
		try {
			LogUtil.printLog("nextGo show splash.....");
			// Passes a fetch timeout of 0 to fetchSplashAd.
			fetchSplashAd(this, splashContainer, skipView, AdManager.appId,
					AdManager.splashPosId, this, 0);

		} catch (Exception e) {
			// Any failure to start the ad skips it and opens the main screen.
			goToMainActivity();
		}
	}

	void goToMainActivity() {
		Intent intent = new Intent(this, AdShowActivity.class);
		startActivity(intent);
		// Finishing keeps the splash screen out of the back stack, so pressing back from the main
		// screen does not return here.
		finish();

	}

	/**
	 * Fetches the ad at once if all three permissions are held. Otherwise it requests only the
	 * missing ones under request code 1024, which onRequestPermissionsResult handles.
	 */
	@TargetApi(23)
	private void checkAndRequestPermission() {
		List<String> lackedPermission = new ArrayList<>();
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		// 权限都已获取时直接拉取广告，否则申请缺少的权限
		if (lackedPermission.size() == 0) {
			fetchSplashAd(this, splashContainer, skipView, AdManager.appId,
					AdManager.splashPosId, this, 0);
		} else {
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
			requestPermissions(requestPermissions, 1024);
		}
	}

	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			// Only an explicit denial fails this check, so an empty result array counts as fully
			// granted.
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1024) {
			if (hasAllPermissionsGranted(grantResults)) {
				fetchSplashAd(this, splashContainer, skipView, AdManager.appId,
						AdManager.splashPosId, this, 0);
			} else {
				// 权限被拒绝时，打开应用设置页
				Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
				// On denial, the app's system settings page is opened with a package: URI, and the
				// splash screen closes.
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 拉取并展示开屏广告，出错时直接进入主界面。
	 *
	 * @param activity      展示广告的activity
	 * @param adContainer   展示广告的容器
	 * @param skipContainer 自定义的跳过按钮
	 * @param appId         应用ID
	 * @param posId         广告位ID
	 * @param adListener    广告状态监听器
	 * @param fetchDelay    拉取广告的超时时长
	 */
	private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
							   String appId, String posId, SplashADListener adListener, int fetchDelay) {
		try {
			// The skip view is handed to the SDK as the custom skip button, and fetchAndShowIn
			// loads the ad and displays it in the container.
			splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
			splashAD.fetchAndShowIn(adContainer);
		} catch (Exception e) {
			goToMainActivity();
		}
	}

	/**
	 * 广告展示时的回调。
	 */
	@Override
	public void onADPresent() {
		Log.i("AD_DEMO", "SplashADPresent");
		splashHolder.setVisibility(View.INVISIBLE); // 广告展示后把预设的开屏图片隐藏起来
		LogUtil.printLog("onADPresent开屏 。。");

	}

	/**
	 * 广告被点击时调用。
	 */
	@Override
	public void onADClicked() {
		LogUtil.printLog("SplashADClicked ad clicked");
		//点击广告给积分
		AdManager.splashAdClicked = true;
		LogUtil.printLog("奖励开屏点击。。。");
		AdManager.addIntegral(IntegeralTypeEnum.clickSplartAd.getType(), 15);
	}

	/**
	 * 倒计时回调，在跳过按钮上显示剩余秒数。
	 *
	 * @param millisUntilFinished 剩余的时间。
	 */
	@Override
	public void onADTick(long millisUntilFinished) {
		Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
		// Rounds to the nearest second. For example, 4600 ms shows "点击跳过 5" and 4400 ms shows
		// "点击跳过 4".
		skipView.setText(String.format(skipTextFormat, Math.round(millisUntilFinished / 1000f)));
	}

	@Override
	public void onADExposure() {
	}

	/**
	 * 拉取广告成功的回调。
	 *
	 * @param elapsedTime 广告加载耗时，单位为ms。
	 */
	@Override
	public void onADLoaded(long elapsedTime) {
	}

	/**
	 * 广告消失的回调。
	 */
	@Override
	public void onADDismissed() {
		Log.i("AD_DEMO", "SplashADDismissed");
		handleSplashEnd();
	}

	/**
	 * 广告拉取失败的回调。
	 */
	@Override
	public void onNoAD(AdError adError) {
		Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
				adError.getErrorMsg()));
		// No ad means no splash at all, so the main screen opens immediately.
		goToMainActivity();
	}

	/**
	 * 开屏结束的处理：第二次到达时才跳转到主界面，
	 * 第一次只做标记，以免在页面不可见时跳转。
	 */
	private void handleSplashEnd() {
		// If the ad closes while the screen is in the foreground, adReturned is true and
		// navigation happens at once. If the user left through an ad click, onPause has cleared
		// the flag: the dismiss only sets it, and the next onResume sees true and calls this
		// method again, which now navigates.
		if (adReturned) {
			goToMainActivity();
		} else {
			adReturned = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		adReturned = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adReturned) {
			handleSplashEnd();
		}
		// Set after the check, so that a dismiss arriving while the screen is in the foreground
		// navigates straight away.
		adReturned = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// Back and home presses are consumed, so the splash cannot be left by key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 权限申请
	RxPermissions rxPermissions;

	private void requestPermissionsWithRx() {
		rxPermissions.s(requiredPermissions).F5(permission -> {
			// Granted leads to the ad. A denial that can still show the rationale reopens the
			// dialog. A permanent denial opens the app settings and shows the dialog again.
			if (permission.granted) {
				//直接加载广告
				showSplashAd();
			} else if (permission.shouldShowRequestPermissionRationale) {
				// Denied 再次请求权限会走这里
				showPermissionSettingDialog();
			} else {
				// 拒绝权限+勾选了不再询问，权限弹框不再弹出
				PermissionsUtil.startAppSettingActivity(this);
				showPermissionSettingDialog();
			}
		});
	}

	private void showPermissionSettingDialog() {
		PermissionDialog mSetPermissionDialog = new PermissionDialog(this);
		mSetPermissionDialog.show();
		// The listener is set after show(); the left button exits the splash and the right button
		// requests the permission again, so the dialog repeats until the user grants it or leaves.
		mSetPermissionDialog.setClickListener(new PermissionDialog.OnPermissionClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				requestPermissionsWithRx();
			}
		});
	}

}
