/*
 * Lets a logged-in user edit their nickname, gender and personal statement, and change their
 * avatar. The form is filled from the user bean held by App, and edits mark the form as changed.
 * On save, the edits are copied into that shared bean and then posted to the server. Tapping the
 * avatar checks storage permissions and opens the photo screen. A returned compressed photo is
 * uploaded, and the photo id the server sends back is saved together with the profile fields. A
 * successful profile-only save closes the screen. A successful avatar save stays open and reloads
 * the image.
 */
package com.xyz.wubixuexi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.dialog.PermissionDialog;
import com.xyz.wubixuexi.util.CircleTransform;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.PermissionsUtil;
import com.xyz.wubixuexi.util.StatusBarUtil;
import com.xyz.wubixuexi.util.TextUtil;

import app.ui.util.LogUtil;

import java.io.File;

public class UserInfoActivity extends TitleBarActivity implements View.OnClickListener {

    ImageView avatarView;
    EditText nickNameEdit;
    EditText phoneEdit;
    EditText statementEdit;

    ImageView manIcon;
    ImageView girlIcon;
    TextView manText;
    TextView girlText;

    TextView saveText;
    TextView inviterText;

    /**
     * The selected gender. It is saved as 1 when true and 2 when false, and read back as true only
     * for a stored 1, so any other stored value shows as female.
     */
    boolean male = true;

    RxPermissions permissionHelper;
    /**
     * Set by any nickname or statement edit and by any gender tap. On save it decides between
     * posting to the server and simply closing. Avatar changes do not set it, because they are
     * saved through their own upload path.
     */
    boolean infoChanged=false;
    /**
     * Matches the literal 0 that openCamera passes to startActivityForResult, so onActivityResult
     * picks up the photo result under this case.
     */
    private final int defaultRequestCode = 0x00000000;

    /**
     * On API 23 and above, both permissions must already be granted before the photo screen opens.
     * Otherwise they are requested through permissionHelper after the explanation dialog.
     */
    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitleWithColor("编辑个人资料", R.color.white);
        setBackIcon(R.mipmap.icon_back_white);
        setTitleBarColor(R.color.green_);

        // Almost every later path reads the shared user bean. Without a login the screen closes
        // here, before initViews runs.
        if(App.getInstance().getUserInfoBean() == null){
            showShortToast("未登录");
            finish();
            return;
        }

        // Kept as a field because requestPermissions uses it later, from the dialog callback.
        permissionHelper = new RxPermissions(this);

