package com.cn.fenvonix.westoreclerk.ui;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;

/**
 * A screen built around the list of its layout (id list).
 */
public abstract class ListFloatBaseActivity extends BaseActivity {

	/**
	 * Looked up on each call. It is null before setContentView or without a list view, and then
	 * setListAdapter throws.
	 */
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	public void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}
}
