/*
 * Runs the sign-up screen, which offers a phone tab that uses an SMS code and an email tab that
 * uses an image captcha. onCreate finds the views, attaches the listeners and then picks the first
 * tab from a boolean resource. The register button checks every field on the visible tab and marks
 * each one that fails. Only when all checks pass does it post through loadRegisterData.
 * registerHandler maps the result code back onto the fields, or saves the user and opens the home
 * screen. The static isPhoneView flag decides which tab validation and result handling act on, and
 * both show-password boxes read and write one shared preference key.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.RegisterData;
import com.valberix.app.bean.SendSMSData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.PreferenceHelper;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Acts as its own click listener so that onClick can route clicks by view id. Every form field
 * instead gets an anonymous listener in initViewListener.
 */
public class RegisterActivity  extends BaseActivity implements OnClickListener{

	/**
	 * Set to this activity in onCreate and used by the handlers, the countdown and the preference
	 * calls. It stays null until onCreate runs.
	 */
	private Context mContext = null;

	/**
	 * Filled by getScreenSize from the default display's metrics. Being static, the values are
	 * shared by every instance of this activity.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	
	/**
	 * Static, so it is shared by all instances in the process. changeTitleState resets it on every
	 * onCreate through init(), so a new screen never keeps the old tab. The register click, the
	 * -16 and -34 result branches and the captcha reload after a failed email registration all
	 * read it.
	 */
	static boolean isPhoneView = true;
	
	LinearLayout phoneLayout = null;
	LinearLayout emailLayout = null;
	
	TextView phone = null;
	TextView email = null;
	
	EditText phoneName = null;
	EditText phonePwd = null;
	CheckBox phonePwdShow = null;
	EditText phoneNickName = null;
	EditText phoneCode = null;
	TextView phoneAuthCode = null;
	ProgressBar phoneCodeProgress = null;
	TextView register = null;
	/**
	 * Created once in onCreate with a 60000 ms length and 1000 ms ticks. It is started by the
	 * phone code button and cancelled in onDestroy.
	 */
	SMSCountDown mSMSCountDown = null;
	TextView phoneNameFormatErrorHint = null;
	TextView phonePwdErrorHint = null;
	
	EditText emailName = null;
	EditText emailPwd = null;
	CheckBox emailPwdShow = null;
	EditText emailNickName = null;
	EditText emailCode = null;
	ImageView emailAuthCode = null;
	ProgressBar emailCodeProgress = null;
	TextView emailNameFormatErrorHint = null;
	TextView emailPwdErrorHint = null;
	
	CheckBox phoneAttentionCheck = null;
	CheckBox emailAttentionCheck = null;
	
	/**
	 * Pixel height of one edit row, sent as the size of the captcha image so the image fits the
	 * row.
	 */
	int codeImageHeight = 0;
	
	/**
	 * Each registered hint is paired with a format hint, and the code never shows both. Whenever
	 * one becomes visible, the other is hidden in the same step.
	 */
	TextView emailNameRegisteredErrorHint = null;
	TextView phoneNameRegisteredErrorHint = null;
	
