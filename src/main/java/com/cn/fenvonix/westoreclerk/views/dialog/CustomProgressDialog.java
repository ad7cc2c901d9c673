/*
 * Builds a centred dialog from the progress layout and style, and starts the loading image's
 * animation each time the dialog is shown.
 */
package com.cn.fenvonix.westoreclerk.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.R;

/**
 * A small window with a turning image and a message, shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.dialog_progess);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void show() {
		super.show();
		// The animation starts in show, after the window is up, so every show restarts it.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progess));
	}

	/**
	 * Needs the content view that createDialog sets; it takes a string resource id.
	 */
	public void setMessage(int messageId) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(messageId);
	}
}
