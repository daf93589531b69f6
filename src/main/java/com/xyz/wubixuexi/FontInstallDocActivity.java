/*
 * Offers a font-installer APK for download and install, and a button that opens an install-help
 * page. initViews builds the local save path from the download directory and the last segment of
 * fontUrl, and changes the button text if that file already exists. Clicking the button either
 * installs the existing file or starts DownloaderFont. The downloader's finish callback posts
 * message 1 to callbackHandler, which calls onDownloadFinished and then installApk. downloadingUrl
 * guards against starting a second download and is cleared on error or when the finished file is
 * missing.
 */
package com.xyz.wubixuexi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.util.DownloaderFont;
import com.xyz.wubixuexi.util.UpUI;
import com.xyz.wubixuexi.view2.TextProgressBar;

import app.ui.util.LogUtil;

import java.io.File;

/**
 * 安装字体说明说明：增加点击某个按钮，跳往网页查看更多字体详情
 */
public class FontInstallDocActivity extends TitleBarActivity implements View.OnClickListener, UpUI {

    String saveDir = "";
    String downloadFolder = "Download";

    /**
     * The server base comes from the "wubi.server" system property, with a built-in fallback. The
     * local file name is the part after the last "/".
     */
    final String defaultFontUrl = System.getProperty("wubi.server", "https://downloads.example/") + "content/font/Ifont.apk";
    String fontUrl = defaultFontUrl;

    TextView detailView;

    TextView statusView;
    TextView buyView;
    TextProgressBar downloadProgress;
    /**
     * Holds fontUrl while a download is running, so startDownload can refuse a repeat.
     */
    String downloadingUrl = "";