	TextView emailNickNameErrorHint = null;
	TextView phoneNickNameErrorHint = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content is set.
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_register);

		mContext = this;

		getScreenSize();
		
		// 60000 ms with a 1000 ms interval gives about sixty ticks, matching the "60s" label set
		// when the SMS button is pressed.
		mSMSCountDown = new SMSCountDown(60000, 1000);
		
		// The order matters. initViewListener dereferences the fields that initView fills. init
		// must come last because changeTitleState touches those views and, on the email tab,
		// starts a captcha request.
		initView();//寻找组件
		initViewListener();//设置监听器
		init();//实现逻辑

	}


	void initView() {
		phoneLayout = (LinearLayout)findViewById(R.id.phoneLayout);
		emailLayout = (LinearLayout)findViewById(R.id.emailLayout);
		phone = (TextView) findViewById(R.id.phone);
		email = (TextView) findViewById(R.id.email);
		
		phoneName = (EditText) findViewById(R.id.phoneName);
		phonePwd = (EditText) findViewById(R.id.phonePwd);
		phonePwdShow = (CheckBox) findViewById(R.id.phonePwdShow);
		phoneNickName = (EditText) findViewById(R.id.phoneNickName);
		phoneCode = (EditText) findViewById(R.id.phoneCode);
		phoneAuthCode = (TextView) findViewById(R.id.phoneAuthCode);
		phoneCodeProgress = (ProgressBar)findViewById(R.id.phoneCodeProgress);
		phoneNameFormatErrorHint = (TextView)findViewById(R.id.phoneNameFormatErrorHint);
		phonePwdErrorHint = (TextView) findViewById(R.id.phonePwdErrorHint);
		phoneNameRegisteredErrorHint = (TextView)findViewById(R.id.phoneNameRegisteredErrorHint);
		phoneNickNameErrorHint = (TextView)findViewById(R.id.phoneNickNameErrorHint);
		
		emailName = (EditText) findViewById(R.id.emailName);
		emailPwd = (EditText) findViewById(R.id.emailPwd);
		emailPwdShow = (CheckBox) findViewById(R.id.emailPwdShow);
		emailNickName = (EditText) findViewById(R.id.emailNickName);
		emailCode = (EditText) findViewById(R.id.emailCode);
		emailAuthCode = (ImageView) findViewById(R.id.emailAuthCode);
		emailCodeProgress = (ProgressBar)findViewById(R.id.emailCodeProgress);
		emailNameFormatErrorHint = (TextView)findViewById(R.id.emailNameFormateErrorHint);
		emailPwdErrorHint = (TextView) findViewById(R.id.emailPwdErrorHint); 
		emailNameRegisteredErrorHint = (TextView)findViewById(R.id.emailNameRegisteredErrorHint);
		emailNickNameErrorHint = (TextView)findViewById(R.id.emailNickNameErrorHint);
		
		phoneAttentionCheck = (CheckBox) findViewById(R.id.phoneAttentionCheck);
		emailAttentionCheck = (CheckBox) findViewById(R.id.emailAttentionCheck);

		register = (TextView) findViewById(R.id.register);
		// getDimension returns float pixels, and the cast truncates them, so for example 48.75
		// becomes 48.
		codeImageHeight = (int)getResources().getDimension(R.dimen.edit_item_height);
	}

	void initViewListener() {
		// The listener is attached before setChecked. CompoundButton notifies only on a real state
		// change, so the input type follows the saved value only when that value differs from the
		// box's starting state.
		phonePwdShow.setOnCheckedChangeListener(phonePwdCheckBoxListener);
		phonePwdShow.setChecked(PreferenceHelper.readBoolean(mContext, "set_file", "key_pwd_show", true));
		phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTitleState(true);//修改标题栏状态
			}
		});
		email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTitleState(false);//修改标题栏状态
			}
		});
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays true only if every check below passes. The checks do not return early, so
				// all failing fields are turned red in one press rather than one per press.
				boolean isThrough = true;
				if (isPhoneView) {
					// Only the character count is compared with phone_num_length, so any text at
					// least that long passes this check.
					if (phoneName.getText().toString().length() < getResources().getInteger(R.integer.phone_num_length)) {
						phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
						
						phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
						
						isThrough = false;
					}
					if (phonePwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
						phonePwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						phonePwdErrorHint.setVisibility(View.VISIBLE);
						isThrough = false;
					}
					
					if (TextUtils.isEmpty(phoneNickName.getText().toString())) {
						phoneNickName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						isThrough = false;
					}
					
					if (TextUtils.isEmpty(phoneCode.getText().toString())) {
						phoneCode.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						isThrough = false;
					}
					
					// The terms box must be ticked. Its error background lasts until
					// checkBoxListener sets a new background on the next change of the box.
					if (!phoneAttentionCheck.isChecked()) {
						AppContext.showCenterLongToast("请勾选");
						phoneAttentionCheck.setBackgroundResource(R.drawable.checkbox_error);
						isThrough = false;
					}
					
					if (isThrough) {
						Log.v("zxxr", ">>>>>>>>phone nick=" + phoneNickName.getText().toString());
						// Sends regType "SMS" with the typed SMS code. The user name is trimmed
						// and the password is sent exactly as typed.
						loadRegisterData("post", AppContext.getPhoneId(), phoneName.getText().toString().trim(), phonePwd.getText().toString(), phoneNickName.getText().toString(), "SMS", phoneCode.getText().toString());
					}
				} else {
					if (!StringUtils.isEmailFormat(emailName.getText().toString())) {
						emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						emailNameFormatErrorHint.setVisibility(View.VISIBLE);
						emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
						isThrough = false;
					}
					if (emailPwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
						emailPwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						emailPwdErrorHint.setVisibility(View.VISIBLE);
						isThrough = false;
					}
					
					if (TextUtils.isEmpty(emailNickName.getText().toString())) {
						emailNickName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						isThrough = false;
					}
					
					if (TextUtils.isEmpty(emailCode.getText().toString())) {
						emailCode.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						isThrough = false;
					}
					
					if (!emailAttentionCheck.isChecked()) {
						AppContext.showCenterLongToast("请勾选");
						emailAttentionCheck.setBackgroundResource(R.drawable.checkbox_error);
						isThrough = false;
					}
					
					// The email request sends regType "Email", and the code field carries the text
					// read from the captcha image.
					if (isThrough) {
						Log.v("zxxr", ">>>>>>>>email nick=" + emailNickName.getText().toString());
						loadRegisterData("post", AppContext.getPhoneId(), emailName.getText().toString().trim(), emailPwd.getText().toString(), emailNickName.getText().toString(), "Email", emailCode.getText().toString());
					}
				}
			}
		});
		
		phoneAuthCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same length rule as the register button. A short number only shows the
				// format hint and neither starts the timer nor sends a request.
				if (phoneName.getText().toString().length() < getResources().getInteger(R.integer.phone_num_length)) {
					phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
					
					phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				} else {
					// The timer starts and the button is disabled before the request goes out. The
					// 60-second lock therefore holds even if the SMS request later fails, and only
					// onFinish unlocks it.
					mSMSCountDown.start();
					phoneAuthCode.setText("60s重新发送");
					phoneAuthCode.setBackgroundResource(R.drawable.bg_text_solid_black_unable);
					phoneAuthCode.setEnabled(false);
					// The account kind is "Register" and -1 is passed as the user id argument.
					sendSMSCode("post", phoneName.getText().toString(), "Register", -1d);
				}
			}
		});
		
		// Gaining focus clears this field's red state and both of its hints. The matching click
		// listener below repeats this because tapping a field that already has focus does not fire
		// a focus change.
		phoneName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phoneName.setBackgroundResource(R.drawable.bg_edittext_black_focused);
					
					phoneNameFormatErrorHint.setVisibility(View.INVISIBLE);
					phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		phoneName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneName.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				
				phoneNameFormatErrorHint.setVisibility(View.INVISIBLE);
				phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
			}
		});
		
		// Each later phone field, on focus or click, re-checks the fields above it. Moving down
		// the form therefore flags any earlier field that is still invalid.
		phonePwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phonePwd.setBackgroundResource(R.drawable.bg_edittext_black_focused);
					phonePwdErrorHint.setVisibility(View.INVISIBLE);
					Log.v("zxxr", ">>>>>>>>pwd focus");
					if (phoneName.getText().toString().length() < getResources().getInteger(R.integer.phone_num_length)) {
						phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
						
						phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		phonePwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("zxxr", ">>>>>>>>pwd click");
				phonePwd.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				phonePwdErrorHint.setVisibility(View.INVISIBLE);
				if (phoneName.getText().toString().length() < getResources().getInteger(R.integer.phone_num_length)) {
					phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
					
					phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// On focus this field only checks the fields above it. Only its click listener also hides
		// phoneNickNameErrorHint.
		phoneNickName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phoneNickName.setBackgroundResource(R.drawable.bg_edittext_black_focused);
					if (phoneName.getText().toString().length() < getResources().getInteger(R.integer.phone_num_length)) {
						phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
						
						phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
					}
					if (phonePwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
						phonePwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						phonePwdErrorHint.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		phoneNickName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNickName.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				
				phoneNickNameErrorHint.setVisibility(View.INVISIBLE);
				
				if (phoneName.getText().toString().length() < getResources().getInteger(R.integer.phone_num_length)) {
					phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
					
					phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
				if (phonePwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
					phonePwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					phonePwdErrorHint.setVisibility(View.VISIBLE);
				}
			}
		});
		
		phoneCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phoneCode.setBackgroundResource(R.drawable.bg_edittext_black_focused);
					
					// Focusing the code field hides the nickname hint that a -34 result can show.
					phoneNickNameErrorHint.setVisibility(View.INVISIBLE);
					
					if (phoneName.getText().toString().length() < getResources().getInteger(R.integer.phone_num_length)) {
						phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
						
						phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
					}
					if (phonePwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
						phonePwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						phonePwdErrorHint.setVisibility(View.VISIBLE);
					}
					
					// Only the background turns red here, because the nickname has no format hint
					// of its own.
					if (TextUtils.isEmpty(phoneNickName.getText().toString())) {
						phoneNickName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					}					
				}
			}
		});
		
		phoneCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneCode.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				if (phoneName.getText().toString().length() < getResources().getInteger(R.integer.phone_num_length)) {
					phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
					
					phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
				if (phonePwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
					phonePwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					phonePwdErrorHint.setVisibility(View.VISIBLE);
				}
				
				if (TextUtils.isEmpty(phoneNickName.getText().toString())) {
					phoneNickName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
				}
			}
		});
		
		// Both agreement boxes share one listener, which uses buttonView to style whichever box
		// changed.
		phoneAttentionCheck.setOnCheckedChangeListener(checkBoxListener);
		emailAttentionCheck.setOnCheckedChangeListener(checkBoxListener);

		emailPwdShow.setOnCheckedChangeListener(emailPwdCheckBoxListener);
		// emailPwdShow reads and writes the same "key_pwd_show" key as phonePwdShow, so the two
		// boxes share one saved state.
		emailPwdShow.setChecked(PreferenceHelper.readBoolean(mContext, "set_file", "key_pwd_show", true));
		
		// The email fields mirror the phone rules, but validity of the name is decided by
		// StringUtils.isEmailFormat instead of a length.
		emailName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					emailName.setBackgroundResource(R.drawable.bg_edittext_black_focused);
					emailNameFormatErrorHint.setVisibility(View.INVISIBLE);
					
					emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		emailName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emailName.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				emailNameFormatErrorHint.setVisibility(View.INVISIBLE);
				
				emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
			}
		});
		
		emailPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					emailPwd.setBackgroundResource(R.drawable.bg_edittext_black_focused);
					emailPwdErrorHint.setVisibility(View.INVISIBLE); 
					Log.v("zxxr", ">>>>>>>>pwd focus");
					if (!StringUtils.isEmailFormat(emailName.getText().toString())) {
						emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						emailNameFormatErrorHint.setVisibility(View.VISIBLE);
						
						emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		emailPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("zxxr", ">>>>>>>>pwd click");
				emailPwd.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				emailPwdErrorHint.setVisibility(View.INVISIBLE);
				if (!StringUtils.isEmailFormat(emailName.getText().toString())) {
					emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					emailNameFormatErrorHint.setVisibility(View.VISIBLE);
					
					emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		emailNickName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					emailNickName.setBackgroundResource(R.drawable.bg_edittext_black_focused);
					
					emailNickNameErrorHint.setVisibility(View.INVISIBLE);
					
					if (!StringUtils.isEmailFormat(emailName.getText().toString())) {
						emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						emailNameFormatErrorHint.setVisibility(View.VISIBLE);
						
						emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
					}
					if (emailPwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
						emailPwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						emailPwdErrorHint.setVisibility(View.VISIBLE);
					}	
				}
			}
		});
		
		emailNickName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emailNickName.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				
				emailNickNameErrorHint.setVisibility(View.INVISIBLE);
				
				if (!StringUtils.isEmailFormat(emailName.getText().toString())) {
					emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					emailNameFormatErrorHint.setVisibility(View.VISIBLE);
					
					emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
				if (emailPwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
					emailPwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					emailPwdErrorHint.setVisibility(View.VISIBLE);
				}
			}
		});
		
		emailCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					emailCode.setBackgroundResource(R.drawable.bg_edittext_black_focused);
					
					if (!StringUtils.isEmailFormat(emailName.getText().toString())) {
						emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						emailNameFormatErrorHint.setVisibility(View.VISIBLE);
						
						emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
					}
					if (emailPwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
						emailPwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
						emailPwdErrorHint.setVisibility(View.VISIBLE);
					}
					
					if (TextUtils.isEmpty(emailNickName.getText().toString())) {
						emailNickName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					}	
				}
			}
		});
		
		emailCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emailCode.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				
				if (!StringUtils.isEmailFormat(emailName.getText().toString())) {
					emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					emailNameFormatErrorHint.setVisibility(View.VISIBLE);
					
					emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
				if (emailPwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
					emailPwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					emailPwdErrorHint.setVisibility(View.VISIBLE);
				}
				
				if (TextUtils.isEmpty(emailNickName.getText().toString())) {
					emailNickName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
				}	
			}
		});
		
		// The field checks here only mark errors and do not gate the request. Each tap fetches a
		// new captcha image even when the fields above are invalid.
		emailAuthCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			 
				if (!StringUtils.isEmailFormat(emailName.getText().toString())) {
					emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					emailNameFormatErrorHint.setVisibility(View.VISIBLE);
					
					emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
				}
				if (emailPwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
					emailPwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					emailPwdErrorHint.setVisibility(View.VISIBLE);
				}
				
				if (TextUtils.isEmpty(emailNickName.getText().toString())) {
					emailNickName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
				}	
				
				loadAuthCodeImg(AppContext.getPhoneId(), codeImageHeight);
			}
		});		
	}

	void init() {
		// The boolean resource decides the opening tab: true opens the phone form and false opens
		// the email form.
		changeTitleState(getResources().getBoolean(R.bool.phone_register_first));
	}


	/**
	 * The Boolean argument is unboxed by the if, so passing null would throw a
	 * NullPointerException. Each switch to the email tab fetches a fresh captcha image.
	 */
	void changeTitleState(Boolean phone_register_first) {
		if (phone_register_first) {
			isPhoneView = true;
			
			emailLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			
			phone.setTextColor(getResources().getColor(R.color.color_1));
			email.setTextColor(getResources().getColor(R.color.color_3));
			
			// Because both show-password boxes share one preference, this brings the visible box
			// in line with whatever was last chosen on the other tab.
			phonePwdShow.setChecked(PreferenceHelper.readBoolean(mContext, "set_file", "key_pwd_show", true));
		} else {
			isPhoneView = false;
			loadAuthCodeImg(AppContext.getPhoneId(), codeImageHeight);
			
			emailLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			
			phone.setTextColor(getResources().getColor(R.color.color_3));
			email.setTextColor(getResources().getColor(R.color.color_1));
			
			emailPwdShow.setChecked(PreferenceHelper.readBoolean(mContext, "set_file", "key_pwd_show", true));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// the resend lock ends with the screen, so the timer no longer holds it
		mSMSCountDown.cancel();
		super.onDestroy();
	}


	/**
	 * Handles the captcha image bytes. The progress state is cleared first on both paths, so the
	 * image becomes clickable again whatever the outcome. A success callback with a status other
	 * than 200 only clears the progress state.
	 */
	protected AsyncHttpResponseHandler getAuthCodeImgHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] imgResponse){
			codeProgressShow(false);
			if(HttpStatus.SC_OK == statusCode){
				try{
					// decodeByteArray returns null for bytes it cannot decode, and the view is
					// then cleared with no message.
					Bitmap bitmap = BitmapFactory.decodeByteArray(imgResponse, 0,imgResponse.length);
					emailAuthCode.setImageBitmap(bitmap);
				}catch(Exception e){
					e.printStackTrace();
					Log.v("zxxfind",">>>>e="+e);
					AppContext.showCenterLongToast(AppContext.getInstance().getResources()
							.getString(R.string.server_error));
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] response,Throwable e) {
			Log.v("zxxfind", "fail>>>statusCode="+statusCode+">>>>>e="+e);
			codeProgressShow(false);
			AppContext.showCenterLongToast(AppContext.getInstance().getResources()
					.getString(R.string.server_error));
		}
	};
	//获取验证码图片
	private void loadAuthCodeImg(String app_key,int size){
		// Disables the captcha image and shows the spinner until getAuthCodeImgHandler answers, so
		// repeated taps do not queue extra requests.
		codeProgressShow(true);
		WTJApi.getAuthCodeImg(app_key, size, getAuthCodeImgHandler);
	}


	/**
	 * Turns the SMS response into a toast for the codes -1, -13, -14 and -15. Any other code,
	 * including success, shows nothing, and the resend countdown continues either way.
	 */
	protected AsyncHttpResponseHandler sendSMSCodeHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response){
			// Hides the shared progress dialog on both outcomes, although sendSMSCode itself does
			// not show it.
			CustomProgressDialog.hideProgressDialog();
			if(HttpStatus.SC_OK == statusCode){
				try{
					// Decoding with a named charset declares UnsupportedEncodingException, which
					// is why the catch below exists.
					String result = new String(response,"UTF-8");
					Log.v("zxxregister","sendSMSCodeHandler success>>>statusCode="+statusCode+">>>>result="+result.toString());
					SendSMSData mSendSMSData = GsonTools.getMyClass(result, SendSMSData.class);
					// GsonTools may return null for a body it cannot map, and then no message is
					// shown.
					if(null != mSendSMSData){
						switch(mSendSMSData.getCode()){
						case -1:
							AppContext.showCenterLongToast("发送失败");
							break;
						case -13:
							AppContext.showCenterLongToast("发送时间间隔太短，请稍后再发");
							break;
						// -14 and -15 fall through to the same "limit reached" message.
						case -14:
						case -15:
							AppContext.showCenterLongToast("已超过最大的发送数");
							break;
						default:
							break;
						}
					}
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
					Log.v("zxxregister",">>>>e="+e);
					AppContext.showCenterLongToast(AppContext.getInstance().getResources()
							.getString(R.string.server_error));
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] response,Throwable e) {
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxregister", "fail>>>statusCode="+statusCode+">>>>>e="+e);
			AppContext.showCenterLongToast(AppContext.getInstance().getResources()
					.getString(R.string.server_error));
		}
	};
	private void sendSMSCode(String act, String phone, String sType, Double userId) {
		WTJApi.sendSMSCode(act, phone, sType, userId, sendSMSCodeHandler);
	}

	/**
	 * Reads the register result code and puts each failure on the field it concerns. Code 1 stores
	 * the returned session data and leaves for the home screen.
	 */
	protected AsyncHttpResponseHandler registerHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response){
			CustomProgressDialog.hideProgressDialog();
			// Concatenating a byte[] prints its type and hash, not its contents. The decoded text
			// is only available after the conversion below.
			Log.v("zxxregister", "success>>>statusCode="+statusCode+">>>>str="+response);
			if(HttpStatus.SC_OK == statusCode){
				try{
					String result = new String(response,"UTF-8");
					Log.v("zxxregister","success>>>statusCode="+statusCode);
					RegisterData mRegisterData = GsonTools.getMyClass(result, RegisterData.class);
					if(null != mRegisterData){
						Log.v("zxxregister","success>>code="+mRegisterData.getCode());
						int code = mRegisterData.getCode();
						switch(code){
						// A -16 result clears the code field on the visible tab and marks it red,
						// so the user must enter the code again.
						case -16:
							if (isPhoneView) {
								phoneCode.setText("");
								phoneCode.setBackgroundResource(R.drawable.bg_edittext_red_focused);
							} else {
								emailCode.setText("");
								emailCode.setBackgroundResource(R.drawable.bg_edittext_red_focused);
							}
							break;
						// -32 always marks the phone name and -31 always marks the email name,
						// whichever tab is showing.
						case -32:
							phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
							phoneNameFormatErrorHint.setVisibility(View.INVISIBLE);
							phoneNameRegisteredErrorHint.setVisibility(View.VISIBLE);
							break;
						case -31:
							emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
							emailNameFormatErrorHint.setVisibility(View.INVISIBLE);
							emailNameRegisteredErrorHint.setVisibility(View.VISIBLE);
							break; 
						// -34 shows the nickname hint on the visible tab. The code field's focus
						// or the nickname field's click later hides it.
						case -34:
							if (isPhoneView) {
								phoneNickNameErrorHint.setVisibility(View.VISIBLE);
							} else {
								emailNickNameErrorHint.setVisibility(View.VISIBLE);
							}
							break;
						// User info is saved only when the response carries data, but the success
						// toast and the move to home happen even without it. This activity is not
						// finished here.
						case 1:
							if(null != mRegisterData.data){
								AppContext.getInstance().saveUserInfo(mRegisterData.data.getUid(), mRegisterData.data.getToken(),
										mRegisterData.data.getTimeOut(), mRegisterData.data.getNickName(), mRegisterData.data.getIcon());
							}
							AppContext.showCenterShortToast("注册成功！");							
							//注册成功，跳转首页
							UIHelper.goToHome(mContext);
							break;
						// -41 and -42 show the format hint for the email and phone name
						// respectively, rather than the registered hint.
						case -41:
							emailName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
							emailNameFormatErrorHint.setVisibility(View.VISIBLE);
							emailNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
							break;
						case -42:
							phoneName.setBackgroundResource(R.drawable.bg_edittext_red_focused);
							phoneNameFormatErrorHint.setVisibility(View.VISIBLE);
							phoneNameRegisteredErrorHint.setVisibility(View.INVISIBLE);
							break;
						default:
							break;
						}
						// On the email tab, every result except 1 clears the typed captcha and
						// loads a new image, including codes not listed above. The phone tab keeps
						// its SMS code unless the result was -16.
						if (!isPhoneView && 1 != code) {
							emailCode.setText("");
							loadAuthCodeImg(AppContext.getPhoneId(), codeImageHeight);
						}
					}
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
					Log.v("zxxregister",">>>>e="+e);
					AppContext.showCenterLongToast(AppContext.getInstance().getResources()
							.getString(R.string.server_error));
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] response,Throwable e) {
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxregister", "fail>>>statusCode="+statusCode+">>>>>e="+e);
			AppContext.showCenterLongToast(AppContext.getInstance().getResources()
					.getString(R.string.server_error));
		}
	};
	
	/**
	 * Shows a modal progress dialog that registerHandler hides on success and on failure. Each
	 * call sends one request with the given fields unchanged.
	 */
	private void loadRegisterData(String act, String app_key, String userName, String password, String nickName, String regType, String code) {
		Log.v("zxxr", ">>>>>>>>nick name=" + nickName);
		CustomProgressDialog.showProgressDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
		WTJApi.register(act, app_key, userName, password, nickName, regType, code, registerHandler);
	}

	//组件进度值变化
	void codeProgressShow(Boolean progressShow) {
		// While loading, the captcha image is disabled and the spinner is shown. After loading,
		// the image is enabled again and the spinner is removed from layout with GONE.
		emailAuthCode.setEnabled(!progressShow);
		emailCodeProgress.setVisibility(progressShow ?  View.VISIBLE : View.GONE);
	}

	//获取屏幕尺寸
	void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();  
		// The metrics come from the default display of this activity's window and are in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="+screenHeight);
	}

	/**
	 * Switches the phone password between visible and masked text and stores the choice in the
	 * shared preference. That preference is read again on each tab switch.
	 */
	private OnCheckedChangeListener phonePwdCheckBoxListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Log.v("zxx", ">>>>>>>isChecked=" + isChecked);
			if (isChecked) {
				phonePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable etable = phonePwd.getText();
				// Changing the input type can move the cursor, so the selection is put back after
				// the last character.
				Selection.setSelection(etable, etable.length());
			} else {
				phonePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Editable etable = phonePwd.getText();
				Selection.setSelection(etable, etable.length());
			}
			PreferenceHelper.write(mContext, "set_file", "key_pwd_show", isChecked);
		}
	};

	private OnCheckedChangeListener emailPwdCheckBoxListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Log.v("zxx", ">>>>>>>isChecked=" + isChecked);
			if (isChecked) {
				emailPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable etable = emailPwd.getText();
				Selection.setSelection(etable, etable.length());
			} else {
				emailPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Editable etable = emailPwd.getText();
				Selection.setSelection(etable, etable.length());
			}
			PreferenceHelper.write(mContext, "set_file", "key_pwd_show", isChecked);
		}
	};


	/**
	 * Sets the checked or unchecked background on each change. This replaces the error background
	 * that a failed register press may have set.
	 */
	private OnCheckedChangeListener checkBoxListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Log.v("zxx", ">>>>>>>isChecked=" + isChecked);
			if (isChecked) {
				buttonView.setBackgroundResource(R.drawable.checkbox_checked);
			} else {
				buttonView.setBackgroundResource(R.drawable.checkbox_uncheck);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login:
			Log.v("zxxregister",">>>>>>>login");
			startActivity(new Intent(mContext, LoginActivity.class));
			break;
		case R.id.account_back_btn:
			onBackPressed();
			Log.v("zxxregister",">>>>>>>back");
			break;
		default:
			break;
		}
	}

	/**
	 * Inner class with access to the activity's fields. It drives the label and lock of the SMS
	 * button and must be cancelled before the views go away, which onDestroy does.
	 */
	class SMSCountDown extends CountDownTimer{
		public SMSCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Restores the default label and background and enables the button again, which is the
			// only place the lock set by the SMS click is released.
			phoneAuthCode.setText(mContext.getResources().getString(R.string.get_code));
			phoneAuthCode.setBackgroundResource(R.drawable.bg_text_solid_black_able);
			phoneAuthCode.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left, so 59600 ms displays as 59 and 999 ms
			// displays as 0 just before onFinish.
			phoneAuthCode.setText(millisUntilFinished/1000+"s重新发送");			
		}
	}
}
