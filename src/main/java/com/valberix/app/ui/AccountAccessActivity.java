/*
 * Sign-in hub whose buttons open the email or phone login screen, open the register screen, or
 * start a third-party sign-in. For a third-party sign-in, PlatformSignIn reports the user's
 * platform identity, which is sent to the server through WTJApi.thirdLogin. thirdLoginHandler
 * parses the reply as LoginData, and on code 1 saves the user and goes home. A progress dialog is
 * shown just before the request and is hidden first thing in both handler paths.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.LoginData;
import com.valberix.app.bean.OpenIdCatalog;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CustomProgressDialog;
import com.valberix.stubs.PlatformSignIn;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 登录入口：邮箱/手机登录、注册，以及 QQ、微信、微博登录
 */
public class AccountAccessActivity extends BaseActivity implements OnClickListener {

	/**
	 * Static so that the listener and handler created with the activity can reach it. It is set in
	 * onCreate, which runs before any click can start a sign-in.
	 */
	private static Context mContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_account_access);
		mContext = this;
	}

	/**
	 * 第三方平台登录，平台返回用户身份后向服务器登录
	 */
	void thirdSignIn(final String accountType) {
		PlatformSignIn.signIn(accountType, new PlatformSignIn.SignInListener() {
			@Override
			public void onComplete(String platform, String openId, String accessToken,
					String nickName, String sex, String icon) {
				Log.v("zxxaccess", ">>>>>>>platform=" + platform + ">>>>openId=" + openId);
				// The dialog opens here, and thirdLoginHandler closes it on success or failure.
				CustomProgressDialog.showProgressDialog(mContext,
						mContext.getResources().getString(R.string.loading_msg));
				WTJApi.thirdLogin("thirdLogin", platform, accessToken, openId, nickName, sex, icon,
						thirdLoginHandler);
			}
		});
	}

	protected AsyncHttpResponseHandler thirdLoginHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			// Hidden before the status is checked, so that no reply path leaves the dialog up.
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxaccess", "success>>>statusCode=" + statusCode);
			// A success callback with a status other than 200 only closes the dialog.
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String result = new String(responseBytes, "UTF-8");
					// GsonTools returns null for a body it cannot parse, and then nothing is
					// shown.
					LoginData mLoginData = GsonTools.getMyClass(result, LoginData.class);
					if (mLoginData != null) {
						Log.v("zxxaccess", ">>>>>>>data =" + mLoginData.toString());
						switch (mLoginData.code) {
							case 1:
								// With code 1 but no data, the save is skipped, yet the success
								// toast and the jump home still happen.
								if (mLoginData.data != null) {
									AppContext.getInstance().saveUserInfo(mLoginData.data.getUid(),
											mLoginData.data.getToken(), mLoginData.data.getTimeOut(),
											mLoginData.data.getNickName(), mLoginData.data.getIcon());
								}
								AppContext.showCenterShortToast("登录成功！");
								UIHelper.goToHome(mContext);
								break;
							default:
								// Any other code shows the server's own message.
								AppContext.showCenterLongToast(mLoginData.getMsg());
								break;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxaccess", ">>>>e=" + e);
					AppContext.showCenterLongToast(
							AppContext.getInstance().getResources().getString(R.string.server_error));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable e) {
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxaccess", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			AppContext.showCenterLongToast(
					AppContext.getInstance().getResources().getString(R.string.server_error));
		}
	};

	@Override
	public void onClick(View v) {
		// Each third-party button passes its OpenIdCatalog constant, which thirdSignIn hands to
		// PlatformSignIn unchanged.
		switch (v.getId()) {
			case R.id.btn_close_login:
				Log.v("zxxaccess", ">>>>>>>close");
				finish();
				break;
			case R.id.emailLogin:
				Log.v("zxxaccess", ">>>>>>>email login");
				startActivity(new Intent(mContext, LoginActivity.class));
				break;
			case R.id.register:
				Log.v("zxxaccess", ">>>>>>>register");
				startActivity(new Intent(mContext, RegisterActivity.class));
				break;
			case R.id.qq:
				Log.v("zxxaccess", ">>>>>>>qq");
				thirdSignIn(OpenIdCatalog.QQ);
				break;
			case R.id.weixin:
				Log.v("zxxaccess", ">>>>>>>weixin");
				thirdSignIn(OpenIdCatalog.WECHAT);
				break;
			case R.id.weibo:
				Log.v("zxxaccess", ">>>>>>>weibo");
				thirdSignIn(OpenIdCatalog.WEIBO);
				break;
			default:
				break;
		}
	}
}
