/*
 * Builds the settings screen: a list of toggle and link rows, account actions, and a keyboard
 * settings dialog, each writing its choices into AppConfig.prefs and into static fields on
 * AppConfig, ComZg and KeyboardPanel. onCreate builds the rows and shows or hides the logout and
 * account-deletion links according to login state. It also wires the help, agreement and other
 * link rows, and opens the keyboard dialog at once when the launching intent asks for it.
 * showKeySettingsDialog inflates keyDialogView, restores saved values into its controls, and
 * attaches listeners that all work on that view; the activity itself listens to its three radio
 * groups. Deleting the account takes two confirmations before App.delUser runs.
 */
package com.xyz.wubixuexi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.testlistview.ShowWordsActivity;
import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.AppUtils;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;
import com.xyz.wubixuexi.view2.DpUtils;
import com.xyz.wubixuexi.view2.SettingLayout;
import com.xyz.wubixuexi.view2.ToggleButton;

import app.keyboard.KeyboardPanel;
import app.storage.AppConfig;
import app.ui.util.LogUtil;

public class MySettingActivity extends TitleBarActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Assigned in onCreate before initSettingItems runs, because initSettingItems passes it to
     * DpUtils.dpToPx for most of its spacing.
     */
    private Activity activity ;
    private TextView logoutText;
    private TextView deleteUserText;
    LayoutInflater inflater;
    /**
     * Replaced on every showKeySettingsDialog call; itemClickListener looks the background
     * swatches up in it, so it must be inflated before any swatch or the default button can be
     * clicked.
     */
    View keyDialogView;
    // 是否开启震动
    CheckBox vitratorCheck;
    // 是否开启视频
    CheckBox videoCheck;
    Spinner widthSpinner;
    Spinner whSpinner;
    Spinner wh2Spinner;
    Spinner tmSpinner;
    // 查字打字的汉字个数配置
    EditText hzEditText;
    private  RadioGroup keyBordGroup = null; //键盘风格选择设置
    private  RadioGroup versionGroup = null; //新版、98版、86版选择设置
    private  RadioGroup cjtGroup =null;  //拆解图片显示风格

    private  RadioButton radioVersion98;
    private  RadioButton radioVersionNew;
    private  RadioButton radioVersion86;
    private  RadioButton radioCjtSplit;
    private  RadioButton radioCjtZz;
    private  RadioButton  radioWhileBord ;
    private  RadioButton  radioDefaultBord ;
    private  RadioButton  radioDefaultMud ;
    private  RadioButton  radioBlackBord ;

    private  RadioButton  radioModoul98 ;
    private  RadioButton  radioModoulNew ;

    /**
     * In-memory copies of saved settings; the three percentages start at 100, 4 and 10, the same
     * values the default-size button restores.
     */
    public boolean isVitrator = false;
    public boolean isVideo=false;
    public  int  widthPercent=100;
    public  int  addHwPercent=4;
    public  int  maxHwPercent=10;
    Button  defaultButton;

    /**
     * Shared by every background swatch and by the default-size button in the keyboard dialog; it
     * tells them apart by comparing the clicked view with defaultButton.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v != defaultButton) {
                // Every swatch is reset to gray3 and only the one whose id matches the clicked
                // view has its index recorded, so after the loop the clicked swatch alone is
                // painted blue.
                for (int i = 0; i < KeyboardPanel.backgroundViewIds.length; i++) {
                    ImageView  imageViewBg = keyDialogView.findViewById(KeyboardPanel.backgroundViewIds[i]);
                    imageViewBg.setBackgroundColor(ContextCompat.getColor(MySettingActivity.this,R.color.gray3));
                    if (v.getId()==KeyboardPanel.backgroundViewIds[i]) {
                        KeyboardPanel.practiceBackgroundIndex = i;
                        // The position in backgroundViewIds is saved, not the view id, so the
                        // stored value stays meaningful only while that array keeps its order.
                        AppConfig.prefs.put("practicBackgroundIdIndex", KeyboardPanel.practiceBackgroundIndex);
                    }
                }
                v.setBackgroundColor(ContextCompat.getColor(MySettingActivity.this,R.color.blue));
                AppConfig.prefs.save();
            } else {

                // 恢复默认尺寸
                widthPercent = 100;
                addHwPercent = 4;
                maxHwPercent = 10;
                AppConfig.flagFour = true;
                AppConfig.prefs.put("sizeDefault", "true");
                AppConfig.prefs.put("wper", widthPercent);
                AppConfig.prefs.put("addHWper", addHwPercent);
                AppConfig.prefs.put("maxHWper", 10);
                AppConfig.prefs.save();
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myseting);
        // Must come before initSettingItems, which reads activity for its dp conversions.
        activity=this;
        initSettingItems();

        // 当前版本号绑定
        TextView tv_version_title=findViewById(R.id.tv_version_title);
        tv_version_title.setText("当前版本: v "+ AppUtils.getVersionName(this));
        logoutText=findViewById(R.id.tv_login_out);
        deleteUserText=findViewById(R.id.tv_version_deluser2);

        // A user already loaded in memory shows both the logout and the delete-account links.
        if(App.getInstance().getUserInfoBean() !=null){
            logoutText.setVisibility(View.VISIBLE);
            deleteUserText.setVisibility(View.VISIBLE);
        }else{

           // With no user in memory, the cached base-info JSON is parsed and passed to
           // initUserData; the links become visible only if that produces a user. If cached JSON
           // exists but no user results, the links keep whatever visibility they already had.
           String savePersonInfoJson= SharedPreferenceUtils.getString("wubi_getBaseInfo",null);
           if(savePersonInfoJson !=null){
               JSONObject jsonObject= JSON.parseObject(savePersonInfoJson);
               App.getInstance().initUserData(jsonObject);
               if(App.getInstance().getUserInfoBean() !=null){
                   logoutText.setVisibility(View.VISIBLE);
                   deleteUserText.setVisibility(View.VISIBLE);
               }
           }else{
               logoutText.setVisibility(View.GONE);
               deleteUserText.setVisibility(View.GONE);
           }
        }

        // Logging out needs a confirmation; only the confirm side of the dialog calls
        // App.loginOut, and cancel does nothing.
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CommonAlertDialog logOutDialog= new CommonAlertDialog(MySettingActivity.this)
                        .setTitleText("确定要退出登录？")
                        .setRightText("确定")
                        .setLeftText("取消")
                        .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                            @Override
                            public void OnClick(boolean confirm) {
                                if(confirm){
                                    App.getInstance().loginOut();
                                }
                            }
                        });
              logOutDialog.show();
            }
        });

        findViewById(R.id.rl_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // htmlName is always sent, while url is added only when the configured problem URL
                // is non-empty, so HtmlActivity gets either both extras or just the name.
                Bundle bundle=new Bundle();
                bundle.putString("htmlName","useGuid.html");
                Intent intent=new Intent(MySettingActivity.this,HtmlActivity.class);
                String  link=  App.getInstance().getConfigBean().getSysConfig().getProblemUrl();
                if(link !=null && !TextUtils.isEmpty(link) ){
                    intent.putExtra("url",link);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        findViewById(R.id.rl_key_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeySettingsDialog();
            }
        });

        findViewById(R.id.rl_prot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty configured privacy link falls back to a fixed privacy-policy address,
                // so the page is always opened with some URL.
                String  link=  App.getInstance().getConfigBean().getSysConfig().getAgreementPrivit();
                if(StringUtil.isEmpty(link)){
                    link="https://www.showdoc.com.cn/p/privacy-policy";
                }
                if(link !=null){
                        //跳转页面设置
                    Intent intent=new Intent(MySettingActivity.this,HtmlActivity.class);
                    intent.putExtra("url",link);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.rl_userprx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the privacy row: an empty configured user-agreement link falls
                // back to a fixed address.
                String  link=  App.getInstance().getConfigBean().getSysConfig().getAgreementUserPro();
                if(StringUtil.isEmpty(link)){
                    link="https://www.showdoc.com.cn/p/user-agreement";
                }
                if(link !=null){
                    //跳转页面设置
                    Intent intent=new Intent(MySettingActivity.this,HtmlActivity.class);
                    intent.putExtra("url",link);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.rl_ts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent=new Intent(MySettingActivity.this,JiGuangActivity.class);
              startActivity(intent);
            }
        });

        // Concatenating with "" turns a missing extra into the text "null", so the comparison
        // never sees null; a toAction of "seting", in any letter case, opens the keyboard dialog
        // as soon as the screen is built.
        Bundle bundle = getIntent().getExtras(); // 接收传值
        if (bundle != null) {
            String toAction = "" + bundle.get("toAction");
            if ("seting".equalsIgnoreCase(toAction)) {
                showKeySettingsDialog();
            }
        }
    }


    /**
     * Second confirmation of account deletion; App.delUser runs only when this dialog's confirm
     * side is pressed.
     */
    private void showFreezeAccountDialog() {
        CommonAlertDialog logOutDialog= new CommonAlertDialog(MySettingActivity.this)
                .setTitleText("警告！警告！警告！冻结账号后您将无法再次登录！冻结账号后您将无法再次登录！冻结账号后您将无法再次登录！请您慎重考虑！")
                .setRightText("冻结账号")
                .setLeftText("取消")
                .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void OnClick(boolean confirm) {
                        if(confirm){
                            App.getInstance().delUser();
                        }
                    }
                });
        logOutDialog.show();
    }

    /**
     * Each call inflates a fresh dialog view, restores every control from AppConfig.prefs, wires
     * listeners, then shows an AlertDialog whose confirm button saves the size spinners and
     * checkbox states.
     */
    private void showKeySettingsDialog() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The saved value is turned into text and parsed with Boolean.valueOf, so anything other
        // than "true", ignoring case, reads as false.
        isVitrator = Boolean.valueOf(AppConfig.prefs.get("isVitrator", "false").toString());
        isVideo = Boolean.valueOf(AppConfig.prefs.get("isVideo", "false").toString());
        keyDialogView = inflater.inflate(R.layout.key_dialog, (ViewGroup) this.findViewById(R.id.dialogKey));
        vitratorCheck = (CheckBox) keyDialogView.findViewById(R.id.keyVitrator);
        // Each checkbox saves its state on click, so the choice survives even if the dialog is
        // cancelled.
        vitratorCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isVitrator = vitratorCheck.isChecked();
                AppConfig.prefs.put("isVitrator", isVitrator ? "true" : "false");
                AppConfig.prefs.save();
            }
        });
        vitratorCheck.setChecked(isVitrator);

        videoCheck = (CheckBox) keyDialogView.findViewById(R.id.keyVideo);
        videoCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isVideo = videoCheck.isChecked();
                AppConfig.prefs.put("isVideo", isVideo ? "true" : "false");
                AppConfig.prefs.save();
            }
        });
        videoCheck.setChecked(isVideo);


        widthSpinner = (Spinner) keyDialogView.findViewById(R.id.spinnerWidthKey);
        whSpinner = (Spinner) keyDialogView.findViewById(R.id.spinnerWHKey);
        wh2Spinner = (Spinner) keyDialogView.findViewById(R.id.spinnerWHKey2);
        tmSpinner = (Spinner) keyDialogView.findViewById(R.id.spinnerTm);
        hzEditText = (EditText) keyDialogView.findViewById(R.id.editTextHzKey);
        // 设置版本风格
        versionGroup = (RadioGroup)  keyDialogView.findViewById(R.id.radioGroup_version);
        radioVersionNew =(RadioButton)  keyDialogView.findViewById(R.id.version_new);
        radioVersion98 = (RadioButton)keyDialogView.findViewById(R.id.version_98);
        radioVersion86 = (RadioButton)keyDialogView.findViewById(R.id.version_86);
        // If the saved version matches none of the three ComZg constants, no button is checked and
        // ComZg.selectedVersion keeps its current value.
        String versionstyler = ""+ AppConfig.prefs.get("wubiVersion", "86");
        if (ComZg.v98.equals(versionstyler)) {
            radioVersion98.setChecked(true);
            ComZg.selectedVersion=ComZg.v98;
        } else if (ComZg.vNews.equals(versionstyler)) {
            radioVersionNew.setChecked(true);
            ComZg.selectedVersion=ComZg.vNews;
        } else if (ComZg.v86.equals(versionstyler)) {
            radioVersion86.setChecked(true);
            ComZg.selectedVersion=ComZg.v86;
        }
        // Attached after the saved version is restored, so restoring writes nothing back.
        versionGroup.setOnCheckedChangeListener(this);

        // 设置拆解图显示风格
        cjtGroup  = (RadioGroup)  keyDialogView.findViewById(R.id.radioGroup_cjts);
        radioCjtZz =(RadioButton)  keyDialogView.findViewById(R.id.cjt_zz);
        radioCjtSplit = (RadioButton)keyDialogView.findViewById(R.id.cjt_split);
        // Attached before the saved style is restored, so checking the button calls
        // onCheckedChanged, which rewrites cjtStyler, sets ComZg.cjtStyler and saves prefs.
        cjtGroup.setOnCheckedChangeListener(this);
        String cjtStyler = ""+ AppConfig.prefs.get("cjtStyler", "zz");
        // Any saved value other than "zz", compared ignoring case, selects the split style.
        if ("zz".equalsIgnoreCase(cjtStyler)) {
            radioCjtZz.setChecked(true);
        } else {
            radioCjtSplit.setChecked(true);
        }


        // 设置键盘风格
        keyBordGroup = (RadioGroup)  keyDialogView.findViewById(R.id.radioGroup_keybord_id);
        radioWhileBord  = (RadioButton)  keyDialogView.findViewById(R.id.while_bord_id); //白风
         radioDefaultBord = (RadioButton)keyDialogView.findViewById(R.id.default_bord_id); //默认键盘
         radioBlackBord = (RadioButton) keyDialogView.findViewById(R.id.black_bord_id); //黑风

         radioDefaultMud = (RadioButton) keyDialogView.findViewById(R.id.defaultmud_bord_id); //通用
         radioModoul98 = (RadioButton) keyDialogView.findViewById(R.id.modoul98_bord_id); //98版
         radioModoulNew = (RadioButton) keyDialogView.findViewById(R.id.modoulnew_bord_id); //新版

        // Stored as an int but compared as text; with nothing saved the default 5 checks the
        // general layout. Values 0 to 5 map to white, black, default, 98, new and general; any
        // other value leaves all six unchecked.
        String keyBordStyle =""+ AppConfig.prefs.get("keyBordStyle", 5);
        if("0".equals(keyBordStyle)){
            radioWhileBord.setChecked(true);
        }else if("2".equals(keyBordStyle)){
            radioDefaultBord.setChecked(true);
        } else if("1".equals(keyBordStyle)){
            radioBlackBord.setChecked(true);
        }else if("3".equals(keyBordStyle)){
            radioModoul98.setChecked(true);
         }else if("4".equals(keyBordStyle)){
            radioModoulNew.setChecked(true);
        }else if("5".equals(keyBordStyle)){
            radioDefaultMud.setChecked(true);
        }
        // Attached after restoring, so the restore does not trigger a write.
        keyBordGroup.setOnCheckedChangeListener(this);

        // The spinners start from the saved wper, addHWper, maxHWper and tm values; the height
        // spinner falls back to position 3 when addHWper matches no item.
        whSpinner.setSelection(3);
        KeyboardPanel.selectSavedSizes(widthSpinner, whSpinner, wh2Spinner, tmSpinner);
        // 背景设置
        defaultButton = (Button)keyDialogView.findViewById(R.id.keysetdeafult);
        // Every swatch gets the shared itemClickListener, which relies on keyDialogView having
        // just been inflated above.
        for (int i = 0; i < KeyboardPanel.backgroundViewIds.length; i++) {
            ImageView  imageViewBg = keyDialogView.findViewById(KeyboardPanel.backgroundViewIds[i]);
            imageViewBg.setOnClickListener(itemClickListener);
        }
        defaultButton = (Button)keyDialogView.findViewById(R.id.keysetdeafult);
        // The default button shares the swatch listener and takes its else branch.
        defaultButton.setOnClickListener(itemClickListener);

        new AlertDialog.Builder(this).setTitle("设置").setView(keyDialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Spinner items go through Integer.parseInt, so their adapters must hold
                        // plain integer strings; a null selection leaves the stored value
                        // unchanged.
                        if (widthSpinner.getSelectedItem() != null) {
                            widthPercent = Integer.parseInt(widthSpinner.getSelectedItem().toString());
                            AppConfig.prefs.put("wper", widthPercent);
                        }
                        if (whSpinner.getSelectedItem() != null) {
                            addHwPercent = Integer.parseInt(whSpinner.getSelectedItem().toString());
                            AppConfig.prefs.put("addHWper", addHwPercent);
                        }
                        if (wh2Spinner.getSelectedItem() != null) {
                            maxHwPercent = Integer.parseInt(wh2Spinner.getSelectedItem().toString());
                            AppConfig.prefs.put("maxHWper", maxHwPercent);
                        }
                        if (tmSpinner.getSelectedItem() != null) {
                            // The tm spinner shows values counted from one and stores them counted
                            // from zero: choosing "3" saves tm as 2.
                            Integer tm = Integer.parseInt(tmSpinner.getSelectedItem().toString()) - 1;
                            AppConfig.prefs.put("tm", tm);
                        }
                        // The checkbox states are read again and stored here, on top of what their
                        // click listeners already saved.
                        isVitrator = vitratorCheck.isChecked();
                        isVideo=videoCheck.isChecked();
                        LogUtil.printLog("isVitrator", isVitrator);
                        LogUtil.printLog("isVideo", isVideo);
                        AppConfig.prefs.put("isVitrator", isVitrator ? "true" : "false");
                        AppConfig.prefs.put("isVideo", isVideo ? "true" : "false");
                        AppConfig.prefs.save();
                        // Blank text leaves sizeDefault alone; a count from 1 to 24 sets it to
                        // "false", and text that is not an integer makes parseInt throw
                        // NumberFormatException.
                        String showCountString = hzEditText.getText().toString();
                        if (!"".equals(showCountString.trim())) {
                            int count = Integer.parseInt(showCountString.trim());
                            if (count > 0 && count < 25) {
                                AppConfig.prefs.put("sizeDefault", "false");
                            }
                        }
                        AppConfig.prefs.save();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Builds the rows of the SettingLayout in array order, inserting spacing and section titles
     * before some rows and binding the three toggle rows to saved prefs first.
     */
    private void initSettingItems(){
        // One listener serves all five rows; the switch handles only the two link rows, keyed on
        // titleId.
        SettingLayout.ItemClickListener itemClickListener=new SettingLayout.ItemClickListener() {
            @Override
            public void onItemClick(SettingLayout item,SettingLayout.Item item2) {
                // The switch works on titleId; the toggle items fall through to the refresh.
                switch (item2.titleId){
                    case R.string.scanErrors:
                             // The error-record row opens ShowWordsActivity without extras, while
                             // the favourites row below adds isStore true.
                             Intent intent =new Intent(MySettingActivity.this,ShowWordsActivity.class);
                             startActivity(intent);
                        break;
                    case R.string.scanStore:
                          Intent intentColl =new Intent(MySettingActivity.this,ShowWordsActivity.class);
                          intentColl.putExtra("isStore",true);
                          startActivity(intentColl);
                        break;
                }
                // refreshItem runs after every click, including the two that start
                // ShowWordsActivity.
                item.refreshItem(item2);
            }
        };
        // Only the first three rows are toggles of type TOLLGE; the last two have no toggle type
        // and act as links handled in the switch above.
        SettingLayout.Item [] items =new SettingLayout.Item[]{
                new SettingLayout.Item(R.string.showCj,R.mipmap.chaijie,null,null, SettingLayout.ToggleType.TOLLGE, SettingLayout.Visibility.NO,itemClickListener),
                new SettingLayout.Item(R.string.inputTip,R.mipmap.shi,null,null, SettingLayout.ToggleType.TOLLGE, SettingLayout.Visibility.NO,itemClickListener),
                new SettingLayout.Item(R.string.hiddentBiaoDian,R.mipmap.fu,null,null, SettingLayout.ToggleType.TOLLGE, SettingLayout.Visibility.NO,itemClickListener),
                new SettingLayout.Item(R.string.scanErrors,0,null,null, null, SettingLayout.Visibility.NO,itemClickListener),
                new SettingLayout.Item(R.string.scanStore,0,null,null, null, SettingLayout.Visibility.NO,itemClickListener),
        };

        SettingLayout itemLayout=findViewById(R.id.svg_set);
        // Each init method runs before addItem, so checked and toggleListener are set before the
        // row is added to the layout.
        for (SettingLayout.Item item: items
        ) {
            // The first toggle row opens its own section with 12 dp of space and a title.
            if(item.titleId  ==R.string.showCj){
                itemLayout.addSpace(DpUtils.dpToPx(this,12.0F));
                itemLayout.addTitle("拆解图设置");
                initCjImageToggle(item);
            }
            if(item.titleId  ==R.string.inputTip ){
                itemLayout.addSpace(DpUtils.dpToPx(activity,12.0F));
                itemLayout.addTitle("显示设置");
                initInputTipToggle(item);
            }
            // The punctuation row follows the input-tip row in the same section, so it gets space
            // but no title.
            if(item.titleId ==R.string.hiddentBiaoDian ){
                itemLayout.addSpace(DpUtils.dpToPx(activity,12.0F));
                initHiddenBiaoDianToggle(item);
            }
            // The two link rows sit in separate sections with 24 dp of space and their own titles.
            if(item.titleId ==R.string.scanErrors){
                itemLayout.addSpace(DpUtils.dpToPx(activity,24.0F));
                itemLayout.addTitle("错误记录");
            }
            if(item.titleId ==R.string.scanStore){
                itemLayout.addSpace(DpUtils.dpToPx(activity,24.0F));
                itemLayout.addTitle("收藏夹");
            }
            itemLayout.addItem(item);
        }
        // Trailing 48 dp after the last row.
        itemLayout.addSpace(DpUtils.dpToPx(activity,48.0F));
    }


    /**
     * Binds the input-tip row to the isInputTip pref and AppConfig.flagThree, normalising the
     * stored value on the way.
     */
    private void initInputTipToggle(SettingLayout.Item  item){
        Object jsonObj = AppConfig.prefs.get("isInputTip", 1);
        // A null result stores and uses 1, so the toggle starts on.
        if (jsonObj == null) {
            AppConfig.prefs.put("isInputTip", 1);
            jsonObj = 1;
        }
        // After trimming, "1" gives flag true and stores 1; any other value, such as 0 or "yes",
        // stores 0 and gives false.
        if (jsonObj.toString().trim().equals("1")) {
            AppConfig.prefs.put("isInputTip", 1);
            AppConfig.flagThree = true;
        } else {
            AppConfig.prefs.put("isInputTip", 0);
            AppConfig.flagThree = false;
        }
        item.checked=AppConfig.flagThree;
        // The switch keeps the stored value and flagThree in step with its on or off state.
        item.toggleListener=new ToggleButton.OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    AppConfig.prefs.put("isInputTip", 1);
                    AppConfig.flagThree = true;
                }
                else {
                    AppConfig.prefs.put("isInputTip", 0);
                    AppConfig.flagThree = false;
                }
            }
        };
    }

    /**
     * Same pattern as the input-tip row, for the isHiddenBiaoDian pref and AppConfig.flagTwo: null
     * becomes 1, and anything but "1" is stored as 0.
     */
    private void initHiddenBiaoDianToggle(SettingLayout.Item  item){
        Object jsonObj = AppConfig.prefs.get("isHiddenBiaoDian", 1);
        if (jsonObj == null) {
            AppConfig.prefs.put("isHiddenBiaoDian", 1);
            jsonObj = 1;
        }
        if (jsonObj.toString().trim().equals("1")) {
            AppConfig.prefs.put("isHiddenBiaoDian", 1);
            AppConfig.flagTwo = true;
        } else {
            AppConfig.prefs.put("isHiddenBiaoDian", 0);
            AppConfig.flagTwo = false;
        }
        item.checked=AppConfig.flagTwo;
        item.toggleListener=new ToggleButton.OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    AppConfig.prefs.put("isHiddenBiaoDian", 1);
                    AppConfig.flagTwo = true;
                }
                else {
                    AppConfig.prefs.put("isHiddenBiaoDian", 0);
                    AppConfig.flagTwo = false;
                }
            }
        };
    }

    /**
     * Same pattern again, for the isCjImageOn pref and AppConfig.flagOne: the toggle starts on
     * when nothing is saved, and its listener updates both the pref and the flag.
     */
    private void initCjImageToggle(SettingLayout.Item  item ) {
        Object iscj = AppConfig.prefs.get("isCjImageOn", 1);
        if (iscj == null) {
            AppConfig.prefs.put("isCjImageOn", 1);
            iscj = 1;
        }

        if (iscj.toString().trim().equals("1")) {
            AppConfig.prefs.put("isCjImageOn", 1);
            AppConfig.flagOne = true;
        } else {
            AppConfig.prefs.put("isCjImageOn", 0);
            AppConfig.flagOne = false;
        }
        item.checked=AppConfig.flagOne;
        item.toggleListener=new ToggleButton.OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    AppConfig.prefs.put("isCjImageOn", 1);
                    AppConfig.flagOne = true;
                }
                else {
                    AppConfig.prefs.put("isCjImageOn", 0);
                    AppConfig.flagOne = false;
                }
            }
        };

    }

    /**
     * Shared by the keyboard-style, breakdown-style and version groups; each case writes its own
     * pref key, and the ComZg cases also update the matching static field.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Switches on the group's current checked id instead of checkedId; switch case labels must
        // be distinct, so one switch serves all three groups.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.while_bord_id:
                AppConfig.prefs.put("keyBordStyle", 0);
                break;
            case R.id.default_bord_id:
                AppConfig.prefs.put("keyBordStyle", 2);
                break;
            case R.id.black_bord_id:
                AppConfig.prefs.put("keyBordStyle", 1);
                break;
            case R.id.modoul98_bord_id:  //98版
                AppConfig.prefs.put("keyBordStyle", 3);
                break;
            case R.id.modoulnew_bord_id:  //新版
                AppConfig.prefs.put("keyBordStyle", 4);
                break;
            case R.id.defaultmud_bord_id:  //通用
                AppConfig.prefs.put("keyBordStyle", 5);
                break;
            case R.id.cjt_zz:
                ComZg.cjtStyler="zz";
                AppConfig.prefs.put("cjtStyler", ComZg.cjtStyler);
                break;
            case R.id.cjt_split:
                ComZg.cjtStyler="split";
                AppConfig.prefs.put("cjtStyler", ComZg.cjtStyler);
                break;
            case R.id.version_new:
                AppConfig.prefs.put("wubiVersion", ComZg.vNews);
                ComZg.selectedVersion=ComZg.vNews;
                break;
            case R.id.version_98:
                AppConfig.prefs.put("wubiVersion", ComZg.v98);
                ComZg.selectedVersion=ComZg.v98;
                break;
            case R.id.version_86:
                AppConfig.prefs.put("wubiVersion",  ComZg.v86);
                ComZg.selectedVersion=ComZg.v86;
                break;
            // Any id not listed, including -1 from a group with nothing checked, stores keyboard
            // style 2.
            default:
                AppConfig.prefs.put("keyBordStyle", 2);
                break;
        }
        // Whichever branch ran, prefs are saved once here.
        AppConfig.prefs.save();
    }

    /**
     * Takes a View so it can be bound as a layout click handler. Confirming this first warning
     * only opens showFreezeAccountDialog, so deletion still needs a second confirmation.
     */
    public void delUser(View view){
        // ApiTool.context points at this activity before any deletion request can start.
        ApiTool.context=this;
        CommonAlertDialog delDialog=new CommonAlertDialog(MySettingActivity.this)
                .setTitleText("警告！确定要注销删除（冻结）账户吗？注销删除后您的所有信息将被清空！且之后无法再次登录！请您慎重考虑哦！若要退出登录请点击“退出登录”按钮")
                .setRightText("确定删除")
                .setLeftText("取消")
                .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void OnClick(boolean confirm) {
                        if(confirm){
                            showFreezeAccountDialog();
                        }
                    }
                });
        delDialog.show();
    }
}
