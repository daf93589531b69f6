/*
 * Adds a per-row button on top of ItemListAdapter's binding. The row layout must contain
 * R.id.item_delete, or getView throws NullPointerException.
 */
package com.example.testlistview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xyz.wubixuexi.R;

import java.util.List;
import java.util.Map;

/**
 * An ItemListAdapter row with a delete button (R.id.item_delete): it calls deleteListener, or
 * buttonClickListener when no deleteListener is set; the button's tag is the row's views (View[]
 * in "to" order, slot 0 the title).
 */
public class WordListAdapter extends ItemListAdapter
{
	public View.OnClickListener deleteListener;
	public View.OnClickListener buttonClickListener;

	public WordListAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = super.getView(position, convertView, parent);
		View button = v.findViewById(R.id.item_delete);
		// Sharing the row's View[] tag lets the button's listener reach all the row's views from
		// the clicked button alone.
		button.setTag(v.getTag());
		// A focusable button in a row would take the list's item clicks.
		button.setFocusable(false);
		// The listener is chosen again on each bind, so the listener fields can be set after the
		// adapter is attached. When both are null, the button gets no listener.
		button.setOnClickListener(deleteListener != null ? deleteListener : buttonClickListener);
		return v;
	}
}
