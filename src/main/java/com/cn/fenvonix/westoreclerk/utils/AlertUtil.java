/*
 * Builds and shows a two-button CommonDialog in one call and returns it so the caller can dismiss
 * it.
 */
package com.cn.fenvonix.westoreclerk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.views.dialog.CommonDialog;

public class AlertUtil {

	/**
	 * Shows a CommonDialog with the title and the two labelled buttons wired to their listeners.
	 */
	public static Dialog showAlert(Context context, int titleRes, String okText, View.OnClickListener ok,
			String cancelText, View.OnClickListener cancel, boolean cancelable) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitleString(context.getString(titleRes));
		dialog.setOnOKButtonChlickListener(ok);
		dialog.setOnCancelButtonChlickListener(cancel);
		dialog.setCancelable(cancelable);
		// The button labels are set only after show, so they replace whatever text the dialog's
		// layout gives the buttons.
		dialog.show();
		((Button) dialog.findViewById(R.id.dialog_btn_ok)).setText(okText);
		((Button) dialog.findViewById(R.id.dialog_btn_cancel)).setText(cancelText);
		return dialog;
	}
}
