/*
 * Binds any list of objects to rows by reflection. getView reuses or inflates a row, reads each
 * named field of the item and passes the value to setViewValue with its view, view id and
 * position. from and to pair up by index, so to needs at least as many ids as from has names.
 */
package com.cn.fenvonix.westoreclerk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A row of the given layout per item: the item's field named from[i] goes to the row's view
 * to[i] through setViewValue.
 */
public abstract class SimpleListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<?> mItems;
	private final int mLayout;
	private final String[] mFrom;
	private final int[] mTo;

	public SimpleListAdapter(Context context, List<?> items, int layout, String[] from, int[] to) {
		mContext = context;
		mItems = items;
		mLayout = layout;
		mFrom = from;
		mTo = to;
	}

	/**
	 * getView ignores the returned boolean.
	 */
	public abstract boolean setViewValue(View view, Object data, int res, int pos);

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		Object item = mItems.get(position);
		for (int i = 0; i < mFrom.length; i++) {
			setViewValue(row.findViewById(mTo[i]), readField(item, mFrom[i]), mTo[i], position);
		}
		return row;
	}

	private static Object readField(Object item, String name) {
		try {
			// getDeclaredField looks only at the item's own class. A field inherited from a
			// superclass is not found, and the lookup ends in IllegalArgumentException.
			Field field = item.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(item);
		} catch (Exception e) {
			throw new IllegalArgumentException("no field " + name + " in " + item.getClass(), e);
		}
	}
}
