/*
 * Shows the invitation code and share link from the intent extras and draws the link as a 480×480
 * QR bitmap. An empty link leaves the image blank, and an encoding failure is only printed.
 */
package com.xyz.wubixuexi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xyz.wubixuexi.base.TitleBarActivity;

/*
 * 邀请二维码界面：显示分享链接的二维码、邀请码和分享链接
 * */
public class QrActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        String shareUrl = getIntent().getStringExtra("shareUrl");
        ((TextView) findViewById(R.id.tv_qr_invcode)).setText("我的邀请码:" + getIntent().getStringExtra("invcode"));
        ((TextView) findViewById(R.id.tv_qr_share_url)).setText(shareUrl);
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        try {
            ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(qrBitmap(shareUrl, 480));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap qrBitmap(String text, int size) throws WriterException {
        // Encodes into a size×size matrix in which true marks a dark module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major index y*size+x; at size 480 the array holds 230400 pixels.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
