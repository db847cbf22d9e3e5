/*
 * Lets a signed-in user change their password. Each of the three text fields calls changeState on
 * every edit, which enables the submit view only while all of them hold text. A click on that view
 * checks that the two new entries match and reach the pwd_min_length resource before calling
 * changePwd. changePwd shows a progress dialog and passes the uid and token from AppContext to
 * WTJApi, with changePwdHandler as the callback. The handler hides the dialog, parses the UTF-8
 * body into a Result, and then finishes the screen on code 1 or opens LoginActivity on code -2.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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

public class RestPwdActivity extends BaseActivity implements OnClickListener {

	private Context mContext = null;
	/**
	 * Static, so every instance writes the same pair; getScreenSize fills them and they are only
	 * logged here.
	 */
	private static  int screenWidth = 0;
	private static  int screenHeight = 0;
	
	EditText oldPwd = null;
	EditText newPwd1 = null;
	EditText newPwd2 = null;
	TextView resetPwd = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_reset_pwd);

		// Kept so the field-initialised changePwdHandler and changePwd can build the dialog and
		// the login Intent.
		mContext = this;
		getScreenSize();
		// initView must run before initListener, because the listeners dereference the EditText
		// fields, which are still null until findViewById has filled them.
		initView();
		initListener();
	}

	void initView()
	{
		oldPwd = (EditText)findViewById(R.id.oldPwd);
		newPwd1 = (EditText)findViewById(R.id.newPwd1);
		newPwd2 = (EditText)findViewById(R.id.newPwd2);
		resetPwd = (TextView)findViewById(R.id.resetPwd);
	}
	
	void initListener()
	{
		// Every change in any field re-runs changeState, so the button always reflects the current
		// contents of all three fields.
		oldPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			    changeState();				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		newPwd1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			 changeState();				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		newPwd2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			 changeState();				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Warns early if the first new password is too short when this field is clicked; it only
		// shows a toast and does not block typing.
		newPwd2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (newPwd1.getText().toString().length()<getResources().getInteger(R.integer.pwd_min_length)) {
					AppContext.showCenterShortToast("新密码位数不够！");
				}			}
		});
		
		// The same check runs when the field gains focus, so moving into it by keyboard also
		// warns. Example: with a minimum of 6, a first entry of "abc" (3 chars) triggers the
		// toast.
		newPwd2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					if (newPwd1.getText().toString().length()<getResources().getInteger(R.integer.pwd_min_length)) {
						AppContext.showCenterShortToast("新密码位数不够！");
					}
				}
			}
		});
		
		resetPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Match is tested before length, so "abc" and "abd" get the mismatch message,
				// while "abc" twice with a minimum of 6 gets the too-short message. The old
				// password is only required to be non-empty.
				if (!newPwd1.getText().toString().equals(newPwd2.getText().toString())) {
					AppContext.showCenterShortToast("两次输入的新密码不一致！");
				}
				else if (newPwd1.getText().toString().length()<getResources().getInteger(R.integer.pwd_min_length)) {
					AppContext.showCenterShortToast("新密码位数不够！");
				}
				else {
					changePwd("changePwd", AppContext.getInstance().getUserUid(), AppContext.getInstance().getUserToken(),oldPwd.getText().toString(), newPwd1.getText().toString());
				}

			}
		});
		
	}

	 /**
	  * The dialog is shown before the request starts and is hidden by the handler's callbacks.
	  */
	 private void changePwd(String act, Long uid, String token,String oldPassword, String newPassword) {
         CustomProgressDialog.showProgressDialog(mContext, mContext.getResources().getString(R.string.loading_msg));

	        WTJApi.changePwd(act, uid, token, oldPassword, newPassword,changePwdHandler);
	    }

	/**
	 * Created when the activity object is constructed, so it exists before onCreate and is reused
	 * for every request.
	 */
	protected AsyncHttpResponseHandler changePwdHandler = new AsyncHttpResponseHandler() {

	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				CustomProgressDialog.hideProgressDialog();
				// Other 2xx codes reach onSuccess but produce no message beyond closing the
				// dialog.
				if (HttpStatus.SC_OK == statusCode) {
					try {
					String result = new String(responseBytes, "UTF-8");
					Log.v("zxxchange", "changePwdHandler success>>>statusCode="+statusCode+">>>>result=" + result.toString());
					// If parsing yields null, nothing is shown to the user.
					Result mResult = GsonTools.getMyClass(result, Result.class);
					if(mResult != null) {
						// The server's own message is always shown first, then a code-specific
						// toast for codes 1 and -2.
						AppContext.showCenterLongToast(mResult.getMsg());
						switch(mResult.getCode()){
							case 1:
								AppContext.showCenterLongToast("成功修改密码！");
								finish();
								break;
							case -2:
								AppContext.showCenterLongToast("用户未登录！");
								// This screen is not finished here, so backing out of login
								// returns to it.
								startActivity(new Intent(mContext, LoginActivity.class));
								break;
							default:
								break;
						}
					}
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
						Log.v("zxxchange", ">>>>e=" + e);
						AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
				}
				}
	        }

	        @Override
	        public void onFailure(int statusCode, Header[] headers,
	                byte[] responseBytes, Throwable e) {
	        	CustomProgressDialog.hideProgressDialog();
				Log.v("zxxchange", "fail>>>statusCode="+statusCode+">>>>>e=" + e);
	        	AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
	        }

	        @Override
	        public void onFinish() {
	        	CustomProgressDialog.hideProgressDialog();
	        }

	    };

	@Override
    protected void onResume() {
        super.onResume();
    }
	
	 void changeState()
	 {
		// The reset button is only enabled when all three fields are filled in
		if (TextUtils.isEmpty(oldPwd.getText()) || TextUtils.isEmpty(newPwd1.getText()) || TextUtils.isEmpty(newPwd2.getText())) {
			resetPwd.setEnabled(false);
			resetPwd.setBackgroundResource(R.drawable.bg_text_solid_black_unable);
		} else {
			resetPwd.setEnabled(true);
			resetPwd.setBackgroundResource(R.drawable.bg_text_solid_black_able);
		}
	 }

	
	void getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the pixel size of the default display into the static fields.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw="+screenWidth+">>>>>>sh="+screenHeight);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Acts only for a view with id account_back_btn that has this activity set as its
		// listener; any other id is ignored.
		switch (v.getId()) {
		case R.id.account_back_btn:
			onBackPressed();
			Log.v("zxxlogin", ">>>>>>>back");
			break;

		default:
			break;
		}
	}
}
