/*
 * Extends SimpleAdapter but does its own binding. getView inflates the row layout once per new
 * row, keeps the views for the to ids in the row's tag, and writes each mapped value as text.
 * getCount reads the list passed in, so changes to that list show up after notifyDataSetChanged.
 */
package com.example.testlistview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Binds each "from" key as text into the TextView of the same slot in "to". A row click goes to
 * itemClickListener, with the row's views (View[] in "to" order) as the clicked view's tag.
 */
public class ItemListAdapter extends SimpleAdapter
{
	public View.OnClickListener itemClickListener;
	private Context context;
	/**
	 * Kept by reference, so getView and getCount read the caller's list directly.
	 */
	private List<? extends Map<String, ?>> data;
	private int layoutResource;
	private String[] fromKeys;
	private int[] toIds;

	public ItemListAdapter(Context context, List<? extends Map<String, ?>> data,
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
			// Inflating with a null parent drops the root layout params given in the layout, so
			// the list gives the row default ones.
			v = LayoutInflater.from(context).inflate(layoutResource, null);
			View[] holders = new View[toIds.length];
			for (int i = 0; i < toIds.length; i++)
			{
				holders[i] = v.findViewById(toIds[i]);
			}
			// WordListAdapter and the click listeners read this View[] tag, so it must stay this
			// array in the same order as to.
			v.setTag(holders);
		}
		View[] holders = (View[]) v.getTag();
		Map<String, ?> row = data.get(position);
		for (int i = 0; i < holders.length; i++)
		{
			// Every view named in to is cast to TextView, so each id must name a TextView or a
			// subclass. A missing key shows empty text; any other value shows its toString.
			Object value = row.get(fromKeys[i]);
			((TextView) holders[i]).setText(value == null ? "" : value.toString());
		}
		if (itemClickListener != null)
		{
			// Set on every bind, not only on inflate. A recycled row therefore picks up a listener
			// that was assigned after the row was first made.
			v.setOnClickListener(itemClickListener);
		}
		return v;
	}
}
