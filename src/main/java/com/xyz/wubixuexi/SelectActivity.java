/*
 * Shows one of two screens, chosen by the int passed in the launching intent under "gongNeng0".
 * One is a code-lookup screen, where typed text goes to a TipManager. The other is a practice
 * picker, whose child views each launch PracticeActivity with their own view id. initViews wires
 * the search field and button and returns early when ComZg.isMyPackage() fails; otherwise it calls
 * setupMode, caps input length for non-members and shows a banner ad. search keeps a per-day
 * lookup count in shared preferences and, for non-members, checks it against the configured free
 * count before running the lookup.
 */
package com.xyz.wubixuexi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;
import com.xyz.wubixuexi.util.TimeUtil;
import com.xyz.wubixuexi.util.TipManager;

import app.storage.AppConfig;
import app.storage.CharFilter;

public class SelectActivity extends TitleBarActivity implements View.OnClickListener {
	/**
	 * Built from a char array; isMyPackage compares Context.getPackageName() with it, and
	 * setupMode returns before setting up any mode when they differ.
	 */
	public static final String PACKAGE_NAME = new String(new char[]{'c','o','m','.','x','y','z','.','w','u','b','i','x','u','e','x','i'});
	RelativeLayout layoutSelect, layoutMain, layoutSelect1,layoutSearch,layoutTip;
	EditText searchEdit;
	ImageButton searchButton;
	View tipView;
	LinearLayout abLayout;
	/**
	 * Holds a view id read from the "gongNeng0" extra and matched against R.id.bmfc and R.id.czlx
	 * in setupMode; it stays 0, so no case matches, when the intent carries no extras.
	 */
	Integer function = 0;
	/**
	 * Created on the first search and reused after that, so it keeps the tipView it was first
	 * built with.
	 */
	TipManager tipManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		initViews();

