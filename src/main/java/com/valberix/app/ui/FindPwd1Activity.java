/*
 * First step of password recovery: the user types an account name, which may be an email address
 * or a phone number, plus the captcha shown in an image fetched from the server. onCreate wires
 * the views and then loads that image using the device id and the edit-row height. The submit
 * button posts name and captcha to the server, and postUserNameHandler parses the JSON reply. A
 * result code of 1 opens the email or SMS second step with the returned keycode; any other code
 * shows a message and fetches a fresh captcha. The static mContext and the field codeImageHeight
 * are set in onCreate and reused by both response handlers.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.FindPwdData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class FindPwd1Activity extends BaseActivity implements OnClickListener {
	
	
	/**
	 * Set in onCreate and used by the response handlers as the source context for the Intents that
	 * open the next screens.
	 */
	private static Context mContext = null;
	/**
	 * Filled by getScreenSize with the display size in pixels.
	 */
	private static int screenWidth =0;
	private static int screenHeight = 0;
	
	ImageView authCodeImage = null;
	int codeImageHeight = 0;
	ProgressBar authProgress = null;
	EditText name = null;
	EditText code = null;
	TextView  findPwd =null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_find_pwd1);
        mContext = this;
        // initView must run before initViewListener, because the listeners are attached to the
        // fields that initView fills. codeImageHeight must be set before the first captcha load,
        // which sends it as the image size.
        getScreenSize();
        initView();
        initViewListener();
        // getDimension returns pixels as a float and the cast truncates, so a value of 48.75
        // becomes 48.
        codeImageHeight = (int)getResources().getDimension(R.dimen.edit_item_height);
        loadAuthCodeImg(AppContext.getPhoneId(), codeImageHeight);
    }

    void initView(){
    	
    	authCodeImage = (ImageView)findViewById(R.id.authCode);
    	authProgress = (ProgressBar)findViewById(R.id.codeProgress);
    	name = (EditText)findViewById(R.id.name);
    	code = (EditText)findViewById(R.id.code);
    	findPwd = (TextView)findViewById(R.id.findPwd);
    	
    }
    
    void initViewListener(){
    	
    	//验证码刷新
    	authCodeImage.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.v("zxxfind", ">>>>>>>>>>click");
				// Tapping the image requests a new captcha; codeProgressShow disables the image
				// until the reply arrives.
				loadAuthCodeImg(AppContext.getPhoneId(), codeImageHeight);
			}
    		
    	});
    	
    	name.addTextChangedListener(new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Runs on every edit, so the button state always matches the current text of
					// both fields.
					changeUIState();
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
    	});
    	
    	code.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				changeUIState();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
    	});
    	
    	findPwd.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				//查询是否有绑定，名字不一定是名字
				//post 名字到服务器
				postUserName("index", AppContext.getPhoneId(), name.getText().toString(), code.getText().toString());
			}
    		
    	});
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Log.v("zxxfind", ">>>>>>>>>>onresume");
    }
    
    
    // 刷新UI状态：名字和验证码都已输入才启用找回按钮
    void changeUIState(){
    	if(TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(code.getText()))
    	{
    		findPwd.setEnabled(false);
    		findPwd.setBackgroundResource(R.drawable.bg_text_solid_black_unable);
    	}
    	else
    	{
    		findPwd.setEnabled(true);
    		findPwd.setBackgroundResource(R.drawable.bg_text_solid_black_able);
    	}
    }
    
    
    void codeProgressShow(Boolean progressShow){
    	// True disables the image and shows the spinner; false does the reverse. A null Boolean
    	// would throw when unboxed.
    	authCodeImage.setEnabled(progressShow ? false : true);
    	authProgress.setVisibility(progressShow ? View.VISIBLE : View.GONE);
    }
    
    
    /**
	 * 加载验证码
	 * 
	 * @param app_key
	 * @param size
	 */
	private void loadAuthCodeImg(final String app_key,final int size) {
		// Both handler callbacks clear the spinner, so it cannot stay visible after a reply or a
		// failure.
		codeProgressShow(true);
		WTJApi.getAuthCodeImg(app_key, size, getAuthCodeImgHandler);
	}
	
	/**
	 * 显示从服务器返回的验证码图片
	 */
	protected AsyncHttpResponseHandler getAuthCodeImgHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			
			codeProgressShow(false);

			if (HttpStatus.SC_OK == statusCode) {
				try {
					Bitmap bmp;

					// decodeByteArray returns null for bytes that are not an image, which clears
					// the ImageView. Null responseBytes throws here and lands in the catch, which
					// shows the server-error toast.
					bmp = BitmapFactory.decodeByteArray(responseBytes, 0, responseBytes.length);
					authCodeImage.setImageBitmap(bmp);

				} catch (Exception e) {
					e.printStackTrace();
					Log.v("zxxfind", ">>>>e="+e);
					AppContext.showCenterLongToast(AppContext.getInstance().
							getResources().getString(R.string.server_error));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable e) {
			Log.v("zxxfind", "fail>>>statusCode="+statusCode+">>>>>e="+e);
			codeProgressShow(false);
			AppContext.showCenterLongToast(AppContext.getInstance().
					getResources().getString(R.string.server_error));
		}
	};
	
	/**
	 * 处理提交用户名后服务器的返回
	 */
	protected AsyncHttpResponseHandler postUserNameHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			
			// The progress dialog is hidden before anything else, so it closes on every outcome;
			// onFailure does the same.
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxfind", "success>>>statusCode="+statusCode+">>>>str="+responseBytes.toString());

			if (HttpStatus.SC_OK == statusCode) {
				try {
					String result;
					// UTF-8 is always supported, but the String constructor declares the checked
					// exception, so the catch below is required.
					result = new String(responseBytes,"UTF-8");
					Log.v("zxxfind", "success>>>>result="+result);
					FindPwdData mFindPwdData = GsonTools.getMyClass(result, FindPwdData.class);
					// If parsing yields null, nothing further happens: no toast and no captcha
					// reload.
					if(null != mFindPwdData)
					{
						Log.v("zxxfind", ">>>>>>>data ="+mFindPwdData.toString());
						
						// This local shadows the EditText field code, which is why the captcha
						// case below reaches the field through FindPwd1Activity.this.
						int code = mFindPwdData.code;
						
						switch(code){

						case 1:
							if(mFindPwdData.data != null)
							{
								String type = mFindPwdData.data.getType();
								// The type is matched case-insensitively, so "email" and "EMAIL"
								// both open the email step. Any other type does nothing, and
								// because the code is 1, the captcha is not reloaded either.
								if("Email".compareToIgnoreCase(type) == 0)
								{
									Intent intent = new Intent(mContext, FindPwd2EmailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("email", name.getText().toString());
									// The keycode from the reply is trimmed before being passed on
									// under "keycode", alongside the typed name.
									bundle.putString("keycode", mFindPwdData.data.getKeycode().trim());
									intent.putExtra("bundle", bundle);
									startActivity(intent);
								}
								else if("SMS".compareToIgnoreCase(type) == 0)
								{
									Intent intent = new Intent(mContext, FindPwd2SMSActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("phone", name.getText().toString());
									bundle.putString("keycode", mFindPwdData.data.getKeycode().trim());
									intent.putExtra("bundle", bundle);
									startActivity(intent);
								}
							}
							break;
							
						case 0:
							AppContext.showCenterShortToast("用户不存在"); 
							break;
							
						case -12: // 验证码
							// A wrong captcha clears only the captcha field and focuses it, and
							// the name stays. Clearing it also fires the watcher, which disables
							// the button.
							FindPwd1Activity.this.code.setText("");
							FindPwd1Activity.this.code.requestFocus();
							AppContext.showCenterShortToast("验证错误");
							break;
						
						default :
							// Unknown codes show the server's own message text.
							AppContext.showCenterLongToast(mFindPwdData.getMsg());
							break;
						}
						
						// Every result other than 1 fetches a new captcha image, so the next
						// attempt uses a fresh one.
						if( 1 != code)
						{
							loadAuthCodeImg(AppContext.getPhoneId(), codeImageHeight);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxfind", ">>>>e="+e);
					AppContext.showCenterLongToast(AppContext.getInstance().
							getResources().getString(R.string.server_error));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable e) {
			
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxfind", "fail>>>statusCode="+statusCode+">>>>>e="+e);
			AppContext.showCenterLongToast(AppContext.getInstance().
					getResources().getString(R.string.server_error));
		}
	};
	
	/**
	 * 向服务器提交用户名
	 * 
	 * @param act
	 * @param app_key
	 * @param userName
	 * @param authCode
	 */
	private void postUserName(String act, final String app_key,
			String userName, String authCode) {
		Log.v("zxxfind", ">>>>>userName="+userName+">>>>>code="+authCode);
		WTJApi.postUserName(act, app_key, userName, authCode, postUserNameHandler);
	}

	
    
    /*
	 * 获取屏幕分辨率
	 */
	void getScreenSize() {

		DisplayMetrics dm = new DisplayMetrics();
		// Reads the size of the default display in pixels into dm.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Passes all keys to the default handling, so Back behaves normally.
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onClick(View view) {
		// Dispatches on view id: findPwd opens the SMS step with no extras, register opens
		// registration, and account_back_btn acts like the Back key. Any other id is ignored.
		switch (view.getId()) {
		case R.id.findPwd://主动按键
			Log.v("zxxfind", ">>>>>>>find Pwd");
			 Intent intent = new Intent(mContext, FindPwd2SMSActivity.class);
			 startActivity(intent);
			break;
			
		case R.id.register:
			Log.v("zxxfind", ">>>>>>>register");
			startActivity(new Intent(mContext, RegisterActivity.class));
			break;
			
		case R.id.account_back_btn:
			onBackPressed();
			Log.v("zxxfind", ">>>>>>>back");
			break;

		}
	}
}
