/*
 * Loads config.txt from the app's assets off the UI thread, parses it as JSON into a ConfigBean,
 * and hands the result to the registered listener back on the UI thread. The listener should be
 * set before execute(), because onPostExecute calls it whenever parsing succeeded. On any failure
 * mConfigBean stays null and a toast is shown instead.
 */
package com.xyz.wubixuexi.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.xyz.wubixuexi.bean.ConfigBean;

import java.io.IOException;
import java.io.InputStream;

public class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
	public interface onLoadingAddressListener { //通过回调读取配置文件数据
		public void onLoadFinished(ConfigBean mConfigBean);
		public void onLoading();
	}
	Context mContext;
	ConfigBean mConfigBean;
	protected onLoadingAddressListener onLoadingAddressListener;

	public InitAreaTask(Context context) {
		this.mContext=context;
	}

	public void setOnLoadingAddressListener(onLoadingAddressListener listener) {
		this.onLoadingAddressListener = listener;
		// onLoading fires at registration time, not when the task starts running.
		listener.onLoading();
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The Boolean result is not consulted; success is judged by whether mConfigBean was set.
		if (mConfigBean != null) {
			onLoadingAddressListener.onLoadFinished(mConfigBean);
		} else {
			Toast.makeText(mContext, "数据初始化失败 ,请打开网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Integer... arg0) {
		InputStream in = null;
		try {
			in = mContext.getResources().getAssets().open("config.txt");
			int size = in.available();
			byte[] buffer = new byte[size];//创建byte数组   
			in.read(buffer);//将文件的数据读取到byte数组中   
			String text_artical = new String(buffer, "UTF-8");
			 mConfigBean =JSON.parseObject(text_artical, ConfigBean.class);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		return false;
	}
}
