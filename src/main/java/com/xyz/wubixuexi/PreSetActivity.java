/*
 * Sets up one typing-practice session and then starts PracticeActivity with it. The settings are
 * the practice type, counting by characters or by minutes, the amount, the order and the start
 * page or start offset. onCreate reads the practice type and its source from the launching extras,
 * and initViews finds the widgets. restoreSettings loads earlier choices from AppConfig.prefs
 * under keys that end in the practice type. Radio groups, seek bars and the letter checkboxes then
 * write into the public static fields and the preference store. onBegin validates the amount,
 * saves everything and launches practice, passing only the type and title as extras. The rest of
 * the settings stay in those static fields. Optionally a promo image from server config and a
 * native ad are shown.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;

import app.storage.AppConfig;
import app.storage.CharFilter;
import app.storage.PreferenceStore;
import app.ui.util.AppUtil;
import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The one activity object listens to both radio groups, both seek bars, the letter-group
 * checkboxes and the native ad. Each callback tells its sources apart by comparing the argument
 * with the stored widget fields.
 */
public class PreSetActivity extends TitleBarActivity implements RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Holds one of the R.id values passed as the practicType extra. Every branch compares it with
     * those ids, and it is appended to each per-type preference key.
     */
    public static int practiceType = 0;
    /**
     * Start page for non-article types, kept at 1 or more by the page bar and by onBegin. It is
     * stored as "pracPage" plus the type whenever the screen finishes.
     */
    public static int pageIndex = 1;
    /**
     * Bounds used by checkNumRange and by the amount bar. maxWordCount is replaced by the article
     * length for article types and set back to 500 elsewhere.
     */
    public static int minWordCount = 30;
    public static int maxWordCount = 500;
    public static int minMinutes = 1;
    public static int maxMinutes = 30;
    /**
     * True means the session is measured in characters and false means in minutes. It is stored
     * per type as "pracTypeIsNum" plus the type.
     */
    public static boolean isNumType = true;
    /**
     * 0 means in order, 1 random and 2 by frequency, matching the three order radios. It is stored
     * as "pracIsRandom" plus the type.
     */
    public static int orderType = 0;
    /**
     * The amount for the current mode. The key includes isNumType, so "pracNumtrue" plus the id
     * and "pracNumfalse" plus the id keep separate values for the two modes.
     */
    public static int numValue = 30;
    /**
     * Character offset into the article where practice starts. It is set from the page bar and
     * reset to 0 by restoreSettings and by the reset button.
     */
    public static int wzBeginIndex = 0;
    /**
     * Offset read from the wzIndex_ preference in restoreSettings. The "last progress" button in
     * onProccess jumps to it.
     */
    public static int savedWzIndex = 0;
    public static String zmKey = "";
    /**
     * Static, so once the time gate in initSdk passes, the SDK setup runs at most once per process
     * even across new instances of this screen.
     */
    public static boolean sdkInitialized = false;
    SeekBar pageSeekBar;
    EditText numEdit;
    RelativeLayout secondRangeLayout, extraLayout, progressLayout, adLayout;
    CheckBox allStrokeCheck, horizontalStrokeCheck, verticalStrokeCheck, leftFallStrokeCheck, rightFallStrokeCheck,
            hookStrokeCheck, hiddenTraditionalCheck;
    EditText zmKeyEdit;
    JSONObject netParamJson;
    String title;
    View hiddenZgView;
    RadioGroup modeGroup, orderGroup, unusedRadioGroup;
    NativeExpressAD nativeAd;
    RelativeLayout adContainer;
    RadioButton wordRadio, timeRadio, randomRadio, frequencyRadio, orderRadio, spareRadioA, spareRadioB;
    TextView modeLabel, beginLabel, endLabel, beginLabel2, endLabel2, progressText, daySentenceText, versionText;
    /**
     * Row count of the current non-article source. Divided by PracticeActivity.cellCount, it gives
     * the page count used by the page bar.
     */
    Long totalRows = 0L;
    ImageView adImage;
    SeekBar numSeekBar;
    NativeExpressADView adView;
    /**
     * Upper cap on the page-bar ratio, so the chosen start is never the very end of the source.
     */
    float maxProgressRatio = 0.98F;
    /**
     * One-shot ratio set by onProccess. The next page-bar change that does not come from the user
     * uses it instead of the bar position, and then it is cleared.
     */
    Double savedRatio = 0d;
    /**
     * Ad titles already rewarded during this activity instance, so repeated clicks on the same ad
     * earn nothing.
     */
    List<String> clickedAdTitles = new ArrayList<>();
    /**
     * Only logs video ad events. onADLoaded attaches it to ads whose pattern type is 2.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(logTag, "onVideoInit: ");
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(logTag, "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(logTag, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(logTag, "onVideoStart: ");

        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(logTag, "onVideoPause: ");

        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(logTag, "onVideoComplete: ");

        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(logTag, "onVideoError");

        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(logTag, "onVideoPageOpen");

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(logTag, "onVideoPageClose");
        }
    };
    String logTag = "PreSet";

    /**
     * Steps run in a fixed order. The SDK gate comes first, then every widget is found and its
     * listener attached. restoreSettings runs last because it writes into those widgets. Any
     * exception is printed and swallowed, which leaves the later steps undone.
     */
    private void initViews() {
        try {
            initSdk();
            modeGroup = (RadioGroup) findViewById(R.id.radioGroup_set);//当前模式
            orderGroup = (RadioGroup) findViewById(R.id.radioGroup_set1);
            modeGroup.setOnCheckedChangeListener(this);
            orderGroup.setOnCheckedChangeListener(this);
            wordRadio = (RadioButton) findViewById(R.id.rad_word);
            timeRadio = (RadioButton) findViewById(R.id.rad_time);
            randomRadio = (RadioButton) findViewById(R.id.radio_random);
            frequencyRadio = (RadioButton) findViewById(R.id.radio_frequency);
            orderRadio = (RadioButton) findViewById(R.id.radio_order);
            numEdit = (EditText) findViewById(R.id.edit_num);
            modeLabel = (TextView) findViewById(R.id.tv_set0);
            beginLabel = (TextView) findViewById(R.id.tv_begin_set);
            endLabel = (TextView) findViewById(R.id.tv_end_set);
            progressText = (TextView) findViewById(R.id.tv_proc_current);
            daySentenceText = (TextView) findViewById(R.id.text_day);
            versionText = (TextView) findViewById(R.id.tv_wubivs);
            adImage = (ImageView) findViewById(R.id.iv_myad);
            beginLabel2 = (TextView) findViewById(R.id.tv_begin_set2);
            endLabel2 = (TextView) findViewById(R.id.tv_end_set2);
            secondRangeLayout = (RelativeLayout) findViewById(R.id.rel_2);
            extraLayout = (RelativeLayout) findViewById(R.id.rel_3);
            progressLayout = (RelativeLayout) findViewById(R.id.rel_proc);
            adLayout = (RelativeLayout) findViewById(R.id.relblack);
            numSeekBar = (SeekBar) findViewById(R.id.seekBar_set);
            numSeekBar.setOnSeekBarChangeListener(this);
            pageSeekBar = (SeekBar) findViewById(R.id.seekBar_set2);
            pageSeekBar.setOnSeekBarChangeListener(this);
            // Cleared on every setup so an earlier finished-article state does not carry into the
            // new session.
            ComZg.isFinishWz = false;
            // The letter-group panel exists only for type zgjy. For other types the checkbox
            // fields and zmKeyEdit are never looked up and stay null.
            if (practiceType == R.id.zgjy) {
                extraLayout.setVisibility(View.VISIBLE);
                initStrokeCheckBoxes();
            } else {
                extraLayout.setVisibility(View.GONE);
            }
            // Taken together with the next block, the progress row is shown for every type except
            // zgjy and yjjm. The second range row is hidden for article types and for those two,
            // and otherwise keeps its layout default.
            if (practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
                progressLayout.setVisibility(View.VISIBLE);
                secondRangeLayout.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
            }
            if (practiceType == R.id.zgjy || practiceType == R.id.yjjm) {
                progressLayout.setVisibility(View.GONE);
                secondRangeLayout.setVisibility(View.GONE);
            }
            updateVersionText();
            // Set before restoreSettings, which may overwrite it with the article length.
            endLabel.setText(maxWordCount + "");
            restoreSettings();
            showDaySentence();
            // Warns and asks the runtime for a garbage collection when AppUtil reports low memory.
            boolean islow = AppUtil.isLowMemory(this);
            if (islow) {
                showShortToast("可用内存过低！");
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the third-party setup only when two things hold: more than ten minutes lie between now
     * and the stored install time, and the ads switch is on. Example: a missing instTime reads as
     * 0, so the difference is the whole epoch time and the gate passes. The difference is
     * absolute, so a clock set far back also passes.
     */
    private void initSdk() {
        long showAdSplt = 1000 * 60 * 10;// 10min
        try {
            Long instTime = Long.parseLong(AppConfig.prefs.get("instTime", "0").toString());
            if (Math.abs(System.currentTimeMillis() - instTime) > showAdSplt && com.xyz.wubixuexi.AppConfig.enabled) {
                if (sdkInitialized) {
                    return;
                }
                // The flag is set and the time recorded before the SDK calls. If one of those
                // calls throws, the catch ends the method and setup is not retried in this
                // process.
                sdkInitialized = true;
                AppConfig.prefs.put("initThSdkTime", System.currentTimeMillis());
                AppConfig.prefs.save();
            } else {
                LogUtil.printLog("未到时间哦！");
                return;
            }
            AdManager.initAd(this);
            UMConfigure.setLogEnabled(false);
            App.initBugly();
            App.disableAPIDialog();
            //极光初始化代码
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);//初始化极光
            //移动统计初始化
            UMConfigure.setLogEnabled(false);
            UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "QQ");
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setLogEnabled(false);
            // Page views are reported manually rather than collected automatically.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            //友盟初始化
            UMShareAPI.get(this);
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the server config's daily sentence only when the config, its sys config and the
     * sentence are all non-null, and otherwise keeps the built-in text.
     */
    private void showDaySentence() {
        try {
            String sentence = "每日一句：我的快乐，就是每天进步一点点.";//备选
            if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null
                    && App.getInstance().getConfigBean().getSysConfig().getDaySentence() != null) {
                sentence = App.getInstance().getConfigBean().getSysConfig().getDaySentence();
            }
            daySentenceText.setText(sentence);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps numValue to the range of the current mode, writes the clamped value back into the box
     * and shows a toast with the bound. Example: in minute mode 45 becomes 30 with the toast
     * "最大为30", and 0 becomes 1 with "最小为1".
     */
    private void checkNumRange() {
        try {
            int max = 0, min = 0;
            if (isNumType) {
                max = maxWordCount;
                min = minWordCount;
            } else {
                max = maxMinutes;
                min = minMinutes;
            }
            if (numValue > max) {
                numValue = max;
                numEdit.setText(numValue + "");
                showShortToast("最大为" + numValue);
            } else if (numValue < min) {
                numValue = min;
                numEdit.setText(numValue + "");
                showShortToast("最小为" + numValue);
            }
            LogUtil.printLog("5setText=" + numValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the five letter-group boxes, the "all" box and the traditional-root box to
     * onCheckedChanged(CompoundButton, boolean). It then restores the saved letters and the hidden
     * flag.
     */
    private void initStrokeCheckBoxes() {
        try {
            allStrokeCheck = (CheckBox) findViewById(R.id.checkBoxAll);//所有
            horizontalStrokeCheck = (CheckBox) findViewById(R.id.checkBoxH);//横区
            verticalStrokeCheck = (CheckBox) findViewById(R.id.checkBoxS);//竖区
            leftFallStrokeCheck = (CheckBox) findViewById(R.id.checkBoxP);//撇区
            rightFallStrokeCheck = (CheckBox) findViewById(R.id.checkBoxN);//捺区
            hookStrokeCheck = (CheckBox) findViewById(R.id.checkBoxZ);//折区
            hiddenTraditionalCheck = (CheckBox) findViewById(R.id.cbhiddenftzg);
            allStrokeCheck.setOnCheckedChangeListener(this);
            horizontalStrokeCheck.setOnCheckedChangeListener(this);
            verticalStrokeCheck.setOnCheckedChangeListener(this);
            leftFallStrokeCheck.setOnCheckedChangeListener(this);
            rightFallStrokeCheck.setOnCheckedChangeListener(this);
            hookStrokeCheck.setOnCheckedChangeListener(this);
            hiddenTraditionalCheck.setOnCheckedChangeListener(this);
            zmKeyEdit = (EditText) findViewById(R.id.editTextZm);
            // The default is the five group strings from onCheckedChanged joined in order: GFDSA,
            // HJKLM, TREWQ, YUIOP and NBVCX.
            String old = AppConfig.prefs.get("keyZm", "GFDSAHJKLMTREWQYUIOPNBVCX") + "";
            zmKeyEdit.setText(old);
            // Stored as 1 or 0 by onCheckedChanged. Listeners are already attached, so
            // setChecked(true) below also fires that handler, which saves the flag again.
            Integer flg = (Integer) AppConfig.prefs.get("hiddenFtZg", 0);
            if (flg == 1) {
                hiddenTraditionalCheck.setChecked(true);
                ComZg.hiddenFtZg = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode must be read before the amount because the amount's key contains the mode. The default
     * amount is half the maximum, which is 250 when the maximum is 500.
     */
    private void restoreSettings() {
        try {
            isNumType = (Boolean) AppConfig.prefs.get("pracTypeIsNum" + practiceType, isNumType);
            numValue = (int) (AppConfig.prefs.get("pracNum" + isNumType + practiceType, maxWordCount / 2));
            // The box is filled before the radio is checked. If checking the radio changes the
            // selection, onCheckedChanged(RadioGroup, int) runs readNumInput and stores this
            // restored value rather than stale text.
            numEdit.setText(numValue + "");
            if (isNumType) {
                wordRadio.setChecked(true);
                // Bar position as a whole percent of the maximum. Example: 250 of 500 gives 50,
                // and 15 of 30 minutes also gives 50. If the bar moves, onProgressChanged rewrites
                // numValue from that percent.
                float pc = numValue * 1.0f / maxWordCount * 100f;
                numSeekBar.setProgress(AppConfig.toInteger(pc));
            } else {
                timeRadio.setChecked(true);
                float pc = numValue * 1.0f / maxMinutes * 100f;
                numSeekBar.setProgress(AppConfig.toInteger(pc));
            }
            // On focus loss an empty box is refilled with the last numValue, then parsed and
            // clamped. The stored amount therefore always comes from a checked number.
            numEdit.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    try {
                        if (StringUtil.isEmpty(numEdit.getText().toString())) {
                            numEdit.setText(numValue + "");
                            LogUtil.printLog("2setText=" + numValue);
                        }
                        readNumInput();
                        checkNumRange();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Values other than 0, 1 and 2 fall back to the in-order radio. Checking a radio here
            // fires the order-group listener, which shows the member dialog for random or
            // frequency when the user is not a VIP.
            orderType = (int) AppConfig.prefs.get("pracIsRandom" + practiceType, orderType);
            if (orderType == 0) {
                orderRadio.setChecked(true);
            } else if (orderType == 1) {
                randomRadio.setChecked(true);
            } else if (orderType == 2) {
                frequencyRadio.setChecked(true);
            } else {
                orderRadio.setChecked(true);
            }
            // ComZg needs the context before it counts rows. calcCellCount runs before any page
            // arithmetic that divides by PracticeActivity.cellCount.
            ComZg.context = this;
            totalRows = ComZg.getTotolRows(practiceType);
            PracticeActivity.calcCellCount(this, practiceType);
            // Each setup starts from the beginning. The bar is zeroed, and the article offset or
            // the page is then reset explicitly, because the bar's own callback may already have
            // computed a page from 0.
            pageSeekBar.setProgress(0);
            progressText.setText("0%");
            if (practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
                wzBeginIndex = 0;
            } else {
                pageIndex = 1;
            }
            // The remaining steps load the article and its saved offset, so they apply only to the
            // three article types.
            if (!(practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz)) {
                return;
            }
            // Local files and bundled books are loaded here. A net article's content was requested
            // through ApiTool in onCreate.
            if (practiceType == R.id.practicWzLocal) {
                ComZg.initLocalWz();
            } else if (practiceType != R.id.practicNetWz) {
                ComZg.initWz(PracticeActivity.bookIndex);
            }
            // The saved offset is keyed by book index, or by file path for local files. Net
            // articles also use the book-index key.
            String key = "wzIndex_" + PracticeActivity.bookIndex;
            if (practiceType == R.id.practicWzLocal) {
                key = "wzIndex_" + ComZg.path;
            }
            savedWzIndex = Integer.parseInt(AppConfig.prefs.get(key, 0).toString());//保存进度
            // In character mode the range end becomes the article length. An empty or unknown
            // length (0 or less) falls back to 1000.
            if (isNumType) {
                maxWordCount = ComZg.totalSize;
                if (maxWordCount <= 0) {
                    maxWordCount = 1000;
                }
                endLabel.setText(maxWordCount + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button dialog. Only the confirm button acts: it opens login when no user is signed in
     * and the VIP purchase page otherwise.
     */
    private void showVipDialog(String msg) {
        new CommonAlertDialog(this)
                .setTitleText("")
                .setMessage(msg)
                .setRightText("开通会员")
                .setLeftText("知道了")
                .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void OnClick(boolean confirm) {
                        if (confirm) {
                            if (App.getInstance().getUserInfoBean() == null) {
                                Intent loginIntent = new Intent(PreSetActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                            } else {
                                Intent vipIntent = new Intent(PreSetActivity.this, OpenVipActivity.class);
                                startActivity(vipIntent);
                            }
                        }
                    }
                }).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            if (group == modeGroup) {
                float pc = 0;
                // The current box value is saved under the old mode's key before the mode flips.
                // Example: with 120 characters typed, switching to minutes stores 120 under
                // "pracNumtrue" plus the id. It then loads "pracNumfalse" plus the id, default 15,
                // and sets the bar to 15/30*100 = 50.
                readNumInput();
                AppConfig.prefs.put("pracNum" + isNumType + practiceType, numValue);
                if (checkedId == R.id.rad_word) {
                    isNumType = true;
                    modeLabel.setText("字数(个):");
                    beginLabel.setText(minWordCount + "");
                    endLabel.setText(maxWordCount + "");
                    numValue = (int) AppConfig.prefs.get("pracNum" + isNumType + practiceType, maxWordCount / 2);
                    pc = numValue * 1.0f / maxWordCount * 100f;
                } else if (checkedId == R.id.rad_time) {
                    if (App.getInstance().isVip()) {
                        isNumType = false;
                        modeLabel.setText("时间(分钟):");
                        beginLabel.setText(minMinutes + "");
                        endLabel.setText(maxMinutes + "");
                        numValue = (int) AppConfig.prefs.get("pracNum" + isNumType + practiceType, maxMinutes / 2);
                        pc = numValue * 1.0f / maxMinutes * 100f;
                    } else {
                        // A non-VIP choosing minutes is put back into character mode with its
                        // stored count. The mode is written to the store before the member dialog
                        // appears. The early return skips the save at the end.
                        isNumType = true;
                        modeLabel.setText("字数(个):");
                        beginLabel.setText(minWordCount + "");
                        endLabel.setText(maxWordCount + "");
                        numValue = (int) AppConfig.prefs.get("pracNum" + isNumType + practiceType, maxWordCount / 2);
                        pc = numValue * 1.0f / maxWordCount * 100f;
                        numEdit.setText(numValue + "");
                        LogUtil.printLog("3setText=" + numValue);
                        numSeekBar.setProgress(AppConfig.toInteger(pc));
                        LogUtil.printLog("isNum=" + isNumType);
                        AppConfig.prefs.put("pracTypeIsNum" + practiceType, isNumType);
                        showVipDialog("此功能是会员专属特权, 开通会员畅享所有功能");
                        return;
                    }
                }
                numEdit.setText(numValue + "");
                LogUtil.printLog("3setText=" + numValue);
                numSeekBar.setProgress(AppConfig.toInteger(pc));
                LogUtil.printLog("isNum=" + isNumType);
                AppConfig.prefs.put("pracTypeIsNum" + practiceType, isNumType);
            } else if (group == orderGroup) {
                // In-order needs no membership. For non-VIP users the random and frequency
                // branches return before anything is stored, so the stored order does not change.
                if (checkedId == R.id.radio_order) {
                    orderType = 0;
                } else if (checkedId == R.id.radio_random) {
                    if (App.getInstance().isVip()) {
                        orderType = 1;
                    } else {
                        showVipDialog("此功能是会员专属特权, 开通会员畅享所有功能");
                        return;
                    }
                } else if (checkedId == R.id.radio_frequency) {
                    if (App.getInstance().isVip()) {
                        orderType = 2;
                    } else {
                        showVipDialog("此功能是会员专属特权, 开通会员畅享所有功能");
                        return;
                    }
                }
                AppConfig.prefs.put("pracIsRandom" + practiceType, orderType);
            }
            // Reached only when no branch returned early. Puts made before an early return stay in
            // memory until a later save.
            AppConfig.prefs.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_set);
        try {
            titleView.setText("练习设置");
            setTitleBarVisible(false);
            // Without extras there is no practice type, so the screen closes at once.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                showShortToast("传递数据异常, 请重试");
                finish();
                return;
            }
            // Each article type records where its text comes from before initViews.
            // restoreSettings then uses bookIndex or ComZg.path to load the text and find the
            // saved offset.
            practiceType = (int) bundle.get("practicType");
            title = bundle.getString("title");
            if (practiceType == R.id.wzlx) {
                PracticeActivity.bookIndex = bundle.getInt("wzIndex");
            } else if (practiceType == R.id.practicWzLocal) {
                ComZg.path = bundle.getString("path");
            } else if (practiceType == R.id.practicNetWz) {
                // The extra goes through JSON text and back, so netParamJson is always a fastjson
                // object with the wordCount and id fields read below.
                String jsonParam = JSON.toJSONString(bundle.get("jsonParam"));
                netParamJson = JSON.parseObject(jsonParam);
                String wordCount = netParamJson.getString("wordCount");
                ComZg.path = "[CopyFile]-" + title;
                // The article's word count becomes both ComZg.totalSize and the range end. A
                // missing or non-numeric wordCount throws here, and the catch then skips initViews
                // and initMyAd.
                ComZg.totalSize = maxWordCount = Integer.parseInt(wordCount);
                ApiTool.context = this;
                ApiTool.getWzContent(netParamJson.getString("id"));//初始化wz内容
            } else {
                // maxWordCount is static, so non-article types reset it to 500 in case an earlier
                // article left its length there.
                maxWordCount = 500;
            }
            initViews();
            initMyAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the promo banner row is shown. If it is, the image and click target come
     * from the server config's JSON.
     */
    private void initMyAd() {
        try {
            String isVipShow = App.getInstance().getConfigBean().getSysConfig().getMyPresetAdVipOpen();
            // The row is hidden when the config flag is "0" and AdManager.isShowAll is false, or
            // when the ads switch is off. Otherwise it stays visible even if the JSON or image is
            // missing.
            if (("0".equalsIgnoreCase(isVipShow)) && !AdManager.isShowAll) {
                LogUtil.printLog("initMyAd !AdTool.isShowAll");
                adLayout.setVisibility(View.GONE);
                return;
            }
            if (!com.xyz.wubixuexi.AppConfig.enabled) {
                LogUtil.printLog("initMyAd !Config.isShowAD");
                adLayout.setVisibility(View.GONE);
                return;
            } else {
                adLayout.setVisibility(View.VISIBLE);
            }
            String adJson = App.getInstance().getConfigBean().getSysConfig().getMyPresetAd();
            if (StringUtil.isEmpty(adJson)) {
                return;
            }
            JSONObject js = JSON.parseObject(adJson);
            String uri = js.getString("uri");
            String url = js.getString("url");
            String imgIcon = js.getString("imgIcon");
            String toapp = js.getString("toApp");
            if (StringUtil.isEmpty(imgIcon)) {
                return;
            }
            //调用框架加载网络图片
            Picasso.get().load(imgIcon).into(adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the target app through uri when the toApp package is installed.
                    // Otherwise it shows url in HtmlActivity.
                    boolean isInstall = AppUtil.isAppInstalled(PreSetActivity.this, toapp);
                    LogUtil.printLog("isInstall====" + isInstall);
                    if (isInstall) {
                        AppUtil.openApp(PreSetActivity.this, uri);
                    } else {
                        Intent intent = new Intent(PreSetActivity.this, HtmlActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBack(View V) {
        finish();
    }

    /**
     * The page chosen on the bar is stored every time the screen closes, whether from onBack, the
     * system back action or onCreate's early exit.
     */
    @Override
    public void finish() {
        super.finish();
        AppConfig.prefs.put("pracPage" + practiceType, pageIndex);
        AppConfig.prefs.save();
    }

    /**
     * Order matters: the typed value is parsed and clamped before it is stored. The letters are
     * saved only for zgjy, and the page is raised to at least 1. A single save then covers every
     * put.
     */
    public void onBegin(View V) {
        try {
            readNumInput();
            checkNumRange();
            if (practiceType == R.id.zgjy) {
                saveZmKey();
            }
            if (pageIndex < 1) {
                pageIndex = 1;
            }
            AppConfig.prefs.put("pracNum" + isNumType + practiceType, numValue);
            AppConfig.prefs.put("pracPage" + practiceType, pageIndex);
            LogUtil.printLog("isNum=" + isNumType + ",orderType=" + orderType + ",numVal=" + numValue + ",zmStr=" + zmKey + ",wzBeginIndex=" + wzBeginIndex);
            // Minute mode restores the static range end to 500 after its amount was stored.
            if (!isNumType) {
                maxWordCount = 500;
            }
            AppConfig.prefs.save();
            // Only the type and title go in the extras. Every other choice is left in this class's
            // static fields and in the preference store.
            Bundle inte = new Bundle();
            inte.putInt("practicType", practiceType);
            Intent intent = new Intent(this, PracticeActivity.class);
            intent.putExtras(inte);
            intent.putExtra("title", title);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or non-numeric text becomes 50. Callers then clamp it, so in minute mode it ends up as
     * 30.
     */
    private void readNumInput() {
        try {
            numValue = Integer.parseInt(numEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtil.printLog("NumberFormatException edit_num.getText()=" + numEdit.getText());
            numValue = 50;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        try {
            int pro = seekBar.getProgress();
            LogUtil.printLog("onProgressChanged pro=" + pro);
            float pc = 0;
            if (numSeekBar == seekBar) {
                // Example: 40 percent in character mode with a maximum of 500 gives 200. 0 percent
                // gives 0, raised to the minimum of 30. In minute mode 10 percent of 30 gives 3.
                pc = pro / 100f;
                if (isNumType) {
                    numValue = AppConfig.toInteger(pc * maxWordCount);
                    LogUtil.printLog("onProgressChanged numVal=" + numValue);
                    if (numValue < minWordCount) {
                        numValue = minWordCount;
                    }
                    LogUtil.printLog("2onProgressChanged numVal=" + numValue);
                } else {
                    numValue = AppConfig.toInteger(pc * maxMinutes);
                    if (numValue < minMinutes) {
                        numValue = minMinutes;
                    }
                    LogUtil.printLog("3onProgressChanged numVal=" + numValue);
                }
                numEdit.setText(numValue + "");
                LogUtil.printLog("4setText=" + numValue);
            } else if (pageSeekBar == seekBar) {
                // Example for an article of 2000 characters: 50 percent gives offset 1000, and 100
                // percent is capped at 0.98, giving 1960.
                pc = pro * 1.0f / 100;
                if (pc > maxProgressRatio) {
                    pc = maxProgressRatio;
                }
                if (practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
                    wzBeginIndex = AppConfig.toInteger(pc * maxWordCount);
                    // The offset is pulled back by one page when it reaches the last character.
                    // Example: a 40-character article at 0.98 gives 39, which is 40 - 1, so the
                    // offset becomes 40 - cellCount. A result below 0 is then raised to 0.
                    if (wzBeginIndex >= maxWordCount - 1) {
                        wzBeginIndex = maxWordCount - PracticeActivity.cellCount;
                    }
                    if (wzBeginIndex < 0) {
                        wzBeginIndex = 0;
                    }
                    progressText.setText(AppConfig.toInteger(pc * 100) + "% (" + wzBeginIndex + ")");
                } else {
                    // The saved ratio replaces the bar position only for changes the code makes. A
                    // user drag (b is true) ignores it, but the ratio is cleared either way.
                    if (savedRatio > 0 && !b) {
                        pc = savedRatio.floatValue();//保存进度
                    }
                    savedRatio = 0d;
                    // Page from seek ratio: with totalRows 1000, cellCount 20 and pc 0.5 this
                    // gives 1000*0.5/20 = 25. When savedRatio is above zero it replaces the bar's
                    // own ratio for the next change made in code, and is then cleared.
                    int toPage = AppConfig.toInteger(totalRows * pc / PracticeActivity.cellCount);//seekBar计算页码
                    // Page count comes from integer division of rows. With 1000 rows and 20 per
                    // page there are 50 pages, so a page of 49 or more becomes 48.
                    if (toPage >= totalRows / PracticeActivity.cellCount - 1) {
                        toPage = AppConfig.toInteger(totalRows / PracticeActivity.cellCount - 2);
                    }
                    // Also covers an empty source. With 0 rows the page 0 meets the bound -1, is
                    // set to -2 and then raised to 1.
                    if (toPage < 1) {
                        toPage = 1;
                    }
                    pageIndex = toPage;
                    progressText.setText(AppConfig.toInteger(pc * 100) + "% (" + pageIndex + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal) {
                float pc = wzBeginIndex * 1.0f / maxWordCount;
                pageSeekBar.setProgress(AppConfig.toInteger(pc * 100));
            } else {
                if (totalRows > 0) {
                    float pc = pageIndex * 1.0f / (totalRows / PracticeActivity.cellCount);
                    LogUtil.printLogArgs(pageIndex + "/" + totalRows, PracticeActivity.cellCount, AppConfig.toInteger(pc * 100));
                    pageSeekBar.setProgress(AppConfig.toInteger(pc * 100));
                }
            }
            // Recreates the preference store if it is null before updateVersionText reads the
            // version from it.
            if (AppConfig.prefs == null) {
                AppConfig.prefs = new PreferenceStore(this);
            }
            updateVersionText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the input-method version stored under "wubiVersion", default "86". The
     * traditional-root option row is visible only for the 98 version.
     */
    private void updateVersionText() {
        try {
            if (hiddenZgView == null) {
                hiddenZgView = findViewById(R.id.lin_hiddenzg);
            }
            String wubiVersion = AppConfig.prefs.get("wubiVersion", "86") + "";
            if (ComZg.v98.equals(wubiVersion)) {
                versionText.setText("98版");
                hiddenZgView.setVisibility(View.VISIBLE);
            } else if (ComZg.vNews.equals(wubiVersion)) {
                versionText.setText("新世纪版");
                if (hiddenZgView != null) {
                    hiddenZgView.setVisibility(View.GONE);
                }
            } else {
                versionText.setText("86版");
                if (hiddenZgView != null) {
                    hiddenZgView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the reset button and the "last progress" button. Reset goes back to the start. The
     * other button jumps to the saved article offset or the saved page.
     */
    public void onProccess(View V) {
        try {
            if (V.getId() == R.id.bt_reset) {
                if (practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
                    wzBeginIndex = 0;
                    pageSeekBar.setProgress(0);
                } else {
                    pageIndex = 1;
                    savedRatio = 0d;
                    pageSeekBar.setProgress(0);
                }
                return;
            }
            if (practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
                // Example: a saved offset of 500 in a 2000-character article sets the bar to 25
                // percent.
                float pro = savedWzIndex * 1.0f / maxWordCount;
                LogUtil.printLogArgs("上次进度", savedWzIndex, maxWordCount, pro);
                pageSeekBar.setProgress(AppConfig.toInteger(pro * 100));
                // Set after the bar, whose whole-percent offset would otherwise replace it.
                wzBeginIndex = savedWzIndex;
            } else {
                // The page ratio is the number of rows before the saved page over the total: page
                // 10 at 20 per page of 1000 rows gives 0.2. It is kept in savedRatio for the page
                // seek change that follows.
                pageIndex = (int) AppConfig.prefs.get("pracPage" + practiceType, 1);
                long ind = PracticeActivity.cellCount * pageIndex;
                // The ratio is set before setProgress, so the page-bar callback that follows reads
                // it rather than the rounded bar position.
                savedRatio = ind * 1.0 / (totalRows * 1.0f);
                LogUtil.printLogArgs("上次进度", ind, totalRows, AppConfig.toInteger(savedRatio * 100));
                pageSeekBar.setProgress(AppConfig.toInteger(savedRatio * 100));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            String radText = buttonView.getText().toString();
            if (radText.contains("所有")) {
                // Unchecking all unchecks each group, and each group removes its five letters,
                // which leaves the field empty. Checking all adds the letters group by group, and
                // the next line then replaces the field with the full default.
                setAllStrokeChecked(isChecked);
                if (isChecked) {
                    zmKeyEdit.setText("GFDSAHJKLMTREWQYUIOPNBVCX");
                }
            } else if (radText.contains("横区")) {
                toggleStrokeGroup(horizontalStrokeCheck, "GFDSA", isChecked);
            } else if (radText.contains("竖区")) {
                toggleStrokeGroup(verticalStrokeCheck, "HJKLM", isChecked);
            } else if (radText.contains("撇区")) {
                toggleStrokeGroup(leftFallStrokeCheck, "TREWQ", isChecked);
            } else if (radText.contains("捺区")) {
                toggleStrokeGroup(rightFallStrokeCheck, "YUIOP", isChecked);
            } else if (radText.contains("折区")) {
                toggleStrokeGroup(hookStrokeCheck, "NBVCX", isChecked);
            } else if (radText.contains("隐藏繁体类型字根")) {
                // The traditional-root choice is saved at once, not in onBegin.
                AppConfig.prefs.put("hiddenFtZg", isChecked ? 1 : 0);
                AppConfig.prefs.save();
                ComZg.hiddenFtZg = isChecked;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the group box and then adds or removes that group's letters in the field. setChecked on
     * a box already in that state fires no further callback.
     */
    private void toggleStrokeGroup(CheckBox checkBoxH, String oneMKeyH, boolean isChecked) {
        checkBoxH.setChecked(isChecked);
        String trim = mergeKeys(zmKeyEdit.getText().toString(), oneMKeyH, isChecked);
        zmKeyEdit.setText(trim);
    }

    /**
     * 按 isApend 把 oneMKey 中的字母追加到 old 或从 old 中移除，结果转为大写
     */
    private String mergeKeys(String old, String oneMKey, boolean isApend) {
        // Presence is tested against the original string, case-insensitively. Removal deletes
        // every occurrence. Example: adding GFDSA to "GFD" appends only S and A to give "GFDSA".
        // Removing HJKLM from "GFDSAHJKLM" gives "GFDSA". An empty group string returns "".
        String old1 = old;
        if (StringUtil.isEmpty(oneMKey)) {
            return "";
        }
        for (int i = 0; i < oneMKey.length(); i++) {
            String p = "" + oneMKey.charAt(i);
            if (!old.toUpperCase().contains(p.toUpperCase())) {
                if (isApend) {
                    old1 += p;
                }
            } else {
                if (!isApend) {
                    old1 = old1.toUpperCase().replace(p.toUpperCase(), "");
                }
            }
        }
        return old1.toUpperCase();
    }

    /**
     * Each box whose state changes fires onCheckedChanged(CompoundButton, boolean), which updates
     * the letter field for that group.
     */
    private void setAllStrokeChecked(boolean isChecked) {
        horizontalStrokeCheck.setChecked(isChecked);
        verticalStrokeCheck.setChecked(isChecked);
        leftFallStrokeCheck.setChecked(isChecked);
        rightFallStrokeCheck.setChecked(isChecked);
        hookStrokeCheck.setChecked(isChecked);
    }

    /**
     * Returns false and stores nothing when the field is empty or CharFilter rejects it. The toast
     * uses ComZg.context, which restoreSettings sets. The key is only put here, and onBegin's save
     * writes it.
     */
    public boolean saveZmKey() {
        String kString = zmKeyEdit.getText().toString();
        if (kString == null || "".equals(kString)) {
            return false;
        }
        if (CharFilter.containsInvalidChar(kString)) {
            Toast.makeText(ComZg.context, "请输入英文字母", Toast.LENGTH_SHORT).show();
            return false;
        }
        zmKey = kString.replace("\n", "").toUpperCase();
        AppConfig.prefs.put("keyZm", zmKey);
        return true;
    }

    /**
     * 加载原生模板广告
     */
    private void loadNativeAd() {
        try {
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.isShowAll = !SharedPreferenceUtils.getBoolean("isVip", false);
                    if (!AdManager.isShowAll) {
                        return;
                    }
                    if (!com.xyz.wubixuexi.AppConfig.enabled) {
                        return;
                    }
                    if (App.getInstance().getmUserVipInfoBean() != null && App.getInstance().getmUserVipInfoBean().getMemberStatus() == 1) {
                        return;
                    }
                    nativeAd = new NativeExpressAD(PreSetActivity.this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), AdManager.nativeAdPosId, PreSetActivity.this);
                    nativeAd.setVideoOption(new VideoOption.Builder()
                            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                            .setAutoPlayMuted(true) // 自动播放时为静音
                            .build());
                    nativeAd.loadAD(1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        try {
            Log.i(logTag, "onADLoaded: " + adList.size());
            if (adView != null) {
                adView.destroy();
            }
            adView = adList.get(0);
            if (adView.getBoundData().getAdPatternType() == 2) {
                adView.setMediaListener(mediaListener);
            }
            renderAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(logTag, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(logTag, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(logTag, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        // The title comes from the adView field rather than the callback's argument. Only the
        // first click on each title during this activity instance adds 8 points of the clickOriAd
        // type.
        String adTitle = this.adView.getBoundData().getTitle();
        LogUtil.printLog("onADClicked ori.!adTitle=" + adTitle);
        if (clickedAdTitles.contains(adTitle)) {
            LogUtil.printLog("onADClicked ori. 重复点击不算。" + adTitle);
            return;
        }
        clickedAdTitles.add(adTitle);
        AdManager.addIntegral(IntegeralTypeEnum.clickOriAd.getType(), 8);
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(logTag, "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(logTag, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i(logTag, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i(logTag, "onADCloseOverlay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Renders first, then checks the VIP flag and the ads switch again. A VIP user or a disabled
     * switch gets a rendered ad that is never added to the container.
     */
    private void renderAd() {
        try {
            adView.render();
            AdManager.isShowAll = !SharedPreferenceUtils.getBoolean("isVip", false);
            if (!AdManager.isShowAll) {
                return;
            }
            if (!com.xyz.wubixuexi.AppConfig.enabled) {
                return;
            }
            adContainer.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE hides the promo row but keeps its space in the layout.
     */
    public void cloadMyAd(View v) {
        adLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens settings with toAction "seting". onResume runs updateVersionText when the user
     * returns, so a changed version shows at once.
     */
    public void changeVersion(View view) {
        Bundle inte = new Bundle();
        inte.putString("toAction", "seting");
        Intent intent = new Intent(this, MySettingActivity.class);
        intent.putExtras(inte);
        startActivity(intent);
    }
}
