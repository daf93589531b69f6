/*
 * Binds reward-record rows whose layout depends on a "type" value in each map. The first two views
 * take fromKeys[0] and fromKeys[1], the second prefixed with a yuan sign. Types 0 to 3 then choose
 * the title, description, background and whether the purchase block shows, with price and ratio
 * filled only for type 2. Views are cached per row as a View[] tag and read up to position 8, so
 * toIds needs nine ids in that order. Values are joined with "", so a missing key shows as "null"
 * instead of throwing.
 */
package com.example.testlistview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.ui.util.LogUtil;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.util.Common;

import java.util.List;
import java.util.Map;

public class InviteRecordAdapter extends SimpleAdapter
{


	private Context context;
	private List<? extends Map<String, ?>> data;
	private int layoutResource;
	private String[] fromKeys;
	private int[] toIds;

	public InviteRecordAdapter(Context context,
							   List<? extends Map<String, ?>> data, int resource, String[] from,
							   int[] to)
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

			int i = 0;
			// Appending "" turns a null value into the text "null" rather than an exception.
			String TypeDisc = data.get(position).get(fromKeys[i]) + "";

			// 类型描述
			TextView tvStatus = ((TextView) holders[i]);
			tvStatus.setText(TypeDisc);

			// Amount
			i += 1;
			String amount = "￥" + data.get(position).get(fromKeys[i]) + "";
			TextView amountStatus = ((TextView) holders[i]);
			amountStatus.setText(amount);

			String type = data.get(position).get("type") + "";
			String orderaccount = data.get(position).get("orderaccount") + "";
			LogUtil.printLog("type=====" + type);
			LogUtil.printLog("orderaccount=====" + orderaccount);

			i=2;

			// 标题和描述
			TextView tv_title = ((TextView) holders[i]);
			TextView tv_desc = ((TextView) holders[i+1]);

			// holders[7] must be a RelativeLayout and holders[8] a LinearLayout, or the cast
			// throws into the catch and the row stays partly bound.
			RelativeLayout rel_buy=(RelativeLayout) holders[7];
			LinearLayout linearLayout=(LinearLayout) holders[8];
			// Reset to white on every bind because rows are recycled; types 2, 0 and 3 then
			// override it.
			linearLayout.setBackgroundResource(R.drawable.shape_btn_whitebg5);

			// Any type outside 0 to 3 keeps these defaults and leaves rel_buy's visibility as a
			// recycled row had it; type 0 keeps the default description.
			String title = "邀请注册奖励";
			String opttext="注册并激活";
			// 注册
			if ("1".equalsIgnoreCase (type))
			{
				LogUtil.printLog("titletitletitletitle=====" + title);
				title = "注册奖励";
				opttext="注册并激活";
				rel_buy.setVisibility(View.GONE);
			}// 购买会员
			else if ("2".equalsIgnoreCase (type))
			{
				rel_buy.setVisibility(View.VISIBLE);

				title = "邀请用户：" + Common.encryptNameOrPhone(orderaccount);
				opttext="购买会员";
				// 购买金额
				TextView tv_pricebuy=((TextView) holders[i+2]);
				TextView tv_ratio=((TextView) holders[i+3]);

				String price=data.get(position).get("price") + "";
				String ratio=data.get(position).get("ratio") + "";
				tv_pricebuy.setText("购买金额：￥"+price);
				tv_ratio.setText("奖励比例："+ratio);
				linearLayout.setBackgroundResource(R.drawable.shape_btn_greenbg5);
			}// 注册
			else if ("0".equalsIgnoreCase(type))
			{
				title = "邀请用户：" + Common.encryptNameOrPhone(orderaccount);
				rel_buy.setVisibility(View.GONE);
				linearLayout.setBackgroundResource(R.drawable.shape_btn_binkbg5);
			}else if ("3".equalsIgnoreCase(type)){
				title = "回款至余额";
				opttext="提现失败";
				rel_buy.setVisibility(View.GONE);
				linearLayout.setBackgroundResource(R.drawable.shape_btn_binkbg5);
			}


			// 设置标题和描述
			tv_title.setText(title);
			tv_desc.setText(opttext);
			
			// Time and value
			String createtime = data.get(position).get("createtime") + "";

			// Position 6 is the creation time, set for every type.
			TextView create = ((TextView) holders[6]);
			create.setText(createtime);
			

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
