/*
 * AlertDialog in the commeon_dialog style that shows a title, a content text and OK/Cancel buttons
 * from the dialog_common layout. Callers set the strings and listeners first. onCreate inflates
 * the layout through the owning Activity, and show() binds the stored values to the views, so
 * setters called after show() take effect only on the next show().
 */
package com.cn.fenvonix.westoreclerk.views.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.R;

/**
 * 通用的 dialog
 */
public class CommonDialog  extends AlertDialog{

	private View.OnClickListener okClickListener;
	
	private View.OnClickListener cancelClickListener;
	
	private Button okBu,cancelBu;
	
	private Context mContext;

	private String contentString;
	
	private TextView titleText, contentText;
	
	private String titleString;

	private View dialogView;
	
	public CommonDialog(Context context) {
		super(context, R.style.commeon_dialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容区域
		Activity curAct = (Activity) mContext;
		dialogView = curAct.getLayoutInflater().inflate(R.layout.dialog_common, null);
		setContentView(dialogView);
	}

	public void setOnOKButtonChlickListener( View.OnClickListener onClickListener ){
		okClickListener = onClickListener;
	}
	
	public void setOnCancelButtonChlickListener( View.OnClickListener onClickListener ){
		cancelClickListener = onClickListener;
	}
	
	public void setTitleString( String titleString){
		this.titleString = titleString;
	}
	
	public void setContentString( String contentString){
		this.contentString = contentString;
	}


	@Override
	public void show() {
		// super.show() runs first so that onCreate has inflated dialogView before the views are
		// looked up.
		super.show();
		
		cancelBu = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
		okBu = (Button) dialogView.findViewById( R.id.dialog_btn_ok);
		titleText = ( TextView ) dialogView.findViewById( R.id.dialog_common_title);
		contentText = (TextView) dialogView.findViewById( R.id.dialog_common_content);		
		
		// Nothing is hidden. A null title or content leaves its text empty, and a null listener
		// leaves that button without a click handler.
		contentText.setText( contentString );
		titleText.setText( titleString );
		
		cancelBu.setOnClickListener(cancelClickListener);
		
		okBu.setOnClickListener(okClickListener);
	}
}
