/*
 * Runs the login screen. onCreate wires the name and password fields, the login button and a
 * show-password checkbox. Text watchers and onResume keep the button enabled only while both
 * fields hold text. The checkbox switches the password field between visible and masked and stores
 * that choice in preferences, which onCreate reads back on the next launch. A click shows a
 * progress dialog and posts the credentials through WTJApi to getLoginDataHandler, which hides the
 * dialog, then either saves the returned user data and goes home or logs out and shows the
 * server's message.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.LoginData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.PreferenceHelper;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class LoginActivity extends BaseActivity implements OnClickListener {
    private Context mContext = null;

    /**
     * Filled by getScreenSize from the default display's pixel metrics on each onCreate; being
     * static, the values are shared across instances of this activity.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    TextView login = null;

    EditText name = null;
    EditText pwd = null;

    boolean isShow = false;

    CheckBox pwdShow = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        mContext = this;

        getScreenSize();

        pwdShow = (CheckBox) findViewById(R.id.pwdShow);
        // The listener dereferences pwd, which is looked up just below; that is safe only because
        // the stored preference is applied at the end of onCreate, after pwd is assigned.
        pwdShow.setOnCheckedChangeListener(pwdCheckBoxListener);

        name = (EditText) findViewById(R.id.name);
        pwd = (EditText) findViewById(R.id.pwd);
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("zxxlogin", ">>>>>>>login");
                // Sends the device's phone id as the app key, with the raw field text, untrimmed,
                // as the username and password.
                loadLoginData(AppContext.getPhoneId(), name.getText().toString(), pwd.getText().toString());
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to the name re-evaluates whether login is allowed.
                changeLoginState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to the password re-evaluates whether login is allowed, just as for
                // the name.
                changeLoginState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Defaults to true, so with no stored choice the password starts visible; setChecked fires
        // pwdCheckBoxListener only when this changes the box's current state.
        boolean isShow = PreferenceHelper.readBoolean(mContext, "set_file", "key_pwd_show", true);
        pwdShow.setChecked(isShow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers first display, when no text change has fired yet, so empty fields start with
        // a disabled button.
        changeLoginState();
    }

    private void loadLoginData(String app_key, String username, String password) {
        // Shown before the request; both handler callbacks hide it, so it is dismissed on any
        // outcome.
        CustomProgressDialog.showProgressDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        WTJApi.postLoginData(app_key, username, password, getLoginDataHandler);
    }

    /**
     * Acts only on status 200: the bytes are decoded as UTF-8 and parsed into LoginData. If
     * parsing yields null, or the status is another success code, the dialog is hidden and nothing
     * else happens.
     */
    protected AsyncHttpResponseHandler getLoginDataHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] header, byte[] responseBytes) {
            CustomProgressDialog.hideProgressDialog();
            Log.v("zxxlogin", "success>>>statusCode=" + statusCode + ">>>>str=" + responseBytes.toString());
            if (HttpStatus.SC_OK == statusCode) {
                try {
                    String result = new String(responseBytes, "UTF-8");
                    LoginData mLoginData = GsonTools.getMyClass(result, LoginData.class);
                    if (mLoginData != null) {
                        Log.v("zxxlogin", ">>>>>>>data =" + mLoginData.toString());
                        // A code of 1 means success; any other value, for example 0, logs the user
                        // out and shows the msg the server sent.
                        switch (mLoginData.code) {
                            case 1:
                                // When data is missing, no user info is saved, yet the success
                                // toast still shows and navigation to home still happens.
                                if (mLoginData.data != null) {
                                    AppContext.getInstance().saveUserInfo(mLoginData.data.getUid(),
                                            mLoginData.data.getToken(), mLoginData.data.getTimeOut(),mLoginData.data.getNickName(),mLoginData.data.getIcon());

                                }
                                AppContext.showCenterShortToast("登录成功！");
                                UIHelper.goToHome(mContext);
                                break;
                            default:
                                AppContext.getInstance().Logout();
                                AppContext.showCenterLongToast(mLoginData.getMsg());
                                break;
                        }

                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this path reports a
                    // server error only in that theoretical case.
                    e.printStackTrace();
                    Log.v("zxxlogin", ">>>>e=" + e);
                    AppContext.showCenterLongToast(
                            AppContext.getInstance().getResources().getString(R.string.server_error));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable e) {
            // The loopj library routes network errors and non-2xx responses here; only a generic
            // server-error toast is shown.
            CustomProgressDialog.hideProgressDialog();
            Log.v("zxxlogin", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
            AppContext.showCenterLongToast(
                    AppContext.getInstance().getResources().getString(R.string.server_error));
        }

    };

    /**
     * Checked shows the password as plain text, unchecked masks it; either way the choice is
     * written under set_file/key_pwd_show for onCreate to restore.
     */
    private OnCheckedChangeListener pwdCheckBoxListener = new OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.v("zxx", ">>>>>>>isChecked=" + isChecked);
            if (isChecked) {
                pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                Editable etable = pwd.getText();
                // Changing the input type can reset the cursor, so it is moved back to the end of
                // the text to let typing continue appending.
                Selection.setSelection(etable, etable.length());

            } else {
                pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                Editable etable = pwd.getText();
                Selection.setSelection(etable, etable.length());

            }
            PreferenceHelper.write(mContext, "set_file", "key_pwd_show", isChecked);
        }
    };

    /**
     * TextUtils.isEmpty counts only null or zero-length text as empty, so a name of two spaces
     * still enables the button.
     */
    void changeLoginState() {
        if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(pwd.getText())) {
            login.setEnabled(false);
            login.setBackgroundResource(R.drawable.bg_text_solid_black_unable);
        } else {
            login.setEnabled(true);
            login.setBackgroundResource(R.drawable.bg_text_solid_black_able);
        }
    }

    /**
     * Reads the default display's size in pixels, for example 1080 by 1920, into the static
     * fields.
     */
    void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh=" + screenHeight);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes clicks by view id to back, register or password recovery, and ignores any other id;
     * the login button uses its own listener set in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_back_btn:
                onBackPressed();
                Log.v("zxxlogin", ">>>>>>>back");

                break;
            case R.id.register:
                Log.v("zxxlogin", ">>>>>>>register");
                Intent intent = new Intent(mContext,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.findPwd:
                Log.v("zxxlogin", ">>>>>>>find Pwd");
                intent = new Intent(mContext,FindPwd1Activity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
