/*
 * Checks the server for a newer app build, shows an update prompt, downloads the package behind a
 * progress dialog and hands it to the system installer once its package name and signing
 * certificates match the installed app. checkedUpdate posts the request and passes a successful
 * reply, as a CheckedUpdateBean, to showUpdateDialog. That dialog's confirm button calls
 * downDialog, which starts onDownloading and opens the progress dialog, and the download's success
 * callback ends in installApk. The prompt, the progress dialog, its bar and its text view live in
 * static fields shared by these steps, so only one update flow is tracked at a time. Version
 * lookups are cached, and small helpers cover toasts, store pages, installed-package checks and
 * the certificate SHA-1.
 */
package com.xyz.wubixuexi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.bean.CheckedUpdateBean;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.dialog.DateImageDialog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Cached version name, filled by getVersionName on first use.
     */
    private static String appVersionName;
    /**
     * Cached version code as a decimal string; stays null until getVersionCode first reads it.
     */
    static String appVersionCode;


    /**
     * Last update info passed to showUpdateDialog, read later by isForceUpdate(Context) so other
     * screens can tell whether the running build is below the server minimum.
     */
    private static CheckedUpdateBean updateBean;

    public static CheckedUpdateBean getUpdateBean() {
        return updateBean;
    }

    private static void setUpdateBean(CheckedUpdateBean updateBean) {
        AppUtils.updateBean = updateBean;
    }



    /**
     * 获取当前应用的包信息
     */
    private static PackageInfo getVersion(Context context) {
        // Flags 0 asks only for basic fields such as versionName and versionCode; the result is
        // null when the lookup throws NameNotFoundException.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        // Tested with isEmpty rather than a null check, so an empty versionName is fetched again
        // on every call.
        if (TextUtils.isEmpty(appVersionName)) {
            appVersionName = getVersion(context).versionName;
        }
        return appVersionName;
    }

    /**
     * 获取版本号
     */
    public static String getVersionCode(Context context) {
        if (appVersionCode == null) {
            // The int versionCode becomes a string, e.g. 42 gives "42"; the update checks parse it
            // back with Integer.parseInt.
            appVersionCode = String.valueOf(getVersion(context).versionCode);
        }
        return appVersionCode;
    }

    /**
     * Formats the SHA-1 of the first signing certificate as upper-case hex byte pairs joined by
     * colons, e.g. bytes 0x0A, 0xFF give "0A:FF"; returns null when the package lookup or the
     * digest lookup fails.
     */
    public static String sHA1(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF maps the signed byte to 0–255, so -1 prints as FF rather than
                // FFFFFFFF.
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                // Pads single-digit values so every byte takes two characters, e.g. 5 becomes 05.
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon that the loop appends after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Download progress dialog and its two views; downDialog sets them, the download callback
     * updates them and downloadingDismiss clears them.
     */
    static Dialog dialog;
    static ProgressBar update_progress;
    static TextView update_size;
    /**
     * Update prompt currently on screen; checkedUpdate sends no request while it shows, and both
     * of its buttons reset it to null.
     */
    private static Dialog updataDialog;


    /**
     * 向服务器查询最新版本，有新版本时弹出更新对话框
     */
    public static void checkedUpdate(Activity context, boolean prompt, CheckedUpdateListen checkedUpdateListen) {

        // While the prompt is showing the call does nothing at all, so the listener gets no
        // callback.
        if (updataDialog == null || !updataDialog.isShowing()) {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data = new JSONObject();
            // The JSON object under key data carries clientType 2 for the update query.
            data.put("clientType", 2);
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t11008");
            Okhttp.getInstance().doPost(context, httpParams, new RequestCallback() {
                @Override
                public void onSuccess(int code, JSONObject content) {

                    // Only reply code 1100800 is read as carrying update data; any other code
                    // tells the listener that no update follows.
                    if (code == 1100800) {
                        try {
                            // A missing data object or a failed conversion throws here; the
                            // exception is only logged and the listener hears nothing.
                            CheckedUpdateBean updateBean = content.getJSONObject("data").toJavaObject(CheckedUpdateBean.class);


                            showUpdateDialog(context, prompt, updateBean, checkedUpdateListen);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (checkedUpdateListen != null) checkedUpdateListen.updateApp(false);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (checkedUpdateListen != null) checkedUpdateListen.updateApp(false);

                }
            });
        }
    }

    /**
     * Checks a bean already in hand, without a request: a toast and false when its build number is
     * not above the current one, otherwise the prompt opens with prompt on and no listener, and
     * the result is true.
     */
    public static boolean checkAppVersion(Activity context, CheckedUpdateBean updateBean) {
        int code = updateBean.getBuildVersion();
        String curVersionCode = AppUtils.getVersionCode(context);
        // An unparsable current code leaves MAX_VALUE, so no build number counts as newer and
        // nothing is offered.
        int curCode = Integer.MAX_VALUE;
        try {
            curCode = Integer.parseInt(curVersionCode);
        } catch (NumberFormatException ignored) {

        }
        if (code <= curCode) {
            AppUtils.toast(context, "当前已是最新版本");
            return false;
        }
        showUpdateDialog(context, true, updateBean, null);
        return true;
    }

    /**
     * False until showUpdateDialog has stored a bean.
     */
    public static boolean isForceUpdate(Context context) {
        return getUpdateBean() != null && isForceUpdate(context, getUpdateBean());
    }

    /**
     * Forced when the server minimum exceeds the running build, e.g. minVersion 30 with current 28
     * gives true, with current 30 gives false; an unparsable current code becomes MAX_VALUE and
     * gives false.
     */
    private static boolean isForceUpdate(Context context, CheckedUpdateBean updateBean) {
        int minVersion = updateBean.getMinVersion();
        String curVersionCode = AppUtils.getVersionCode(context);
        int curCode = Integer.MAX_VALUE;
        try {
            curCode = Integer.parseInt(curVersionCode);
        } catch (NumberFormatException ignored) {

        }
        return minVersion > curCode;
    }

    private static void showUpdateDialog(Activity context, boolean prompt, CheckedUpdateBean updateBean, CheckedUpdateListen checkedUpdateListen) {
        // Stored before the version comparison, so the bean is kept even when no newer build
        // exists.
        AppUtils.setUpdateBean(updateBean);
        String version = updateBean.getVersion();
        int code = updateBean.getBuildVersion();
        String curVersionCode = AppUtils.getVersionCode(context);

        int curCode = Integer.MAX_VALUE;
        try {
            curCode = Integer.parseInt(curVersionCode);
        } catch (NumberFormatException e) {

        }
        // Not newer: only a check with prompt on shows a toast, and the listener is told false.
        if (code <= curCode) {
            if (prompt) {
                AppUtils.toast(context, "当前已是最新版本");
            }
            if (checkedUpdateListen != null) checkedUpdateListen.updateApp(false);
            return;
        }

        final boolean forceUpdate = isForceUpdate(context, updateBean);

        final String title = "发现" + version + "新版本";

        // The server text marks line breaks with </br>; they become newlines for the TextView.
        String content = updateBean.getUpdateContent().replace("</br>", "\n");
        final String url = updateBean.getUrl();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checked_update, null);
        // Back and outside touches can't close the prompt, so its buttons are the only way out.
        updataDialog = new DateImageDialog.DateImageDialogBuilder(context)
                .setView(view)
                .setCancelable2(false)
                .setCanceledOnTouchOutside2(false)
                .setDismissListener(null).create();
        updataDialog.show();


        TextView update_content = view.findViewById(R.id.update_content);
        TextView update_cancel = view.findViewById(R.id.update_cancel);
        TextView update_sure = view.findViewById(R.id.update_sure);


        TextView tv_version_name = view.findViewById(R.id.tv_version_name);
        tv_version_name.setText("给你惊喜" + version);


        update_content.setText(content);
        // A forced update hides cancel, leaving confirm as the only action.
        if (forceUpdate) {
            update_cancel.setVisibility(View.GONE);
        } else {
            update_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updataDialog.dismiss();
                    if (checkedUpdateListen != null) checkedUpdateListen.updateApp(false);
                    // Cleared so the next checkedUpdate may send a new request.
                    updataDialog = null;
                }
            });
        }
        update_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears true before the prompt closes and the download starts.
                if (checkedUpdateListen != null) checkedUpdateListen.updateApp(true);
                updataDialog.dismiss();
                downDialog(context, forceUpdate, title, code, url);
                updataDialog = null;
            }
        });
    }

    /**
     * The download starts before the dialog's views are assigned; the progress callbacks
     * null-check update_progress and update_size, so early progress is skipped rather than
     * failing.
     */
    public static void downDialog(Activity context, boolean forceUpdate, String title, int code, String url) {
        onDownloading(context, code, url);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_apk_download, null);
        dialog = new DateImageDialog.DateImageDialogBuilder(context)
                .setView(view)
                .setCancelable2(false)
                .setCanceledOnTouchOutside2(false)
                .setDismissListener(null).create();
        dialog.show();

        TextView update_title = view.findViewById(R.id.update_title);
        update_size = view.findViewById(R.id.update_size);
        update_progress = view.findViewById(R.id.update_progress);
        // The download callback reports percentages, so the bar runs from 0 to 100.
        update_progress.setMax(100);
        TextView update_cancel = view.findViewById(R.id.update_cancel);

        update_title.setText(title);
        if (forceUpdate) {
            // When forced, the cancel view becomes a waiting label with no click handler.
            update_cancel.setText("下载中,请稍候");
        } else {
            update_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the download first, then closes the dialog through downloadingDismiss,
                    // which also clears the shared views.
                    DownloadUtil.getInstance().cancel();
                    if (forceUpdate) {
                        toast(context, "当前版本过低，请先更新");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.downloadingDismiss();
                                context.finish();
                            }
                        }, 1000);
                    } else {
                        toast(context, "已取消");
                        AppUtils.downloadingDismiss();
                    }
                }
            });
        }
    }

    /**
     * With the views nulled, later progress callbacks do nothing and onDownloadSuccess installs at
     * once instead of waiting 400 ms.
     */
    private static void downloadingDismiss() {
        if (dialog != null) dialog.dismiss();
        update_progress = null;
        update_size = null;
        dialog = null;
    }

    private static void onDownloading(Activity context, int code, String url) {
        // The file name carries the build number, e.g. build 42 gives wubi_app42.apk, so each
        // build downloads under its own name.
        String appStore = "wubi_app" + code + ".apk";


        DownloadUtil.getInstance().download(context, url, appStore
                , new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess(final String path) {
                        // Shows full progress and waits 400 ms so 100% is visible before the
                        // installer opens; without the text view it installs right away.
                        if (update_progress != null) update_progress.setProgress(100);
                        if (update_size != null) update_size.setText("100%");
                        if (update_size != null) update_size.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                File apkFile = new File(path);
                                installApk(context, apkFile);
                            }
                        }, 400);
                        else {
                            File apkFile = new File(path);
                            installApk(context, apkFile);
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                        if (update_progress != null) update_progress.setProgress(progress);
                        if (update_size != null) update_size.setText(progress + "%");
                    }

                    @Override
                    public void onDownloadFailed() {

                    }
                });
    }


    //安装更新包
    private static void installApk(Activity context, File apkFile) {
        // A package that can't be read or doesn't match is deleted, and the user is sent to the
        // browser instead of the installer.
        if (!isSameSignature(context, apkFile)) {
            apkFile.delete();
            Toast.makeText(context, "安装出错，请到官网下载最新版安装", Toast.LENGTH_LONG).show();
            startWeb(context, "https://official-site.example");
            return;
        }
        // 安卓8.0权限处理
        if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
            // From API 26 installing needs the unknown-sources permission; without it the user is
            // taken to that settings screen for this package.
            toast(context, "请打开未知来源安装权限");
            context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
            // Back from the settings the download dialog has the focus again, and the install goes
            // on once the permission is given.
            if (dialog != null) {
                final View decorView = dialog.getWindow().getDecorView();
                decorView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus && context.getPackageManager().canRequestPackageInstalls()) {
                            // Removed before retrying so later focus changes don't open the
                            // installer again.
                            decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            installApk(context, apkFile);
                        }
                    }
                });
            }
            // Stops here; the install resumes only from the focus listener, and only when the
            // download dialog exists.
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24 a file URI can't be handed to another app, so a content URI from the
            // FileProvider with authority package name plus .fileProvider is sent with read
            // permission granted.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "安装出错，请到官网下载最新版安装", Toast.LENGTH_LONG).show();
            startWeb(context, "https://official-site.example");
        }
    }


    /**
     * 更新包须与当前应用包名相同且签名一致
     */
    private static boolean isSameSignature(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        // Reads the downloaded archive's package name and signatures without installing it; null
        // when the file is not a parseable package.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so both need the
            // same certificates in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 用浏览器打开网址
     */
    private static void startWeb(Activity context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }


    protected static void toast(Context context, String msg) {
        // A null message shows the literal text null instead of throwing.
        Toast.makeText(context, msg == null ? "null" : msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 遍历已安装的应用，查找指定应用
     */
    public static void staticListscanLocalInstallAppList(Context context) {
        // Any exception during the scan of installed packages is swallowed.
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            List<PackageInfo> packageInfos = packageManager
                    .getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // 判断系统/非系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                // 系统应用
                {
                } else {
                    // 非系统应用中查找需要的应用
                    if (packageInfo.applicationInfo
                            .loadLabel(packageManager).toString()
                            .equals("共创森林")) {
                        if (packageInfo.applicationInfo.loadIcon(packageManager) != null) {
                        }
                    }

                }
            }
        } catch (Exception localException) {
        }
    }


    public static void launchAppDetail(Activity activity, String appPkg, String marketPkg) {
        try {
            // An empty package name does nothing; a given marketPkg restricts the intent to that
            // store app, and failures such as no matching app are only logged.
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // NEW_TASK lets the store open as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isAppInstall(Context context, String appPackageName) {
        // 获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Exact, case-sensitive match; a null appPackageName never matches, so the result
                // is false.
                if (pn.equals(appPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives true when the user confirms the update, false when no update is offered, the
     * request fails or the user cancels.
     */
    public interface CheckedUpdateListen {
        void updateApp(boolean update);
    }


}
