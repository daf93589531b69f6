/*
 * Binds leaderboard rows where fromKeys lists, in order, the keys for rank, avatar URL, account,
 * score and account id. A row whose account id matches the current account from App gets a
 * highlight background, others a plain one. Ranks 1 to 3 show a medal image and hide the rank
 * text; higher ranks do the reverse. Views are cached per row as a View[] tag in this order: medal
 * image, rank text, avatar image, name text, score text.
 */
package com.example.testlistview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.util.CircleTransform;

import java.util.List;
import java.util.Map;

public class RankAdapter extends SimpleAdapter
{
	private Context context;
	private List<? extends Map<String, ?>> data;
	private int layoutResource;
	private String[] fromKeys;
	private int[] toIds;

	public RankAdapter(Context context, List<? extends Map<String, ?>> data,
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

		View v = convertView;
		if (v == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(layoutResource, null);

			View[] holders = new View[toIds.length];
			for (int i = 0; i < toIds.length; i++)
			{
				holders[i] = v.findViewById(toIds[i]);
			}
			v.setTag(holders);
		}
		View[] holders = (View[]) v.getTag();

		//第5个数据:该行用户的id，与当前用户比较
		String acid = data.get(position).get(fromKeys[4])+"";
		String myids = App.getInstance().getAccountInfoBean().getAccountId()+"";
		if(acid.equalsIgnoreCase(myids)){
			v.setBackgroundResource(R.drawable.selector_bg_myrank);
		}else{
			v.setBackgroundResource(R.drawable.selector_bg_white_gray);
		}

		// 排名
		String rankIndex = data.get(position).get(fromKeys[0]).toString().replace(".0", "");
		float rankID=Float.parseFloat(rankIndex);
		TextView txtRankIndex =(TextView)holders[1];
		ImageView ranindex=(ImageView)holders[0];
		// Anything above 3 is shown as text. A rank of 3 or below that is not exactly 1, 2 or 3,
		// such as 0 or 2.5, makes the image visible without setting a new one.
		if(rankID>3){
			ranindex.setVisibility(View.GONE);
			txtRankIndex.setText(rankIndex);
			txtRankIndex.setVisibility(View.VISIBLE);
		}else {

			if(rankID==1) {
				ranindex.setImageResource(R.drawable.top1);
			}
			else if(rankID==2) {
				ranindex.setImageResource(R.drawable.top22);
			}
			else if(rankID==3) {
				ranindex.setImageResource(R.drawable.top33);
			}
			ranindex.setVisibility(View.VISIBLE);
			txtRankIndex.setVisibility(View.GONE);
		}

		// 账号
		String account = data.get(position).get(fromKeys[2]).toString();
		TextView tvName = (TextView) holders[3];
		tvName.setText(account);

		// 积分
		String score = data.get(position).get(fromKeys[3]).toString();
		TextView txtScore =(TextView)holders[4];
		// The score is shown with the 分 suffix appended.
		txtScore.setText(score+"分");

		// 头像
		Object iconValue = data.get(position).get(fromKeys[1]);
		String iconphoto = iconValue == null ? null : iconValue.toString();
		ImageView imagePic = (ImageView) holders[2];

		// A missing avatar value leaves iconphoto null; the null and empty checks both lead to the
		// default avatar.
		if(iconphoto!=null && !TextUtils.isEmpty(iconphoto)){
			Picasso.get()
					.load(iconphoto)
					.transform(new CircleTransform())
					.placeholder(R.mipmap.my_icon_default_hp) //设置占位图
					.error(R.mipmap.my_icon_default_hp) //设置错误图片
					.into(imagePic);
		}else{
			// Set directly because reused rows may still show an older avatar, and an earlier
			// request for this row is cancelled so that it cannot put that avatar back.
			Picasso.get().cancelRequest(imagePic);
			imagePic.setImageResource(R.mipmap.my_icon_default_hp);
		}

		return v;
	}

	public Context getContext()
	{
		return context;
	}
}
