/*
 * Configurable AlertDialog built from dialog_th_common, with an optional icon, title and content,
 * and OK/Cancel buttons whose labels come from strings or resource ids. Setters only store values.
 * show() runs super.show() to create the view, then binds the values, hiding the title, the
 * content and each button whose text or listener is null. When the window gains focus, it widens
 * itself to the visible frame minus side margins and aligns the content by its rendered line
 * count.
 */
package com.cn.fenvonix.westoreclerk.views.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.R;

/**
 * 通用的 dialog
 */
public class THDialog extends AlertDialog {

	private View.OnClickListener mOkClickListener;

	private View.OnClickListener mCancelClickListener;

	private Button mOkBu, mCancelBu;

	// 图片的资源Id
	// -1 表示 no icon
	private int mIconResourceId = -1;

	/**
	 * Used for resources and, in onCreate, cast to Activity, so it must be an Activity.
	 */
	private Context mContext;

	private String mContentString;

	private TextView mTitleText, mContentText;

	private ImageView mIconImage;

	private String mTitleString;

	private View mDialogView;

	private String mOkBuString, mCancelBuString;

	public THDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容区域
		Activity curAct = (Activity) mContext;
		mDialogView = curAct
				.getLayoutInflater().inflate( R.layout.dialog_th_common, null);
		setContentView(mDialogView);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			Rect localRect = new Rect();
			// 对话框宽度为可见区域宽度减去两侧各 18dp
			this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(localRect);
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			// Example: visible frame right edge 1080 px at density 3 gives 1080 − 2×18×3 = 972 px
			// wide.
			int width = (int) (localRect.right - 2 * 18 * dm.density);
			this.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

			// The line count is known only after layout. mContentText is bound in show(), which
			// runs before the window can gain focus.
			if (mContentText.getLineCount() > 1) {
				mContentText.setGravity(Gravity.LEFT);
			} else {
				mContentText.setGravity(Gravity.CENTER);
			}
		}
	}

	/**
	 * Only whether a listener is set decides a button's visibility; setting a label alone does not
	 * show the button.
	 */
	public void setOnOKButtonChlickListener(View.OnClickListener onClickListener) {
		mOkClickListener = onClickListener;
	}

	public void setOnCancelButtonChlickListener(View.OnClickListener onClickListener) {
		mCancelClickListener = onClickListener;
	}

	public void setmOkBuString(String mOkBuString) {
		this.mOkBuString = mOkBuString;
	}

	public void setmCancelBuString(String mCancelBuString) {
		this.mCancelBuString = mCancelBuString;
	}

	public void setmOkBuString(int mOkBuStringId) {
		// Resource-id overloads resolve the string immediately through mContext and store the
		// text.
		this.mOkBuString = mContext.getResources().getString(mOkBuStringId);
	}

	public void setmCancelBuString(int mCancelBuStringId) {
		this.mCancelBuString = mContext.getResources().getString(
				mCancelBuStringId);
	}

	public void setIconResource(int drawableResourceId) {
		mIconResourceId = drawableResourceId;
	}

	public void setTitle(String titleString) {
		this.mTitleString = titleString;
	}

	@Override
	public void setTitle(int titleId) {
		// Stores the text for the layout's own title view instead of setting the window title; the
		// String overload above does the same.
		this.mTitleString = mContext.getResources().getString(titleId);
	}

	public void setContent(String contentString) {
		this.mContentString = contentString;
	}

	public void setContent(int contentId) {
		this.mContentString = mContext.getResources().getString(contentId);
	}

	@Override
	public void show() {
		// Must run first so that onCreate has inflated mDialogView before findViewById.
		super.show();

		mCancelBu = (Button) mDialogView.findViewById(R.id.dialog_btn_cancel);
		mOkBu = (Button) mDialogView.findViewById(R.id.dialog_btn_ok);
		mIconImage = (ImageView) mDialogView.findViewById(R.id.dialog_common_icon);
		mTitleText = ( TextView ) mDialogView.findViewById(R.id.dialog_common_title);
		mContentText = (TextView) mDialogView.findViewById(R.id.dialog_common_content);


		// 内容设置
		if (null != mContentString) {
			mContentText.setVisibility(View.VISIBLE);
			mContentText.setText(mContentString);
		} else {
			mContentText.setVisibility(View.GONE);
		}

		// 标题设置
		if (null != mTitleString) {
			mTitleText.setVisibility(View.VISIBLE);
			mTitleText.setText(mTitleString);
		} else {
			mTitleText.setVisibility(View.GONE);
		}

		// 图标
		if (-1 != mIconResourceId) {
			// Applied as the view's background. With no icon set, the layout's default appearance
			// stays.
			mIconImage.setBackgroundResource(mIconResourceId);
		}

		// 确定按钮
		if (null != mOkBuString) {
			// A null label keeps the text defined in the layout.
			mOkBu.setText(mOkBuString);
		}

		// 取消按钮
		if (null != mCancelBuString) {
			mCancelBu.setText(mCancelBuString);
		}

		// 按钮点击的事件
		if (null != mCancelClickListener) {
			// Visibility is set in both branches because the same views are reused when show() is
			// called again.
			mCancelBu.setVisibility(View.VISIBLE);
			mCancelBu.setOnClickListener(mCancelClickListener);
		} else {
			mCancelBu.setVisibility(View.GONE);
		}

		if (null != mOkClickListener) {
			mOkBu.setVisibility(View.VISIBLE);
			mOkBu.setOnClickListener(mOkClickListener);
		} else {
			mOkBu.setVisibility(View.GONE);
		}
	}
}
