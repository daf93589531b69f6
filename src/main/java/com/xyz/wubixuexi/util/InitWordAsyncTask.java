/*
 * Runs word-data setup in the background while driving a TextProgressBar on the UI thread. With
 * "m" as the first argument it builds the database and tables once, saves an isInitDb flag in
 * AppConfig.prefs, and loads the ComZg tables; later runs see the flag and only reload those
 * tables. Any other first argument is parsed as a view id that picks which ComZg table to reload.
 * type is set to 1 only on the full build, which makes onProgressUpdate add a first-load hint.
 */
package com.xyz.wubixuexi.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.view2.TextProgressBar;

import app.storage.AppConfig;
import app.ui.util.LogUtil;

public class InitWordAsyncTask extends AsyncTask<String, Integer, String> {
	TextProgressBar progress;
	Activity activity;
	static String tag = InitWordAsyncTask.class.getSimpleName();
	int type = 0;
	boolean isInitDb = false, isInitDbruning = false;

	public InitWordAsyncTask(TextProgressBar progress, Activity activity) {
		this.progress = progress;
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			LogUtil.logDebug(tag, "doInBackground begin..");
			if ("m".equals(params[0])) {
				LogUtil.logDebug(tag, "doInBackground is m");
				// Reads the done flag saved by an earlier run; false until a run has finished.
				isInitDb = Boolean.valueOf(AppConfig.prefs.get("isInitDb", false).toString());
				// isInitDbruning is per instance, so it only stops a second run of this same task
				// object.
				if (isInitDb || isInitDbruning) {
					// The root tables are kept in memory only, so each start still loads them.
					ComZg.initZg();
					ComZg.initOneM();
					return null;
				}
				isInitDbruning = true;
				LogUtil.logDebug(tag, "isInitDbruning 开始初始化数据库");
				type = 1;
				long begin0 = System.currentTimeMillis();
				long begin = System.currentTimeMillis();
				// Progress goes 5, 10, 15 and then 100, with no updates in between.
				publishProgress(5);
				Dao.createDB();
				LogUtil.logDebug(tag, "isInitDbruning 创建数据库成功"+useTime(begin, System.currentTimeMillis()));
				publishProgress(10);
				begin = System.currentTimeMillis();

				if (!Dao.tabbleIsExist(Dao.tb_ErrorName)) {
					Dao.createErrorTB();
				}
				if (!Dao.tabbleIsExist(Dao.tb_StoreName)) {
					Dao.createStoreTB();
				}
				LogUtil.logDebug(tag, "createErrorTB createStoreTB 结束," + useTime(begin, System.currentTimeMillis()));
				begin = System.currentTimeMillis();
				Dao.init创建表();
				LogUtil.logDebug(tag, "initWords 结束," + useTime(begin, System.currentTimeMillis()));
				begin = System.currentTimeMillis();
				ComZg.initZg();
				LogUtil.logDebug(tag, "initZg 结束," + useTime(begin, System.currentTimeMillis()));

				publishProgress(15);
				System.gc();
				ComZg.initOneM();
				// begin was last reset before initZg, so this time covers both initZg and
				// initOneM.
				LogUtil.logDebug(tag, "initOneM 结束," + useTime(begin, System.currentTimeMillis()));
				isInitDb = true;
				// The flag is written only after every step has succeeded; an exception earlier
				// leaves it false, so the next start rebuilds.
				AppConfig.prefs.put("isInitDb", true);
				AppConfig.prefs.save();
				publishProgress(100);
				LogUtil.logDebug(tag, "first all结束," + useTime(begin0, System.currentTimeMillis()));
				System.gc();
			} else {
				LogUtil.logDebug(tag, "doInBackground is initWz....");
				// Here params[0] must be a numeric view id, and for R.id.wzlx params[1] must also
				// be present and numeric, or the parse throws and the exception is only printed.
				int arg = Integer.parseInt(params[0]);
				publishProgress(10);
				if (arg == R.id.wzlx) {
					int wz = Integer.parseInt(params[1]);
					ComZg.initWz(wz);
				}
				if (arg == R.id.yjjm) {
					ComZg.initOneM();
				} else if (arg == R.id.zgjy) {
					ComZg.initZg();
				}
				System.gc();
				publishProgress(100);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private String useTime(long begin, long end) {
		// Integer division drops the fraction: 2500 ms gives "用时2秒.".
		String useTime = (end - begin) / 1000 + "";
		return "用时" + useTime + "秒.";
	}

	@Override
	protected void onCancelled() {
		LogUtil.logDebug(tag, "onCancelled.......");
		super.onCancelled();

	}

	@Override
	protected void onPostExecute(String result) {
		if (progress == null) {
			return;
		}
		progress.stopProgress();
		progress.clearProgress();
		try {
			// Sleeps 100 ms on the UI thread between clearing the bar and hiding it.
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		progress.setVisibility(View.GONE); // 隐藏进度条
	}

	@Override
	protected void onPreExecute() {
		ProgressBar progress = this.progress;
		if (progress == null) {
			return;
		}
		progress.setVisibility(View.VISIBLE);
		this.progress.setText("加载中...");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		String desc = "加载中... ";
		// With more than one value, values[1] and values[2] are shown as done/total, so callers
		// must pass three values; publishProgress(40, 2, 5) gives "加载中... 2/5(40%)".
		if (values.length > 1) {
			desc += values[1] + "/" + values[2];
		}
		desc += "(" + values[0] + "%)";
		if (type == 1) {
			desc += "首次加载一分钟左右\n先去练练字根吧:)";
		}

		if (progress == null) {
			return;
		}
		progress.setProgress(values[0]);
		LogUtil.logDebug(tag, "onProgressUpdate: " + desc);
		progress.setText(desc);
	}

}
