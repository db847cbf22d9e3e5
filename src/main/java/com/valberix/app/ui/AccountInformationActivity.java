/*
 * Shows the signed-in user's account screen and lets them change their sex label and avatar,
 * sending each change to the server through WTJApi. Initial values arrive in the launching
 * intent's "bundle" extra and are copied into static fields before initData draws them. An avatar
 * change is a chain of activity results: the picker or camera returns under request code 2 or 1,
 * startActionCrop then sends the image to a crop activity under code 0, and that result triggers
 * uploadNewPhoto. A sex change holds the chosen index in tmpSexIndex and copies it to sexIndex
 * only when the server replies with code 1.
 */
package com.valberix.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.Options;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.Result;
import com.valberix.app.utils.DialogHelp;
import com.valberix.app.utils.FileUtil;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.ImageUtils;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class AccountInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext = null;
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	// 头像相关的参数
	public static final int ACTION_TYPE_ALBUM = 0;
	/**
	 * ACTION_TYPE_ALBUM and ACTION_TYPE_PHOTO match the item positions of the picture-source
	 * dialog, so goToSelectPicture can switch on the clicked index directly.
	 */
	public static final int ACTION_TYPE_PHOTO = 1;
	/**
	 * Edge length in pixels of the square crop output and of the thumbnail decoded before upload;
	 * startActionCrop asks for CROP * 1 = 200 by 200.
	 */
	private static final int CROP = 200;
	/**
	 * Camera output location, set in startTakePhoto and read back when request code 1 returns,
	 * because the capture's own result intent is not used.
	 */
	private Uri origUri;
	/**
	 * cropUri, portraitFile and portraitPath all name the same crop output file; getUploadTempFile
	 * sets them together and uploadNewPhoto reads the path and the file.
	 */
	private Uri cropUri;
	private File portraitFile;
	private Bitmap portraitBitmap;
	private String portraitPath;
	private String theLarge;
	/**
	 * Evaluated once when the class loads, so it holds the external storage root at that moment;
	 * crop output files are written under it.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/OSChina/Portrait/";

	TextView mTvCacheSize = null;
	TextView mSex = null;
	private boolean isChangeFace = false;

	ImageView mUserFace = null;
	// params
	static String iconUrl = "";
	/**
	 * Static, so these values are shared by every instance of this screen and outlive any one of
	 * them; onCreate overwrites iconUrl, sexIndex, province, city and intro only when the
	 * launching intent carries a bundle.
	 */
	static String bindEmail = "";
	static String bindPhone = "";
	static int sexIndex = 0;
	/**
	 * Choice held while a change-sex request is in flight; changeSexHandler copies it to sexIndex
	 * only on a success reply.
	 */
	static int tmpSexIndex = 0;
	static Long province = -1L;
	static Long city = -1L;
	static String intro = "";

	/**
	 * Labels indexed by sexIndex, so sexIndex must stay within 0 to 2 or setText will throw
	 * ArrayIndexOutOfBoundsException.
	 */
	final String[] sex = { "保密", "男", "女" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_account_information);

		mContext = this;

		// Views are looked up before the bundle is read because initData below writes into mSex
		// and mUserFace.
		getScreenSize();
		initView();

		Log.v("zxxinfo", ">>>>oncreate");
		// getString with a default returns that default for a missing key, so the trim calls below
		// always have a string to work on.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			iconUrl = bundle.getString("iconUrl", "").trim();
			sexIndex = bundle.getInt("sex", 0);
			province = bundle.getLong("province", -1);
			city = bundle.getLong("city", -1);
			intro = bundle.getString("intro", "").trim();
			Log.v("zxxinfo", ">>>>iconUrl=" + iconUrl + ">>>>sex=" + sexIndex
					+ ">>>>>province=" + province + ">>>>>city=" + city
					+ ">>>>intro=" + intro);
		}

		initData();
	}

	void initView() {
		mUserFace = (ImageView) findViewById(R.id.userIcon);
		mSex = (TextView) findViewById(R.id.sex);

	}

	void initData() {

		mSex.setText(sex[sexIndex]);

		// A value that already holds a scheme is used as a full URL; anything else, such as a bare
		// file name, is passed with the small-picture template to ApiHttpClient.getUrl to build
		// one.
		if (iconUrl.contains("http://") || iconUrl.contains("https://")) {
			UIHelper.imageLoader2Default(mContext, ImageLoader.getInstance(),
					Options.getDefaultDisplayOptions(), iconUrl.trim(),
					mUserFace, null);

		} else {
			UIHelper.imageLoader2Default(mContext, ImageLoader.getInstance(),
					Options.getDefaultDisplayOptions(),
					ApiHttpClient.getUrl("http://www.homeshop.example/pic/small/%s", iconUrl),
					mUserFace, null);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("zxxinfo", ">>>>onResume");
	}

	private void changeSex(Long uid, String token, Integer sex) {

		// The reply arrives in changeSexHandler, which decides whether the new choice is kept.
		WTJApi.changeAuthUserSex("saveMySex", uid, token, sex, changeSexHandler);
	}

	private void changeHeadPicture(Context mContext) {
		// The dialog's item index is handed to goToSelectPicture, so the order of
		// R.array.choose_picture must match ACTION_TYPE_ALBUM (0) and ACTION_TYPE_PHOTO (1).
		DialogHelp.getSelectDialog(mContext, "选择图片",
				getResources().getStringArray(R.array.choose_picture),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						goToSelectPicture(i);
					}
				}).show();
	}

	private void goToSelectPicture(int position) {
		switch (position) {
		case ACTION_TYPE_ALBUM:
			startImagePick();
			break;
		case ACTION_TYPE_PHOTO:
			startTakePhoto();
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Description: 选择图库，在intent中设置设置类型：intent.setType("image/*");设置动作：intent.
	 *               setAction(Intent.ACTION_GET_CONTENT);
	 */
	private void startImagePick() {
		// Below API 19 a GET_CONTENT chooser is used, and from 19 on ACTION_PICK against the
		// external media store; both return under request code 2 with the chosen Uri in the result
		// intent's data.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		}
	}

	/**
	 * 
	 * @Description: 拍照,下面是一些文件的获取路径和文件名字的创建
	 */
	private void startTakePhoto() {
		String savePath = "";
		String storageState = Environment.getExternalStorageState();
		// savePath stays empty when storage is not mounted, which the isEmpty check below turns
		// into a toast and an early return, so no camera intent is started.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/oschina/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		if (StringUtils.isEmpty(savePath)) {
			AppContext.showToastShort("无法保存照片，请检查SD卡是否挂载");
			return;
		}
		// A 14-digit timestamp makes each capture name distinct to the second, giving osc_
		// followed by the digits and .jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "osc_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		origUri = uri;
		theLarge = savePath + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to this file, which is why
		// onActivityResult uses origUri for request code 1 instead of the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}

	/**
	 * Builds the crop destination for a source image and records it in cropUri, portraitFile and
	 * portraitPath; returns null when external storage is not mounted.
	 */
	private Uri getUploadTempFile(Uri uri) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// The non-standard Uri form is tried first, then the Uri is resolved through the activity;
		// thePath is used only to pick the extension of the crop file.
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
		// 如果是标准Uri
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(AccountInformationActivity.this, uri);
		}
		String ext = FileUtil.getFileFormat(thePath);
		// With no readable extension jpg is used; for a source whose format reads as png the crop
		// file becomes osc_crop_ plus the timestamp plus .png under FILE_SAVEPATH.
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
		// 照片命名
		String cropFileName = "osc_crop_" + timeStamp + "." + ext;
		// 裁剪头像的绝对路径
		portraitPath = FILE_SAVEPATH + cropFileName;
		portraitFile = new File(portraitPath);

		cropUri = Uri.fromFile(portraitFile);
		return this.cropUri;
	}

	private void startActionCrop(Uri data) {
		// The crop result returns under request code 0 and is written to the file chosen by
		// getUploadTempFile, so the crop fields must be set before that result arrives.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", this.getUploadTempFile(data));
		intent.putExtra("crop", "true");
		// A 1:1 ratio keeps the avatar square.
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP * 1);// 输出图片大小
		intent.putExtra("outputY", CROP * 1);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}

	void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);

	}

	/**
	 * Runs after the crop activity returns; it decodes a CROP by CROP thumbnail for display and
	 * uploads the crop file itself.
	 */
	private void uploadNewPhoto() {
		// 获取头像缩略图
		CustomProgressDialog.showProgressDialog(mContext, "正在上传头像...");
		// portraitPath and portraitFile are set together in getUploadTempFile, so a non-empty path
		// means portraitFile is not null here.
		if (!StringUtils.isEmpty(portraitPath) && portraitFile.exists()) {
			portraitBitmap = ImageUtils.loadImgThumbnail(portraitPath, CROP,
					CROP);
		} else {
			AppContext.showToast("图像不存在，上传失败");
			CustomProgressDialog.hideProgressDialog();
		}
		// When no thumbnail could be decoded, no upload is sent.
		if (portraitBitmap != null) {
			// 上传头像

			try {
				WTJApi.updatePortrait("saveMyIcon",
						AppContext.getInstance().getUserUid(),
						AppContext.getInstance().getUserToken(), portraitFile,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBytes) {
								// Only HTTP 200 bodies are decoded; the server's own code field
								// then decides the outcome.
								if (HttpStatus.SC_OK == statusCode) {
									try {
										String result = new String(
												responseBytes, "UTF-8");
										Log.v("zxxi",
												"change icon success>>>statusCode="
														+ statusCode
														+ ">>>>result="
														+ result.toString());
										Result mResult = GsonTools.getMyClass(
												result, Result.class);
										if (mResult != null) {
											// Code 1 means success and the thumbnail replaces the
											// shown avatar; -2 opens the login screen; -4 also
											// logs the local session out first; any other code
											// shows the server's message.
											switch (mResult.code) {

											case 1:
												AppContext.showCenterLongToast("更换成功");
												mUserFace
														.setImageBitmap(portraitBitmap);
												isChangeFace = true;
												break;

											case -2:
												AppContext
														.showCenterLongToast("用户未登录");
												UIHelper.goToAccountAccess(mContext);
												break;

											case -4:
												AppContext
														.showCenterLongToast(getResources()
																.getString(
																		R.string.already_login_msg));
												AppContext.getInstance().Logout();
												UIHelper.goToAccountAccess(mContext);
												break;

											default:
												//失败
												AppContext
														.showCenterLongToast(mResult
																.getMsg());
												break;

											}

										}

									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
										Log.v("zxxi", ">>>>e=" + e);
										AppContext
												.showCenterLongToast(AppContext
														.getInstance()
														.getResources()
														.getString(
																R.string.server_error));
									}

								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBytes,
									Throwable e) {
								AppContext.showToast("更换头像失败");
							}

							@Override
							public void onFinish() {
								// Closes the progress dialog opened at the start of uploadNewPhoto
								// after either outcome.
								CustomProgressDialog.hideProgressDialog();
							}
						});

			} catch (FileNotFoundException e) {
				// If updatePortrait throws FileNotFoundException, the progress dialog opened above
				// is closed here directly.
				CustomProgressDialog.hideProgressDialog();
				AppContext.showToast("图像不存在，上传失败");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		// Cancelled picks, captures and crops end here, leaving the shown avatar and the crop
		// fields as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Codes 1 (camera) and 2 (gallery) both lead into a crop, and only the crop result (0)
		// leads to an upload.
		switch (requestCode) {
		case 1:
			startActionCrop(origUri);// 拍照后裁剪
			break;
		case 2:
			startActionCrop(imageReturnIntent.getData());// 选图后裁剪
			break;
		case 0:
			uploadNewPhoto();// 上传新照片
			break;
		default:
			break;
		}
	}

	void changeSexDlg(Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("请选择性别");
		// The current sexIndex is pre-checked, and each tap sends a change request at once.
		builder.setSingleChoiceItems(sex, sexIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.v("zxxinfo", "setSingleChoiceItems>>>>>>>" + which);
						tmpSexIndex = which;
						changeSex(AppContext.getInstance().getUserUid(),
								AppContext.getInstance().getUserToken(),
								tmpSexIndex);

					}
				});

		builder.show();

	}

	@Override
	public void onBackPressed() {

		Log.v("zxxinfo", ">>>>>>>activity result back");
		// Sets RESULT_OK on every back press, including the top back button, so the caller always
		// receives it when the screen is left this way.
		setResult(RESULT_OK);
		super.onBackPressed();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_top_back:
			onBackPressed();
			Log.v("zxxaccount", ">>>>>>>back");
			break;

		case R.id.changePwdLayout:
			Log.v("zxxaccount", ">>>>>>>change pwd");
			startActivity(new Intent(mContext, RestPwdActivity.class));
			break;

		case R.id.changeIconLayout:
			changeHeadPicture(mContext);
			Log.v("zxxaccount", ">>>>>>>change icon");
			break;

		case R.id.changeSex:
			Log.v("zxxaccount", ">>>>>>>change sex");
			changeSexDlg(mContext);
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps tmpSexIndex only when the reply's code is 1, so a failed change leaves the old label
	 * and sexIndex in place.
	 */
	protected AsyncHttpResponseHandler changeSexHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String str = new String(responseBytes, "UTF-8");
					Log.v("zxxi", "success>>>statusCode=" + statusCode
							+ ">>>>str=" + str.toString());
					Result mResult = GsonTools.getMyClass(str, Result.class);
					if (mResult != null) {
						switch (mResult.code) {

						case 1:
							sexIndex = tmpSexIndex;
							mSex.setText(sex[sexIndex]);
							break;

						case -2:
							AppContext.showCenterLongToast("用户未登录");
							UIHelper.goToAccountAccess(mContext);
							break;

						// Unlike -2, this case logs the local session out before opening the login
						// screen.
						case -4:
							AppContext.showCenterLongToast(getResources().getString(
									R.string.already_login_msg));
							AppContext.getInstance().Logout();
							UIHelper.goToAccountAccess(mContext);
							break;

						default:
							//失败
							AppContext.showCenterLongToast(mResult.getMsg());
							break;

						}

					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxi", ">>>>e=" + e);
					AppContext.showCenterLongToast(AppContext.getInstance()
							.getResources().getString(R.string.server_error));
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] heads, byte[] bytes,
				Throwable e) {
			Log.v("zxxi", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			AppContext.showCenterLongToast(AppContext.getInstance()
					.getResources().getString(R.string.server_error));

		}

		@Override
		public void onFinish() {
			// Closes the shared progress dialog after either outcome.
			CustomProgressDialog.hideProgressDialog();
		}

	};

}
