/*
 * Shows preview images of two paid font files, checks which files are already on disk or already
 * bought, and lets the user pay for and download one of them. A tap on a buy label fills the
 * shared selection fields (selectedIndex, currentUrl, currentProgressBar, currentPathText). If the
 * server reports that font as paid, the download starts at once; otherwise a pay dialog creates an
 * order and passes the result to payWithAlipay or payWithWeChat, and onPaid then starts the
 * download. Progress updates the selected bar, and success or failure is posted to
 * DownloadHandler, which writes the result text and clears downloadingUrl.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.comm.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.PayActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.VipPriceBean;
import com.xyz.wubixuexi.dialog.ContentViewDialog;
import com.xyz.wubixuexi.util.DownloaderFont;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.UpUI;
import com.xyz.wubixuexi.view2.TextProgressBar;

import app.ui.util.LogUtil;

import g.a.a.EventBus;

import java.io.File;

/**
 * Implements UpUI so both progress bars can be given this activity through setUpUi; updateView is
 * empty.
 */
public class FontDetailActivity extends PayActivity implements View.OnClickListener, UpUI {

    ImageView fontImg1, fontImg2, fontImg3, fontImg4, fontImg5,
            superFontImg2, superFontImg4, superFontImg7;
    ImageView fontimg14, fontimg15;
    TextView tvDoc, tvpath0, tvpath1, tv_buy_font0, tv_buy_font1;

    TextProgressBar downfontpb0, downfontpb1, currentProgressBar;
    /**
     * The Downloaded flags come from the on-disk check or a finished download, and the Paid flags
     * come from the server query. onClick reads Downloaded first and only then Paid, to decide
     * between a toast, a direct download and the pay dialog.
     */
    boolean font0Downloaded = false, font1Downloaded = false, font0Paid = false, font1Paid = false;

    RelativeLayout wxPayLayout;
    RelativeLayout zfbPayLayout;

    /**
     * Runs on the thread that created the activity; msg.what 0 or 1 names the font whose buy label
     * becomes the bought-and-download-again hint, and negative values are ignored.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            if (what >= 0) {
                updateBoughtHint(what);
            }
            return false;
        }
    });
    //初始化为默认价格
    String font0Price = "6.0";
    String font1Price = "6.0";
    /**
     * Defaults come from the "wubi.server" system property with a fallback base. initViews
     * replaces them with config values when config is present. The last path segment of each URL
     * becomes the saved file name and the name checked on disk.
     */
    String font0Url = System.getProperty("wubi.server", "https://files.example/") + "content/font/lowfont/Wubi_QiMeng86_Lower.ttf";
    String font1Url = System.getProperty("wubi.server", "https://files.example/") + "content/font/superfont/35245346/Wubi_QiMeng86_Supper.ttf";
    //当前的
    String currentUrl = font0Url;
    /**
     * 0 is the lower-case font and 1 the upper-case font; read when a download finishes to pick
     * which flag and label to update.
     */
    int selectedIndex = 0;
    //3是支付宝支付，4是微信支付
    int payChannel = 3;
    /**
     * Points at tvpath0 or tvpath1 for the current selection and receives the final success or
     * error text.
     */
    TextView currentPathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without user info the activity redirects to login and returns before EventBus
        // registration and initViews, so none of the views are bound in that case.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_detail);
        setSwipeBackEnable(false);
        if (App.getInstance().getUserInfoBean() == null) {
            showShortToast("未登录");
            startActivity(new Intent(FontDetailActivity.this, LoginActivity.class));
            finish();
            return;
        }