        initViews();
    }

    private void initViews() {

        avatarView = (ImageView) findViewById(R.id.iv_user_head);
        if (App.getInstance().getUserInfoBean() != null) {
            //头像 设置
            String url = App.getInstance().getUserInfoBean().getIconPhoto();
            // With no icon URL, the avatar view keeps whatever image the layout gives it.
            if (url!=null && !TextUtils.isEmpty(url)) {
                Picasso.get().load(url)
                        .transform(new CircleTransform()).into(avatarView);
            }
        }

        nickNameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        statementEdit = (EditText) findViewById(R.id.et_statement);

        manIcon = (ImageView) findViewById(R.id.iv_man);
        girlIcon = (ImageView) findViewById(R.id.iv_girl);
        manText = (TextView) findViewById(R.id.tv_man);
        girlText = (TextView) findViewById(R.id.tv_girl);
        saveText = (TextView) findViewById(R.id.tv_save_info);
        inviterText = (TextView)findViewById(R.id.tv_myinviter);

        //设置默认值
        if (App.getInstance().getUserInfoBean() != null) {
            nickNameEdit.setText(App.getInstance().getUserInfoBean().getNickName());
            // Concatenating with the empty string turns the account id into text whatever its
            // type. The field is then passed to TextUtil.setEditTextLock with true.
            phoneEdit.setText("" + App.getInstance().getUserInfoBean().getAccountId());
            statementEdit.setText(App.getInstance().getUserInfoBean().getStatement());

            TextUtil.setEditTextLock(phoneEdit, true);

            // A stored gender of 1 selects the male icon; any other value selects the female icon.
            male = (App.getInstance().getUserInfoBean().getGender() == 1);
            manIcon.setImageResource(male ? R.drawable.data_icon_selected : R.drawable.data_icon_default);
            girlIcon.setImageResource(male ? R.drawable.data_icon_default : R.drawable.data_icon_selected);
        }

        // The watchers are attached only after the default text has been filled in. Filling the
        // form therefore does not set infoChanged; only later edits do.
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                infoChanged=true;
            }
        });

        statementEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                infoChanged=true;
            }
        });

        // The gender icons and labels, the save button and the avatar all go to onClick, which
        // dispatches on view id.
        manIcon.setOnClickListener(this);
        girlIcon.setOnClickListener(this);
        manText.setOnClickListener(this);
        girlText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        avatarView.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume so the status bar keeps the green title-bar color after
        // returning from other screens.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.green_));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_man:
            case R.id.tv_man:
                male = true;
                infoChanged=true;
                // Both icons are updated together, so exactly one of them shows as selected.
                manIcon.setImageResource(male ? R.drawable.data_icon_selected : R.drawable.data_icon_default);
                girlIcon.setImageResource(male ? R.drawable.data_icon_default : R.drawable.data_icon_selected);
                break;
            case R.id.iv_girl:
            case R.id.tv_girl:
                male = false;
                infoChanged=true;
                manIcon.setImageResource(male ? R.drawable.data_icon_selected : R.drawable.data_icon_default);
                girlIcon.setImageResource(male ? R.drawable.data_icon_default : R.drawable.data_icon_selected);
                break;
            case R.id.tv_save_info:
                // This check runs before the change check. If TextUtil.getEditText returns null
                // for the nickname, saving stops with a prompt even when nothing changed.
                if(TextUtil.getEditText(nickNameEdit)==null){
                    showShortToast("请填写昵称");
                    return;
                }
                // Edits are written into the shared bean first, and saveUserInfo(null) then reads
                // them back from it. The screen closes only when the server reports success. With
                // no changes, it closes at once without a request.
                if(infoChanged) {
                    App.getInstance().getUserInfoBean().setNickName(TextUtil.getEditText(nickNameEdit));
                    App.getInstance().getUserInfoBean().setGender(male ? 1 : 2);
                    App.getInstance().getUserInfoBean().setStatement(TextUtil.getEditText(statementEdit));
                    saveUserInfo(null);

                }else
                    finish();
                break;

            case R.id.iv_user_head:
                onAvatarClick();
                break;

        }
    }

    private void onAvatarClick() {
        if (App.getInstance().getUserInfoBean() != null) {
            // Runtime permission checks apply only from API 23. Below that, the photo screen opens
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionsUtil.hasPermissions(UserInfoActivity.this, permissions)) {
                    openCamera();
                } else {
                    showPermissionDialog();
                }
            } else {
                openCamera();
            }
        } else {
            startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
        }
    }

    private void openCamera() {
        Intent intentHead = new Intent(UserInfoActivity.this, SysTakePhotoActivity.class);
        intentHead.putExtra("type", 0);
        // Request code 0 equals defaultRequestCode, which is what routes the result to the upload
        // in onActivityResult.
        startActivityForResult(intentHead, 0);
    }

    /**
     * 权限申请提示弹窗
     */
    private void showPermissionDialog() {
        PermissionDialog mSetPermissionDialog = new PermissionDialog(UserInfoActivity.this);
        // The left button does nothing. The right button starts the system permission request.
        mSetPermissionDialog.setContent("更换头像需要拍照权限");
        mSetPermissionDialog.show();
        mSetPermissionDialog.setClickListener(new PermissionDialog.OnPermissionClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                requestPermissions();
            }
        });
    }


    private void requestPermissions() {
        // For each permission result, any denial shows the explanation dialog again. When the
        // system will no longer show a rationale, the app settings screen is opened as well, so
        // the user can grant it there.
        permissionHelper.s(permissions).F5(permission -> {
            if (!permission.granted) {
                // At least one denied permission without ask never again
                if (permission.shouldShowRequestPermissionRationale) {
                    showPermissionDialog();
                } else {
                    PermissionsUtil.startAppSettingActivity(this);
                    showPermissionDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.printLog("on onActivityResult:" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case defaultRequestCode: {
                    // Only an OK result carrying a compressPath extra triggers an upload. A
                    // cancelled result or a missing path leaves the avatar unchanged.
                    if (data != null && data.getStringExtra("compressPath") != null) {

                        File file = new File(data.getStringExtra("compressPath"));
                        uploadAvatar(file);
                        //设置图片为这个文件
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * First step of an avatar change: the file is uploaded with type 0 and empty data. The first
     * element of the response's "data" array is taken as the photo id and passed to saveUserInfo.
     * A malformed response is only printed, with no toast.
     */
    private void uploadAvatar(File photoPath) {
        Okhttp.getInstance().uploadFiles(UserInfoActivity.this, photoPath,
                new HttpParams(new ParamsMap<String, String>().put("type", 0)
                        .put("data", ""),
                        "baseinfo/t11012"), new RequestCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject jsonObject) {
                        try {
                            JSONArray data = jsonObject.getJSONArray("data");
                            saveUserInfo(data.getString(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        UserInfoActivity.this.showShortToast(msg);
                    }
                }
        );
    }


    /**
     * Builds a JSON object under "data" holding nickname, gender and statement from the shared
     * bean, plus iconPhotoId when one is given. An avatar save therefore resends the bean's
     * current profile values, not unsaved text still sitting in the edit fields.
     */
    private void saveUserInfo(String iconPhotoId) {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        if (iconPhotoId != null) {
            data.put("iconPhotoId", iconPhotoId);
        }

        data.put("nickName", App.getInstance().getUserInfoBean().getNickName());
        data.put("gender", App.getInstance().getUserInfoBean().getGender());
        data.put("statement", App.getInstance().getUserInfoBean().getStatement());
        mParamsMap.put("data", data);

        HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12103");
        Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {

            @Override
            public void onError(int code, String msg) {
                UserInfoActivity.this.showShortToast(msg);
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                // Code 1210300 means success. With a photo id, the bean's icon URL is updated, the
                // avatar reloads and the screen stays open. With null (the save button path), the
                // screen closes. Any other code shows the server's message.
                if (code == 1210300) {
                    //上传头像的话,则只更新头像
                    if (iconPhotoId != null) {
                        String url = App.getInstance().getPhotoUrl(iconPhotoId);
                        App.getInstance().getUserInfoBean().setIconPhoto(url);
                        // Picasso's memory and network caches are bypassed, so the new avatar is
                        // fetched fresh instead of being served from a cache.
                        Picasso.get().load(url).memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .transform(new CircleTransform()).into(avatarView);
                        Log.e("---> url", "&" + url);
                    }
                    if (iconPhotoId == null)
                        UserInfoActivity.this.finish();
                } else {

                    // Fallback text, kept when the response has no readable "message" field.
                    String msg = "失败，请稍后重试";
                    try {
                        msg = content.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserInfoActivity.this.showShortToast(msg);
                }

            }
        });

    }


}