    /**
     * Built with the activity, so onDownloadFinished runs on the main thread even when the finish
     * callback arrives elsewhere.
     */
    private Handler callbackHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) { // 完成保存
                onDownloadFinished();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_install_doc);

        initViews();
    }

    private void initViews() {
        detailView = findViewById(R.id.font_detail0);
        buyView = findViewById(R.id.tv_buy_font1);
        statusView = findViewById(R.id.tvpathCur);

        detailView.setOnClickListener(this);
        buyView.setOnClickListener(this);

        downloadProgress = (TextProgressBar) findViewById(R.id.downfontpb1);
        downloadProgress.setUpUi(this);
        downloadProgress.setMax(100);

        saveDir = getDownloadDir();
        String fileUrl = fontUrl;
        // For example, a URL ending in "/content/font/Ifont.apk" gives "Ifont.apk".
        String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        localFilePath = saveDir + File.separator + filename;
        // Used only in messages shown to the user. localFilePath is the real location.
        displayPath = "[内部存储]:/" + downloadFolder + "/" + filename;

        // 查看是否下载过
        if (isFontDownloaded()) {
            buyView.setText("已下载，点击安装");
        }

    }

    // 获取下载目录；如果状态不是mounted，无法读写
    public String getDownloadDir() {

        try {
            String path = "";
            path = getExternalFilesDir(null).getAbsolutePath() + File.separator + downloadFolder;
            String state5 = android.os.Environment.getExternalStorageState();

            LogUtil.printLog("path====getExternalFilesDir===" + path);
            LogUtil.printLog("path===如果状态不是mounted，无法读写=state===" + state5);

            if (state5.equals(android.os.Environment.MEDIA_MOUNTED)) {
                path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + downloadFolder;

                // 上面的目录，有可能获取不到
                File appDir = new File(path);
                if (!appDir.exists()) {
                    path = getExternalFilesDir(null).getAbsolutePath() + File.separator + downloadFolder;
                }
            }

            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return getExternalFilesDir(null).getAbsolutePath() + File.separator + downloadFolder;
        }
    }

    @Override
    public void onClick(View view) {
        // If the file is already on disk it is installed straight away. Otherwise a download
        // starts.
        if (view == buyView) {
            if (isFontDownloaded()) {
                onDownloadFinished();
            } else {
                startDownload();
            }
        }
        if (view == detailView) {
            toDetail(view);
        }
    }

    public void toDetail(View view) {
        String url = "https://docs.example/p/font-install-doc";

        // A non-empty font-doc URL from the loaded app config replaces the default. A missing
        // config or an empty value keeps the default.
        if (App.getInstance().getConfigBean()!=null &&App.getInstance().getConfigBean().getSysConfig()!=null){
            url = App.getInstance().getConfigBean().getSysConfig().getFontInstallDoc();
        }
        if (TextUtils.isEmpty(url)){
            url = "https://docs.example/p/font-install-doc";
        }

        Intent intent = new Intent(this, HtmlActivity.class);
        intent.putExtra("title", "字体安装说明详情");
        intent.putExtra("url", url);
        startActivity(intent);

    }


    @Override
    public void updateView() {

    }

    /**
     * On Android N and later the file is shared through the FileProvider authority with a read
     * grant. Older versions get a plain file URI. Any failure is only printed, and the intent is
     * returned either way.
     */
    private Intent installApk() {

        String fileName = localFilePath;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(this, "com.xyz.wubixuexi.fileprovider", new File(fileName));
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                contentUri = Uri.fromFile(new File(fileName));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            startActivity(intent);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    String localFilePath = "";
    String displayPath = "";

    private void onDownloadFinished() {
        statusView.setText("下载成功，已保存至：" + displayPath + "。开始安装爱字体APP，请稍候...");

        File file = new File(localFilePath);
        // If the file is gone, the guard is cleared first so startDownload can fetch it again.
        if (!file.exists()) {
            showShortToast("找不到文件，重新下载，文件路径：" + localFilePath);
            downloadingUrl = "";
            startDownload();
            return;
        }

        // installApk 内部已启动安装界面
        installApk();

    }

    /**
     * Recomputes the directory and file name from defaultFontUrl instead of reusing saveDir and
     * localFilePath, so it may check a different folder if storage state has changed.
     */
    private boolean isFontDownloaded() {

        String path = getDownloadDir();

        File appDir = new File(path);
        if (!appDir.exists()) {
            return false;
        }
        String downUrl = defaultFontUrl;
        String filename = downUrl.substring(downUrl.lastIndexOf("/") + 1);

        File file = new File(path + File.separator + filename);
        if (file.exists()) {
            return true;
        }

        return false;

    }

    private void startDownload() {
        // Repeat clicks during a download only show a toast.
        if (downloadingUrl.equalsIgnoreCase(fontUrl)) {
            showShortToast("正在下载中,请稍候...");
            return;
        }

        downloadProgress.setText("0%");
        downloadProgress.setVisibility(View.VISIBLE);

        showShortToast("开始下载...");

        LogUtil.printLog("path==" + saveDir);

        File appDir = new File(saveDir);
        if (!appDir.exists()) {
            // mkdir creates only the last folder level, and its result is not checked.
            appDir.mkdir();
        }

        DownloaderFont dl = new DownloaderFont(saveDir, fontUrl);
        downloadingUrl = fontUrl;
        LogUtil.printLog(downloadingUrl);
        dl.setDownloaderCallback(new DownloaderFont.DownloaderCallback() {

            @Override
            public void onProgress(int progress) {
                LogUtil.printLog("下载中onProgress：" + progress);
                // Progress values are shown directly as a percentage on the bar, whose maximum was
                // set to 100 in initViews.
                downloadProgress.setText(progress + "%");

                downloadProgress.setProgress(progress);
            }

            @Override
            public void onFinish() {
                showShortToast("下载成功，已存至目录：" + saveDir);
                LogUtil.printLog("下载成功，已存至目录：" + displayPath);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = 1;
                // The install is handed to callbackHandler rather than run inside the callback.
                callbackHandler.sendMessage(msg); // 更新

            }

            @Override
            public void onError(String message) {
                LogUtil.printLog(message);
                // Clearing the guard lets the next click retry the download.
                downloadingUrl = "";
                showShortToast("下载失败！");
            }
        });
        dl.start();
    }

}
