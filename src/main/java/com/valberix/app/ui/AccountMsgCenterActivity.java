/*
 * Shows the signed-in user's message list, requesting page 1 with up to 100 items once when the
 * activity is created. loadUserMsg hides the empty-list hint and sends the request;
 * getAuthUserMsgHandler parses the reply into MsgData and either builds a new ListViewMsgAdapter
 * over the returned items or, for an empty final page, swaps the list for the hint. Server codes
 * -2 and -4 log the local session out and open the login screen.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.adapter.ListViewMsgAdapter;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.MsgData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 消息中心
 */
public class AccountMsgCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext = null;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Replaced by the server's list on each successful reply rather than appended to.
	 */
	private List<MsgData.Data.MyInfoItem> lvMsgData = new ArrayList<MsgData.Data.MyInfoItem>();
	private ListViewMsgAdapter lvMsgAdapter = null;
	private ListView myListView = null;
	TextView listHint = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_msg_center);

		mContext = this;

		// Screen size is measured before the request so screenWidth is set by the time the handler
		// builds the adapter.
		getScreenSize();
		initView();
		initData();

	}

	void initView() {
		myListView = (ListView) findViewById(R.id.myListView);
		listHint = (TextView) findViewById(R.id.listHint);
	}

	void initData() {
		loadUserMsg(AppContext.getInstance().getUserUid(), AppContext
				.getInstance().getUserToken(), "1", "100");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void loadUserMsg(Long uid, String token, String page, String pageSize) {
		// Hiding the hint here clears an earlier empty state; only the handler shows it again.
		listHint.setVisibility(View.GONE);
		WTJApi.getAuthUserMsg("listPage", uid, token, page, pageSize,
				getAuthUserMsgHandler);
	}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_top_back:
			onBackPressed();
			Log.v("zxxaccount", ">>>>>>>back");
			break;

		default:
			break;
		}
	}

	protected AsyncHttpResponseHandler getAuthUserMsgHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			// Only HTTP 200 bodies are decoded and parsed.
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String str = new String(responseBytes, "UTF-8");
					Log.v("zxxmsg", "success>>>statusCode=" + statusCode
							+ ">>>>str=" + str.toString());
					MsgData mMsgData = GsonTools
							.getMyClass(str, MsgData.class);
					if (mMsgData != null) {
						switch (mMsgData.code) {

						case 1:
							if (mMsgData.data != null) {
								lvMsgData = mMsgData.data.myInfoList;
								if (lvMsgData != null) {
									// The hint replaces the list only when the pager exists,
									// reports no next page and the list is empty; the break then
									// leaves the whole switch, so no adapter is set. With no
									// pager, an empty list still gets an adapter.
									if (mMsgData.data.pager != null) {
										if (!mMsgData.data.pager.getHasNext()) {
											if (lvMsgData.size() <= 0) {
												listHint.setVisibility(View.VISIBLE);
												myListView
														.setVisibility(View.GONE);
												break;
											}
										}
									}

									// A new adapter is built for every reply and is passed
									// screenWidth and the item layout.
									lvMsgAdapter = new ListViewMsgAdapter(
											mContext, lvMsgData, screenWidth,
											R.layout.msg_center_listitem);
									myListView.setAdapter(lvMsgAdapter);
								}
							}
							break;

						// Both -2 and -4 clear the local session and open the login screen; -4
						// shows the logged-in-elsewhere message instead.
						case -2:
							AppContext.showCenterLongToast("用户未登录");
							AppContext.getInstance().Logout();
							UIHelper.goToAccountAccess(mContext);
							break;

						case -4:
							// 帐号在别处登录
							AppContext.showCenterLongToast(getResources()
									.getString(R.string.already_login_msg));
							AppContext.getInstance().Logout();
							UIHelper.goToAccountAccess(mContext);
							break;

						default:
							AppContext.showCenterLongToast(mMsgData.getMsg());
							break;

						}

					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxmsg", ">>>>e=" + e);
					AppContext.showCenterLongToast(AppContext.getInstance()
							.getResources().getString(R.string.server_error));
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] heads, byte[] bytes,
				Throwable e) {
			Log.v("zxxmsg", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			AppContext.showCenterLongToast(AppContext.getInstance()
					.getResources().getString(R.string.server_error));

		}

		@Override
		public void onFinish() {
			// Closes the shared progress dialog after success or failure.
			CustomProgressDialog.hideProgressDialog();
		}

	};

}
