package com.example.testlistview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xyz.wubixuexi.R;

import java.util.List;
import java.util.Map;

/**
 * Binds each "from" key as text into the TextView of the same slot in "to". The row's delete
 * button (R.id.item_delete) calls deleteListener, or buttonClickListener when no deleteListener
 * is set; the button's tag is the row's views (View[] in "to" order, slot 0 the title).
 */
public class WordListAdapter extends SimpleAdapter
{
	public View.OnClickListener deleteListener;
	public View.OnClickListener buttonClickListener;
	private Context context;
	private List<? extends Map<String, ?>> data;
	private int layoutResource;
	private String[] fromKeys;
	private int[] toIds;

	public WordListAdapter(Context context, List<? extends Map<String, ?>> data,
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
			v = LayoutInflater.from(context).inflate(layoutResource, null);
			View[] holders = new View[toIds.length];
			for (int i = 0; i < toIds.length; i++)
			{
				holders[i] = v.findViewById(toIds[i]);
			}
			v.setTag(holders);
			View button = v.findViewById(R.id.item_delete);
			button.setTag(holders);
			// A focusable button in a row would take the list's item clicks.
			button.setFocusable(false);
			button.setOnClickListener(deleteListener != null ? deleteListener : buttonClickListener);
		}
		View[] holders = (View[]) v.getTag();
		Map<String, ?> row = data.get(position);
		for (int i = 0; i < holders.length; i++)
		{
			Object value = row.get(fromKeys[i]);
			((TextView) holders[i]).setText(value == null ? "" : value.toString());
		}
		return v;
	}
}
