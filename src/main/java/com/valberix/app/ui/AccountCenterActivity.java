/*
 * Shows the signed-in user's profile page with three tabs: published items, collected items and
 * followed users. onCreate measures the screen, binds the views, requests the profile and opens
 * the publish tab. The profile reply fills the name, intro and avatar. It also caches the icon,
 * sex, province, city and intro in static fields, which goToUserInfoEdit passes to the edit screen
 * with request code 10. Publish and collection share one GridView and attention uses a ListView;
 * each tab click sets curTab, recolours the labels, then rebinds a cached non-empty list or
 * requests page 1 of up to 100 items. Each reply handler switches on the server code: 1 stores
 * data, 0 may show an empty hint, -2 and -4 send the user to account access where handled, and any
 * other code toasts the server message.
 */
package com.valberix.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.Options;
import com.valberix.app.adapter.GridViewMyCollectionAdapter;
import com.valberix.app.adapter.GridViewMyPublishAdapter;
import com.valberix.app.adapter.ListViewMyAttentionAdapter;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.AuthUserInfoData;
import com.valberix.app.bean.MyAttentionData;
import com.valberix.app.bean.MyCollectionData;
import com.valberix.app.bean.MyPublishData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/*个人中心*/
public class AccountCenterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The screen size and profile statics are shared by every instance; mContext is this activity.
	 */
	private Context mContext = null;
	/**
	 * Static, so every instance shares it; getScreenSize sets it in onCreate before the first
	 * adapter is built, and every adapter receives it.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * Profile values from the last code-1 profile reply; goToUserInfoEdit copies them into the
	 * edit screen's bundle. Until a reply arrives they hold these initial values (province and
	 * city stay -1).
	 */
	static String iconUrl = "";
	static String bindEmail = "";
	static String bindPhone = "";
	static int sex = 0;
	static Long province = (long) -1;
	static Long city = (long) -1;
	static String intro = "";

	ImageView msgBtn = null;
	ImageView icon = null;
	TextView nickName = null;
	TextView myWord = null;
	TextView my_publish = null;
	TextView my_collect = null;
	TextView my_attention = null;
	TextView listHint = null;
	private GridView myGridView = null;
	private GridViewMyPublishAdapter gvMyPublishAdapter = null;
	/**
	 * Each list is replaced whole by a code-1 reply. The tab click methods rebind when the list
	 * has items and send a new request when it is null or empty.
	 */
	private List<MyPublishData.Data.MyPublishItem> gvMyPublishData = new ArrayList<MyPublishData.Data.MyPublishItem>();
	private GridViewMyCollectionAdapter gvMyCollectionAdapter = null;
	private List<MyCollectionData.Data.MylikeItem> gvMyCollectionData = new ArrayList<MyCollectionData.Data.MylikeItem>();

	private List<MyAttentionData.Data.MyFollowItem> lvMyAttentionData = new ArrayList<MyAttentionData.Data.MyFollowItem>();
	private ListViewMyAttentionAdapter lvMyAttentionAdapter = null;
	private ListView myListView = null;

	ProgressBar listProgress = null;
	// The tab last selected; a list reply for another tab keeps its data but leaves the views alone.
	int curTab = R.id.my_publish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this must
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉信息栏
		setContentView(R.layout.activity_account_center);

		mContext = this;
		// Must run before clickMyPublish, because the adapters it may build take screenWidth.
		getScreenSize();
		initView();
		// The profile and publish requests run in parallel: the profile shows a modal dialog, and
		// the list shows listProgress. Each is cleared by its own handler's onFinish.
		getAuthUserInfo("detail", AppContext.getInstance().getUserUid(),
				AppContext.getInstance().getUserToken());
		clickMyPublish();
	}

	void initView() {
		msgBtn = (ImageView) findViewById(R.id.btn_msg);
		icon = (ImageView) findViewById(R.id.userIcon);
		nickName = (TextView) findViewById(R.id.nickName);
		myWord = (TextView) findViewById(R.id.myWords);
		myGridView = (GridView) findViewById(R.id.myGridView);
		myListView = (ListView) findViewById(R.id.myListView);
		my_publish = (TextView) findViewById(R.id.my_publish);
		my_collect = (TextView) findViewById(R.id.my_collect);
		my_attention = (TextView) findViewById(R.id.my_attention);
		listHint = (TextView) findViewById(R.id.listHint);
		listProgress = (ProgressBar) findViewById(R.id.listProgress);
	}

	/**
	 * Builds a fresh adapter over the current list each time, so replacing gvMyPublishData needs
	 * this call before the grid shows the new items.
	 */
	void updateMyPublishGridView() {
		gvMyPublishAdapter = new GridViewMyPublishAdapter(mContext,
				screenWidth, gvMyPublishData, R.layout.my_publish_griditem);
		myGridView.setAdapter(gvMyPublishAdapter);
	}

	void updateMyCollectionGridView() {
		gvMyCollectionAdapter = new GridViewMyCollectionAdapter(mContext,
				screenWidth, gvMyCollectionData, R.layout.my_collection_griditem);
		myGridView.setAdapter(gvMyCollectionAdapter);
	}

	/**
	 * The argument order differs from the grid adapters here: the list comes before the width.
	 */
	void updateMyAttentionListView() {
		lvMyAttentionAdapter = new ListViewMyAttentionAdapter(mContext,
				lvMyAttentionData, screenWidth, R.layout.my_attention_listitem);
		myListView.setAdapter(lvMyAttentionAdapter);
	}

	/**
	 * The avatar view is the edit button (R.id.userIcon in onClick). It stays disabled while the
	 * profile loads and after any failure, so the editor only opens once a code-1 reply has filled
	 * the cached values.
	 */
	void enableIconClick(Boolean enable) {
		icon.setEnabled(enable);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 获取用户信息
	 */
	private void getAuthUserInfo(String act, Long uid, String token) {
		// hideProgressDialog runs in the handler's onFinish, which the library calls after both
		// success and failure.
		CustomProgressDialog.showProgressDialog(mContext, mContext
				.getResources().getString(R.string.loading_msg));
		enableIconClick(false);
		WTJApi.getAuthUserInfo(act, uid, token, getAuthUserInfoHandler);
	}

	/**
	 * 用户信息
	 */
	protected AsyncHttpResponseHandler getAuthUserInfoHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			// A success callback with any status other than 200 does nothing here, but onFinish
			// still closes the dialog.
			if (HttpStatus.SC_OK == statusCode) {
				String str = null;
				try {
					str = new String(responseBytes, "UTF-8");
					Log.v("zxxi", "success>>>statusCode=" + statusCode
							+ ">>>>str=" + str.toString());
					// If parsing yields null, none of the branches run: no toast, no view update,
					// and the icon stays disabled.
					AuthUserInfoData mAuthUserInfoData = GsonTools
							.getMyClass(str, AuthUserInfoData.class);
					if (null != mAuthUserInfoData) {
						switch (mAuthUserInfoData.code) {
						case 1:
							if (null != mAuthUserInfoData.data) {
								if (null != mAuthUserInfoData.data.result) {
									nickName.setText(mAuthUserInfoData.data.result
											.getNickName());
									// compareToIgnoreCase returns 0 only on a case-insensitive
									// match, so "designer" or "DESIGNER" also get the badge.
									if (0 == "Designer"
											.compareToIgnoreCase(mAuthUserInfoData.data.result
													.getUserType())) {
										// setCompoundDrawables draws at the drawable's own bounds.
										// Without setBounds to its minimum size, the badge would
										// have empty bounds and would not show.
										Drawable proIcon = mContext
												.getResources()
												.getDrawable(R.drawable.icon_pro);
										proIcon.setBounds(
												0,
												0,
												proIcon.getMinimumWidth(),
												proIcon.getMinimumHeight());
										nickName.setCompoundDrawables(null,
												null, proIcon, null);
									}
									myWord.setText(mAuthUserInfoData.data.result
											.getIntro());
									// Only this path re-enables the avatar, after the name and
									// intro are set.
									enableIconClick(true);
									iconUrl = mAuthUserInfoData.data.result
											.getIcon();
									// A value that already holds a scheme is loaded as is, after
									// trim. Anything else, such as a bare file name, goes with the
									// template to ApiHttpClient.getUrl to form the full image
									// address.
									if (iconUrl.contains("http://")
											|| iconUrl.contains("https://")) {
										UIHelper.imageLoader2Default(
												mContext,
												ImageLoader.getInstance(),
												Options.getDefaultDisplayOptions(),
												iconUrl.trim(), icon, null);
									} else {
										UIHelper.imageLoader2Default(
												mContext,
												ImageLoader.getInstance(),
												Options.getDefaultDisplayOptions(),
												ApiHttpClient
														.getUrl(
																"http://www.app.example/pic/middle/%s",
																mAuthUserInfoData.data.result
																		.getIcon()),
												icon, null);
									}
									// These are kept only for goToUserInfoEdit; nothing else on
									// this screen reads them.
									sex = mAuthUserInfoData.data.result.getSex();
									province = mAuthUserInfoData.data.result
											.getProvinceId();
									city = mAuthUserInfoData.data.result
											.getCityId();
									intro = mAuthUserInfoData.data.result
											.getIntro();
								}
							}
							break;
						case -2:// 未登录
							enableIconClick(false);
							AppContext.showCenterLongToast("用户未登录");
							UIHelper.goToAccountAccess(mContext);
							break;
						// Unlike -2, this case also clears the local login through Logout() before
						// opening account access.
						case -4:// 已登录
							AppContext.showCenterLongToast(getResources()
									.getString(R.string.already_login_msg));
							AppContext.getInstance().Logout(); // 用于退出登录
							UIHelper.goToAccountAccess(mContext);
							break;
						// Falls back to the server's own message for codes not handled above.
						default:
							enableIconClick(false);
							AppContext.showCenterLongToast(mAuthUserInfoData
									.getMsg());
							break;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxi", ">>>>e=" + e);
					enableIconClick(false);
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
			enableIconClick(false);
		}

		@Override
		public void onFinish() {
			// Runs after onSuccess or onFailure, so the dialog closes on every outcome, including
			// non-200 and parse failures.
			CustomProgressDialog.hideProgressDialog();
		}
	};

	/**
	 * 用户发布信息
	 */
	protected AsyncHttpResponseHandler getUserPublishHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			if (HttpStatus.SC_OK == statusCode) {
				String str = null;
				try {
					str = new String(responseBytes, "UTF-8");
					Log.v("zxxi", "success>>>statusCode=" + statusCode
							+ ">>>>str=" + str.toString());
					MyPublishData mMyPublishData = GsonTools.getMyClass(str,
							MyPublishData.class);
					if (null != mMyPublishData) {
						Log.v("zxxi", "success>>>" + mMyPublishData.toString());
						switch (mMyPublishData.code) {
						case 1:
							if (null != mMyPublishData.data) {
								if (null != mMyPublishData.data.myPublishList) {
									// The data is stored even when another tab is active. A later
									// clickMyPublish then sees a non-empty list and rebinds it
									// without a new request.
									gvMyPublishData = mMyPublishData.data.myPublishList;
									if (curTab == R.id.my_publish) {
										updateMyPublishGridView(); // 更新发布
									}
								}
							}
							break;
						// The hint is shown only on its own tab and if the current list is still
						// empty. The list is replaced only on code 1, so an earlier non-empty list
						// keeps the hint hidden.
						case 0:
							if (curTab == R.id.my_publish && gvMyPublishData != null
									&& gvMyPublishData.size() <= 0) {
								showListHint(getResources().getString(
										R.string.no_publish));
							}
							break;
						// This handler has no -2 or -4 case, so those codes end up here and only
						// toast the server message.
						default:
							AppContext.showCenterLongToast(mMyPublishData
									.getMsg());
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
			// Hides the one progress bar that all three list requests show.
			listProgress.setVisibility(View.GONE);
		}
	};

	/**
	 * 用户收藏的设计
	 */
	protected AsyncHttpResponseHandler getUserCollectionHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			if (HttpStatus.SC_OK == statusCode) {
				String str = null;
				try {
					str = new String(responseBytes, "UTF-8");
					Log.v("zxxi", "success>>>statusCode=" + statusCode
							+ ">>>>str=" + str.toString());
					MyCollectionData mMyCollectionData = GsonTools.getMyClass(
							str, MyCollectionData.class);
					if (null != mMyCollectionData) {
						switch (mMyCollectionData.code) {
						case 1:
							if (null != mMyCollectionData.data) {
								if (null != mMyCollectionData.data.mylikeList) {
									// As with publish, data that arrives for a tab that is not
									// showing is kept for the next clickMyCollection.
									gvMyCollectionData = mMyCollectionData.data.mylikeList;
									if (curTab == R.id.my_collect) {
										updateMyCollectionGridView(); // 更新收藏
									}
								}
							}
							break;
						case -2:// 未登录
							AppContext.showCenterLongToast("用户未登录");
							UIHelper.goToAccountAccess(mContext);
							break;
						case -4:// 已登录
							AppContext.showCenterLongToast(getResources()
									.getString(R.string.already_login_msg));
							AppContext.getInstance().Logout(); // 用于退出登录
							UIHelper.goToAccountAccess(mContext);
							break;
						// As in the publish handler, the hint is shown only on its own tab and
						// only while the stored list is still empty.
						case 0:
							if (curTab == R.id.my_collect && gvMyCollectionData != null
									&& gvMyCollectionData.size() <= 0) {
								showListHint(getResources().getString(
										R.string.no_collection));
							}
							break;
						default:
							AppContext.showCenterLongToast(mMyCollectionData
									.getMsg());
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
			listProgress.setVisibility(View.GONE);
		}
	};

	/**
	 * 用户的关注
	 */
	protected AsyncHttpResponseHandler getUserAttentionHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			if (HttpStatus.SC_OK == statusCode) {
				String str = null;
				try {
					str = new String(responseBytes, "UTF-8");
					Log.v("zxxi", "success>>>statusCode=" + statusCode
							+ ">>>>str=" + str.toString());
					MyAttentionData mMyAttentionData = GsonTools.getMyClass(
							str, MyAttentionData.class);
					if (null != mMyAttentionData) {
						switch (mMyAttentionData.code) {
						case 1:
							if (null != mMyAttentionData.data) {
								if (null != mMyAttentionData.data.myFollowList) {
									// Unlike the two grid handlers, this one rebinds without
									// checking curTab. On another tab the ListView is GONE, so
									// nothing shows until the attention tab makes it visible.
									lvMyAttentionData = mMyAttentionData.data.myFollowList;
									updateMyAttentionListView(); // 更新关注
								}
							}
							break;
						case -2:// 未登录
							AppContext.showCenterLongToast("用户未登录");
							UIHelper.goToAccountAccess(mContext);
							break;
						case -4:// 已登录
							AppContext.showCenterLongToast(getResources()
									.getString(R.string.already_login_msg));
							AppContext.getInstance().Logout(); // 用于退出登录
							UIHelper.goToAccountAccess(mContext);
							break;
						case 0:
							if (curTab == R.id.my_attention && lvMyAttentionData != null
									&& lvMyAttentionData.size() <= 0) {
								showListHint(getResources().getString(
										R.string.no_attention));
							}
							break;
						default:
							AppContext.showCenterLongToast(mMyAttentionData
									.getMsg());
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
			listProgress.setVisibility(View.GONE);
		}
	};

	/**
	 * Only RESULT_OK is handled; a cancelled child screen leaves the page as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 10 comes back from goToUserInfoEdit. The profile is reloaded so the edited
			// values and avatar appear, then the page returns to the publish tab.
			case 10:
				Log.v("zxxinfo", ">>>>>>>activity result");
				getAuthUserInfo("detail", AppContext.getInstance()
						.getUserUid(), AppContext.getInstance().getUserToken());
				// The publish list is usually cached by now, so this normally rebinds instead of
				// sending a request.
				clickMyPublish();
				break;
			// updateMyAttention always sends a request, skipping the cache check that
			// clickMyAttention makes.
			case 11:
				Log.v("zxxinfo", ">>>>>>>activity result");
				updateMyAttention();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * getMetrics fills the pixel size of the default display. Only the width reaches the adapters;
	 * the height is just logged.
	 */
	void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels; // 高
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * curTab is set first, so a publish reply that arrives later sees this tab as current and
	 * rebinds. Selected tab colour is color_1 and the others get color_3.
	 */
	void clickMyPublish() {
		curTab = R.id.my_publish;
		my_publish.setTextColor(getResources().getColor(R.color.color_1));
		my_collect.setTextColor(getResources().getColor(R.color.color_3));
		my_attention.setTextColor(getResources().getColor(R.color.color_3));
		myGridView.setVisibility(View.VISIBLE);
		myListView.setVisibility(View.GONE);
		// Example: a code-1 reply with an empty list leaves size 0, so every click on this tab
		// sends the request again.
		if (gvMyPublishData != null && gvMyPublishData.size() > 0) {
			updateMyPublishGridView();
		} else {
			getMyPublishData();
		}
	}

	void clickMyCollection() {
		curTab = R.id.my_collect;
		my_publish.setTextColor(getResources().getColor(R.color.color_3));
		my_collect.setTextColor(getResources().getColor(R.color.color_1));
		my_attention.setTextColor(getResources().getColor(R.color.color_3));
		myGridView.setVisibility(View.VISIBLE);
		myListView.setVisibility(View.GONE);
		if (gvMyCollectionData != null && gvMyCollectionData.size() > 0) {
			updateMyCollectionGridView();
		} else {
			getMyCollection();
		}
	}

	/**
	 * Same flow as clickMyPublish, but for the ListView: the grid is hidden and the list shown.
	 */
	void clickMyAttention() {
		curTab = R.id.my_attention;
		my_publish.setTextColor(getResources().getColor(R.color.color_3));
		my_collect.setTextColor(getResources().getColor(R.color.color_3));
		my_attention.setTextColor(getResources().getColor(R.color.color_1));
		myGridView.setVisibility(View.GONE);
		myListView.setVisibility(View.VISIBLE);

		if (lvMyAttentionData != null && lvMyAttentionData.size() > 0) {
			updateMyAttentionListView();
		} else {
			getMyFollowData();
		}
		// The listener only logs the tapped position. It is set again on every call, replacing the
		// previous one.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("zxxitem", ">>>>>>position=" + position);
			}
		});
	}

	/**
	 * Selects the attention tab like clickMyAttention but always fetches, so a change made
	 * elsewhere shows up even when a list is cached.
	 */
	void updateMyAttention() {
		curTab = R.id.my_attention;
		my_publish.setTextColor(getResources().getColor(R.color.color_3));
		my_collect.setTextColor(getResources().getColor(R.color.color_3));
		my_attention.setTextColor(getResources().getColor(R.color.color_1));
		myGridView.setVisibility(View.GONE);
		myListView.setVisibility(View.VISIBLE);
		getMyFollowData();
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("zxxitem", ">>>>>>position=" + position);
			}
		});
	}

	/**
	 * Hides both lists so the hint takes their place. The next tab click sets its list VISIBLE
	 * again.
	 */
	void showListHint(String msg) {
		listHint.setVisibility(View.VISIBLE);
		myGridView.setVisibility(View.GONE);
		myListView.setVisibility(View.GONE);
		listHint.setText(msg);
	}

	/**
	 * Page and size are passed as strings: "1" and "100" ask for the first 100 items. Unlike the
	 * other two list requests, this one sends no token.
	 */
	void getMyPublishData() {
		// Clears any empty-list hint left from another tab before the spinner shows.
		listHint.setVisibility(View.GONE);
		listProgress.setVisibility(View.VISIBLE);
		WTJApi.getUserPublish("listPublish", AppContext.getInstance()
				.getUserUid(), "1", "100", getUserPublishHandler);
	}

	void getMyFollowData() {
		listHint.setVisibility(View.GONE);
		listProgress.setVisibility(View.VISIBLE);
		WTJApi.getAuthUserMyFollow("listMyFollow", AppContext.getInstance()
				.getUserUid(), AppContext.getInstance().getUserToken(), "1",
				"100", getUserAttentionHandler);
	}

	void getMyCollection() {
		listHint.setVisibility(View.GONE);
		listProgress.setVisibility(View.VISIBLE);
		WTJApi.getAuthUserMyLike("listMylike",
				AppContext.getInstance().getUserUid(), AppContext.getInstance()
						.getUserToken(), "1", "100", getUserCollectionHandler);
	}

	// 跳转至编辑界面
	void goToUserInfoEdit() {
		// The values travel in a nested Bundle under the key "bundle". The intro and icon are
		// trimmed, so a trailing space from the server is not sent on.
		Intent intent = new Intent(mContext, AccountInformationActivity.class);
		Bundle bundle = new Bundle();
		// Code 10 on the following call links this launch to the profile reload in
		// onActivityResult.
		bundle.putString("iconUrl", iconUrl.trim());
		bundle.putInt("sex", sex);
		bundle.putLong("province", province);
		bundle.putLong("city", city);
		bundle.putString("intro", intro.trim());
		intent.putExtra("bundle", bundle);
		((Activity) mContext).startActivityForResult(intent, 10);
	}

	/**
	 * Handles clicks by view id for the back, message, settings, avatar and three tab views. Any
	 * other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			onBackPressed();
			Log.v("zxxaccount", ">>>>>>>back");
			break;
		case R.id.btn_msg:
			Log.v("zxxaccount", ">>>>>>>msg");
			startActivity(new Intent(mContext, AccountMsgCenterActivity.class));
			break;
		case R.id.btn_settings:
			Log.v("zxxaccount", ">>>>>>>settings");
			startActivity(new Intent(mContext, AccountSettingsActivity.class));
			break;
		// The avatar is disabled by enableIconClick(false) until a profile loads, so this path
		// opens only with filled cache values.
		case R.id.userIcon:
			Log.v("zxxaccount", ">>>>>>>info edit");
			goToUserInfoEdit();
			break;
		case R.id.my_publish:
			Log.v("zxxaccount", ">>>>>>>my publish");
			clickMyPublish();
			break;
		case R.id.my_collect:
			Log.v("zxxaccount", ">>>>>>>my collect");
			clickMyCollection();
			break;
		case R.id.my_attention:
			Log.v("zxxaccount", ">>>>>>>my attention");
			clickMyAttention();
			break;
		default:
			break;
		}
	}

}
