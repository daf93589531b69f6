/*
 * Shows a page in a WebView, either a URL from the "url" extra or an asset file named by
 * "htmlName", and hides a loading tip once a page finishes. Long-pressing an image copies the
 * asset with the same file name to a fixed file on external storage and records that in prefs.
 * Opening the page titled "学习路线" reports a read integral worth 5.
 */
package com.xyz.wubixuexi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.util.ComZg;

import app.storage.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HtmlActivity extends TitleBarActivity  implements View.OnLongClickListener{

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        ComZg.context=this;
        // Setup stops here when ComZg.isMyPackage returns false, leaving only the bare layout.
        if(!ComZg.isMyPackage())return;
        WebView wView=(WebView) findViewById(R.id.wv1);
        final TextView tvhtmltips= (TextView) findViewById(R.id.tvhtmltips);
        WebSettings wSet=wView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setAllowContentAccess(true);
        wSet.setAllowFileAccess(true);
        // File-URL access starts off and is switched on only for asset pages below.
        wSet.setAllowUniversalAccessFromFileURLs(false);
        wSet.setDomStorageEnabled(true);
        wSet.setAllowFileAccessFromFileURLs(false);
        wSet.setAppCacheEnabled(false);

        wView.setOnLongClickListener(this);

        // The url extra takes priority; without it htmlName is loaded from the assets folder, and
        // with neither nothing is loaded.
        if(getIntent().getStringExtra("url")==null){
            if(getIntent().getExtras()!=null&&getIntent().getExtras().get("htmlName")!=null){
                String htmlName=getIntent().getExtras().get("htmlName").toString();
                wSet.setAllowUniversalAccessFromFileURLs(true);
                wSet.setAllowFileAccessFromFileURLs(true);
                wView.loadUrl("file:///android_asset/" + htmlName);
            }
        }else if(getIntent().getStringExtra("url")!=null){
            wView.loadUrl(getIntent().getStringExtra("url"));
        }

        wView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the tip on any finished page, including later navigations.
                tvhtmltips.setVisibility(View.GONE);
            }

        });

        //打开学习路线页面奖励积分
        if(getIntent().getStringExtra("title")!=null&&getIntent().getStringExtra("title").equals("学习路线")){
            // Sets this activity as AdManager's context before the report, as refreshAdFlags does
            // in HomeActivity2.
            AdManager.activityContext=this;
            AdManager.reportIntegral(IntegeralTypeEnum.read.getType(),5);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public boolean onLongClick(View view) {
        // Every path returns false, so the long press is never consumed.
        WebView.HitTestResult result = ((WebView)view).getHitTestResult();
        if (null == result)
            return false;
        int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE)
            return false;

        // 这里可以拦截很多类型，我们只处理图片类型就可以了
        switch (type) {
            case WebView.HitTestResult.PHONE_TYPE: // 处理拨号
                break;
            case WebView.HitTestResult.EMAIL_TYPE: // 处理Email
                break;
            case WebView.HitTestResult.GEO_TYPE: // 地图类型

                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE: // 超链接

                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                break;
            case WebView.HitTestResult.IMAGE_TYPE: // 处理长按图片的菜单项

                //获取图片的路径
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return false;
                }
                // The last path segment of the image URL is used as the asset name, so only images
                // whose file name matches an asset are copied; any other image throws, and the
                // error is printed.
                String saveImgUrl = result.getExtra();
                String WECHAT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"tencent/MicroMsg/WeiXin/";
                File oldFile = new File(saveImgUrl);
                try{
                    // The target name is fixed, so each copy overwrites the last one; missing
                    // parent folders are created first.
                    File file = new File(WECHAT_DIR+"mm_wubixuexi_daShang.png");
                    if(!file.getParentFile().exists())file.getParentFile().mkdirs();
                    FileOutputStream out=new FileOutputStream(file);
                    InputStream ip=getResources().getAssets().open(oldFile.getName());
                    byte[] buffer=new byte[ip.available()];
                    ip.read(buffer);
                    out.write(buffer);
                    out.flush();
                    out.close();
                    ip.close();
                    // Set only when the copy finishes without an exception.
                    AppConfig.prefs.put("dashangImg",true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
