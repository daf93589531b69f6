package com.xyz.wubixuexi.view2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.ChangeInteActivity;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.MyNetWzActivity;
import com.xyz.wubixuexi.MyPrecticActivity;
import com.xyz.wubixuexi.MySettingActivity;
import com.xyz.wubixuexi.OpenVipActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.UserInfoActivity;
import com.xyz.wubixuexi.ValueListener;
import com.xyz.wubixuexi.ZuanQianActivity;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.UserInfoBean;
import com.xyz.wubixuexi.util.CircleTransform;

/**
 * @Description : 我的页面
 */
public class MineView extends BaseView implements View.OnClickListener {

    ImageView avatarView;
    TextView nameView, pointsView, vipView;

    public MineView(Activity context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mine_view, this);
        avatarView = (ImageView) findViewById(R.id.iv_mine_head);
        nameView = (TextView) findViewById(R.id.tv_mine_name);
        pointsView = (TextView) findViewById(R.id.tv_mine_points);
        vipView = (TextView) findViewById(R.id.tv_mine_vip);
        int[] ids = {R.id.ll_mine_user, R.id.tv_mine_vip, R.id.tv_mine_prectic, R.id.tv_mine_inte,
                R.id.tv_mine_zuanqian, R.id.tv_mine_netwz, R.id.tv_mine_setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        showUser();
    }

    private void showUser() {
        UserInfoBean user = App.getInstance().getUserInfoBean();
        if (user == null) {
            nameView.setText("点击登录");
            pointsView.setText("登录后可赚积分、开通会员");
            avatarView.setImageResource(R.mipmap.my_icon_default_hp);
        } else {
            nameView.setText(user.getNickNameTrim());
            pointsView.setText("积分:" + user.getIntegeral());
            if (!TextUtils.isEmpty(user.getIconPhoto())) {
                Picasso.get().load(user.getIconPhoto()).transform(new CircleTransform())
                        .placeholder(R.mipmap.my_icon_default_hp).error(R.mipmap.my_icon_default_hp).into(avatarView);
            } else {
                avatarView.setImageResource(R.mipmap.my_icon_default_hp);
            }
        }
        showVip();
    }

    private void showVip() {
        if (App.getInstance().isVip()) {
            vipView.setText("VIP会员（到期:" + App.getInstance().getmUserVipInfoBean().getMemberExpireTimeString() + "）");
        } else {
            vipView.setText("开通会员，解锁全部功能");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
        if (App.getInstance().getUserInfoBean() != null) {
            App.getInstance().getUserVipInfo(activity, new ValueListener() {
                @Override
                public void onValueChanged(boolean newValue) {
                    showVip();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_setting) {
            open(MySettingActivity.class, "设置");
            return;
        }
        // Every other entry needs a signed-in user; without one the tap opens the login screen.
        if (App.getInstance().getUserInfoBean() == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.ll_mine_user:
                open(UserInfoActivity.class, "编辑个人资料");
                break;
            case R.id.tv_mine_vip:
                open(OpenVipActivity.class, "开通会员");
                break;
            case R.id.tv_mine_prectic:
                open(MyPrecticActivity.class, "成长轨迹");
                break;
            case R.id.tv_mine_inte:
                open(ChangeInteActivity.class, "赚积分");
                break;
            case R.id.tv_mine_zuanqian:
                open(ZuanQianActivity.class, "推广赚钱");
                break;
            case R.id.tv_mine_netwz:
                open(MyNetWzActivity.class, "我的文章");
                break;
            default:
                break;
        }
    }

    private void open(Class<?> cls, String title) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
