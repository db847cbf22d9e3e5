/*
 * Shows another user's profile page. onCreate reads the target id from the "bundle" extra and,
 * when it is positive, starts two async requests: one whose handler fills the name, intro, avatar
 * and follow button, and one whose handler fills the grid of published items. The follow button
 * sends an add or a delete request depending on isFollow. The response handler then sets isFollow
 * and the button image from the server's answer, so the follow state changes only after a response
 * with code 1 arrives. The info and follow handlers treat code 1 as success, -4 as forced logout
 * plus the login screen, -2 as the login screen alone, and any other code as a toast of the server
 * message.
 */
package com.valberix.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.Options;
import com.valberix.app.adapter.GridViewMyPublishAdapter;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.FollowData;
import com.valberix.app.bean.MyPublishData;
import com.valberix.app.bean.OtherUserInfoData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class AccountOtherUserActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Set in onCreate before any request starts; the response handlers and the grid adapter use it
     * as their Context.
     */
    private Context mContext = null;
    /**
     * Static, so every instance of this class shares it. getScreenSize writes it, and
     * updateMyPublishGridView passes it to the adapter.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Per instance: onCreate sets tid only when a "bundle" extra is present, and isFollow only
     * changes when a server response arrives.
     */
    boolean isFollow=false;
    Long tid=-1l;

    ImageView msgBtn = null;
    ImageView icon = null;
    TextView nickName = null;
    TextView myWord = null;
    TextView my_publish=null;
    TextView listHint=null;
    ProgressBar listProgress = null;
    ImageView mFavor=null;
    private GridView myGridView = null;
    private GridViewMyPublishAdapter gvMyPublishAdapter = null;
    /**
     * Starts as an empty list, so a code 0 publish response on first load finds size 0 and shows
     * the empty hint. A code 1 response replaces the whole reference.
     */
    private List<MyPublishData.Data.MyPublishItem> gvMyPublishData = new ArrayList<MyPublishData.Data.MyPublishItem>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_account_other_user);
        mContext = this;
        // Runs before any request is sent, so screenWidth already holds the display width when a
        // publish response builds the adapter.
        getScreenSize();
        // Must come before getMyPublishData, which touches listHint and listProgress, and before
        // initListener, which needs mFavor.
        initView();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle!=null){
            try{
                // A missing "uid" gives "", which fails to parse and falls back to -1. For
                // example, "42" gives 42 and "abc" gives -1.
                tid=Long.parseLong(bundle.getString("uid", ""));
            }catch (Exception es){
                tid=-1l;
            }
            Log.v("zxxaccount", ">>>>uid="+tid);
        }
        // With an id of 0 or below, no request is sent and the views keep their layout defaults,
        // though the follow listener is still attached.
        if(tid>0){
            getUserInfo("userInfo_v1",tid,AppContext.getInstance().getUserToken());
            getMyPublishData(tid);
        }
        // The listener can fire before the info response arrives; isFollow is still false then, so
        // the first tap sends a follow request.
        initListener();
    }

    void initView() {
        msgBtn = (ImageView) findViewById(R.id.btn_msg);
        icon = (ImageView) findViewById(R.id.userIcon);
        nickName = (TextView) findViewById(R.id.nickName);
        myWord = (TextView) findViewById(R.id.myWords);
        myGridView = (GridView) findViewById(R.id.myGridView);
        my_publish= (TextView) findViewById(R.id.my_publish);
        listHint= (TextView) findViewById(R.id.listHint);
        listProgress= (ProgressBar) findViewById(R.id.listProgress);
        mFavor= (ImageView) findViewById(R.id.btn_favor_attention);
    }
    /**
     * The click handler does not flip isFollow itself. It only picks the request, and the response
     * sets the new state.
     */
    void initListener(){
        mFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("zxxi",">>>>>>isFollow="+isFollow);
                if(isFollow){
                    unfollowUser(AppContext.getInstance().getUserUid(),AppContext.getInstance().getUserToken(),""+tid);
                }else{
                    followUser(AppContext.getInstance().getUserUid(),AppContext.getInstance().getUserToken(),""+tid);
                }
            }
        });
    }
    /**
     * Builds a new adapter over whatever list gvMyPublishData currently references. A fresh
     * adapter is needed because the publish handler replaces the list object rather than changing
     * the old one.
     */
    void updateMyPublishGridView(){
        gvMyPublishAdapter = new GridViewMyPublishAdapter(mContext,screenWidth,gvMyPublishData,R.layout.my_publish_griditem);
        myGridView.setAdapter(gvMyPublishAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Log.v("zxxinfo", ">>>>>>>activity result back");
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
    /**
     * Shows a blocking progress dialog, which getUserInfoHandler.onFinish dismisses. The request
     * carries tid and the signed-in user's uid from AppContext.
     */
    private void getUserInfo(String act, Long tid, String token) {
        CustomProgressDialog.showProgressDialog(mContext, mContext
                .getResources().getString(R.string.loading_msg));
        WTJApi.getUserInfoV1(act, tid, AppContext.getInstance()
                .getUserUid(), getUserInfoHandler);
    }
    /**
     * The target id travels as a string, so a tid of 42 is sent as "42". The dialog shown here is
     * hidden in followUserHandler.onFinish.
     */
    private void followUser(Long uid, String token, String tid) {
        CustomProgressDialog.showProgressDialog(mContext, mContext
                .getResources().getString(R.string.loading_msg));
        WTJApi.followUser("addFollow", uid, token, tid, followUserHandler);
    }
    private void unfollowUser(Long uid, String token, String tid) {
        CustomProgressDialog.showProgressDialog(mContext, mContext
                .getResources().getString(R.string.loading_msg));
        // The delete request also reports to followUserHandler, so follow and unfollow responses
        // take one shared path that reads the new state from the response.
        WTJApi.unfollowUser("delFollow", uid, token, tid, followUserHandler);
    }
    /**
     * Uses the inline progress bar instead of the dialog; getUserPublishHandler.onFinish hides the
     * bar again.
     */
    void getMyPublishData(Long tid){
        listHint.setVisibility(View.GONE);
        listProgress.setVisibility(View.VISIBLE);
        WTJApi.getUserPublish("listPublish",tid,"1","100",getUserPublishHandler);
    }
    /**
     * Swaps the grid out for the message text, so the hint and the grid are never both visible
     * after this call.
     */
    void showListHint(String msg){
        listHint.setVisibility(View.VISIBLE);
        myGridView.setVisibility(View.GONE);
        listHint.setText(msg);
    }
    /**
     * Only a 200 status is parsed. Any other success status does nothing visible, apart from
     * onFinish hiding the dialog.
     */
    protected AsyncHttpResponseHandler followUserHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            String str;
            if(HttpStatus.SC_OK == statusCode){
                try {
                    str = new String(responseBytes,"UTF-8");
                    Log
                            .v("zxxi", "success>>>statusCode=" + statusCode + ">>>>str=" + str.toString());
                    // If the parsed result is null, nothing further happens: no toast and no state
                    // change.
                    FollowData mFollowData = GsonTools.getMyClass(str, FollowData.class);
                    if (mFollowData != null) {
                        Log.v("zxxi", "success 0>>>not null");
                        switch (mFollowData.code) {
                            case 1:{
                                Log.v("zxxi", "success00>>>not null");
                                if (mFollowData.data != null) {
                                    Log.v("zxxi", "success000>>>not null");
                                    // The server's answer decides the state. For example, an
                                    // addFollow reply with isFollow true gives the red icon, and
                                    // false restores the plain one.
                                    isFollow = mFollowData.data.getIsFollow();
                                    mFavor.setImageResource(isFollow ? R.drawable.btn_favor_attention_red : R.drawable.btn_favor_attention);
                                }
                                break;
                            }
                            // Clears the local session before opening the login screen, unlike -2
                            // below, which keeps the session.
                            case -4:
                                //需要重新登录
                                AppContext.showCenterLongToast(getResources().getString(R.string.already_login_msg));
                                AppContext.getInstance().Logout();
                                UIHelper.goToAccountAccess(mContext);
                                break;
                            case -2:
                                AppContext.showCenterLongToast("用户未登录");
                                UIHelper.goToAccountAccess(mContext);
                                break;
                            // Has no break, but as the last label it simply ends the switch.
                            default:
                                AppContext.showCenterLongToast(mFollowData.getMsg());
                        }
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.v("zxxi", ">>>>e="+e);
                    AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
                }
            }
        }

        // Covers network errors and error statuses. It shows only a generic server-error toast and
        // leaves isFollow unchanged.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            Log.v("zxxi", "fail>>>statusCode=" + statusCode + ">>>>>e=" + error);
            AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
        }
        @Override
        public void onFinish() {
            CustomProgressDialog.hideProgressDialog();
        }
    };
    /**
     * Parses responses exactly as followUserHandler does: it updates isFollow and the icon on code
     * 1 and routes -4 and -2 to the login flow.
     */
    protected AsyncHttpResponseHandler unfollowUserHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            String str;
            if(HttpStatus.SC_OK == statusCode){
                try {
                    str = new String(responseBytes,"UTF-8");
                    Log
                            .v("zxxi", "success>>>statusCode=" + statusCode + ">>>>str=" + str.toString());
                    FollowData mFollowData = GsonTools.getMyClass(str, FollowData.class);
                    if (mFollowData != null) {
                        Log.v("zxxi", "success 0>>>not null");
                        switch (mFollowData.code) {
                            case 1:{
                                Log.v("zxxi", "success00>>>not null");
                                if (mFollowData.data != null) {
                                    Log.v("zxxi", "success000>>>not null");
                                    isFollow = mFollowData.data.getIsFollow();
                                    mFavor.setImageResource(isFollow ? R.drawable.btn_favor_attention_red : R.drawable.btn_favor_attention);
                                }
                                break;
                            }
                            case -4:
                                //需要重新登录
                                AppContext.showCenterLongToast(getResources().getString(R.string.already_login_msg));
                                AppContext.getInstance().Logout();
                                UIHelper.goToAccountAccess(mContext);
                                break;
                            case -2:
                                AppContext.showCenterLongToast("用户未登录");
                                UIHelper.goToAccountAccess(mContext);
                                break;
                            default:
                                AppContext.showCenterLongToast(mFollowData.getMsg());
                        }
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.v("zxxi", ">>>>e="+e);
                    AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            Log.v("zxxi", "fail>>>statusCode=" + statusCode + ">>>>>e=" + error);
            AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
        }
        @Override
        public void onFinish() {
            CustomProgressDialog.hideProgressDialog();
        }
    };
    /**
     * On code 1, fills the header views and sets isFollow from the same response, so the button
     * shows the correct state before the first tap.
     */
    protected AsyncHttpResponseHandler getUserInfoHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBytes) {
            String str;
            if (HttpStatus.SC_OK == statusCode) {
                try {
                    str = new String(responseBytes, "UTF-8");
                    Log
                            .v("zxxi", "success>>>statusCode=" + statusCode + ">>>>str=" + str.toString());
                    OtherUserInfoData mUserInfoData = GsonTools.getMyClass(str, OtherUserInfoData.class);
                    if (mUserInfoData != null) {
                        Log.v("zxxi", "success 0>>>not null");
                        switch (mUserInfoData.code) {
                            case 1: {
                                Log.v("zxxi", "success00>>>not null");
                                if (mUserInfoData.data != null) {
                                    Log.v("zxxi", "success000>>>not null");
                                    // Without userInfo the profile fields stay blank, but the
                                    // follow state below is still applied because it sits outside
                                    // this check.
                                    if (mUserInfoData.data.userInfo != null) {
                                        Log.v("zxxi", "success>>>not null");
                                        nickName.setText(mUserInfoData.data.userInfo.getNickName());
                                        // The match ignores case, so "designer" or "DESIGNER" also
                                        // adds the pro badge beside the nickname.
                                        if ("Designer".compareToIgnoreCase(mUserInfoData.data.userInfo.getUserType()) == 0) {
                                            Drawable proIcon = mContext.getResources().getDrawable(R.drawable.icon_pro);
                                            // setCompoundDrawables draws using the drawable's own
                                            // bounds; without setting them here the badge would
                                            // have zero size and not appear.
                                            proIcon.setBounds(0, 0, proIcon.getMinimumWidth(), proIcon.getMinimumHeight());
                                            nickName.setCompoundDrawables(null, null, proIcon, null);
                                        }
                                        myWord.setText(mUserInfoData.data.userInfo.getIntro());
                                        // The icon value from the response goes to
                                        // ApiHttpClient.getUrl together with a path template, and
                                        // the result is loaded into the icon view through the
                                        // shared ImageLoader.
                                        UIHelper.imageLoader2Default(
                                                mContext,
                                                ImageLoader.getInstance(),
                                                Options.getDefaultDisplayOptions(),
                                                ApiHttpClient
                                                        .getUrl(
                                                                "http://www.app-host.example/pic/middle/%s",
                                                                mUserInfoData.data.userInfo
                                                                        .getIcon()), icon,
                                                null);
                                    }
                                    isFollow = mUserInfoData.data.getIsFollow();
                                    mFavor.setImageResource(isFollow ? R.drawable.btn_favor_attention_red : R.drawable.btn_favor_attention);
                                }
                                break;
                            }
                            case -4:
                                //需要重新登录
                                AppContext.showCenterLongToast(getResources().getString(R.string.already_login_msg));
                                AppContext.getInstance().Logout();
                                UIHelper.goToAccountAccess(mContext);
                                break;
                            case -2:
                                AppContext.showCenterLongToast("用户未登录");
                                UIHelper.goToAccountAccess(mContext);
                                break;
                            default:
                                AppContext.showCenterLongToast(mUserInfoData.getMsg());
                                break;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.v("zxxi", ">>>>e="+e);
                    AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBytes, Throwable error) {
            Log.v("zxxi", "fail>>>statusCode=" + statusCode + ">>>>>e=" + error);
            AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
        }

        @Override
        public void onFinish() {
            CustomProgressDialog.hideProgressDialog();
        }
    };
    /**
     * Handles codes 1, 0 and others only. It has no -4 or -2 branch, so a session problem here
     * shows just the server message.
     */
    protected AsyncHttpResponseHandler getUserPublishHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBytes) {
            String str;
            if (HttpStatus.SC_OK == statusCode) {
                try {
                    str = new String(responseBytes, "UTF-8");
                    Log
                            .v("zxxi", "success>>>statusCode=" + statusCode + ">>>>str=" + str.toString());
                    MyPublishData mMyPublishData = GsonTools.getMyClass(str, MyPublishData.class);
                    if (mMyPublishData != null) {
                        Log.v("zxxi","success>>>" + mMyPublishData.toString());
                        switch (mMyPublishData.code) {
                            case 1:
                                // On code 1 with a null data or list, the grid and hint stay as
                                // they were.
                                if (mMyPublishData.data != null&&mMyPublishData.data.myPublishList!=null) {
                                    gvMyPublishData = mMyPublishData.data.myPublishList;
                                    updateMyPublishGridView();
                                }
                                break;
                            case 0:
                                // The hint appears only when nothing has been loaded yet. For
                                // example, code 0 on the first load sees the initial empty list
                                // and shows the no-publish text.
                                if (gvMyPublishData != null
                                        && gvMyPublishData.size() <= 0) {
                                    showListHint(getResources()
                                            .getString(R.string.no_publish));
                                }
                                break;
                            default:
                                AppContext.showCenterLongToast(mMyPublishData.getMsg());
                                break;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.v("zxxi", ">>>>e="+e);
                    AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBytes, Throwable error) {
            Log.v("zxxi", "fail>>>statusCode=" + statusCode + ">>>>>e=" + error);
            AppContext.showCenterLongToast(AppContext.getInstance().getResources().getString(R.string.server_error));
        }

        @Override
        public void onFinish() {
            // Hides only the inline progress bar; this request never opened the progress dialog.
            listProgress.setVisibility(View.GONE);
        }
    };

    /**
     * Writes the static size fields. Only screenWidth is read elsewhere in this class;
     * screenHeight is just logged.
     */
    void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
                + screenHeight);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The only id handled is the top back button, and it goes through onBackPressed so the
     * RESULT_OK result is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back: {
                onBackPressed();
                Log.v("zxxaccount", ">>>>>>>back");
                break;
            }
            default:

        }
    }
}