        // The isRegistered check avoids a second registration; onDestroy unregisters with the same
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setRightTitle("字体安装说明", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FontDetailActivity.this, FontInstallDocActivity.class);
                startActivity(intent);
            }
        });
        initViews();
    }

    /**
     * Loads the previews, binds labels and bars, then applies config prices and URLs before
     * refreshDownloadState, because the disk check builds file names from those URLs.
     */
    private void initViews() {
        //5张小写字体预览图
        fontImg1 = (ImageView) findViewById(R.id.fontimg01);
        fontImg2 = (ImageView) findViewById(R.id.fontimg02);
        fontImg3 = (ImageView) findViewById(R.id.fontimg03);
        fontImg4 = (ImageView) findViewById(R.id.fontimg04);
        fontImg5 = (ImageView) findViewById(R.id.fontimg05);
        //5张大写字体预览图
        superFontImg2 = (ImageView) findViewById(R.id.fontimg11);
        superFontImg4 = (ImageView) findViewById(R.id.fontimg12);
        superFontImg7 = (ImageView) findViewById(R.id.fontimg13);
        fontimg14 = (ImageView) findViewById(R.id.fontimg14);
        fontimg15 = (ImageView) findViewById(R.id.fontimg15);

        //加载图片
        String fontUrl1 = System.getProperty("wubi.server", "https://files.example/") + "content/font/lowfont/2.png";
        // Each preview shows a placeholder while loading and an error image if the load fails; the
        // loads are independent of one another.
        Picasso.get().load(fontUrl1).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(fontImg1);
        String fontUrl2 = System.getProperty("wubi.server", "https://files.example/") + "content/font/lowfont/4.png";
        Picasso.get().load(fontUrl2).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(fontImg2);
        String fontUrl3 = System.getProperty("wubi.server", "https://files.example/") + "content/font/lowfont/7.png";
        Picasso.get().load(fontUrl3).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(fontImg3);
        String fontUrl4 = System.getProperty("wubi.server", "https://files.example/") + "content/font/lowfont/1.png";
        Picasso.get().load(fontUrl4).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(fontImg4);
        String fontUrl5 = System.getProperty("wubi.server", "https://files.example/") + "content/font/lowfont/5.png";
        Picasso.get().load(fontUrl5).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(fontImg5);
        String superFontUrl2 = System.getProperty("wubi.server", "https://files.example/") + "content/font/superfont/s2.png";
        Picasso.get().load(superFontUrl2).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(superFontImg2);
        String superFontUrl4 = System.getProperty("wubi.server", "https://files.example/") + "content/font/superfont/s4.png";
        Picasso.get().load(superFontUrl4).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(superFontImg4);
        String superFontUrl7 = System.getProperty("wubi.server", "https://files.example/") + "content/font/superfont/s7.png";
        Picasso.get().load(superFontUrl7).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(superFontImg7);
        String superFontUrl1 = System.getProperty("wubi.server", "https://files.example/") + "content/font/superfont/s1.png";
        Picasso.get().load(superFontUrl1).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(fontimg14);
        String superFontUrl3 = System.getProperty("wubi.server", "https://files.example/") + "content/font/superfont/s3.png";
        Picasso.get().load(superFontUrl3).placeholder(R.drawable.refresh_black).error(R.drawable.uvv_on_error).into(fontimg15);

        tvDoc = (TextView) findViewById(R.id.tvfont_doc);
        tv_buy_font0 = (TextView) findViewById(R.id.tv_buy_font0);
        (tv_buy_font1) = (TextView) findViewById(R.id.tv_buy_font1);
        tvpath0 = (TextView) findViewById(R.id.tvpath0);
        tvpath1 = (TextView) findViewById(R.id.tvpath1);
        tv_buy_font0.setOnClickListener(this);
        tv_buy_font1.setOnClickListener(this);

        downfontpb0 = (TextProgressBar) findViewById(R.id.downfontpb0);
        // A maximum of 100 matches the percent values DownloaderFont passes to onProgress.
        downfontpb0.setUpUi(this);
        downfontpb0.setMax(100);

        downfontpb1 = (TextProgressBar) findViewById(R.id.downfontpb1);
        downfontpb1.setUpUi(this);
        downfontpb1.setMax(100);

        // Both the config bean and its sysConfig must be non-null; otherwise the "6.0" prices and
        // default URLs stay, and the labels keep their layout text. With a price of "6.0" the
        // label reads "下载字体文件  6.0￥".
        if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
            font0Price = App.getInstance().getConfigBean().getSysConfig().getFont0_price();
            font1Price = App.getInstance().getConfigBean().getSysConfig().getFont1_price();
            tv_buy_font1.setText("下载字体文件  " + font1Price + "￥");
            tv_buy_font0.setText("下载字体文件  " + font0Price + "￥");
            font0Url = App.getInstance().getConfigBean().getSysConfig().getDownFont0Url();
            font1Url = App.getInstance().getConfigBean().getSysConfig().getDownFont1Url();
        }
        // Must follow the URL assignment above, since isDownloaded derives the expected file names
        // from font0Url and font1Url.
        refreshDownloadState();
        String docStr = App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null
                ? App.getInstance().getConfigBean().getSysConfig().getFontDocStr() : null;
        if (!StringUtil.isEmpty(docStr)) {
            // The config text uses "</br>" as a line break, and a TextView shows plain text, so
            // each one becomes a newline.
            docStr = docStr.replace("</br>", "\n");
            tvDoc.setText(docStr);
        }
    }

    /**
     * Marks each font whose file exists as downloaded and relabels it. The server is queried only
     * when at least one font is still missing; with both files present no request is made.
     */
    private void refreshDownloadState() {
        if (isDownloaded(0)) {
            (tv_buy_font0).setText("已下载");
            font0Downloaded = true;
        }
        if (isDownloaded(1)) {
            (tv_buy_font1).setText("已下载");
            font1Downloaded = true;
        }
        if (!font0Downloaded || !font1Downloaded) {
            queryPrices();
        }
    }

    /**
     * Called only through updateHandler; values other than 0 and 1 change nothing.
     */
    private void updateBoughtHint(int what) {
        if (what == 0) {
            (tv_buy_font0).setText("已购买，重新下载");
        }
        if (what == 1) {
            (tv_buy_font1).setText("已购买，重新下载");
        }
    }

    /**
     * Posts type 1 to "pay/t18121" without a loading dialog. On code 1812100 the "data" array
     * lists purchased keys, compared case-insensitively with "font0_price" and "font1_price", the
     * same keys onClick stores as memberLevel. Matching keys set the Paid flags, and one Message,
     * carrying the index of the last matched key, goes to updateHandler after the loop.
     */
    private void queryPrices() {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        data.put("type", 1);
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, "pay/t18121");
        httpParams.setShowDialog(false);
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.printLog(msg);
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                // Any other code and any error is only logged, so both Paid flags stay false and
                // the pay dialog will be shown.
                if (1812100 == code) {
                    try {
                        JSONArray data = content.getJSONArray("data");
                        LogUtil.printLog("onSuccess:" + data);
                        // A null or empty array sends no message, so the labels keep their price
                        // text.
                        if (data != null && !data.isEmpty()) {
                            Message msg = new Message();
                            for (int i = 0; i < data.size(); i++) {
                                String object = data.getString(i);
                                LogUtil.printLog("showOne object=" + object);
                                if (object.equalsIgnoreCase("font0_price")) {
                                    font0Paid = true;
                                    msg.what = 0;
                                    msg.obj = 0;
                                } else if (object.equalsIgnoreCase("font1_price")) {
                                    font1Paid = true;
                                    msg.what = 1;
                                    msg.obj = 1;
                                }
                            }
                            updateHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Prefers the shared external storage "Download" folder when storage is mounted and that
     * folder already exists. Otherwise, and on any exception, it uses the same folder name under
     * the app-specific external files directory. Both startDownload and isDownloaded call it, so
     * they agree on the location.
     */
    public String getDownloadDir() {
        String path;
        try {
            path = getExternalFilesDir(null).getAbsolutePath() + File.separator + downloadFolderName;
            LogUtil.printLog("path====getExternalFilesDir===" + path);
            String state = Environment.getExternalStorageState();
            LogUtil.printLog("path===如果状态不是mounted，无法读写=state===" + state);
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String originPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + downloadFolderName;

                File appDir = new File(originPath);
                //如果路径不存在
                if (!appDir.exists()) {
                    path = getExternalFilesDir(null).getAbsolutePath() + File.separator + downloadFolderName;
                } else {
                    path = originPath;
                }
            } else {
                path = getExternalFilesDir(null).getAbsolutePath() + File.separator + downloadFolderName;
            }

        } catch (Exception e) {
            e.printStackTrace();
            path = getExternalFilesDir(null).getAbsolutePath() + File.separator + downloadFolderName;
        }
        return path;
    }
    /**
     * Only the existence of the file is checked, not its size or content; a type other than 0 or 1
     * falls back to font0Url. A missing directory returns false at once.
     */
    private boolean isDownloaded(int type) {
        boolean result = false;
        String path = getDownloadDir();
        File appDir = new File(path);
        //如果路径不存在
        if (!appDir.exists()) {
            return false;
        }
        String downUrl = font0Url;
        if (type == 0) {
            downUrl = font0Url;
        } else if (type == 1) {
            downUrl = font1Url;
        }
        // For a URL ending in "/lowfont/Wubi_QiMeng86_Lower.ttf" this yields
        // "Wubi_QiMeng86_Lower.ttf"; with no slash, lastIndexOf gives -1, so the whole string is
        // kept.
        String filename = downUrl.substring(downUrl.lastIndexOf("/") + 1);
        File file = new File(path + File.separator + filename);
        if (file.exists()) {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // A fresh bean per tap; createOrder later reads its price and memberLevel, and the pay
        // dialog shows its title and price.
        VipPriceBean bean = new VipPriceBean();
        bean.setEffectMonth(99);
        bean.setSelect(true);
        bean.setRecommend(true);
        if (view == tv_buy_font0) {
            // An already downloaded font never reaches the pay dialog, only a toast.
            if (font0Downloaded) {
                showShortToast("您已下载该字体文件，请去安装吧");
                return;
            }
            //提示付款，付款后下载
            selectedIndex = 0;
            // These shared fields must be set before the dialog opens, because onPaid and the
            // download callbacks read them later rather than receiving them as arguments.
            currentProgressBar = downfontpb0;
            currentPathText = tvpath0;
            bean.setMemberLevel("font0_price");
            bean.setTitle("购买五笔编码86版小写字体");
            bean.setPrice(font0Price);
            currentUrl = font0Url;
            // A font the server reports as bought skips payment and downloads straight away.
            if (font0Paid) {
                startDownload();
            } else {
                showPayDialog(bean);
            }
        } else if (view == tv_buy_font1) {
            if (font1Downloaded) {
                showShortToast("您已下载该字体文件，请去安装吧");
                return;
            }
            selectedIndex = 1;
            currentProgressBar = downfontpb1;
            currentPathText = tvpath1;
            bean.setMemberLevel("font1_price");
            bean.setTitle("购买五笔编码86版大写字体");
            bean.setPrice(font1Price);
            currentUrl = font1Url;
            if (font1Paid) {
                startDownload();
            } else {
                showPayDialog(bean);
            }
        }
    }

    /**
     * The two channel rows write the shared payChannel and toggle the check marks. The confirm
     * button dismisses the dialog and calls createOrder with whatever channel is selected at that
     * moment.
     */
    private void showPayDialog(VipPriceBean bean) {
        View view = View.inflate(this, R.layout.open_font_dialog_view, null);
        ContentViewDialog mCustomDialog = new ContentViewDialog(this, R.style.dialog_style, view, true);
        mCustomDialog.show();
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        TextView tv_vip_title = view.findViewById(R.id.tv_vip_title);
        TextView tv_price = view.findViewById(R.id.tv_price);
        tv_vip_title.setText(bean.getTitle());
        tv_price.setText("¥" + bean.getPrice());
        ImageView iv_zfb_select = view.findViewById(R.id.iv_zfb_select);
        ImageView iv_wx_select = view.findViewById(R.id.iv_wx_select);
        zfbPayLayout = view.findViewById(R.id.rl_zfb_pay);
        zfbPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = 3;
                iv_zfb_select.setVisibility(View.VISIBLE);
                iv_wx_select.setVisibility(View.GONE);
            }
        });
        wxPayLayout = view.findViewById(R.id.rl_wx_pay);
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = 4;
                iv_zfb_select.setVisibility(View.GONE);
                iv_wx_select.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.tv_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                createOrder(bean, payChannel);
            }
        });

        view.findViewById(R.id.tv_agreementurl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page opens only when a protocol URL is configured; a null URL does
                // nothing.
                final String url = App.getInstance().getConfigBean().getSysConfig().getBuyFontProtocol();
                if (url != null) {
                    Intent intent = new Intent(FontDetailActivity.this, HtmlActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        // Each time the dialog opens, the selection resets to channel 3 with its check mark
        // visible, whatever was chosen last time.
        payChannel = 3;
        iv_zfb_select.setVisibility(View.VISIBLE);
        iv_wx_select.setVisibility(View.GONE);
    }

    /**
     * Posts amount, channel and memberLevel to "pay/t18120". On code 1812000 an Alipay order
     * returns "result" as a string, and a WeChat order returns it as a JSON object. The two
     * payWith methods then take over; onPaid is where the download resumes.
     */
    private void createOrder(VipPriceBean bean, final int channel) {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        data.put("amount", bean.getPrice());
        data.put("channel", channel);
        data.put("memberLevel", bean.getMemberLevel());
        mParamsMap.put("data", data);

        HttpParams httpParams = new HttpParams(mParamsMap, "pay/t18120");
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                if (!StringUtil.isEmpty(msg)) {
                    // A connection failure to the app host switches AppConfig.isIpServer on before
                    // the message is shown; an empty message shows no toast.
                    if (msg.contains("failed to connect to app.example")) {
                        LogUtil.printValue("getPictureCode-isIpServer=", true);
                        AppConfig.isIpServer = true;
                    }
                    showShortToast(msg);
                }
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 1812000) {
                    JSONObject data = content.getJSONObject("data");
                    if (channel == 3) {//3的是支付宝支付
                        String result = data.getString("result");
                        //去支付宝支付
                        payWithAlipay(result);
                    } else if (channel == 4) {//4是微信支付
                        JSONObject result = data.getJSONObject("result");
                        //去微信支付
                        payWithWeChat(result);
                    }
                } else {
                    // This default is shown when the response has no "message" or reading it
                    // throws.
                    String msg = "失败，请稍后重试";
                    try {
                        msg = content.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showShortToast(msg);
                }
            }
        });
    }

    @Override
    protected void onPaid() {
        showShortToast("支付成功，开始下载...");
        startDownload();
    }

    /**
     * Holds the URL being fetched and is cleared on success or error. A second tap on the same
     * font while it downloads hits the equality check and only shows a toast.
     */
    String downloadingUrl = "";

    private void startDownload() {

        if (downloadingUrl.equalsIgnoreCase(currentUrl)) {
            showShortToast("正在下载中,请稍候...");
            return;
        }

        // The bar is reset to "0%" and made visible before the directory work, so the user sees
        // the start at once.
        currentProgressBar.setText("0%");
        currentProgressBar.setVisibility(View.VISIBLE);
        showShortToast("开始下载...");

        String path = getDownloadDir();
        LogUtil.printLog("path==" + path);
        //如果路径不存在
        File appDir = new File(path);
        // mkdir creates only the last folder, so the parent must already exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String filename = currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
        // Display text built from the folder name and file name only, not from the resolved path.
        // For the lower-case font it reads "[内部存储]:/Download/Wubi_QiMeng86_Lower.ttf".
        savedPathText = "[内部存储]:/" + downloadFolderName + "/" + filename;
        DownloaderFont dl = new DownloaderFont(path, currentUrl);
        // Set before start so that a repeated tap is rejected while this download runs.
        downloadingUrl = currentUrl;
        LogUtil.printLog(currentUrl);
        dl.setDownloaderCallback(new DownloaderFont.DownloaderCallback() {
            @Override
            public void onProgress(int progress) {
                LogUtil.printLog("下载中onProgress：" + progress);
                // Each progress value is a percent shown as text and bar position, matching the
                // maximum of 100 set in initViews.
                currentProgressBar.setText(progress + "%");
                currentProgressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                showShortToast("下载成功，已存至目录：" + path);
                LogUtil.printLog("下载成功，已存至目录：" + savedPathText);
                // The flag set here makes the next tap on that label show the already-downloaded
                // toast instead of paying again.
                if (selectedIndex == 0) {
                    font0Downloaded = true;
                } else if (selectedIndex == 1) {
                    font1Downloaded = true;
                }
                // The result text is written through DownloadHandler rather than here; what 1
                // means success.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = 1;
                DownloadHandler.sendMessage(msg);
            }

            @Override
            public void onError(String message) {
                LogUtil.printLog(message);
                showShortToast("下载失败！" + message);

                // Errors post what 2 with the message in the data bundle under "msg", which
                // DownloadHandler reads back.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = 2;
                msg.getData().putString("msg", message);
                DownloadHandler.sendMessage(msg);
            }
        });
        dl.start();
    }

    /**
     * Clearing downloadingUrl lets the same font be tried again; the bar is hidden and the path
     * text shows the error.
     */
    private void showDownloadError(String msg) {
        currentPathText.setText("下载失败！" + msg + "（ 可加QQ群反馈与交流：123456789 ）");
        currentPathText.setVisibility(View.VISIBLE);
        downloadingUrl = "";
        currentProgressBar.setVisibility(View.GONE);
    }

    /**
     * Besides the path text, only the label of the selected font changes; the Downloaded flag was
     * already set in onFinish.
     */
    private void showDownloadSuccess() {
        currentPathText.setText("下载成功，已保存至：" + savedPathText + "。请根据右上角的“字体安装说明”开始使用吧！");
        if (selectedIndex == 0) {
            (tv_buy_font0).setText("下载成功");
        } else if (selectedIndex == 1) {
            (tv_buy_font1).setText("下载成功");
        }
        currentPathText.setVisibility(View.VISIBLE);
        downloadingUrl = "";
        currentProgressBar.setVisibility(View.GONE);
    }

    /**
     * Created on the activity's thread, so the text and visibility changes run there; any what
     * other than 1 is handled as an error.
     */
    private Handler DownloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                showDownloadSuccess();
            } else {
                String error = msg.getData().getString("msg");
                showDownloadError(error);
            }
            return false;
        }
    });

    /**
     * Used by getDownloadDir and by the displayed saved path, so both name the same folder.
     */
    String downloadFolderName = "Download";
    String savedPathText = "";

    @Override
    protected void onDestroy() {
        // Pending messages are dropped so that no payment or download result reaches this activity
        // after it is destroyed; payHandler comes from PayActivity.
        if (payHandler != null) {
            payHandler.removeCallbacksAndMessages(null);//防止内存泄漏
        }
        if (DownloadHandler != null) {
            DownloadHandler.removeCallbacksAndMessages(null);//防止内存泄漏
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    /**
     * Required by UpUI; nothing here reacts to that callback.
     */
    @Override
    public void updateView() {

    }

}
