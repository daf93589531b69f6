/*
 * Wraps the JPush API to set an alias, tags and allowed push hours for this device. init stores
 * the shared static context and, on a new thread, reads the tag and time settings from
 * AppConfig.prefs and applies them through the instance kept in AppConfig.jiGuangUtil. Alias
 * requests pass through mHandler, whose result callback reports every outcome in a toast and
 * re-posts the same alias a minute later on a timeout code.
 */
package com.xyz.wubixuexi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.xyz.wubixuexi.util.jiGuang.ExampleUtil;
import com.xyz.wubixuexi.util.jiGuang.TagAliasOperatorHelper;

import app.storage.AppConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JiGuangUtil {
	String TAG="jiguang";
	public static final String JpushTags ="JpushTags";
	public static final String JpushTime ="JpushTime";

	public static final String Yes ="test_yes";
	public static final String No = "test_no";
	
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Static and shared by every instance; getInstence builds the instance with whatever value
	 * this holds at that moment.
	 */
	static Context context;

	public JiGuangUtil(Context activity) {
		context = activity;
	}

	public static JiGuangUtil getInstence() {
		if (AppConfig.jiGuangUtil == null) {
			AppConfig.jiGuangUtil = new JiGuangUtil(context);
		}
		return AppConfig.jiGuangUtil;
	}

	public void setAlias(String edit) {
			if (TextUtils.isEmpty(edit)) {
				return;
			}
			if (isValidTagAndAlias(edit)) {
				// Only non-empty strings that pass isValidTagAndAlias are sent; others are dropped
				// without notice.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, edit));
			} else {
				return;
			}
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// Re-queues the same alias through mHandler after 60 000 ms, so each timeout
				// result triggers another attempt.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
			showToast(logs, context);
		}
	};

	/**
	 * The handler is bound to the main looper: init() builds the instance on a thread without one.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// On a thread without a looper, prepare() then loop() inside the handler blocks this
			// message from returning until that looper quits.
			boolean ownLooper = Looper.myLooper() == null;
			if (ownLooper) {
				Looper.prepare();
			}
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					// Sets only the alias; tags are passed as null and the outcome arrives in
					// mAliasCallback.
					JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
					break;

				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ownLooper) {
				Looper.loop();
			}

		}
	};

	public static boolean isValidTagAndAlias(String s) {
		// Accepts one or more CJK ideographs, ASCII letters, digits or the listed symbols: "用户_1"
		// matches, while "a b" fails on the space.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	public static void showToast(final String toast, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A Toast needs a looper on the thread that creates it, so this worker prepares
				// one and loop() then runs it.
				Looper.prepare();
				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}).start();
	}

	public void setTags(String[] strings) {
		TagAliasOperatorHelper tagAliasOperatorHelper = TagAliasOperatorHelper.getInstance();
		tagAliasOperatorHelper.init(context);
		TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
		tagAliasBean.action = 2;
		Set<String> set = new HashSet<String>();
		for (String string : strings) {
			set.add(string);
		}
		// Besides the given tags, the value ExampleUtil.getMetaData returns for the channel key is
		// added as one more tag.
		set.add(ExampleUtil.getMetaData(context, "UMENG_CHANNEL"));
		tagAliasBean.tags = set;
		tagAliasBean.isAliasAction = false;
		tagAliasOperatorHelper.handleAction(context, 112, tagAliasBean);
	}

	public void setTime(Set<Integer> dayOfWeek, int start, int end) {
		JPushInterface.setPushTime(context, dayOfWeek, start, end);
	}

	public static void init(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JiGuangUtil.context = context;
					setTags();
					setTimes();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
	public static void setTimes(){
		try {
			// The setting has the form "days;start,end": the default gives days 0 to 6 and hours 8
			// to 21.
			String[] times= AppConfig.prefs.get(JiGuangUtil.JpushTime, "0,1,2,3,4,5,6;8,21").toString().split(";");
			Set<Integer> dayOfWeek = new HashSet<Integer>();
			String []daysStrs=times[0].split(",");
			for (String d : daysStrs) {
				// Empty pieces are skipped, so a stored value of ";8,21" yields an empty day set.
				if(!"".equals(d))
				dayOfWeek.add(Integer.parseInt(d));
			}
			String []ii=times[1].split(",");
			JiGuangUtil.getInstence().setTime(dayOfWeek, Integer.parseInt(ii[0]),Integer.parseInt(ii[1]));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setTags() {
		try {
			// A single tag is read from prefs, defaulting to the same text as Yes, "test_yes".
			String desc2 = AppConfig.prefs.get(JiGuangUtil.JpushTags, "test_yes").toString();
			JiGuangUtil.getInstence().setTags(new String[] { desc2 });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
