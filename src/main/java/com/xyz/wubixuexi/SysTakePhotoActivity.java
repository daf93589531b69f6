/*
 * Shows a full-screen menu for getting an image, runs the system gallery picker, optionally sends
 * the chosen image through SysClipImageActivity for cropping, then compresses it and returns the
 * compressed path to its caller. Intent extras control cropping, crop type, crop height and
 * whether the album entry is shown. onActivityResult dispatches on the request code. Each
 * successful path ends in compressImage, and both of its listener callbacks go to finishWithPath,
 * which closes the progress dialog and returns the path in "compressPath".
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xyz.wubixuexi.base.SwipeBackActivity;
import com.xyz.wubixuexi.util.Common;
import com.xyz.wubixuexi.util.FileUtil;
import com.xyz.wubixuexi.util.compress.CompressImageUtil;

import app.ui.util.LogUtil;

import java.io.File;

public class SysTakePhotoActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 100; //拍照
    private static final int REQUEST_ALBUM = 101; //选择图片
    private static final int REQUEST_CROP = 102; //裁剪

    /**
     * Request and result codes for a separate crop screen whose result carries the cropped file
     * path in the "result" extra; only RESULT_CROP from it is handled.
     */
    public static final int REQUEST_CROP_IMAGE = 19;
    public static final int RESULT_CROP = 20;

    String cameraTitle;

    /**
     * Overwritten in onCreate from the "crop" extra, whose default there is false.
     */
    boolean cropEnabled = true;
    /**
     * Read from "type" with a default of 1 and forwarded to SysClipImageActivity as its crop type;
     * a value of 0 forces cropping even when cropEnabled is false.
     */
    private int cameraType;
    /**
     * Static, so a "WcropH" value from one launch stays the default for later launches; it is
     * forwarded to the crop screen as "WcropH".
     */
    private static float cropHeight = 1.4f;
    boolean hideAlbum = false;
    int pickSource; // 0:拍照 1:相册
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_image_menu);
        setSwipeBackEnable(false);
        cropEnabled = getIntent().getBooleanExtra("crop", false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 窗口宽高充满屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        cameraType = getIntent().getIntExtra("type", 1);
        hideAlbum = getIntent().getBooleanExtra("hidealbum", false);
        cropHeight = getIntent().getFloatExtra("WcropH", cropHeight);

        cameraTitle = getIntent().getStringExtra("cameraTitle");

        initView();
    }


    public void initView() {
        bindClick(R.id.sys_image_tv_from_album);
        bindClick(R.id.sys_image_tv_cancel);
        // Tapping the background falls to the default branch and finishes with no result set, so
        // the caller sees RESULT_CANCELED.
        bindClick(R.id.ll_main);

        if (hideAlbum) {
            findViewById(R.id.sys_image_tv_from_album).setVisibility(View.GONE);
        }
    }

    protected void bindClick(int resID) {
        findViewById(resID).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sys_image_tv_from_album:
                // With pickSource set to 1, chooseSource opens the gallery picker.
                pickSource = 1;
                chooseSource();
                break;
            case R.id.sys_image_tv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private void chooseSource() {
        if (pickSource == 0) {
            takePhoto();
        } else {
            pickFromAlbum();
        }
    }

    private void pickFromAlbum() {
        // ACTION_PICK on the external images collection returns the chosen item's URI as the
        // result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void takePhoto() {
        photoFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.xyz.wubixuexi.fileProvider", photoFile);//通过FileProvider创建一个content类型的Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CAMERA: //拍照
                if (resultCode == RESULT_OK) {
                    if (photoFile != null) { //处理拍照返回结果
                        handleImageUri(Uri.fromFile(photoFile));
                    } else {
                        showShortToast("获取文件失败，请重试");
                    }
                }
                break;
            case REQUEST_ALBUM: //请求获取图片
                if (resultCode == RESULT_OK) {
                    // The picked URI goes to handleImageUri, which ignores a null URI.
                    Uri uri = intent.getData(); //处理选择图片返回结果
                    handleImageUri(uri);
                }
                break;
            case REQUEST_CROP: //请求裁剪
                if (resultCode == RESULT_OK) { //处理截图返回结果
                    // This is the file URI written by SysClipImageActivity into its result data.
                    Uri uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    // The crop result intent itself is reused, gains the "compressPath" extra and
                    // is returned to this activity's caller.
                    compressUri(intent, uri);
                }
                break;

            case REQUEST_CROP_IMAGE:
                if (resultCode == RESULT_CROP) {
                    // getResultPath gives "" for a null intent, so the isEmpty check covers both a
                    // missing intent and a missing extra.
                    String cropImagePath = getResultPath(intent);
                    if (!TextUtils.isEmpty(cropImagePath)) {
                        compressImage(intent, cropImagePath);
                    }
                }
                break;
        }
    }


    public String getResultPath(Intent data) {
        return data != null ? data.getStringExtra("result") : "";
    }

    private void compressImage(final Intent intent, String cropImagePath) {
        CompressImageUtil compressImageUtil = new CompressImageUtil(this, null);
        compressImageUtil.compress(cropImagePath, new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                finishWithPath(intent, imgPath);
            }

            @Override
            public void onCompressFailed(String imgPath, String msg) {
                // On failure, the listener still finishes with the path it receives, so the caller
                // gets RESULT_OK and a "compressPath" extra whichever way compression ends.
                finishWithPath(intent, imgPath);
            }
        });
    }

    private void finishWithPath(Intent intent, String cropImagePath) {
        // Closes the dialog opened in compressUri; the REQUEST_CROP_IMAGE path arrives here
        // without having opened one.
        Common.closeProgressDialog();
        intent.putExtra("compressPath", cropImagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 压缩图片文件
     */
    private void compressUri(final Intent intent, Uri uri) {
        Common.showProgressDialog(this, "正在压缩图片...");
        // Converts the URI to a filesystem path, because compressImage works on a path string.
        String realPath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
        compressImage(intent, realPath);
    }

    public void handleImageUri(Uri uri) {
        if (uri == null) {
            return;
        }

        Intent intent = new Intent();
        // Cropping runs when the "crop" extra is true or the type is 0; for example, crop false
        // with type 1 skips straight to compression, while crop false with type 0 still opens the
        // crop screen.
        if ((cropEnabled || cameraType == 0)) {
            intent.setClass(this, SysClipImageActivity.class);
            intent.putExtra("type", cameraType);
            intent.putExtra("WcropH", cropHeight);
            intent.setData(uri);
            LogUtil.printLog("打开截图界面...");
            startActivityForResult(intent, REQUEST_CROP);
            return;
        }

        // Without cropping, a new empty intent carries the compressed path back.
        compressUri(intent, uri);
    }


}
