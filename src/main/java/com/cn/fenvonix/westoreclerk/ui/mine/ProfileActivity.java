/*
 * Shows the signed-in employee's avatar, name and gender, read from stored key-value settings, and
 * lets the user change each one. Tapping a row opens another activity or a dialog: the name goes
 * to a separate screen for a result, the avatar runs through camera or gallery and then a 300 by
 * 300 crop, and gender uses a bottom dialog. A finished crop or a changed gender sends a multipart
 * profile update through EmployeeSelfController. The success callback writes the returned user
 * back into settings, and a re-login failure sends the user to the login screen.
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.fenvonix.volley.MultipartRequestParams;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.HttpConstant;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.LoginBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.UpdateProfileBean;
import com.cn.fenvonix.westoreclerk.http.controller.mine.EmployeeSelfController;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.cn.fenvonix.westoreclerk.utils.BitMapUtil;
import com.cn.fenvonix.westoreclerk.views.dialog.CustomProgressDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public class ProfileActivity extends BaseActivity implements View.OnClickListener, HttpRequestManager.HttpRequestListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must
	 * stay distinct from the others.
	 */
	public final static int REQUEST_IMAGE_CHOICE = 10;
	public final static int REQUEST_IMAGE_CAPTURE = 20;
	public final static int REQUEST_IMAGE_CROP = 0x07d0;
	public final static int REQUEST_KEY_NICK_NAME = 11;// 请求编码

	public final static String INTENT_KEY_NICK_NAME = "changeNickName";// 发送给更改昵称页面的key，默认值就是姓名

	public final static int REQUESTCODE = 30;
	public final static String NICKNAME = "nickName";
	public final static String PHOTO_URL = "photoUrl";

	private TextView mBackText;
	private TextView mNickText;
	private TextView mSexText;
	private ImageView mHeadImage;
	private ImageView mBackButton;
	private TextView mSaveButton;
	/**
	 * File URI handed to the camera in doTakePhoto and read back when the capture result arrives,
	 * since that case ignores the returned intent.
	 */
	private Uri mCamerUri;
	/**
	 * Bitmap of the last accepted crop; it is recycled only when a newer crop replaces it.
	 */
	private Bitmap mHeadBitmap;
	private RelativeLayout mHeadRL;
	private RelativeLayout mSexRL;
	private RelativeLayout mNickNameRL;

	private EmployeeSelfController employeeSelfController;
	private CustomProgressDialog progressDialog;
	private String mSex;// 性别
	private String mPhotoUrl;
	private String mRealName;
	/**
	 * Built on the first showSexDialog call and reused afterwards, with its listeners already
	 * attached.
	 */
	private Dialog mChooseSexdialog;
	private RelativeLayout mine_activity_relativelayout_modify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		employeeSelfController = new EmployeeSelfController();
		// initUI reads mSex, mPhotoUrl and mRealName, so initData must run first.
		initData();
		initUI();
	}

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_profile);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initUI() {
		mBackButton = (ImageView) findViewById(R.id.title_bar_back_button);
		mBackText = (TextView) findViewById(R.id.title_bar_back_text);
		mSaveButton = (TextView) findViewById(R.id.title_bar_save_button);
		// No save step exists here; changes are sent to the server as soon as they are made.
		mSaveButton.setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_bar_center_title)).setText(R.string.mine_profile);
		mHeadRL = (RelativeLayout) findViewById(R.id.mine_activity_relativelayout_head);
		mSexRL = (RelativeLayout) findViewById(R.id.mine_activity_relativelayout_sex);
		mNickNameRL = (RelativeLayout) findViewById(R.id.mine_activity_relativelayout_nick);
		mHeadImage = (ImageView) findViewById(R.id.mine_activity_imageview_head);
		mNickText = (TextView) findViewById(R.id.mine_activity_edit_nick);
		mSexText = (TextView) findViewById(R.id.mine_activity_edit_sex);
		mine_activity_relativelayout_modify = (RelativeLayout) findViewById(R.id.mine_activity_relativelayout_modify);
		mBackButton.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
		mBackText.setOnClickListener(this);
		mHeadRL.setOnClickListener(this);
		mSexRL.setOnClickListener(this);
		mNickNameRL.setOnClickListener(this);
		mine_activity_relativelayout_modify.setOnClickListener(this);
		mHeadImage.requestFocus();
		mHeadImage.setFocusable(true);
		mHeadImage.setFocusableInTouchMode(true);
		mHeadImage.requestFocus();
		mHeadImage.requestFocusFromTouch();
		// A remote avatar is loaded only when a URL is stored; otherwise the view keeps the image
		// set by the layout.
		if (!TextUtils.isEmpty(mPhotoUrl)) {
			HttpRequestManager.bindView2Url(mHeadImage, mPhotoUrl,
					R.drawable.image_user_head_default, R.drawable.image_user_head_default);
		}
		if (!TextUtils.isEmpty(mRealName)) {
			mNickText.setText(mRealName);
		}
		// Gender is stored as "1" for male and "2" for female, the same codes
		// updateUserProfileRequest sends; any other value leaves the label as the layout set it.
		if (mSex.equals("1")) {
			mSexText.setText(R.string.mine_sex_man);
		} else if (mSex.equals("2")) {
			mSexText.setText(R.string.mine_sex_women);
		}

		// Created once here, shown after each update is sent, and dismissed in both request
		// callbacks.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage(R.string.processing);
	}

	private void initData() {
		String userName = getString("username", "");
		mSex = getString("gender", "");
		// The avatar key is "photoUrl" followed by the username, so each username keeps its own
		// entry; saveAccountInfo writes the same key.
		mPhotoUrl = getString("photoUrl" + userName, "");
		mRealName = getString("realName", "");
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mine_activity_relativelayout_nick:
				Intent intent = new Intent(this, ChangeNicknameActivity.class);
				// The current name travels under INTENT_KEY_NICK_NAME, and the result is read back
				// under that same key.
				intent.putExtra(INTENT_KEY_NICK_NAME, mNickText.getText().toString().trim());
				startActivityForResult(intent, REQUEST_KEY_NICK_NAME);
				break;
			case R.id.mine_activity_relativelayout_head:
				showPhotoDialog();
				break;
			case R.id.mine_activity_relativelayout_sex:
				showSexDialog();
				break;
			case R.id.mine_activity_relativelayout_modify:
				ChangePswActivity.start(this);
				break;
			case R.id.title_bar_back_button:
				finish();
				break;
			case R.id.title_bar_back_text:
				finish();
				break;
			default:
				break;
		}
	}

	private void showPhotoDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// which is the index of the chosen list item
				switch (which) {
					case 0:
						doTakePhoto();
						break;
					case 1:
						doPickPhotoFromGallery();
						break;
				}
			}
		};
		// Items map to which 0, 1 and 2; cancel at index 2 matches no case, so choosing it only
		// closes the list.
		new AlertDialog.Builder(this)
				.setItems(
						new String[]{getResources().getString(R.string.camera),
								getResources().getString(R.string.pick_photo),
								getResources().getString(R.string.cancel)}, listener).create().show();
	}

	private void showSexDialog() {
		// Later calls only show the existing dialog instead of building and wiring it again.
		if (mChooseSexdialog != null) {
			mChooseSexdialog.show();
		} else {
			mChooseSexdialog = new Dialog(this);
			mChooseSexdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mChooseSexdialog.getWindow().setContentView(R.layout.dialog_choose_sex);
			WindowManager.LayoutParams layoutParams = mChooseSexdialog.getWindow().getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.BOTTOM;
			mChooseSexdialog.getWindow().setAttributes(layoutParams);
			// A color value of 0 is fully transparent, so only the layout's own background shows.
			mChooseSexdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mChooseSexdialog.setCanceledOnTouchOutside(false);
			mChooseSexdialog.show();

			final View sex_male = mChooseSexdialog.findViewById(R.id.sex_male);
			final View sex_female = mChooseSexdialog.findViewById(R.id.sex_female);
			final View cancel = mChooseSexdialog.findViewById(R.id.cancel);

			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    // A request is sent only when the gender label actually changes, so picking the
				    // same option or cancel makes no request.
				    String oldSex = mSexText.getText().toString().trim();
					if (sex_male == v) {
						mSexText.setText(R.string.mine_sex_man);
					} else if (sex_female == v) {
						mSexText.setText(R.string.mine_sex_women);
					} else if (cancel == v) {

					}
					mChooseSexdialog.dismiss();
					String newSex = mSexText.getText().toString().trim();
					if (!oldSex.equals(newSex)) {
						updateUserProfileRequest(null);
						progressDialog.show();
					}
				}
			};
			sex_male.setOnClickListener(clickListener);
			sex_female.setOnClickListener(clickListener);
			cancel.setOnClickListener(clickListener);
		}
	}
	/**
	 * 拍照上传
	 */
	private void doTakePhoto() {
		// With EXTRA_OUTPUT set, the camera writes the full picture to picFile rather than
		// returning it in the result intent.
		Intent captrueIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		File picFile = getPicFile();
		if (picFile != null) {
			captrueIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
			startActivityForResult(captrueIntent, REQUEST_IMAGE_CAPTURE);
			mCamerUri = Uri.fromFile(picFile);
		}
	}

	private void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			// If no activity can handle the pick intent, the catch below shows an error toast
			// instead of crashing.
			startActivityForResult(intent, REQUEST_IMAGE_CHOICE);
		} catch (Exception e) {
			Toast.makeText(ProfileActivity.this, R.string.pick_photo_err, Toast.LENGTH_SHORT).show();
		}
	}

	/** 缩放图片 */
	public void doZoomImage(Uri uri, int output_x, int output_y) {
		try {
			// With "return-data" true, the cropped bitmap comes back inline in the "data" extra;
			// aspect equal to output size, e.g. 300 and 300, gives a square 1:1 crop.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", output_x);// 输出图片大小
			intent.putExtra("outputY", output_y);
			intent.putExtra("aspectX", output_x);// 裁剪区域
			intent.putExtra("aspectY", output_y);// 裁剪区域
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_IMAGE_CROP);
		} catch (Exception e) {
			Toast.makeText(ProfileActivity.this, R.string.pick_photo_err, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取临时存放图片的文件
	 */
	private File getPicFile() {
		// Captures go to the public DCIM folder; a missing folder only triggers a toast, and the
		// method still builds and returns the file.
		File photoFile = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (!photoFile.exists()) {
			Toast.makeText(this, R.string.pick_photo_sd_miss, Toast.LENGTH_SHORT).show();
		}
		// The current time in milliseconds makes each capture a new file, such as "dcim" plus the
		// millisecond count plus ".jpg".
		File file = new File(photoFile.getAbsolutePath() + "/dcim" + System.currentTimeMillis() + ".jpg");
		if (!file.exists()) {
			try {
				// A failed create is only printed; the file object is still returned and used as
				// the camera output.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so backing out of any picker or crop changes
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			Uri fileUri;
			switch (requestCode) {
				case REQUEST_KEY_NICK_NAME:
					String nickName = data.getStringExtra(INTENT_KEY_NICK_NAME);
					if (!TextUtils.isEmpty(nickName)) {
						mNickText.setText(nickName);
					}
					break;
				case REQUEST_IMAGE_CHOICE:
					// The gallery returns the chosen image's URI in the intent; without one, no
					// crop starts.
					fileUri = null;
					if (data != null) {
						fileUri = data.getData();
					}
					if (fileUri != null) {
						doZoomImage(fileUri, 300, 300);
					}
					break;
				case REQUEST_IMAGE_CAPTURE:
					// Uses the URI saved in doTakePhoto, pointing at the file the camera wrote.
					doZoomImage(mCamerUri, 300, 300);
					break;
				case REQUEST_IMAGE_CROP:
					// The previous avatar bitmap is recycled only when a new crop bitmap replaces it.
					// With no intent, extras or "data", the image view keeps the bitmap it shows.
					Bundle extras = data == null ? null : data.getExtras();
					Bitmap cropped = extras == null ? null : (Bitmap) extras.getParcelable("data");
					if (cropped != null) {
						if (mHeadBitmap != null) {
							mHeadBitmap.recycle();
						}
						mHeadBitmap = cropped;
						mHeadImage.setImageBitmap(mHeadBitmap);
						updateUserProfileRequest(mHeadBitmap);
						progressDialog.show();
					} else {
						Toast.makeText(ProfileActivity.this, R.string.pick_photo_data_null, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}

	private void updateUserProfileRequest(Bitmap bitmap) {
		// Each update sends the whole visible profile: user id, the name from the label and gender
		// mapped back from the label text, so changing one field also resends the others.
		MultipartRequestParams params = new MultipartRequestParams();
		params.put("user_id", getString("userId", ""));
		params.put("realname", mNickText.getText().toString().trim());
		// Gender is derived by comparing the label to the localized strings; if it matches
		// neither, no gender field is sent.
		if (mSexText.getText().toString().equals(getString(R.string.mine_sex_man))) {
			params.put("gender", "1");
		} else if (mSexText.getText().toString().equals(getString(R.string.mine_sex_women))) {
			params.put("gender", "2");
		}
		params.put("access_token", getString("session", ""));
		// The avatar part is added only for a new crop; a gender-only change passes null and sends
		// no image.
		if (bitmap != null) {
			// The bitmap is converted to bytes and attached as a stream under the file name
			// "icon.jpg".
			params.put("avatar", new ByteArrayInputStream(BitMapUtil.bitmap2Bytes(bitmap)), "icon.jpg");
		}
		// This activity is passed as the listener, so the result lands in onRequestSuccess or
		// onRequestFailure.
		employeeSelfController.employee_update(params, this, this);
	}

	boolean checkInput(TextView nickText) {
		// Returns false for an empty or whitespace-only name, since the text is trimmed before the
		// check.
		String nickname = nickText.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the update request by its api number when the screen is destroyed.
		HttpRequestManager.cancelRequest(HttpConstant.HttpAPI.NO_API_V1_UPDATE_PROFILE);
	}

	@Override
	public void onRequestSuccess(Object data, int apiNo) {
		switch (apiNo) {
			case HttpConstant.HttpAPI.NO_API_V1_UPDATE_PROFILE:
				// The update request number is shared with onDestroy and onRequestFailure.
				// Cancelling it here clears it once its result has been handled.
				HttpRequestManager.cancelRequest(HttpConstant.HttpAPI.NO_API_V1_UPDATE_PROFILE);
				UpdateProfileBean updateProfileBean = (UpdateProfileBean) data;
				// Saving the returned user means the next initData reads the server's values,
				// including a new avatar URL.
				saveAccountInfo(updateProfileBean.getUser());
				Toast.makeText(this, updateProfileBean.message, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
		// Runs for every api number, so the progress dialog closes even on an unexpected response.
		progressDialog.dismiss();
	}

	@Override
	public void onRequestFailure(Object data, int apiNo, int type) {
		HttpRequestManager.cancelRequest(HttpConstant.HttpAPI.NO_API_V1_UPDATE_PROFILE);
		// Failure data, when present, is treated as a BaseBean carrying the server's message; null
		// falls back to a generic network error.
		if (data != null) {
			Toast.makeText(this, ((BaseBean) data).getMessage(), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
		// session timed out: back to login
		if (type == HttpResutStatus.API_FAIL_TYPE_STATUS_RE_LOGIN) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			// Finishes the main screen through its static reference as well, leaving the newly
			// started login screen.
			MainActivity.mainActivity.finish();
		}
		progressDialog.dismiss();
	}

	/**
	 * Returns true only for a non-null user; the keys written match those initData reads, so
	 * reopening this screen shows the saved values.
	 */
	private boolean saveAccountInfo(LoginBean.User user) {
		boolean result = false;
		if (user != null) {
			setValue("userId", user.getSys_user_id());
			setValue("username", user.getUsername());
			setValue("photoUrl" + user.getUsername(), user.getAvatar_url());
			setValue("gender", user.getGender());
			setValue("mobile", user.getMobile());
			setValue("department", user.getDepartment());
			setValue("job_number", user.getJob_number());
			setValue("position", user.getPosition());
			setValue("email", user.getEmail());
			setValue("realName", user.getRealname());
			result = true;
		}
		return result;
	}
}