		App.getInstance().getUserVipInfo(this);
	}

	private void initViews() {
		abLayout = (LinearLayout) findViewById(R.id.linearLy_ab);
		layoutSearch=(RelativeLayout) findViewById(R.id.relativeLayout_search);
		layoutMain=(RelativeLayout) findViewById(R.id.relativeLayout_main);
		layoutTip=(RelativeLayout) findViewById(R.id.relativeLayout_tip);
		searchButton=(ImageButton) findViewById(R.id.imageButton_search);
		searchEdit=(EditText) findViewById(R.id.editText_search);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String searchString=searchEdit.getText().toString();
				// Only a key-down event together with IME_NULL or IME_ACTION_SEARCH is handled; it
				// returns true even when the text is empty, so the key is consumed without a
				// search. A null event falls through to false.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
		            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && searchEdit.getText() != null) {
		            	if(!TextUtils.isEmpty(searchString)){
							search(searchString,true);
		            	}
		                 return true;
		             }
		         }
				return false;
			}
		});
		searchButton.setOnClickListener(this);
		
		// ComZg.isMyPackage works from this static context; when it fails, initViews returns
		// before any mode, length filter or ad is set up.
		ComZg.context = this;
		if(!ComZg.isMyPackage()) return;
		if (getIntent().getExtras() != null) {
			function = (Integer) getIntent().getExtras().get("gongNeng0");
		}
		setupMode();

		// 非会员限制翻查字数
		if(App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null
				&& (App.getInstance().getmUserVipInfoBean() == null || App.getInstance().getmUserVipInfoBean().getMemberStatus() != 1)){
			int fanChaWords = App.getInstance().getConfigBean().getSysConfig().getFanChaWords();
			searchEdit.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(fanChaWords){}
			});
		}
		AdManager.init(this);
		AdManager.showBanner(this, abLayout);
		// Runs 500 ms after initViews to focus the field and toggle the soft keyboard.
		searchEdit.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchEdit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500L);
	}

	public static boolean isMyPackage(Context context) {
		String packageName = context.getPackageName();
		if (packageName.equals(PACKAGE_NAME)) {
			return true;
		}
		return false;
		
	}
	
	private void setupMode() {
		if(!isMyPackage(this)) return;
		layoutSelect=(RelativeLayout) findViewById(R.id.relativeLayout_select);
		layoutSelect1=(RelativeLayout) findViewById(R.id.relativeLayout_select1);
		switch (function) {
		// For code lookup, the select layout is hidden and the search bar shown, and a tip view is
		// inflated with no parent. TipManager.setNoTip fills the view before it is added to
		// layoutTip. search later hands this same tipView to its TipManager.
		case R.id.bmfc://编码翻查
			searchEdit.setFocusable(true);
			layoutSelect.setVisibility(View.GONE);
			layoutSearch.setVisibility(View.VISIBLE);
			LayoutInflater inflator = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			tipView = inflator.inflate(R.layout.tip_view, null);
			try {
				TipManager.setNoTip(this, "", tipView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			layoutTip.addView(tipView);
			break;
		case R.id.czlx://错字练习
			layoutSelect1.setVisibility(View.VISIBLE);
			// Each child of layoutSelect1 gets this activity as its click listener, so onClick
			// starts PracticeActivity with that child's id as "practicType".
			for (int i = 0; i < layoutSelect1.getChildCount(); i++) {
				layoutSelect1.getChildAt(i).setOnClickListener(this);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		try {
			int fromID = arg0.getId();
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			// The clicked view's id goes into the bundle before the switch, but only the default
			// branch uses it.
			mBundle.putInt("practicType", fromID);
			switch (fromID) {
			case R.id.imageButton_search:
				String searchString=searchEdit.getText().toString();
				search(searchString,true);
				break;

			default:
				// The target is named from AppConfig.appKey plus ".PracticeActivity" and resolved
				// by class name.
				intent.setClassName(SelectActivity.this, AppConfig.appKey + ".PracticeActivity");					
				intent.putExtras(mBundle);
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showVipDialog(String msg) {
		new CommonAlertDialog(this)
				.setTitleText("")
				.setMessage(msg)
				.setRightText("开通会员")
				.setLeftText("知道了")
				.setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {

					@Override
					public void OnClick(boolean confirm) {
						// Only the right button (confirm true) acts: with no user info it opens
						// login, otherwise the membership page, and in both cases this screen is
						// then finished.
						if (confirm) {
							if(App.getInstance().getUserInfoBean() == null) {
								startActivity(new Intent(SelectActivity.this, LoginActivity.class));
							} else {
								startActivity(new Intent(SelectActivity.this, OpenVipActivity.class));
							}
							SelectActivity.this.finish();
						}

					}
				}).show();
	}

	private void search(String searchString, boolean clear) {

		// The key includes the current day from TimeUtil, so each new day reads a fresh counter
		// that defaults to 0.
		String fanChakey = "wubi_fanChaFreeTime0" + TimeUtil.getTimeDay(TimeUtil.getCurrentTimeMillis());
		int fanChaCiShu = SharedPreferenceUtils.getInt(fanChakey, 0);
		if(App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null
				&& (App.getInstance().getmUserVipInfoBean()  == null|| App.getInstance().getmUserVipInfoBean() .getMemberStatus() != 1)) {

			int fanChaFreeTime = App.getInstance().getConfigBean().getSysConfig().getFanChaFreeTime();
			// The count is read before it is incremented. With fanChaFreeTime 10, stored counts 0
			// to 10 pass, so 11 lookups run and the 12th is blocked. A stored count of 7 shows the
			// "3 left" dialog, but the lookup still runs.
			if(fanChaCiShu > fanChaFreeTime) {
				showVipDialog("您当天体验次数已用完, 会员无限制");
				return;
			}else {
				if(fanChaFreeTime - fanChaCiShu == 3){
					showVipDialog("您当天的体验次数剩余3次, 会员无限制");
				}
			}
		}

		// Members increment the counter too; only non-members are checked against it. A blocked
		// lookup returns before this point, so the count stops growing once it is used up.
		fanChaCiShu ++;
		SharedPreferenceUtils.putInt(fanChakey, fanChaCiShu);


		try {
			// Stores this activity in AdManager's static field before each lookup.
			AdManager.activityContext = this;
			if (tipManager == null)
				tipManager = new TipManager(this, tipView);

			//不是中文则提示
			if(!TextUtils.isEmpty(searchString) && !CharFilter.isChinese(searchString)) {
				Toast.makeText(this, "请输入中文", Toast.LENGTH_SHORT).show();
			}
			tipManager.doTask(searchString,clear);
		} catch (Exception e) {
			e.printStackTrace();
			searchEdit.getText().clear();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
