/*
 * Looks up Wubi input codes for the characters in a search string and shows them as rows in a tip
 * panel. doTask clears old rows if asked, records the query in the static LastSearchStr and hands
 * a task to ThreadPoolManager2. That task filters the string (getP), queries the local table one
 * character at a time (search) and sends characters with no local rows to a remote page (getWord
 * through getHtml). getWord parses the page and stores each parsed word in the database. Each
 * resulting Word goes to initView, which builds its row on the UI thread under the header row made
 * by setNoTipIns. The background task checks LastSearchStr between steps and drops results from a
 * query that has since been replaced.
 */
package com.xyz.wubixuexi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.comm.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.Word;

import app.storage.AppConfig;
import app.storage.CharFilter;
import app.storage.HttpUtil;
import app.ui.util.AppUtil;
import app.ui.util.DensityUtil;
import app.ui.util.LogUtil;
import app.ui.util.NetworkUtil;
import app.ui.util.SearchThread;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the tip panel's views, the rows added so far and the time of the last remote request; an
 * instance needs an Activity because setNoTipIns reads window metrics and initView posts to its UI
 * thread.
 */
public class TipManager {
    public static Map<String, SearchThread> searchMap = new HashMap<String, SearchThread>();
    /**
     * The most recent non-empty query, shared by all instances; background tasks compare against
     * it case-insensitively and stop when a newer query has replaced it.
     */
    public static String LastSearchStr = "";
    public Activity context;
    /**
     * Set to the display width in pixels each time setNoTipIns rebuilds the header.
     */
    static int widthPixel = 0;
    View tipView;
    LinearLayout tableView;
    int textColor;
    /**
     * Result rows added by initView; emptied together with tableView when doTask is called with
     * clear set.
     */
    List<LinearLayout> waitDelView = new ArrayList<LinearLayout>();
    ProgressBar progressBarNetTask;
    /**
     * Time in milliseconds of the last remote request, read by getHtml to decide whether to pause
     * before posting.
     */
    private long lastRequstT = 0;
    /**
     * tipView and context must be assigned before setNoTipIns runs, because it uses both to show
     * the panel and add the header row.
     */
    public TipManager(Activity context, View tipView) {
        this.context = context;
        this.tipView = tipView;
        tableView = tipView.findViewById(R.id.lin_tip);
        textColor = context.getResources().getColor(R.color.tipWord);
        progressBarNetTask = tipView.findViewById(R.id.progressBarNetTask);
        setNoTipIns();
    }

