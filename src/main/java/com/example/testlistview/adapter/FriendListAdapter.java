/*
 * Binds rows of a friend or invite list from maps with iconPhotoId, nickName, account, invitStatus
 * and invitTime keys. Each newly inflated row looks up the views for toIds once and caches them as
 * a View[] in the row's tag, which recycled rows reuse. Those views are read by fixed position, so
 * toIds must list at least six ids in order: avatar image, name, status text, time text, tip text
 * and the row's RelativeLayout.
 */
package com.example.testlistview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qq.e.comm.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.util.CircleTransform;
import com.xyz.wubixuexi.util.Common;

import java.util.List;
import java.util.Map;

public class FriendListAdapter extends SimpleAdapter
{
	private Context context;
	private List<? extends Map<String, ?>> data;
	private int layoutResource;
	private String[] fromKeys;
	private int[] toIds;
	public FriendListAdapter(Context context,
			List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		
		this.context = context;
		this.data = data;
		this.layoutResource = resource;
		this.fromKeys = from;
		this.toIds = to;
	}
	
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		// A non-null convertView is a recycled row that already carries its View[] tag, so lookups
		// are skipped.
		View v = convertView;
		if (v == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(layoutResource,null);
			
			View[] holders = new View[toIds.length];
			for (int i = 0; i < toIds.length; i++)
			{
				holders[i] = v.findViewById(toIds[i]);
			}
			v.setTag(holders);
		}
		View[] holders = (View[]) v.getTag();

		try
		{
			//图片
			String iconphoto = data.get(position).get("iconPhotoId").toString();
			ImageView imagePic = (ImageView) holders[0];

			// A non-empty URL loads through Picasso, cropped by CircleTransform, with the default
			// icon as placeholder and error image; otherwise the default icon is set directly.
			if(iconphoto!=null && !TextUtils.isEmpty(iconphoto)){

				Picasso.get()
						.load(iconphoto)
						.transform(new CircleTransform())
						.placeholder(R.mipmap.my_icon_default_hp) //设置占位图
						.error(R.mipmap.my_icon_default_hp) //设置错误图片
						.into(imagePic);
			}else{
				imagePic.setImageResource(R.mipmap.my_icon_default_hp);
			}

		//昵称
			String nickName = data.get(position).get("nickName").toString();
			String account = data.get(position).get("account").toString();
			TextView textView1 = (TextView) holders[1];

			// An empty nickname is replaced by Common.encryptNameOrPhone applied to the account.
			if(StringUtil.isEmpty(nickName)){
				nickName=Common.encryptNameOrPhone(account);
			}
			textView1.setText(nickName);

			//状态
			TextView textViewStatus = (TextView) holders[2];
			TextView tvTip=(TextView) holders[4];
			TextView text3 = (TextView) holders[3];
			RelativeLayout rel_invitelistit = (RelativeLayout) holders[5];
			String invitStatus= data.get(position).get("invitStatus").toString();
			String invitTime= data.get(position).get("invitTime").toString();

			// Only "1" counts as activated; any other value, including "0" or empty, shows
			// not-activated, the reminder tip and the other background.
			if("1".equalsIgnoreCase(invitStatus)){
				textViewStatus.setText("状态：已激活");
				tvTip.setText("");
				rel_invitelistit.setBackgroundResource(R.drawable.shape_btn_whitebg5);
			}else{
				textViewStatus.setText("状态：未激活");
				tvTip.setText("去提醒朋友激活赚佣金");
				rel_invitelistit.setBackgroundResource(R.drawable.shape_btn_binkbg5);
			}
			
			text3.setText(invitTime);



		} catch (Exception e)
		{
			e.printStackTrace();
		}


		return v;
	}

	public Context getContext()
	{
		return context;
	}
}
