/*
 * Builds an on-screen QWERTY practice keyboard inside the given RelativeLayout: a tool row
 * inflated from a layout, four rows of key views, and a hidden input row with an EditText and an
 * optional pair of mode radio buttons. setupView reads sizes, background and style from
 * AppConfig.prefs, removes every child of the parent and rebuilds everything; it runs from the
 * constructor and again when the settings dialog is confirmed with a size change. Input reaches
 * the class three ways: key clicks, text changes in the EditText, and the backspace view. Each is
 * appended to tipTextView and passed on to TypingListener. Tip and error highlighting look key
 * views up in keyMap and cast them to KeyEffect, while lastTipKey, lastErrorKey and
 * lastErrorKeyStr record which views must later be reset.
 */
package app.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.storage.AppConfig;
import app.storage.CharFilter;
import app.ui.util.LogUtil;
import app.ui.util.VibrateHelper;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.TipNumManager;
import app.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves as the click listener for the letter keys, the settings key and the
 * backspace view, as the TextWatcher of inputEditText, and as the change listener for the version,
 * CJT and style radio groups of the settings dialog.
 */
public class KeyboardPanel implements android.view.View.OnClickListener,
        TextWatcher, OnCheckedChangeListener {

    /**
     * onKeyInput receives either a pressed key's character or spaceKeyText, and onInputChanged is
     * called right after each onKeyInput; onSpecialKey is called here only with "backspace".
     */
    public interface TypingListener {
        void onKeyInput(String key);

        void onSpecialKey(String key);

        void onInputChanged();
    }

    /**
     * onCountSet is called from the settings dialog's positive button, and only with a count from
     * 1 to 24.
     */
    public interface SizeListener {
        void onCountSet(int count);
    }

    /**
     * Each character becomes one key view and one keyMap entry under that single-character string.
     * The top row's ten characters match keyWidth being a tenth of the keyboard width.
     */
    static String topRowKeys = "QWERTYUIOP";
    static String middleRowKeys = "ASDFGHJKL";
    static String bottomRowKeys = "ZXCVBNM";
    /**
     * Index into both backgroundViewIds and backgroundColors. It is static, so every panel
     * instance shares it, and applyBackground uses it as the fallback when
     * "practicBackgroundIdIndex" is not stored.
     */
    public static int practiceBackgroundIndex = 9;
    /**
     * Eleven thumbnail ids, paired by index with backgroundColors; a click on the view at index i
     * applies backgroundColors[i].
     */
    public static int[] backgroundViewIds = {
    		R.id.set_img0, R.id.set_img1, R.id.set_img2,
    		R.id.set_img3, R.id.set_img4, R.id.set_img5,
    		R.id.set_img6, R.id.set_img7, R.id.set_img8,
    		R.id.set_img9,R.id.set_img10 };// Set the background image
    /**
     * Indexes 0 to 5 hold color resources, applied with setBackgroundColor, and indexes 6 to 10
     * hold drawables, applied with setBackgroundResource. The "< 6" checks in
     * backgroundClickListener and applyBackground depend on this order.
     */
    public static int[] backgroundColors = { R.color.whilte, R.color.viewBg,
    		R.color.sinZfb, R.color.pink, R.color.blue, R.color.medium_purple,
    		R.drawable.bg_30, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_2,R.drawable.bg_8 };
    /**
     * Serves as the visible label of the styled space key and as the key string sent to
     * TypingListener for blank input and for every accepted input in Chinese mode.
     */
    public static String spaceKeyText = "     ";// With spaces, a total of 5.

    View settingKeyView;
    Button defaultButton;
    TextView toggleKeyboardView;
    public TextView storeView;
    LinearLayout tipNumsLayout;// The tip number view, shown in word mode.
    private RadioButton whileStyleRadio, defaultStyleRadio,
            defaultMudStyleRadio, blackStyleRadio;
    private RadioButton modoul98StyleRadio;
    private RadioButton modoulNewStyleRadio;
    // Radiobox in the settings dialog (version).
    private RadioButton version86Radio, version98Radio, versionNewRadio;
    // Radiobox in the settings dialog (CJT type).
    private RadioButton cjtZzRadio, cjtSplitRadio;

    LayoutInflater layoutInflater;
    View dialogView;
    /**
     * Receives the keys collected by onClick and onTextChanged; the caller assigns it directly
     * because no setter exists.
     */
    public TypingListener typingListener;
    SizeListener sizeListener;
    public EditText inputEditText; // Input box
    public RadioGroup modeGroup; // Mode selection View
    LinearLayout topRowLayout, middleRowLayout, bottomRowLayout,
            spaceRowLayout, inputRowLayout;
    public RadioButton encodeModeRadio, followModeRadio;// Encode mode, follow-typing mode

    public TextView tipTextView, inputContentView, tipKeyView;
    CheckBox vitratorCheck, videoCheck;
    private TextView backspaceView;
    public View spaceKeyView;
    Spinner widthSpinner;
    public TextView backKeyView;
    Spinner hwSpinner, maxHwSpinner;
    public TextView frontKeyView;
    public OnClickListener keyClickListener;

    Spinner tmSpinner;
    RelativeLayout topView;
    EditText hzEditText;
    /**
     * Only incremented, once per click on the backspace view, and read through getBackspaceCount.
     */
    int backspaceCount = 0;

    /**
     * Placeholders until initKeyboardSize stores the real display metrics; after that, screenWidth
     * holds the scaled keyboard width rather than the display width.
     */
    int screenWidth = 480, screenHeight = 800;

    /**
     * Pixel size of one key, recomputed by initKeyboardSize on every rebuild.
     */
    int keyWidth = 100, keyHeight = 120;
    /**
     * setupView places each row BELOW the row that carries the previous id, so each build method
     * must set the matching id on its row: top row0IdRes, middle row1IdRes, bottom row2IdRes,
     * space row3IdRes, input inputRowIdRes.
     */
    private int row0IdRes = R.id.lin0Id, row1IdRes = R.id.lin2Id,
            row2IdRes = R.id.lin3Id, row3IdRes = R.id.lin4Id,
            inputRowIdRes = R.id.lin5Id;

    /**
     * Sizes tipNumViews, and initTopView fills exactly five slots, so the two counts must stay
     * equal.
     */
    int tipCount = 5;

    // Tip number views, five in total.
    TextView[] tipNumViews = new TextView[tipCount];

    // Whether to vibrate on errors.
    public boolean isVitrator = false;
    // Whether to play audio.
    public boolean isVideo = false;

    private boolean isWordMode = false;// Encode mode, with word vocabulary.
    public boolean chineseMode = false;// Chinese mode.
    /**
     * These ids are given to the two mode radio buttons, compared in the modeGroup listener and
     * stored under "modelTyping" to restore the mode.
     */
    int encodeModeId = R.id.bmId, followModeId = R.id.gdId;
    /**
     * Indexed by tmValue, which setupView holds below 10.
     */
    Drawable[] drawables = new Drawable[10];

    // Index of the keyboard background drawable
    int tmValue = 9;
    /**
     * widthPercent scales the screen width; addHwPercent divides keyWidth to give the extra key
     * height; maxHwPercent divides the screen height to give the height cap. All three are read
     * from prefs in setupView and written by the dialog.
     */
    public int widthPercent = 100, addHwPercent = 4, maxHwPercent = 10;

    // Keyboard style number bord_style
    int keyBordStyle = 2, keyMarginBottom = 6, keyMarginRight = 1;
    /**
     * Maps a single uppercase letter, or PracticeActivity.sepStr for the space key, to its key
     * view. Lookups are case-sensitive, and values are cast to KeyEffect for highlighting. A
     * rebuild overwrites the entries under the same strings.
     */
    Map<String, Object> keyMap = new HashMap<>();
    /**
     * Set by the default button or by any spinner with a selection; the positive button rebuilds
     * the keyboard through setupView when it is true.
     */
    boolean sizeChanged = false;

    // Keyboard style variable
    private RadioGroup keyBordStyleGroup = null;
    // Radio Group for version model
    private RadioGroup versionGroup = null;
    private RadioGroup cjtGroup = null;
    /**
     * Shared by the eleven background thumbnails and the default button of the settings dialog, so
     * it must tell the two cases apart by the clicked view.
     */
    OnClickListener backgroundClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v != defaultButton) {
                // Every thumbnail is first reset to gray3, and the match sets the index and
                // applies the background. The clicked view then turns blue, so only one thumbnail
                // is marked after a click.
                for (int i = 0; i < backgroundViewIds.length; i++) {
                    ImageView imageViewBg = (ImageView) dialogView
                            .findViewById(backgroundViewIds[i]);
                    imageViewBg.setBackgroundColor(ContextCompat.getColor(activity,
                            R.color.gray3));
                    if (v.getId() == backgroundViewIds[i]) {
                        practiceBackgroundIndex = i;
                        AppConfig.prefs.put("practicBackgroundIdIndex",
                                practiceBackgroundIndex);
                        // Indexes 0 to 5 hold colors and the rest hold drawables, as laid out in
                        // backgroundColors.
                        if (practiceBackgroundIndex < 6) {
                            rootView.setBackgroundColor(ContextCompat.getColor(activity,
                                    backgroundColors[i]));
                        } else {
                            rootView.setBackgroundResource(backgroundColors[i]);
                        }
                    }
                }
                v.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue));
                AppConfig.prefs.commit();
            } else {
                // The default button only resets the size and transparency fields and puts them
                // into prefs without committing. The commit and the rebuild happen when the
                // positive button runs, which sees sizeChanged set.
                widthPercent = 100;
                addHwPercent = 4;
                maxHwPercent = 10;
                tmValue = 9;
                sizeChanged = true;
                AppConfig.flagFour = true;
                AppConfig.prefs.put("sizeDefault", true);
                AppConfig.prefs.put("wper", widthPercent);
                AppConfig.prefs.put("addHWper", addHwPercent);
                AppConfig.prefs.put("maxHWper", 10);
            }
        }
    };

    Activity activity;
    View rootView;
    RelativeLayout parentView;
    private boolean canMode;
    private SoundPool soundPool;
    private int typingSoundId;
    private int errorSoundId;

    /**
     * The caller supplies the activity, the layout that holds the keyboard, whether the mode radio
     * group is built, and the view whose background the thumbnails change. No keyClickListener
     * exists yet at this point, so the back, front, tip and space keys get a listener only from
     * setOnKeyClickListener.
     */
    public KeyboardPanel(Activity activity, RelativeLayout parentView,
                         boolean canMode, View v) {
        this.activity = activity;
        rootView = v;
        this.parentView = parentView;
        this.canMode = canMode;
        // Ten consecutive drawable resources, stored in reverse order
        for (int i = drawables.length - 1, j = 0; i >= 0; i--) {
            // The loop counts i down while j counts up, so drawables[9] gets the base id and
            // drawables[0] gets the base plus 9. The drawables must be loaded before setupView,
            // which reads drawables[tmValue].
            drawables[i] = (Drawable) activity.getResources().getDrawable(
                    2131099768 + (j++));
        }
        setupView();
        // The pool plays at most 10 streams at once on the system stream. Both sounds are loaded
        // once here and played by id from the play methods.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        typingSoundId = soundPool.load(activity, R.raw.typing3, 1);
        errorSoundId = soundPool.load(activity, R.raw.error2, 2);
    }

    // Entry, set the View to the appearance defined in settings.
    @SuppressLint("NewApi")
    private void setupView() {
        // Rebuilds the whole keyboard, so it can be called again after settings change; the stored
        // values are read first because the row builders use them.
        LogUtil.printLog("setView...");
        // Prefs values may be stored as Integer or String, and toString followed by parseInt
        // accepts both.
        widthPercent = Integer.parseInt(AppConfig.prefs.get("wper", 100).toString());
        addHwPercent = Integer.parseInt(AppConfig.prefs.get("addHWper", 4).toString());
        maxHwPercent = Integer.parseInt(AppConfig.prefs.get("maxHWper", 10).toString());
        tmValue = Integer.parseInt(AppConfig.prefs.get("tm", 9).toString());
        // Any stored value of 10 or more becomes 9, which keeps drawables[tmValue] inside the
        // ten-slot array.
        if (tmValue >= 10) {
            tmValue = 9;
        }
        // View.setBackground exists from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            parentView.setBackground(drawables[tmValue]);
        } else {
            parentView.setBackgroundDrawable(drawables[tmValue]);
        }

        // Clearing the parent first keeps rebuilt rows from stacking on the old ones. initTopView
        // adds the tool row, and initKeyboardSize only creates the rows, which are attached below.
        parentView.removeAllViews();
        initTopView();
        initKeyboardSize();
        // Each row is added below the row whose id the previous builder set, starting with the top
        // row below topView, which yields a vertical stack of tool row, three letter rows, space
        // row and input row.
        RelativeLayout.LayoutParams layoutParam0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam0.setMargins(0, 0, 0, 0);
        layoutParam0.addRule(RelativeLayout.BELOW, topView.getId());
        layoutParam0.addRule(RelativeLayout.CENTER_IN_PARENT);
        topRowLayout.setLayoutParams(layoutParam0);
        parentView.addView(topRowLayout);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, 0, 0);
        layoutParam.addRule(RelativeLayout.BELOW, row0IdRes);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        middleRowLayout.setLayoutParams(layoutParam);
        parentView.addView(middleRowLayout);

        RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam2.setMargins(0, 0, 0, 0);
        layoutParam2.addRule(RelativeLayout.BELOW, row1IdRes);
        layoutParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomRowLayout.setLayoutParams(layoutParam2);
        parentView.addView(bottomRowLayout);

        RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam3.setMargins(0, 0, 0, 0);
        layoutParam3.addRule(RelativeLayout.BELOW, row2IdRes);
        layoutParam3.addRule(RelativeLayout.CENTER_IN_PARENT);
        spaceRowLayout.setLayoutParams(layoutParam3);
        parentView.addView(spaceRowLayout);

        RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam4.setMargins(0, 0, 0, 0);
        layoutParam4.addRule(RelativeLayout.BELOW, row3IdRes);
        layoutParam4.addRule(RelativeLayout.CENTER_IN_PARENT);
        inputRowLayout.setLayoutParams(layoutParam4);
        parentView.addView(inputRowLayout);

        if (topRowLayout != null) {
            // The stored flag is true when the key rows were hidden, meaning the system keyboard
            // was in use, so it is negated. With no stored value, the freshly built top row is
            // visible, the default is false, and the built-in keyboard is shown.
            boolean isDefaultBord = (boolean) AppConfig.prefs.get("isDefaultBord",
                    topRowLayout.getVisibility() == View.GONE ? true : false);
            switchKeyboard(!isDefaultBord);
        }
    }

    // Plays the typing sound unless the ringer is silent.
    public void playTypingSound() {
        // The ringer mode is checked on every call, so switching to silent mutes the sound at
        // once; playback uses priority 0 and no loop.
        if (isVideo) {
            AudioManager mAudioManager = (AudioManager) activity
                    .getSystemService(activity.AUDIO_SERVICE);
            int mCurMode = mAudioManager.getRingerMode();
            if (mCurMode == AudioManager.RINGER_MODE_SILENT) {
                LogUtil.printLog("静音模式。");
                return;
            }
            soundPool.play(typingSoundId, 2, 2, 0, 0, (float) 1.0);
        }

    }

    // Vibrates and plays the error sound, as configured.
    public void playErrorSound() {
        // Vibration comes before the silent-mode check, so it still happens when the ringer is
        // silent; only the sound is skipped.
        if (isVitrator) {
            long[] pattern = {0, 50, 50, 100, 50};
            VibrateHelper.vibrate(pattern, -1);
        }
        if (isVideo) {
            AudioManager mAudioManager = (AudioManager) activity
                    .getSystemService(activity.AUDIO_SERVICE);
            int mCurMode = mAudioManager.getRingerMode();
            if (mCurMode == AudioManager.RINGER_MODE_SILENT) {
                LogUtil.printLog("静音模式。");
                return;
            }
            soundPool.play(errorSoundId, 2, 2, 1, 0, (float) 1.0);
        }

    }

    // Plays the key sound with higher priority.
    public void playKeySound() {
        // Plays the typing sound like playTypingSound, but at priority 1, so SoundPool keeps this
        // stream ahead of priority-0 streams when all 10 are busy.
        if (isVideo) {
            AudioManager mAudioManager = (AudioManager) activity
                    .getSystemService(activity.AUDIO_SERVICE);
            int mCurMode = mAudioManager.getRingerMode();
            if (mCurMode == AudioManager.RINGER_MODE_SILENT) {
                LogUtil.printLog("静音模式。");
                return;
            }
            soundPool.play(typingSoundId, 2, 2, 1, 0, (float) 1.0);
        }

    }

    // Set the visibility of the input line.
    private void setInputRowVisible(boolean isShow) {
        if (isShow) {
            inputRowLayout.setVisibility(View.VISIBLE);
        } else {
            inputRowLayout.setVisibility(View.GONE);
        }
    }

    // Top view tools row
    private void initTopView() {
        // The back, tip and front views get keyClickListener only if it is already set, which is
        // the case on a rebuild after setOnKeyClickListener. The backspace view always goes to
        // this class's onClick, which recognises it by id.
        topView = (RelativeLayout) View.inflate(activity,
                R.layout.keybord_topview, null);
        backKeyView = (TextView) topView.findViewById(R.id.tv_key_back);
        if (keyClickListener != null) {
            backKeyView.setOnClickListener(keyClickListener);
        }
        tipKeyView = (TextView) topView.findViewById(R.id.tv_key_tip);
        if (keyClickListener != null) {
            tipKeyView.setOnClickListener(keyClickListener);
        }
        tipTextView = (TextView) topView.findViewById(R.id.textView);
        inputContentView = (TextView) topView.findViewById(R.id.textView_inputContent);

        backspaceView = (TextView) topView
                .findViewById(R.id.tv_key_backspace);
        backspaceView.setOnClickListener(this);

        frontKeyView = (TextView) topView.findViewById(R.id.tv_key_frant);
        if (keyClickListener != null) {
            frontKeyView.setOnClickListener(keyClickListener);
        }

        toggleKeyboardView = (TextView) topView
                .findViewById(R.id.tv_key_hidShow);
        toggleKeyboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden top row means the system keyboard is active, so the click switches to
                // the built-in keyboard, and the reverse. The flag stored afterwards is true when
                // the rows are now hidden. For example, visible rows lead to
                // switchKeyboard(false), which hides them and stores true.
                switchKeyboard(topRowLayout.getVisibility() == View.GONE);
                AppConfig.prefs.put("isDefaultBord",
                        topRowLayout.getVisibility() == View.GONE);
                AppConfig.prefs.commit();
            }
        });

        storeView = (TextView) topView.findViewById(R.id.tv_key_store);

        // The tool row must be attached before setupView adds the key rows, because the top row is
        // placed below it.
        parentView.addView((View) topView);
        storeView = ((TextView) topView.findViewById(R.id.tv_key_store));
        tipNumsLayout = ((LinearLayout) topView
                .findViewById(R.id.linearly_tipnums));
        // The five number views are handed to TipNumManager by refreshTipNums and emptied by
        // clearTipNums.
        tipNumViews[0] = (TextView) topView.findViewById(R.id.tvnum_0);
        tipNumViews[1] = (TextView) topView.findViewById(R.id.tvnum_1);
        tipNumViews[2] = (TextView) topView.findViewById(R.id.tvnum_2);
        tipNumViews[3] = (TextView) topView.findViewById(R.id.tvnum_3);
        tipNumViews[4] = (TextView) topView.findViewById(R.id.tvnum_4);
    }

    /**
     * Switches between the built-in keyboard and the system keyboard.
     */
    private void switchKeyboard(boolean defaultBord) {
        // The built-in path first shows every row, including the input row, and then hides the
        // input row again, so this order matters. Checking encodeModeRadio fires the modeGroup
        // listener, which clears the input and switches to English mode.
        if (defaultBord) {
            showKeyboard();
            toggleKeyboardView.setText("系统键盘");
            setInputRowVisible(false);
            if (chineseMode) {
                chineseMode = false;
                encodeModeRadio.setChecked(true);
            }
            InputMethodManager imm = (InputMethodManager) inputEditText
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        } else {
            toggleKeyboardView.setText("内置键盘");
            hideKeyboard();
            setInputRowVisible(true);
            // Focus and the system input method are requested 500 ms later, after the row
            // visibility changes; toggleSoftInput flips the input method's current state.
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) inputEditText
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 500);
        }
    }

    // Obtains the screen size and builds the keyboard rows with the configured key sizes
    private void initKeyboardSize() {
        // Worked example on a 1080 by 1920 display with widthPercent 100, addHwPercent 4 and
        // maxHwPercent 10: keyWidth is 108, keyHeight is 108 + 27 = 135, and the cap 192 is not
        // hit. Style 5 then gives keyWidth 106 and, in portrait, keyHeight 150. addHwPercent and
        // maxHwPercent must be nonzero, or the divisions throw ArithmeticException.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager localWindowManager = (WindowManager) activity
                .getSystemService(activity.WINDOW_SERVICE);
        localWindowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int oriwidth = screenWidth;
        // The cast needs an Integer in prefs, which is what onCheckedChanged stores.
        keyBordStyle = (int) AppConfig.prefs.get("keyBordStyle", 5);

        screenWidth = screenWidth * widthPercent / 100;
        // Width never drops below half the display; with widthPercent 40 on 1080 pixels, 432 is
        // raised to 540.
        if (screenWidth < oriwidth / 2) {
            screenWidth = oriwidth / 2;
        }

        keyWidth = screenWidth / 10;
        keyHeight = keyWidth + (keyWidth / addHwPercent);
        if (keyHeight > screenHeight / maxHwPercent) {
            keyHeight = screenHeight / maxHwPercent;
        }
        if (keyBordStyle == 1) {
            keyWidth = screenWidth / 10 - 5;
            // The landscape test compares the scaled width, not the display width, with the
            // height, so a small widthPercent can make a landscape display use the portrait
            // branch.
            if (screenWidth > screenHeight) {// PAD
                keyMarginBottom = 4;
                keyMarginRight = 5;
            } else {// mobile phone
                keyHeight += 20;
            }
        } else if (keyBordStyle >= 2) {// 2  3  4 5
            keyWidth = screenWidth / 10 - 2;
            if (screenWidth > screenHeight) {// PAD
                keyMarginBottom = 4;
                keyMarginRight = 5;
            } else {// mobile phone
                keyHeight += 15;
            }

        }
        // The builders read keyWidth, keyHeight, the margins and keyBordStyle, so they must run
        // after the sizes above are set; setupView attaches the rows afterwards.
        buildTopRow();
        buildMiddleRow();
        buildBottomRow();
        buildSpaceRow();
        buildInputRow();
        // Both flags are stored as "true"/"false" strings, and Boolean.valueOf on toString also
        // accepts a stored Boolean.
        isVitrator = Boolean.valueOf(AppConfig.prefs.get("isVitrator", "false").toString());
        isVideo = Boolean.valueOf(AppConfig.prefs.get("isVideo", "false").toString());
        LogUtil.printLogValue("isVitrator=", isVitrator);
        LogUtil.printLogValue("isVideo=", isVideo);
    }

    /**
     * Hides all five rows, the input row included; switchKeyboard shows the input row again when
     * needed.
     */
    public void hideKeyboard() {
        topRowLayout.setVisibility(View.GONE);
        middleRowLayout.setVisibility(View.GONE);
        bottomRowLayout.setVisibility(View.GONE);
        spaceRowLayout.setVisibility(View.GONE);
        inputRowLayout.setVisibility(View.GONE);
    }

    public void showKeyboard() {
        topRowLayout.setVisibility(View.VISIBLE);
        middleRowLayout.setVisibility(View.VISIBLE);
        bottomRowLayout.setVisibility(View.VISIBLE);
        spaceRowLayout.setVisibility(View.VISIBLE);
        inputRowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Style 1 or higher builds KeyView keys labelled with the letter, an underscore and the style
     * number, for example "Q_5", sized keyWidth by keyHeight with the style margins. Style 0
     * builds TextKeyButton keys on a nine-patch background. Each key listens with this class and
     * is stored in keyMap under its letter.
     */
    private void buildTopRow() {
        topRowLayout = new LinearLayout(activity);
        topRowLayout.setId(row0IdRes);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        topRowLayout.setLayoutParams(lp);
        for (int i = 0; i < topRowKeys.length(); i++) {
            View key;
            if (keyBordStyle >= 1) {
                key = new KeyView(activity, topRowKeys.charAt(i) + "_"
                        + keyBordStyle);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                        keyWidth, keyHeight);
                lp0.gravity = Gravity.CENTER;
                key.setMinimumWidth(keyWidth);
                lp0.setMargins(0, 1, keyMarginRight, keyMarginBottom);
                key.setLayoutParams(lp0);
            } else {
                key = new TextKeyButton(activity, "" + topRowKeys.charAt(i));
                key.setBackgroundResource(R.drawable.bg_9patchbutton);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                        keyWidth, keyHeight);
                lp0.gravity = Gravity.CENTER;
                lp0.setMargins(0, 1, 0, 0);
                key.setLayoutParams(lp0);
            }
            key.setOnClickListener(this);
            // The map key is the uppercase letter, so highlight lookups with lowercase letters
            // find nothing.
            keyMap.put("" + topRowKeys.charAt(i), key);
            topRowLayout.addView(key);
        }
    }

    /**
     * Same construction as the top row for the nine middle letters, with a one-pixel left margin
     * on styled keys.
     */
    private void buildMiddleRow() {
        middleRowLayout = new LinearLayout(activity);
        middleRowLayout.setId(row1IdRes);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        middleRowLayout.setLayoutParams(lp);

        for (int i = 0; i < middleRowKeys.length(); i++) {
            View key;
            if (keyBordStyle >= 1) {
                key = new KeyView(activity, middleRowKeys.charAt(i) + "_"
                        + keyBordStyle);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                        keyWidth, keyHeight);
                lp0.gravity = Gravity.CENTER;
                key.setMinimumWidth(keyWidth);
                lp0.setMargins(1, 1, keyMarginRight, keyMarginBottom);
                key.setLayoutParams(lp0);
            } else {
                key = new TextKeyButton(activity, "" + middleRowKeys.charAt(i));
                key.setBackgroundResource(R.drawable.bg_9patchbutton);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                        keyWidth, keyHeight);
                lp0.gravity = Gravity.CENTER;
                lp0.setMargins(0, 1, 0, 0);
                key.setLayoutParams(lp0);
            }
            key.setOnClickListener(this);
            keyMap.put("" + middleRowKeys.charAt(i), key);
            middleRowLayout.addView(key);
        }

    }

    /**
     * A leading spacer half a key wide shifts the seven letters to the right. The settings key
     * comes last and is not put into keyMap, so the highlight and reset methods never touch it.
     */
    private void buildBottomRow() {
        bottomRowLayout = new LinearLayout(activity);
        bottomRowLayout.setId(row2IdRes);

        TextView spacer = new TextView(activity);
        spacer.setWidth(keyWidth / 2);
        bottomRowLayout.addView(spacer);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        bottomRowLayout.setLayoutParams(lp);
        for (int i = 0; i < bottomRowKeys.length(); i++) {
            View key;
            if (keyBordStyle >= 1) {
                key = new KeyView(activity, bottomRowKeys.charAt(i) + "_"
                        + keyBordStyle);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                        keyWidth, keyHeight);
                lp0.gravity = Gravity.CENTER;
                key.setMinimumWidth(keyWidth);
                lp0.setMargins(1, 1, keyMarginRight, keyMarginBottom);
                key.setLayoutParams(lp0);
            } else {
                key = new TextKeyButton(activity, "" + bottomRowKeys.charAt(i));
                key.setBackgroundResource(R.drawable.bg_9patchbutton);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                        keyWidth, keyHeight);
                lp0.setMargins(0, 0, 0, 2);
                lp0.gravity = Gravity.CENTER;
                key.setLayoutParams(lp0);
            }
            key.setOnClickListener(this);
            keyMap.put("" + bottomRowKeys.charAt(i), key);
            bottomRowLayout.addView(key);
        }
        if (keyBordStyle >= 1) {
            settingKeyView = new KeyView(activity, "设置_" + keyBordStyle);
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                    keyWidth, keyHeight);
            lp0.gravity = Gravity.CENTER;
            settingKeyView.setMinimumWidth(keyWidth);
            lp0.setMargins(1, 1, 1, keyMarginBottom);
            settingKeyView.setLayoutParams(lp0);
        } else {
            settingKeyView = new TextKeyButton(activity, "设置");
            settingKeyView.setBackgroundResource(R.drawable.bg_9patchbutton);
            // In style 0 the settings key is one and a half keys wide.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(keyWidth
                    + keyWidth / 2, keyHeight);
            lp1.gravity = Gravity.CENTER;
            lp1.setMargins(0, 1, 0, 0);
            settingKeyView.setLayoutParams(lp1);
        }
        settingKeyView.setOnClickListener(this);
        bottomRowLayout.addView(settingKeyView);
    }

    /**
     * The space key is six keys wide and 20 pixels shorter than a letter key. It sits in keyMap
     * under PracticeActivity.sepStr, and its clicks go to keyClickListener rather than to this
     * class.
     */
    private void buildSpaceRow() {
        spaceRowLayout = new LinearLayout(activity);
        spaceRowLayout.setId(row3IdRes);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        spaceRowLayout.setLayoutParams(lp);

        if (keyBordStyle >= 1) {
            spaceKeyView = new KeyView(activity, spaceKeyText + "_"
                    + keyBordStyle);
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                    keyWidth * 6, keyHeight - 20);
            lp0.gravity = Gravity.CENTER;
            spaceKeyView.setMinimumWidth(keyWidth);
            lp0.setMargins(1, 1, keyMarginRight, 1);
            spaceKeyView.setLayoutParams(lp0);
        } else {
            spaceKeyView = new TextKeyButton(activity, "");
            spaceKeyView.setBackgroundResource(R.drawable.bg_9patchbutton);
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                    keyWidth * 6, keyHeight - 20);
            lp0.gravity = Gravity.CENTER;
            lp0.setMargins(0, 1, 0, 0);
            spaceKeyView.setLayoutParams(lp0);
        }

        keyMap.put(PracticeActivity.sepStr, spaceKeyView);
        if (keyClickListener != null) {
            spaceKeyView.setOnClickListener(keyClickListener);
        }

        spaceRowLayout.addView(spaceKeyView);
    }

    private void buildInputRow() {
        // The input row is created hidden and only appears when switchKeyboard selects the system
        // keyboard.
        inputRowLayout = new LinearLayout(activity);
        inputRowLayout.setId(inputRowIdRes);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT;
        inputRowLayout.setLayoutParams(lp);

        inputEditText = new EditText(activity);
        inputEditText.setId(R.id.editTextIdKey);
        // Registering this class as TextWatcher routes every edit through onTextChanged.
        inputEditText.addTextChangedListener(this);
        inputEditText.setHint("请输入英文");
        inputEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        inputEditText.setMaxLines(1);
        inputRowLayout.addView(inputEditText);

        LayoutParams lp0 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp0.gravity = Gravity.LEFT;
        // The mode group exists only when canMode was true at build time, so encodeModeRadio and
        // followModeRadio stay null otherwise.
        if (canMode) {
            modeGroup = new RadioGroup(activity);
            modeGroup.setId(R.id.radioGroupMode);
            modeGroup.setOrientation(LinearLayout.HORIZONTAL);
            modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each mode change clears the tip text and the edit box before switching the
                    // hint and input type, and the chosen id is committed so the next build
                    // restores it.
                    if (checkedId == followModeId) {
                        clearInput();
                        setChineseMode();
                    } else if (checkedId == encodeModeId) {
                        clearInput();
                        setEnglishMode();
                    }
                    AppConfig.prefs.put("modelTyping", checkedId);
                    AppConfig.prefs.commit();
                }

            });
            inputRowLayout.addView(modeGroup);

            encodeModeRadio = new RadioButton(activity);
            followModeRadio = new RadioButton(activity);
            encodeModeRadio.setId(encodeModeId);
            followModeRadio.setId(followModeId);

            encodeModeRadio.setLayoutParams(lp0);
            followModeRadio.setLayoutParams(lp0);

            encodeModeRadio.setBackground(null);
            encodeModeRadio.setCompoundDrawablePadding(8);
            encodeModeRadio.setChecked(false);
            encodeModeRadio.setText("编码模式");
            encodeModeRadio.setTextSize(15);

            followModeRadio.setBackground(null);
            followModeRadio.setCompoundDrawablePadding(8);
            followModeRadio.setChecked(false);
            followModeRadio.setText("跟打模式");
            followModeRadio.setTextSize(15);

            modeGroup.addView(encodeModeRadio, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            modeGroup.addView(followModeRadio, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            // The listener is already attached, so checking the saved button here fires it: the
            // input is cleared and the mode is applied. That listener uses tipTextView, which
            // initTopView created earlier. The cast needs the Integer that the listener stores.
            int oldModel = (int) AppConfig.prefs.get("modelTyping", encodeModeId);
            if (oldModel == followModeId) {
                followModeRadio.setChecked(true);

            } else {
                encodeModeRadio.setChecked(true);
            }
        }
        inputRowLayout.setVisibility(View.GONE);
    }

    private void clearInput() {
        // skipTextChange makes onTextChanged ignore the callback caused by emptying the edit box,
        // so the reset is not reported as typing.
        tipTextView.setText("");
        // The next text change comes from this reset and is ignored
        skipTextChange = true;
        inputEditText.setText("");
    }

    /**
     * TYPE_CLASS_TEXT drops the all-caps flag, so the system keyboard can type Chinese.
     */
    private void setChineseMode() {
        chineseMode = true;
        inputEditText.setHint("请输入中文");
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setEnglishMode() {
        // Switching back restores uppercase letter input and removes every key highlight through
        // clearAllTips.
        chineseMode = false;
        inputEditText.setHint("请输入英文");
        inputEditText
                .setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        this.clearAllTips();
    }

    private void showSettingsDialog() {
        // The dialog view is inflated again on each call, so its controls are found and
        // initialised from prefs every time it opens.
        sizeChanged = false;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        dialogView = layoutInflater.inflate(R.layout.key_dialog,
                (ViewGroup) activity.findViewById(R.id.dialogKey));
        vitratorCheck = (CheckBox) dialogView.findViewById(R.id.keyVitrator);
        videoCheck = (CheckBox) dialogView.findViewById(R.id.keyVideo);
        vitratorCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isVitrator = vitratorCheck.isChecked();
                AppConfig.prefs.put("isVitrator", isVitrator ? "true" : "false");
                AppConfig.prefs.commit();
            }
        });
        vitratorCheck.setChecked(isVitrator);
        videoCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isVideo = videoCheck.isChecked();
                AppConfig.prefs.put("isVideo", isVideo ? "true" : "false");
                AppConfig.prefs.commit();
            }
        });
        videoCheck.setChecked(isVideo);
        widthSpinner = (Spinner) dialogView.findViewById(R.id.spinnerWidthKey);
        hwSpinner = (Spinner) dialogView.findViewById(R.id.spinnerWHKey);
        maxHwSpinner = (Spinner) dialogView.findViewById(R.id.spinnerWHKey2);
        tmSpinner = (Spinner) dialogView.findViewById(R.id.spinnerTm);
        hzEditText = (EditText) dialogView.findViewById(R.id.editTextHzKey);

        // region version radio buttons
        versionGroup = (RadioGroup) dialogView
                .findViewById(R.id.radioGroup_version);
        versionNewRadio = (RadioButton) dialogView.findViewById(R.id.version_new);
        version98Radio = (RadioButton) dialogView.findViewById(R.id.version_98);
        version86Radio = (RadioButton) dialogView.findViewById(R.id.version_86);

        // A stored value matching none of the three ComZg constants leaves every version button
        // unchecked. The group's listener is attached only after restoring, so restoring writes
        // nothing.
        String wubiVersion = "" + AppConfig.prefs.get("wubiVersion", "86");
        if (ComZg.v98.equals(wubiVersion)) {
            version98Radio.setChecked(true);
        } else if (ComZg.vNews.equals(wubiVersion)) {
            versionNewRadio.setChecked(true);
        } else if (ComZg.v86.equals(wubiVersion)) {
            version86Radio.setChecked(true);
        }
        versionGroup.setOnCheckedChangeListener(this);
        // endregion version radio buttons

        // region Get Chinese character type radiobutton
        cjtGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup_cjts);
        cjtZzRadio = (RadioButton) dialogView.findViewById(R.id.cjt_zz);
        cjtSplitRadio = (RadioButton) dialogView.findViewById(R.id.cjt_split);
        // This listener is attached before the saved button is checked, so restoring fires
        // onCheckedChanged and commits the same CJT value again; any value other than "zz", in any
        // case, selects split.
        cjtGroup.setOnCheckedChangeListener(this);
        String cjtStyler = "" + AppConfig.prefs.get("cjtStyler", "zz");
        if ("zz".equalsIgnoreCase(cjtStyler)) {
            cjtZzRadio.setChecked(true);
        } else {
            cjtSplitRadio.setChecked(true);
        }
        // endregion Get Chinese character type radiobutton

        // Obtain the radiobutton of the keyboard style
        keyBordStyleGroup = (RadioGroup) dialogView
                .findViewById(R.id.radioGroup_keybord_id);
        whileStyleRadio = (RadioButton) dialogView
                .findViewById(R.id.while_bord_id);
        defaultStyleRadio = (RadioButton) dialogView
                .findViewById(R.id.default_bord_id);
        blackStyleRadio = (RadioButton) dialogView
                .findViewById(R.id.black_bord_id);
        defaultMudStyleRadio = (RadioButton) dialogView
                .findViewById(R.id.defaultmud_bord_id);

        modoul98StyleRadio = (RadioButton) dialogView
                .findViewById(R.id.modoul98_bord_id);
        modoulNewStyleRadio = (RadioButton) dialogView
                .findViewById(R.id.modoulnew_bord_id);

        // The style listener is attached after restoring, and an unknown stored value leaves every
        // style button unchecked. A new style is only written to prefs and takes effect on the
        // next setupView.
        String styleValue = "" + AppConfig.prefs.get("keyBordStyle", 5);

        if ("0".equals(styleValue)) {
            whileStyleRadio.setChecked(true);
        } else if ("2".equals(styleValue)) {
            defaultStyleRadio.setChecked(true);
        } else if ("1".equals(styleValue)) {
            blackStyleRadio.setChecked(true);
        } else if ("3".equals(styleValue)) {
            modoul98StyleRadio.setChecked(true);
        } else if ("4".equals(styleValue)) {
            modoulNewStyleRadio.setChecked(true);
        } else if ("5".equals(styleValue)) {
            defaultMudStyleRadio.setChecked(true);
        }
        keyBordStyleGroup.setOnCheckedChangeListener(this);
        // The spinners start from the stored values; the height spinner falls back to position 3
        // when the stored value matches no item.
        hwSpinner.setSelection(3);
        selectSavedSizes(widthSpinner, hwSpinner, maxHwSpinner, tmSpinner);
        defaultButton = (Button) dialogView.findViewById(R.id.keysetdeafult);
        for (int i = 0; i < backgroundViewIds.length; i++) {
            ImageView imageViewBg = (ImageView) dialogView
                    .findViewById(backgroundViewIds[i]);
            imageViewBg.setOnClickListener(backgroundClickListener);
        }
        defaultButton = (Button) dialogView.findViewById(R.id.keysetdeafult);
        defaultButton.setOnClickListener(backgroundClickListener);
        Builder dialog = new AlertDialog.Builder(activity);
        // The positive button reads the four spinners, the two checkboxes and the count field,
        // saves them, and rebuilds when sizeChanged is set; cancel closes without running this
        // code.
        dialog.setTitle("设置").setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (widthSpinner.getSelectedItem() != null) {
                            widthPercent = Integer.parseInt(widthSpinner
                                    .getSelectedItem().toString());
                            AppConfig.prefs.put("wper", widthPercent);
                            sizeChanged = true;
                        }
                        if (hwSpinner.getSelectedItem() != null) {
                            addHwPercent = Integer.parseInt(hwSpinner
                                    .getSelectedItem().toString());
                            AppConfig.prefs.put("addHWper", addHwPercent);
                            sizeChanged = true;
                        }

                        if (maxHwSpinner.getSelectedItem() != null) {
                            maxHwPercent = Integer.parseInt(maxHwSpinner
                                    .getSelectedItem().toString());
                            AppConfig.prefs.put("maxHWper", maxHwPercent);
                            sizeChanged = true;
                        }
                        if (tmSpinner.getSelectedItem() != null) {
                            // The transparency spinner counts from 1 while the drawable index
                            // counts from 0, so selecting 10 stores 9.
                            tmValue = Integer.parseInt(tmSpinner
                                    .getSelectedItem().toString()) - 1;
                            AppConfig.prefs.put("tm", tmValue);
                            sizeChanged = true;

                        }

                        isVitrator = vitratorCheck.isChecked();
                        isVideo = videoCheck.isChecked();
                        LogUtil.printLogValue("isVitrator", isVitrator);
                        LogUtil.printLogValue("isVideo", isVideo);
                        AppConfig.prefs.put("isVitrator", isVitrator ? "true" : "false");
                        AppConfig.prefs.put("isVideo", isVideo ? "true" : "false");
                        AppConfig.prefs.commit();

                        // Rebuild the keyboard when a size setting changed
                        if (sizeChanged) {
                            // The rebuild removes the old views and recreates the rows, so size
                            // and background changes take effect immediately.
                            setupView();
                        }
                        // Entered count, applied when between 1 and 24
                        String showCountString = hzEditText.getText().toString();
                        // A non-empty count is parsed as an integer, and setSizeListener must have
                        // been called before a count from 1 to 24 is confirmed.
                        if (!"".equals(showCountString.trim())) {
                            int count = Integer.parseInt(showCountString.trim());
                            if (count > 0 && count < 25) {
                                AppConfig.prefs.put("sizeDefault", false);
                                sizeListener.onCountSet(count);

                            }
                        }
                        AppConfig.prefs.commit();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Selects the items that hold the stored wper, addHWper, maxHWper and tm values, read with the
     * defaults that setupView uses; tm is stored zero based while its spinner counts from 1. A
     * spinner whose value matches no item stays where it is.
     */
    public static void selectSavedSizes(Spinner widthSpinner, Spinner hwSpinner, Spinner maxHwSpinner, Spinner tmSpinner) {
        // wper, addHWper and maxHWper are matched as stored, while tm is parsed and raised by one
        // to match its spinner.
        selectSpinnerValue(widthSpinner, AppConfig.prefs.get("wper", 100));
        selectSpinnerValue(hwSpinner, AppConfig.prefs.get("addHWper", 4));
        selectSpinnerValue(maxHwSpinner, AppConfig.prefs.get("maxHWper", 10));
        selectSpinnerValue(tmSpinner, Integer.parseInt(AppConfig.prefs.get("tm", 9).toString()) + 1);
    }

    private static void selectSpinnerValue(Spinner spinner, Object value) {
        // Values and items are compared as trimmed strings, and the first matching item is
        // selected; for example, a stored 4 selects an item " 4 ".
        String text = value.toString().trim();
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(spinner.getItemAtPosition(i).toString().trim())) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public void applyBackground() {
        // Uses the stored index, or the static index when none is stored, with the same
        // color-or-drawable split at 6 as the thumbnails.
        int bg = (int) AppConfig.prefs.get("practicBackgroundIdIndex",
                practiceBackgroundIndex);
        if (bg < 6) {
            rootView.setBackgroundColor(ContextCompat.getColor(activity,
                    backgroundColors[bg]));
        } else {
            rootView.setBackgroundResource(backgroundColors[bg]);
        }
    }

    // region Handle the loss operation of the first line tip part
    public String consumeFirstChar() {
        // The text is trimmed before the first character is cut, so " AB " leaves "B" in the view
        // and returns "B".
        String text = tipTextView.getText().toString().trim();
        // An empty tip text yields an empty string. Otherwise the first character is removed
        // from the view and the rest is returned.
        final String remaining = text.length() > 0 ? text.substring(1) : "";
        if (text.length() > 0) {
            tipTextView.setText(remaining);
        }
        return remaining;
    }

    // endregion process the loss operation of the first line tip part

    // region three group changes (version\CJT\keyboard styles)
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One method serves three groups because their button ids are distinct. It reads the
        // group's checked id rather than the argument. An id matching no case, such as -1 when the
        // group has nothing checked, stores style 2. Version changes also update
        // ComZg.selectedVersion at once, and every case is committed.
        Integer choiceRadioButtonId = group.getCheckedRadioButtonId();
        switch (choiceRadioButtonId) {
            case R.id.version_new:
                AppConfig.prefs.put("wubiVersion", ComZg.vNews);
                ComZg.selectedVersion = ComZg.vNews;
                break;
            case R.id.version_98:
                AppConfig.prefs.put("wubiVersion", ComZg.v98);
                ComZg.selectedVersion = ComZg.v98;
                break;
            case R.id.version_86:
                AppConfig.prefs.put("wubiVersion", ComZg.v86);
                ComZg.selectedVersion = ComZg.v86;
                break;
            case R.id.cjt_zz:
                ComZg.cjtStyler = "zz";
                AppConfig.prefs.put("cjtStyler", ComZg.cjtStyler);
                break;
            case R.id.cjt_split:
                ComZg.cjtStyler = "split";
                AppConfig.prefs.put("cjtStyler", ComZg.cjtStyler);
                break;
            case R.id.while_bord_id:
                AppConfig.prefs.put("keyBordStyle", 0);
                break;
            case R.id.defaultmud_bord_id:
                AppConfig.prefs.put("keyBordStyle", 5);
                break;
            case R.id.default_bord_id:
                AppConfig.prefs.put("keyBordStyle", 2);
                break;
            case R.id.black_bord_id:
                AppConfig.prefs.put("keyBordStyle", 1);
                break;
            case R.id.modoul98_bord_id:
                AppConfig.prefs.put("keyBordStyle", 3);
                break;
            case R.id.modoulnew_bord_id:
                AppConfig.prefs.put("keyBordStyle", 4);
                break;
            default:
                AppConfig.prefs.put("keyBordStyle", 2);
                break;
        }
        AppConfig.prefs.commit();
    }
    // endregion

    public void setTipText(String tipStr) {
        // Writes to inputContentView, not tipTextView, which holds the typed characters.
        inputContentView.setText(tipStr);
    }

    public void setTipNumVisible(boolean isWord) {
        // The number row is visible only in word mode; refreshTipNums fills it.
        isWordMode = isWord;
        if (isWordMode) {
            tipNumsLayout.setVisibility(View.VISIBLE);
        } else {
            tipNumsLayout.setVisibility(View.GONE);
        }
    }

    public void setCanMode(boolean isCanMode) {
        // Only the field changes; the mode group is built or left out when setupView next runs.
        canMode = isCanMode;
    }

    /**
     * lastTipKey is the key highlighted as the next one to type, and lastErrorKey with
     * lastErrorKeyStr is the key marked as the wrong one; both are reset before new highlights.
     */
    KeyEffect lastTipKey = null;
    KeyEffect lastErrorKey = null;
    String lastErrorKeyStr = "";

    // Highlights the key for the first character of waitTipKeyStr and returns the remaining characters.
    public String showNextTip(final String waitTipKeyStr) {
        // For "ABC" this resets the previous tip key, highlights A, and returns "BC"; for "A" it
        // returns "". Empty input, or a first character with no keyMap entry, such as a lowercase
        // letter, returns null. An exception is printed, and the value reached so far is returned.
        String nextTipStr = null;
        try {
            // Remove the last one from the previous tip.
            if (lastTipKey != null) {
                lastTipKey.resetKey("");
            }

            if (StringUtils.isEmpty(waitTipKeyStr)) {
                return null;
            }

            String key = "" + waitTipKeyStr.charAt(0);
            LogUtil.printLog("tipKeyOne=" + key);
            if (key.equalsIgnoreCase(PracticeActivity.sepStr)) {
                LogUtil.printLog("tipSpace --tipKeyOne=" + key);
                LogUtil.printLog("tipSpace--keyImgMap.get(key)="
                        + keyMap.get(key));
            }

            if (keyMap.get(key) == null) {
                return null;
            }
            KeyEffect objKey = (KeyEffect)keyMap.get(key);
            objKey.showPressed(key);
            lastTipKey = objKey;
            // Process the next character tip
            if (waitTipKeyStr.length() < 2) {
                return "";
            }
            nextTipStr = waitTipKeyStr.substring(1, waitTipKeyStr.length());
            LogUtil.printLog( "nextTipStr=" + nextTipStr);

            // Not a space bar.
            if (!key.equalsIgnoreCase(PracticeActivity.sepStr)) {
                ((KeyEffect)keyMap.get(PracticeActivity.sepStr))
                        .resetKey(PracticeActivity.sepStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextTipStr;

    }

    /**
     * Resets the given key's effect. If the key has no keyMap entry, it resets lastTipKey instead
     * and forgets it. A null key throws inside the try and is only printed.
     */
    public void clearTip(final String key) {
        try {

            if (key.equalsIgnoreCase(PracticeActivity.sepStr)) {
                LogUtil.printLog("unTipKey tipKeyOne=" + key);
                LogUtil.printLog( "unTipKey keyImgMap.get(key)="
                        + keyMap.get(key));
            }

            if (keyMap.get(key) == null) {
                if (lastTipKey == null) {
                    return;
                }
                lastTipKey.resetKey(key);
                lastTipKey = null;
                return;
            }
            KeyEffect objKey = (KeyEffect)keyMap.get(key);
            objKey.resetKey(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearErrorTip(final String key) {
        // The previous error key is reset through the object and again through its stored string,
        // which usually reach the same view. lastErrorKey itself keeps its value here.
        if (lastErrorKey != null) {
            lastErrorKey.resetKey(key);
        }
        LogUtil.printLog("clearErrorTipKey lastErrorKeyStr="
                + lastErrorKeyStr);

        if (keyMap.get(lastErrorKeyStr) != null) {
            KeyEffect objKey = (KeyEffect)keyMap.get(lastErrorKeyStr);
            LogUtil.printLog( "1lastErrorKeyStr="
                    + objKey);
            objKey.resetKey(lastErrorKeyStr);
        }

    }

    public void showErrorTip(final String key) {
        try {
            // Old error marks are cleared before the new key is highlighted. For an unmapped key
            // the method stops after clearing, and lastErrorKey and lastErrorKeyStr still name the
            // previous key.
            clearErrorTip(key);
            LogUtil.printLog( "111===onErrorTipKey=lastErrorTipKey="
                    + lastErrorKey);
            if (lastErrorKey != null) {
                LogUtil.printLog("===onErrorTipKey=lastErrorTipKey="
                        + lastErrorKey.getKeyChar());
                lastErrorKey.resetKey("");
            }

            if (keyMap.get(key) == null) {
                return;
            }
            KeyEffect objKey = (KeyEffect)keyMap.get(key);

            LogUtil.printLog( "===onErrorTipKey=objKey="
                    + objKey.getKeyChar());
            objKey.showHighlight(key);
            lastErrorKey = objKey;
            lastErrorKeyStr = key;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearAllTips() {
        // Every KeyEffect in keyMap is reset, and the instanceof check skips any other value. Both
        // last-key fields are dropped, while lastErrorKeyStr keeps its old string.
        try {
            if (lastTipKey != null) {
                lastTipKey.resetKey("");
            }
            for (Map.Entry<String, Object> entry : keyMap.entrySet()) {
                Object value = entry.getValue();
                if (!(value instanceof KeyEffect)) {
                    continue;
                }
                KeyEffect objKey = (KeyEffect)value;
                objKey.resetKey("");
            }
            lastTipKey = null;
            lastErrorKey = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    TipNumManager tipNumManager = null;

    public void refreshTipNums() {
        // The manager is created once, on the first call, with the five number views, and each
        // call passes it the trimmed typed text after emptying the views.
        try {
            clearTipNums();
            String hasInputStr = tipTextView.getText().toString().trim();
            if (tipNumManager == null) {
                tipNumManager = new TipNumManager(activity, tipNumViews);
            }
            tipNumManager.doTask(hasInputStr, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTipNums() {
        // Walks tipCount entries, so every slot of tipNumViews must already be filled by
        // initTopView.
        for (int i = 0; i < tipCount; i++) {
            tipNumViews[i].setText("");
        }
    }

    // Sets the listener for the back, front, space and tip keys.
    public void setOnKeyClickListener(OnClickListener keyClickListener) {
        // The views must already exist, so this is called after construction; the listener is also
        // kept in the field so initTopView and buildSpaceRow can attach it again after a rebuild.
        this.keyClickListener = keyClickListener;
        backKeyView.setOnClickListener(keyClickListener);
        frontKeyView.setOnClickListener(this.keyClickListener);
        spaceKeyView.setOnClickListener(this.keyClickListener);
        tipKeyView.setOnClickListener(this.keyClickListener);
    }

    public SizeListener getSizeListener() {
        return sizeListener;
    }

    public void setSizeListener(SizeListener onReSetSize) {
        this.sizeListener = onReSetSize;
    }

    /**
     * A one-shot flag: the next onTextChanged call resets it and returns without handling the
     * change. clearInput sets it, and callers may too.
     */
    public boolean skipTextChange = false;

    // region TextWatcher methods, passing input from the edit box to the keyboard

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    /**
     * Only onTextChanged handles edits; the other two TextWatcher callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Removing exactly one character drops the last tip character and notifies no listener.
        // Otherwise the key is the last character of the uppercased field. In Chinese mode, once
        // the field holds more than one character, the key becomes the whole field. Text that
        // CharFilter rejects as Chinese is ignored below five characters and shows a toast from
        // five on. In English mode, Chinese text shows a toast. For example, typing B after A in
        // English mode appends B and sends "B".
        if (skipTextChange) {
            skipTextChange = false;
            return;
        }
        String text = inputEditText.getText().toString().toUpperCase();
        if (before == 1 && count == 0) { // Deletion: drop the last character of the tip text.
            String oldString = tipTextView.getText().toString().toUpperCase();
            if (oldString.length() > 0) {
                tipTextView.setText(oldString.substring(0,
                        oldString.length() - 1));
            }
            return;
        }
        if (text.length() > 0 && typingListener != null) {
            String key = ""
                    + text.charAt(text.length() - 1);

            if (chineseMode && s.toString().length() > 1) {
                key = s.toString();
            }
            if (chineseMode && !CharFilter.isChinese(key)) {
                if (!key.trim().equals("")) {
                    if (key.length() < 5) {
                        return;
                    }
                    if (!CharFilter.isChinese(key)) {
                        Toast.makeText(activity, "请输入中文", Toast.LENGTH_SHORT).show();

                        return;
                    }
                }
            } else if (!chineseMode && CharFilter.isChinese(key)) {
                Toast.makeText(activity, "请输入字母", Toast.LENGTH_SHORT).show();
                return;
            }
            // Accepted text is appended in uppercase. In Chinese mode the listener then receives
            // spaceKeyText instead of the characters. Blank input is forwarded as spaceKeyText
            // without being appended.
            if (!key.trim().equals("")) {
                tipTextView.append(key.toUpperCase());
                if(chineseMode){
                    typingListener.onKeyInput(spaceKeyText);
                    typingListener.onInputChanged();
                    return;
                }
            } else {
                key = spaceKeyText;
            }
            typingListener.onKeyInput(key);
            typingListener.onInputChanged();

        }
    }

    // endregion

    @Override
    public void onClick(View v) {
        // The settings key opens the dialog, and the backspace view, recognised by id, trims the
        // tip text, counts the press and reports "backspace" without a sound. Every other view is
        // cast to KeyEffect: it plays the typing sound and the press animation, then its character
        // is appended in uppercase and sent to the listener. A view that is not a KeyEffect fails
        // the cast, and the exception is only printed.
        try {
            if (v == settingKeyView) {// Settings
                showSettingsDialog();
            } else {
                String text = tipTextView.getText().toString().toUpperCase().trim();
                if (v.getId() == backspaceView.getId()) { // Backspace: drop the last character of the tip text.
                    if (text.length() > 0) {
                        tipTextView.setText(text.substring(0, text.length() - 1).toUpperCase());
                    }
                    backspaceCount++;
                    typingListener.onSpecialKey("backspace");
                    return;
                }
                playTypingSound();
                KeyEffect key = (KeyEffect) v;
                key.playDownAnim(key.getKeyChar());
                tipTextView.append(key.getKeyChar().toUpperCase()); // Append the pressed key to the tip text.
                if (typingListener != null) {
                    typingListener.onKeyInput(key.getKeyChar());
                    typingListener.onInputChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns how many times the backspace view has been clicked since this panel was created.
     */
    public int getBackspaceCount() {
        return backspaceCount;
    }
}