    /**
     * An empty or null ser returns after any clearing, so doTask(null, true) only resets the panel
     * to its header. Any other ser becomes LastSearchStr and the lookup runs off the UI thread.
     */
    public void doTask(final String ser, boolean clear) {
        try {
            // Low memory only triggers a warning and a GC request; the search still goes ahead.
            boolean lowMem = AppUtil.isLowMemory(context);
            if (lowMem) {
                Toast.makeText(context, "可用内存过低！", Toast.LENGTH_LONG).show();
                System.gc();
            }
            if (clear) {

                tableView.removeAllViews();
                for (int i = 0; i < waitDelView.size(); i++) {
                    LinearLayout linRem = waitDelView.get(i);
                }
                waitDelView.clear();
                System.gc();
                // removeAllViews also removed the header, so it is rebuilt here and stays the
                // first child, above any new results.
                setNoTipIns();
            }
            if (TextUtils.isEmpty(ser)) {
                return;
            }
            // The comparisons inside the task ignore case, so "a" followed by "A" does not count
            // as a newer query.
            LastSearchStr = new String(ser);
            Runnable task = new Runnable() {
                public void run() {
                    // Checked before filtering, after filtering and after the database and network
                    // lookup, so a task replaced by a newer doTask call leaves the panel alone.
                    if (!ser.equalsIgnoreCase(LastSearchStr)) {
                        LogUtil.printLog("--111--!ser.equalsIgnoreCase(LastSearchStr)");
                        return;
                    }
                    String p = getP(ser);
                    if (!ser.equalsIgnoreCase(LastSearchStr)) {
                        LogUtil.printLog("--222--!ser.equalsIgnoreCase(LastSearchStr)");
                        return;
                    }
                    List<Word> searches = search(p);
                    if (!ser.equalsIgnoreCase(LastSearchStr)) {
                        LogUtil.printLog("--333--!ser.equalsIgnoreCase(LastSearchStr)");
                        return;
                    }
                    LogUtil.printLog("===================!!!!search");
                    // initView(false, …) also hides the progress bar. Rows appear in collection
                    // order: local matches in input order first, then the remote results.
                    for (Word sea : searches) {
                        initView(false, sea);
                    }

                }
            };
            // clearRunnable is called on the pool before the new task is submitted.
            ThreadPoolManager2.getInstance().clearRunnable();
            ThreadPoolManager2.getInstance().execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each character that passes the same filter as getP, queries the word table by hanZi and
     * appends every matching row. Characters with no rows are gathered into nohas and looked up
     * remotely in one call. For example, with "中国", where only 中 has local rows, the list gets 中's
     * rows, then the results of getWord("国").
     */
    private List<Word> search(String searchString) {
        try {
            List<Word> list = new ArrayList<Word>();
            if (StringUtil.isEmpty(searchString)) {
                return list;
            }
            String nohas = "";
            for (int i = 0; i < searchString.length(); i++) {
                String seChar = String.valueOf(searchString.charAt(i));
                if (seChar.trim().equals("") || CharFilter.excludedChars.contains(seChar)
                        || !CharFilter.accept(seChar)) {
                    continue;
                }
                Cursor cursor = null;
                try {
                    // The cursor is closed in finally. A failure here shows a toast on the UI
                    // thread and moves on to the next character; that character is not added to
                    // nohas.
                    cursor = Dao.myDB.getDatabase().query(Dao.tb_WordName, null, "hanZi=?", new String[]{seChar},
                            null, null, null, null);
                    List<Word> listThis = ComZg.cursorToWords(cursor);
                    if (listThis.size() > 0) {
                        list.addAll(listThis);
                    } else {
                        nohas += seChar;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    context.runOnUiThread(() -> Toast.makeText(context, "数据库正在初始化，请稍候再试；出错了，多次尝试仍出错可尝试删除软件后下载最新版本哦~", Toast.LENGTH_LONG).show());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // If the remote lookup fails or returns nothing, only the local matches are returned.
            if (nohas.length() > 0) {
                List<Word> web = null;
                try {
                    web = getWord(nohas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (web != null && web.size() > 0) {
                    list.addAll(web);
                    return list;
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            context.runOnUiThread(() -> Toast.makeText(context, "数据库正在初始化，请稍候再试；出错了，多次尝试仍出错可尝试删除软件后下载最新版本哦~",
                    Toast.LENGTH_LONG).show());
        }
        // Null is returned only when an exception escapes the per-character handling.
        return null;

    }

    /**
     * Posts all work to the UI thread, so it can be called from the pool thread. progran shows or
     * hides the progress bar; a null word changes only the bar. The row's column weights are 1.3
     * for character and pinyin, 1 for the code, 2.4 for the image area and 0.7 for each button.
     */
    private void initView(final boolean progran, final Word word) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (progran) {
                        progressBarNetTask.setVisibility(View.VISIBLE);
                    } else {
                        progressBarNetTask.setVisibility(View.GONE);
                    }

                    if (word == null) {
                        return;
                    }
                    LinearLayout row = new LinearLayout(context);
                    row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setVerticalGravity(Gravity.CENTER);
                    row.setGravity(Gravity.CENTER);
                    row.setPadding(0, 0, 0, 0);
                    int innerNo = 0;
                    // Index 0 holds the character, 1 the pinyin and 2 the code; innerNo steps
                    // through them as each one is styled and added.
                    TextView[] textViews = new TextView[3];
                    for (int i = 0; i < textViews.length; i++) {
                        textViews[i] = new TextView(context);
                    }
                    // 显示内容并添加到新布局中
                    setTextStyle(textViews[innerNo]);
                    textViews[innerNo].setText(word.hanZi);
                    innerNo++;
                    View hzView = textViews[innerNo - 1];
                    LinearLayout linHanzi = new LinearLayout(row.getContext());
                    linHanzi.setLayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linHanzi.setOrientation(LinearLayout.HORIZONTAL);
                    linHanzi.setVerticalGravity(Gravity.CENTER);
                    linHanzi.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    linHanzi.setPadding(10, 0, 3, 0);
                    hzView.setLayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // A missing pinyin is replaced in the Word object itself, so later readers of
                    // this Word see "".
                    if (StringUtil.isEmpty(word.pingYin)) {
                        word.pingYin = "";
                    }

                    setTextStyle(textViews[innerNo]);
                    // The sp-to-px result is passed through dpToPx as well, so both conversions
                    // apply before the value is used as a pixel size.
                    int preDpSize = 10;
                    int preSpSize = DensityUtil.spToPx(context, (float) preDpSize);
                    int preDpSize2 = DensityUtil.dpToPx(context, preSpSize);
                    textViews[innerNo].setTextSize(TypedValue.COMPLEX_UNIT_PX, preDpSize2);
                    textViews[innerNo].setText(word.pingYin);
                    linHanzi.addView(hzView);
                    linHanzi.addView(textViews[innerNo]);
                    innerNo++;
                    ViewGroup.LayoutParams paramHanzi = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.3f);
                    row.addView(linHanzi, paramHanzi);

                    setTextStyle(textViews[innerNo]);
                    // The 86 code is the default and is replaced by the 98 or new-version code,
                    // chosen by ComZg.selectedVersion.
                    String wuBiBianMa = word.wuBiBianMa.toUpperCase();

                    if (ComZg.v98.equals(ComZg.selectedVersion)) {
                        wuBiBianMa = word.wuBiBianMa98.toUpperCase();
                    } else if (ComZg.vNews.equals(ComZg.selectedVersion)) {
                        wuBiBianMa = word.wuBiBianMaNew.toUpperCase();
                    }
                    textViews[innerNo].setText(wuBiBianMa.toUpperCase());
                    textViews[innerNo].setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    ViewGroup.LayoutParams paramWubi = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    row.addView(textViews[innerNo], paramWubi);
                    innerNo++;
                    ViewGroup.LayoutParams paramImg = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.4f);
                    int hei_ = 0;
                    // When AppConfig.flagOne is off, a text cell takes the image column's place.
                    if (AppConfig.flagOne) {
                        ImageView imageView = new ImageView(context);
                        // The preference defaults to "zz"; prefixing "" gives a string even if the
                        // stored value is null.
                        String cjtStyler = "" + AppConfig.prefs.getString("cjtStyler", "zz");
                        boolean isZzStyler = false;
                        if (cjtStyler.equals("zz")) {
                            isZzStyler = true;
                        }
                        // The "zz" style under version 86 with an imgChaiJie86 value loads one
                        // decomposition image from wbbmcxUrl plus the word's encoded image path.
                        if (isZzStyler && ComZg.v86.equals(ComZg.selectedVersion)
                                && !StringUtil.isEmpty(word.imgChaiJie86)) {
                            String url = com.xyz.wubixuexi.AppConfig.wbbmcxUrl + word.getImageEncPath();
                            Picasso.get()
                                    .load(url)
                                    .placeholder(R.drawable.refresh_black)
                                    .error(R.drawable.uvv_on_error)
                                    .into(imageView);

                            row.addView(imageView, paramImg);

                            // hei_ stays 0 unless a height is read here; it caps the button
                            // heights below only when positive.
                            hei_ = imageView.getHeight();
                        } else {
                            // The root image list and its server folder follow the selected
                            // version: root86, root98 or root2006.
                            String imgs = word.imgs86;
                            String preUrl = "/wm/root86/";
                            if (ComZg.v98.equals(ComZg.selectedVersion)) {
                                imgs = word.imgs98;
                                preUrl = "/wm/root98/";
                            } else if (ComZg.vNews.equals(ComZg.selectedVersion)) {
                                imgs = word.imgsNew;
                                preUrl = "/wm/root2006/";
                            }

                            String bm86 = word.wuBiBianMa.toUpperCase();
                            // With the "zz" style, the single image is also used when the selected
                            // code equals or is a prefix of the 86 code, or the reverse. For
                            // example, 86 code "KHK" with selected "KH" uses the single image;
                            // "WYU" against "KHK" falls to the per-root images.
                            if (isZzStyler
                                    && (bm86.equalsIgnoreCase(wuBiBianMa) || wuBiBianMa.startsWith(bm86) || bm86.startsWith(wuBiBianMa))) {

                                String url = com.xyz.wubixuexi.AppConfig.wbbmcxUrl + word.getImageEncPath();
                                Picasso.get()
                                        .load(url)
                                        .placeholder(R.drawable.refresh_black)
                                        .error(R.drawable.uvv_on_error)
                                        .into(imageView);

                                row.addView(imageView, paramImg);

                                hei_ = imageView.getHeight();
                            } else {
                                // imgs is a comma-separated list of file names under ossCjtUrl
                                // plus the version folder. Each name becomes a 40×40 image
                                // captioned with the name's first character.
                                String[] ims = imgs.split(",");
                                LinearLayout linImgsLy = new LinearLayout(row.getContext());
                                linImgsLy.setLayoutParams(
                                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                linImgsLy.setOrientation(LinearLayout.HORIZONTAL);
                                linImgsLy.setVerticalGravity(Gravity.CENTER);
                                linImgsLy.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                linImgsLy.setPadding(1, 0, 1, 0);
                                String urlImg = com.xyz.wubixuexi.AppConfig.ossCjtUrl + preUrl;

                                for (int j = 0; j < ims.length; j++) {
                                    String url = urlImg + ims[j];
                                    ImageView imageViewPer = new ImageView(context);
                                    Picasso.get()
                                            .load(url)
                                            .resize(40, 40)
                                            .placeholder(R.drawable.refresh_black)
                                            .error(R.drawable.uvv_on_error)
                                            .into(imageViewPer);

                                    LinearLayout linImgTextLy = new LinearLayout(row.getContext());
                                    linImgTextLy.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    linImgTextLy.setOrientation(LinearLayout.VERTICAL);
                                    linImgTextLy.setVerticalGravity(Gravity.CENTER);
                                    linImgTextLy.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                    linImgTextLy.setPadding(1, 0, 1, 0);
                                    linImgTextLy.addView(imageViewPer);
                                    TextView textViewsZm = new TextView(context);
                                    textViewsZm.setGravity(Gravity.CENTER);
                                    textViewsZm.setTypeface(Typeface.SERIF);
                                    textViewsZm.setPadding(5, 0, 5, 0);
                                    textViewsZm.setTextColor(textColor);
                                    textViewsZm.setText(ims[j].charAt(0) + "");
                                    textViewsZm.setTextSize(8);
                                    linImgTextLy.addView(textViewsZm);

                                    linImgsLy.addView(linImgTextLy);
                                }

                                row.addView(linImgsLy, paramImg);

                                hei_ = linImgsLy.getHeight();
                            }
                        }
                    } else {
                        TextView textView = new TextView(context);
                        setTextStyle(textView);
                        textView.setText("图解已关");
                        row.addView(textView, paramImg);
                    }

                    // The save and dictionary buttons share this 0.7-weight parameter object. Each
                    // button appears only when the app config exists and its flag equals 1.
                    ViewGroup.LayoutParams paramBtn = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f);
                    // 添加收藏和百度词典按钮
                    if (App.getInstance().getConfigBean()!=null
                            &&App.getInstance().getConfigBean().getSysConfig()!=null
                            &&App.getInstance().getConfigBean().getSysConfig().getSaveIsOpen()==1
                    ) {
                        //展示收藏
                        final ImageButton saveBt = new ImageButton(context);
                        saveBt.setImageResource(R.drawable.save01);

                        if (hei_ > 0) {
                            saveBt.setMaxHeight(hei_);
                        }
                        saveBt.setBackgroundResource(R.color.transparent);
                        row.addView(saveBt, paramBtn);
                        // ACTION_DOWN saves the character and tints the button; any other action
                        // restores the transparent background. Returning false leaves the event
                        // unconsumed.
                        saveBt.setOnTouchListener(( view,  event) -> {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                saveWord(word.hanZi);
                                saveBt.setBackgroundResource(R.color.gray_save);
                            } else {
                                saveBt.setBackgroundResource(R.color.transparent);
                            }
                            return false;
                        });
                    }
                    if (App.getInstance().getConfigBean()!=null
                            &&App.getInstance().getConfigBean().getSysConfig()!=null
                            &&App.getInstance().getConfigBean().getSysConfig().getBaiDuIsOpen()==1
                    ) {
                        final ImageButton baiDuBt = new ImageButton(context);
                        baiDuBt.setImageResource(R.drawable.baidu);

                        if (hei_ > 0) {
                            baiDuBt.setMaxHeight(hei_);
                        }
                        baiDuBt.setBackgroundResource(R.color.transparent);
                        row.addView(baiDuBt, paramBtn);
                        // ACTION_DOWN opens an external dictionary page for the character through
                        // an ACTION_VIEW intent; the event is not consumed.
                        baiDuBt.setOnTouchListener(( view,  event) -> {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 指定访问路径
                                String uri = "https://dict.baidu.com/s?wd=" + word.hanZi
                                        + "&cf=rcmd&t=img&ptype=zici#detailmean";
                                // 指定启动活动的视图
                                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                // 启动Activity
                                context.startActivity(it);
                            }
                            return false;
                        });
                    }
                    // Tracking the row in waitDelView ties it to the next doTask clear.
                    tableView.addView(row);
                    waitDelView.add(row);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves the first word found for the character. If the lookup returns an empty array, the
     * index throws, the exception is caught, and no toast appears.
     */
    public void saveWord(String hanZi) {
        try {
            Word[] words = ComZg.getWordsByHanZhiFDB(hanZi);
            Dao.saveStoreWordToDB(words[0]);
            Toast.makeText(context, "\"" + hanZi + "\"" +
                            "收藏成功！",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when getHtml gives null, an empty or blank page, or a page without the
     * "tbhover" marker. Otherwise the n-th result row is paired with the n-th character of hanZis,
     * and parsing stops when either rows or characters run out. Each parsed word is also written
     * to the database, and write failures are ignored, so a later local search can find it.
     */
    public List<Word> getWord(final String hanZis) {
        List<Word> list = new ArrayList<>();
        String htmlString = getHtml(hanZis);
        if (htmlString == null || "".equals(htmlString.trim())) {
            return null;
        }
        if (htmlString.contains("tbhover")) {
            String se1 = "tbhover";
            String se2 = "<td>";
            int start = 0;
            int charNo = 0;
            while (start >= 0 && charNo < hanZis.toCharArray().length) {
                // Within a row, the first <td> holds the character and the second holds the pinyin
                // up to </td>; the code is the text after wbbm"> up to the next </td>. For
                // example, "tbhover…<td>中</td><td>zhong</td><td class="wbbm">KHK</td>" yields
                // "zhong" and "KHK".
                start = htmlString.indexOf(se1, start);
                // 没有更多结果行
                if (start < 0) {
                    break;
                }
                int start2 = 0;
                // 第一个td 汉字
                start2 = htmlString.indexOf(se2, start) + se2.length();
                // 第二个td 拼音
                start2 = htmlString.indexOf(se2, start2) + se2.length();
                // 取出td内的拼音
                int end2 = htmlString.indexOf("</td>", start2);

                String pingYin = htmlString.substring(start2, end2);

                start2 = htmlString.indexOf("wbbm\">", start2) + "wbbm\">".length();
                end2 = htmlString.indexOf("</td>", start2);
                // 取出表示wubi的字母
                String wbbm = htmlString.substring(start2, end2);
                // The next search starts past the code cell, so the same row's marker is not
                // matched again.
                start = start2 + se1.length();
                // 汉字
                char charHanZi = hanZis.charAt(charNo);
                // The single-argument URLEncoder.encode uses the platform default charset, unlike
                // the GBK encoding used for the request.
                String chaiJieImagePath = "tp/" + URLEncoder.encode("" + charHanZi) + ".gif";
                // 创建汉字
                com.xyz.wubixuexi.bean.Word word = new com.xyz.wubixuexi.bean.Word("" + charHanZi, pingYin, wbbm,
                        chaiJieImagePath, 5);
                list.add(word);
                try {
                    Dao.saveWordToDB(word);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // charNo rises only for rows that were parsed, so characters are matched to rows
                // by position, not by content.
                charNo++;
            }
        } else {
            return null;
        }
        return list;
    }

    /**
     * Keeps only the characters search would look up, in order; for "中 国" it returns "中国" because
     * the space is dropped.
     */
    private String getP(String searchString) {
        String nohas = "";
        for (int i = 0; i < searchString.length(); i++) {
            String seChar = String.valueOf(searchString.charAt(i));
            if (seChar.trim().equals("") || CharFilter.excludedChars.contains(seChar)
                    || !CharFilter.accept(seChar)) {
                continue;
            }
            nohas += seChar;
        }
        return nohas;
    }

    /**
     * 取得网页源代码
     */
    public String getHtml(String hanZis) {
        // Returns "" when the network is unavailable and null after an exception; getWord treats
        // both as no result.
        String s;
        try {
            if (!NetworkUtil.isNetworkAvailable(context)) {

                Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                return "";
            }
            // A request within one second of the previous one first sleeps for 100 ms.
            if (System.currentTimeMillis() - lastRequstT < 1000L) {
                Thread.sleep(100L);
            }
            // The query is form-encoded as GBK. The base URL comes from the "wubi.server" system
            // property, with a built-in default.
            String encString = URLEncoder.encode(hanZis, "gbk");
            // The timestamp is set before the post, so a request that fails still counts toward
            // the throttle.
            lastRequstT = System.currentTimeMillis();
            s = HttpUtil.post(System.getProperty("wubi.server", "https://www.52wubi.com/") + "wbbmcx/search.php", "hzname=" + encString);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Header cells use size 15 through the same two conversions as the pinyin text, plus extra
     * vertical padding.
     */
    private void setTitleTextStyle(TextView textView) {
        int preDpSize = 15;
        int preSpSize = DensityUtil.spToPx(context, (float) preDpSize);
        int preDpSize2 = DensityUtil.dpToPx(context, preSpSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, preDpSize2);
        textView.setTypeface(Typeface.SERIF);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 10, 5, 10);
        textView.setTextColor(textColor);
    }

    /**
     * Body cells get only alignment, font, padding and colour; sizes are set separately where
     * needed.
     */
    private void setTextStyle(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.SERIF);
        textView.setPadding(5, 0, 5, 0);
        textView.setTextColor(textColor);
    }


    public static void setNoTip(Context context, String searchString, View tipView)
            throws Exception {
        // Hides the whole tip panel.
        tipView.setVisibility(View.GONE);
    }

    /**
     * Shows the panel, records the display width and replaces the contents of lin_tip with a
     * five-column header weighted 0.7, 1.3, 2.3, 0.7 and 0.7.
     */
    public void setNoTipIns() {

        tipView.setVisibility(View.VISIBLE);

        // getwindow
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixel = dm.widthPixels;
        // This looks up the same lin_tip view as the tableView field, so any result rows are
        // removed along with the old header.
        LinearLayout tableView = tipView.findViewById(R.id.lin_tip);
        tableView.removeAllViews();
        tableView.setGravity(Gravity.CENTER);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        int innerNo = 0;
        TextView[] textViews = new TextView[5];
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = new TextView(context);
        }
        // 显示内容并添加到新布局中
        setTitleTextStyle(textViews[innerNo]);
        textViews[innerNo].setText(context.getString(R.string.tipc0));
        ViewGroup.LayoutParams paramSmall = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f);
        row.addView(textViews[innerNo], paramSmall);
        innerNo++;

        setTitleTextStyle(textViews[innerNo]);
        textViews[innerNo].setText(context.getString(R.string.tipc2));
        textViews[innerNo].setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        ViewGroup.LayoutParams paramWide = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.3f);
        row.addView(textViews[innerNo], paramWide);
        innerNo++;

        setTitleTextStyle(textViews[innerNo]);
        textViews[innerNo].setText(context.getString(R.string.tipc3));
        ViewGroup.LayoutParams paramWider = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.3f);
        row.addView(textViews[innerNo], paramWider);
        innerNo++;
        // Only the header row gets the tipBg background; result rows keep the default.
        row.setBackgroundColor(context.getResources().getColor(R.color.tipBg));

        setTitleTextStyle(textViews[innerNo]);
        textViews[innerNo].setText(context.getString(R.string.tipc4));
        ViewGroup.LayoutParams paramNarrow = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f);
        row.addView(textViews[innerNo], paramNarrow);
        innerNo++;

        setTitleTextStyle(textViews[innerNo]);
        textViews[innerNo].setText(context.getString(R.string.tipc5));
        row.addView(textViews[innerNo], paramNarrow);
        innerNo++;

        tableView.addView(row);
    }


    // 主线程接收Handler发送过来的信息
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Reads the "word" and "progran" entries from the message bundle; a missing
                // "progran" fails when unboxed and is caught. initView still goes through
                // runOnUiThread, which runs at once when called on the UI thread.
                Word word = (Word) msg.getData().get("word");
                boolean progress = (Boolean) msg.getData().get("progran");
                LogUtil.printLog("===================!!!!handleMessage");
                initView(progress, word);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
