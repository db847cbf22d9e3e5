/*
 * Second password-recovery step for an email account: it shows the address taken from the "bundle"
 * extra and lets the user ask the server to send the reset mail again. The stored keycode and the
 * device id from AppContext.getPhoneId are sent with act "reSendEmail". reSendPwdEmailHandler
 * parses the reply as Result and toasts either a confirmation for code 1 or the server's message.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.Result;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 找回密码第二步（邮箱）：告诉用户重置邮件发到了哪里，可以重新发送
 */
public class FindPwd2EmailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Static so that reSendPwdEmailHandler can use it; it is set in onCreate before any click.
	 */
	private static Context mContext = null;

	String emailAddress = "";
	String keycode = "";

	TextView email = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_find_pwd2_email);
		mContext = this;

		// FindPwd1Activity puts email and keycode in the "bundle" extra
		Bundle b = getIntent().getBundleExtra("bundle");
		if (b != null) {
			emailAddress = b.getString("email", "").trim();
			keycode = b.getString("keycode", "").trim();
		}
		// Without the extra, both values stay empty, and the resend request then carries an empty
		// keycode.
		Log.v("zxxfind", ">>>>>>>email=" + emailAddress + ">>>>keycode=" + keycode);

		email = (TextView) findViewById(R.id.email);
		email.setText(emailAddress);
	}

	private void reSendPwdEmail(String act, String app_key, String keycode) {
		// The dialog opened here is closed by reSendPwdEmailHandler on both success and failure.
		CustomProgressDialog.showProgressDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
		WTJApi.reSendPwdEmail(act, app_key, keycode, reSendPwdEmailHandler);
	}

	/**
	 * 重新发送邮件的返回
	 */
	protected AsyncHttpResponseHandler reSendPwdEmailHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			CustomProgressDialog.hideProgressDialog();
			// A non-200 success only closes the dialog, and a body GsonTools cannot parse shows
			// nothing.
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String result = new String(response, "UTF-8");
					Log.v("zxxfind", "reSendPwdEmailHandler success>>>>result=" + result);
					Result mResult = GsonTools.getMyClass(result, Result.class);
					if (null != mResult) {
						switch (mResult.getCode()) {
							case 1:
								AppContext.showCenterShortToast("邮件已重新发送");
								break;
							default:
								AppContext.showCenterLongToast(mResult.getMsg());
								break;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxfind", ">>>>e=" + e);
					AppContext.showCenterLongToast(AppContext.getInstance().getResources()
							.getString(R.string.server_error));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
			CustomProgressDialog.hideProgressDialog();
			// Network errors and non-2xx replies land here and show the generic server-error text.
			Log.v("zxxfind", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			AppContext.showCenterLongToast(AppContext.getInstance().getResources()
					.getString(R.string.server_error));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.emailReset:
				Log.v("zxxfind", ">>>>>>>resend email");
				// The keycode read in onCreate is sent unchanged, together with the device id.
				reSendPwdEmail("reSendEmail", AppContext.getPhoneId(), keycode);
				break;
			case R.id.account_back_btn:
				onBackPressed();
				Log.v("zxxfind", ">>>>>>>back");
				break;
			default:
				break;
		}
	}
}
