/*
 * Shows the image from the launching intent's data URI in one of two crop layouts and returns the
 * cropped result as a JPEG file URI. The "type" extra picks the layout. onCreate reads the extras
 * and binds the views. onResume loads the image into whichever layout is visible. The confirm
 * button crops, writes the file and sets RESULT_OK with its URI, while cancel finishes without
 * setting a result.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.view2.ClipViewLayout;

import app.ui.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class SysClipImageActivity extends TitleBarActivity implements View.OnClickListener {
    private ClipViewLayout clipLayoutFirst;
    private ClipViewLayout clipLayoutSecond;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Read from the "type" extra with a default of 0; 0 selects the first crop layout and any
     * other value the second, both in onResume and when saving.
     */
    private int cropType;
    /**
     * Static, so a "WcropH" value from one launch stays the default for later launches in the same
     * process.
     */
    private static float cropHeight = 1.4f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clip_image);

        cropType = getIntent().getIntExtra("type", 0);
        cropHeight = getIntent().getFloatExtra("WcropH", cropHeight);
        initView();
    }

    public void initView() {
        clipLayoutFirst = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        clipLayoutSecond = (ClipViewLayout) findViewById(R.id.clipViewLayout2);

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.bt_ok);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Both layouts are initialised because which one is shown is only decided in onResume.
        clipLayoutFirst.init();
        clipLayoutSecond.init();

        LogUtil.printLog("打开截图界面.initView..");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the image is set again each time the activity comes back to the
        // foreground.
        if (cropType == 0) {
            clipLayoutFirst.setVisibility(View.VISIBLE);
            clipLayoutSecond.setVisibility(View.GONE);

            clipLayoutFirst.setImageSrc(getIntent().getData());
        } else {
            clipLayoutSecond.setVisibility(View.VISIBLE);
            clipLayoutFirst.setVisibility(View.GONE);

            clipLayoutSecond.setImageSrc(getIntent().getData());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                saveCroppedImage();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private void saveCroppedImage() {
        Bitmap bitmap;
        if (cropType == 0) {
            bitmap = clipLayoutFirst.clip();
        } else {
            bitmap = clipLayoutSecond.clip();
        }
        // If cropping yields no bitmap, the activity stays open and no result is set.
        if (bitmap == null) {
            return;
        }
        // The timestamped name in the app cache directory means each confirm writes a new file
        // rather than overwriting an earlier crop.
        File dst = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        Uri mSaveUri = Uri.fromFile(dst);
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                // If the stream cannot be opened, the error is logged and the code after the
                // finally block still sets RESULT_OK with this URI.
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The caller receives the file URI as the intent data; SysTakePhotoActivity reads it
            // under its REQUEST_CROP code.
            Intent intent = new Intent();
            intent.setData(mSaveUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
