package com.cn.fenvonix.westoreclerk.ui.mine;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant;

/**
 * The help page, laid out as the about page.
 */
public class HelpActivity extends AboutActivity {

	/**
	 * Only the title and the page path differ from AboutActivity.
	 */
	@Override
	protected int getTitleRes() {
		return R.string.help_title;
	}

	@Override
	protected String getPagePath() {
		return HttpConstant.HttpAPI.HELP_URL;
	}
}
