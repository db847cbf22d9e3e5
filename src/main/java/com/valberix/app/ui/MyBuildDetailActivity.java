/*
 * Full-screen activity that shows one build project loaded by id from the intent extras. onCreate
 * measures the screen before building the views, because the header image, the grid adapter and
 * the item rows are all sized from screenWidth. One asynchronous WTJApi request sends its reply to
 * getMyBuildDetailDataHandler on success. That handler fills the header, appends one inflated row
 * per project item, swaps in a new grid adapter for the product list and shows the author. It also
 * records the share fields that handleShare later reads through the getter methods.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.Options;
import com.valberix.app.adapter.GridViewMyBuildDetailAdapter;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.MyBuildDetailData;
import com.valberix.app.ui.dialog.ShareDialog;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CircleImageView;
import com.valberix.app.widget.CustomProgressDialog;
import com.valberix.app.widget.CustomScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;

/**
 * Shows one build project: header, item list, product grid and author, loaded from WTJApi by the
 * "id" passed in the "bundle" extra. Each instance keeps its own id and share fields.
 */
public class MyBuildDetailActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Set to the activity itself in onCreate; the listeners and the response handler use it for
	 * inflating, loading images and opening dialogs.
	 */
	private Context mContext = null;
	/**
	 * Static, so all instances share them and each onCreate overwrites them. They are zero until
	 * getScreenSize runs, and the sizing branches check for that.
	 */
	private static int screenWidth = 0, screenHeight = 0;
	/**
	 * id comes from onCreate and the share fields from a successful response. They stay empty if
	 * the load fails, so handleShare then shows a toast instead of a dialog.
	 */
	String id = "", shareCoverUrl = "", shareTitle = "",
			shareContent = "", shareUrl = "";
	ImageView topImg = null;
	TextView title = null;
	TextView detail = null;
	CircleImageView userIcon = null;
	TextView nickName = null;
	/**
	 * Horizontal text margin in pixels. Each item image is a square of side screenWidth - 2 *
	 * marginH, for example 1080 - 2 * 30 = 1020.
	 */
	int marginH = 0;
	LinearLayout moreLayout = null;
	LayoutInflater inflater = null;
	private GridView gvMyBuildDetail = null;
	private GridViewMyBuildDetailAdapter gvMyBuildDetailAdapter = null;
	/**
	 * Starts empty, so the first adapter shows nothing. The handler later replaces this reference,
	 * and the click listener reads the field, so taps index into the current list.
	 */
	private List<MyBuildDetailData.Data.ProductList> gvMyBuildDetailData = new ArrayList<MyBuildDetailData.Data.ProductList>();
	CustomScrollView scrollerView = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mybuild_detail);
		mContext = this;
		// Runs before initView and initGridView because both read screenWidth.
		getScreenSize();
		initView();
		initGridView();
		if (screenWidth > 0)
		{
			// getDimension returns pixels as a float; the cast truncates it.
			marginH = (int) getResources().getDimension(
					R.dimen.mybuild_detail_text_margin_h);
		}
		// Without the bundle nothing is requested.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null)
		{
			// A bundle without "id" yields an empty string, and the request is still sent with it.
			id = bundle.getString("id", "").trim();
			Log.v("zxxmy", ">>>>id=" + id);
			loadLvMyBuildDetailData(id);
		}
	}

	void initView()
	{
		scrollerView = (CustomScrollView) findViewById(R.id.mybuild_detail_scrollview);
		topImg = (ImageView) findViewById(R.id.topImg);
		// Makes the header square with a side equal to the screen width.
		if (screenWidth > 0)
			topImg.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
					screenWidth));
		title = (TextView) findViewById(R.id.title);
		detail = (TextView) findViewById(R.id.description);
		userIcon = (CircleImageView) findViewById(R.id.userIcon);
		nickName = (TextView) findViewById(R.id.nickName);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		inflater = LayoutInflater.from(mContext);
		topImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.v("zxxclick", ">>>>>>>click");
				// Gets the grid's on-screen x and y and scrolls the scroll view to that offset.
				int[] location = new int[2];
				gvMyBuildDetail.getLocationOnScreen(location); // 获取组件当前位置
				int x = location[0];
				int y = location[1];
				scrollerView.scrollTo(x, y);
			}
		});
	}

	void initGridView()
	{
		gvMyBuildDetail = (GridView) findViewById(R.id.mybuildDetailGridView);
		gvMyBuildDetailAdapter = new GridViewMyBuildDetailAdapter(mContext,
				screenWidth, gvMyBuildDetailData, R.layout.mybuild_detail_griditem);
		gvMyBuildDetail.setAdapter(gvMyBuildDetailAdapter);
		gvMyBuildDetail.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				Log.v("zxxgrid", ">>>>>>>position=" + position);
				if (gvMyBuildDetailData != null)
				{
					// The tapped product's id, name and site_name go to UIHelper.goToWeb under the
					// "MybuildProject" tag.
					String siteId = gvMyBuildDetailData.get(position).getId();
					String title = gvMyBuildDetailData.get(position).getName();
					String siteType = gvMyBuildDetailData.get(position)
							.getSite_name();
					UIHelper.goToWeb(mContext, "MybuildProject",
							title, siteType, siteId);
				}
			}
		});
	}

	private void loadLvMyBuildDetailData(String id)
	{
		// Both onSuccess and onFailure hide this dialog.
		CustomProgressDialog.showProgressDialog(mContext, getResources()
				.getString(R.string.loading_msg));
		WTJApi.getMyBuildDetailData("getDetail", id,
				getMyBuildDetailDataHandler);
	}

	/**
	 * Field initializers run at construction, before onCreate, so the handler already exists when
	 * loadLvMyBuildDetailData passes it.
	 */
	protected AsyncHttpResponseHandler getMyBuildDetailDataHandler = new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes)
		{
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxmy", "success>>>statusCode=" + statusCode + ">>>>str="
					+ responseBytes.toString());
			// Only 200 is parsed. Any other success code just closes the dialog.
			if (HttpStatus.SC_OK == statusCode)
			{
				try
				{
					// The String constructor that takes a charset name declares
					// UnsupportedEncodingException, which is why the catch below is needed.
					String result = new String(responseBytes, HTTP.UTF_8);
					MyBuildDetailData mMyBuildDetailData = GsonTools.getMyClass(
							result, MyBuildDetailData.class);
					// A null parse result leaves every view at its default.
					if (mMyBuildDetailData != null)
					{
						Log.v("zxxmy",
								"success>>>mWdNewItem="
										+ mMyBuildDetailData.toString());
						// Only code 1 fills the screen. A code of -1 does nothing, and 0 or any
						// other value only logs.
						switch (mMyBuildDetailData.code)
						{
							case -1:
								break;
							case 0:
								Log.v("zxxmy", ">>>>>>>no more data");
								break;
							case 1:
								Log.v("zxxmy", "success>>1");
								if (mMyBuildDetailData.data.project != null)
								{
									// If the project has a name, the header comes from the project
									// and every item gets a row. Otherwise the header comes from
									// the first item and no rows are added.
									if (!TextUtils
											.isEmpty(mMyBuildDetailData.data.project
													.getName()))
									{
										// The raw image path is kept for sharing. For display it
										// goes to ApiHttpClient.getUrl with the middle picture
										// pattern, while getShareCoverUrl uses the small one.
										shareCoverUrl = mMyBuildDetailData.data.project
												.getImgUrl();
										UIHelper.imageLoader2DefaultWithTag(
												mContext,
												"top",
												ImageLoader.getInstance(),
												Options.getDefaultDisplayOptions(),
												ApiHttpClient
														.getUrl(
																"http://www.app.example/pic/middle/%s",
																shareCoverUrl), topImg,
												null);
										shareTitle = mMyBuildDetailData.data.project
												.getName();
										title.setText(shareTitle);
										shareContent = mMyBuildDetailData.data.project
												.getIntro();
										detail.setText(shareContent);
										if (mMyBuildDetailData.data.project.items != null
												&& mMyBuildDetailData.data.project.items
														.size() > 0)
										{
											for (MyBuildDetailData.Data.Project.Item mItem : mMyBuildDetailData.data.project.items)
											{
												Log.v("zxxmore", ">>>>>>>>more");
												View view = inflater
														.inflate(
																R.layout.mybuild_more_detail_layout,
																null);
												ImageView mImg = (ImageView) view
														.findViewById(R.id.img);
												TextView mSubTitle = (TextView) view
														.findViewById(R.id.subTitle);
												TextView mIntro = (TextView) view
														.findViewById(R.id.intro);
												// Square item image, inset by marginH on each side.
												LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
														screenWidth - marginH
																* 2, screenWidth
																- marginH * 2);
												mImg.setLayoutParams(params);
												UIHelper
														.imageLoader2DefaultWithTag(
																mContext,
																"middle",
																ImageLoader
																		.getInstance(),
																Options.getDefaultDisplayOptions(),
																ApiHttpClient
																		.getUrl("http://www.app.example/pic/middle/%s",
																				mItem.targetJson
																						.getImage_url()),
																mImg, null);
												mSubTitle
														.setText(mItem.targetJson
																.getName());
												mIntro.setText(mItem.targetJson
														.getIntro());
												// Rows are appended in item order; existing children
												// of moreLayout are not removed.
												moreLayout.addView(view);
											}
										}
									}
									else
									{
										if (mMyBuildDetailData.data.project.items != null
												&& mMyBuildDetailData.data.project.items
														.size() > 0)
										{
											// Without a project name, the cover, title and intro
											// fall back to the first item's target, so sharing
											// still has a title.
											shareCoverUrl = mMyBuildDetailData.data.project.items
													.get(0).targetJson
													.getImage_url();
											UIHelper
													.imageLoader2DefaultWithTag(
															mContext,
															"top",
															ImageLoader
																	.getInstance(),
															Options.getDefaultDisplayOptions(),
															ApiHttpClient
																	.getUrl("http://www.app.example/pic/middle/%s",
																			shareCoverUrl),
															topImg, null);
											shareTitle = mMyBuildDetailData.data.project.items
													.get(0).targetJson
													.getName();
											title.setText(shareTitle);
											shareContent = mMyBuildDetailData.data.project.items
													.get(0).targetJson
													.getIntro();
											detail.setText(shareContent);
										}
									}
								}
								if (mMyBuildDetailData.data.productList != null)
								{
									// A new adapter is built over the server list instead of
									// updating the old one. The item click listener still sees the
									// new list because it reads the field.
									gvMyBuildDetailData = mMyBuildDetailData.data.productList;
									gvMyBuildDetailAdapter = new GridViewMyBuildDetailAdapter(
											mContext, screenWidth,
											gvMyBuildDetailData, R.layout.mybuild_detail_griditem);
									gvMyBuildDetail
											.setAdapter(gvMyBuildDetailAdapter);
								}
								if (mMyBuildDetailData.data.user != null)
								{
									nickName.setText(mMyBuildDetailData.data.user
											.getNickName());
									// A case-insensitive match on "Designer" adds the pro icon to
									// the right of the nickname.
									if ("Designer"
											.compareToIgnoreCase(mMyBuildDetailData.data.user
													.getUserType()) == 0)
									{
										Drawable proIcon = mContext
												.getResources()
												.getDrawable(
														R.drawable.icon_pro);
										// setCompoundDrawables uses the drawable's existing
										// bounds, so they are set to its minimum size first.
										proIcon.setBounds(
												0,
												0,
												proIcon.getMinimumWidth(),
												proIcon.getMinimumHeight());
										nickName.setCompoundDrawables(null,
												null, proIcon, null);
									}
									// The avatar is requested only for a non-empty icon path.
									// Otherwise userIcon keeps its layout default.
									if (!TextUtils
											.isEmpty(mMyBuildDetailData.data.user
													.getIcon()))
										UIHelper.imageLoader2Default(
												mContext,
												ImageLoader.getInstance(),
												Options.getDefaultDisplayOptions(),
												ApiHttpClient
														.getUrl(
																"http://www.app.example/pic/middle/%s",
																mMyBuildDetailData.data.user
																		.getIcon()),
												userIcon, null);
								}
								break;
							default:
								Log.v("zxxmy", ">>>>>>>default");
								break;
						}
					}
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					Log.e("zxxmy", ">>>>>>e=" + e);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] heads, byte[] bytes,
				Throwable e)
		{
			// On failure the request is only logged and the dialog closed. The views and share
			// fields keep their empty defaults.
			Log.v("zxx", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			CustomProgressDialog.hideProgressDialog();
		}
	};

	public void handleShare(Context mContext)
	{
		// Sharing needs a non-empty id (which gives the URL) and a loaded title. If either is
		// missing, a short centered toast is shown.
		if (TextUtils.isEmpty(getShareUrl())
				|| TextUtils.isEmpty(getShareTitle()))
		{
			AppContext.showCenterShortToast("内容加载失败...");
		}
		else
		{
			// The dialog can be dismissed by back or an outside touch. It receives the title, the
			// small cover URL, the trimmed intro and the page URL.
			ShareDialog dialog = new ShareDialog(mContext);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setTitle(R.string.share_to);
			dialog.setShareInfo(getShareTitle(), getShareCoverUrl(),
					getShareContent(), getShareUrl());
			dialog.show();
		}
	}

	String getShareTitle()
	{
		return shareTitle;
	}

	String getShareCoverUrl()
	{
		// Builds the cover URL from the small picture pattern. An empty path gives an empty string
		// rather than a bare pattern.
		return TextUtils.isEmpty(shareCoverUrl) ? "" : ApiHttpClient.getUrl(
				"http://www.app.example/pic/small/%s", shareCoverUrl);
	}

	String getShareContent()
	{
		// Passes the intro through StringUtils.getFilterHtmlBody, then through
		// StringUtils.getSubString with bounds 0 and 55. An empty intro gives an empty string.
		return TextUtils.isEmpty(shareContent) ? "" : StringUtils
				.getSubString(0, 55, StringUtils.getFilterHtmlBody(shareContent));
	}

	String getShareUrl()
	{
		// The share link is built from the id with the mobile diy page pattern. An empty id gives
		// "", which makes handleShare refuse.
		return TextUtils.isEmpty(id) ? "" : ApiHttpClient.getUrl("http://m.app.example/diy/%s.html", id);
	}

	void getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm from the default display; widthPixels and heightPixels are in physical pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Delegates to BaseActivity with no extra key handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v)
	{
		// Handles the back and share buttons; any other id does nothing.
		switch (v.getId())
		{
			case R.id.goBack:
				onBackPressed();
				break;
			case R.id.share:
				Log.v("zxx", ">>>>>share");
				handleShare(mContext);
				break;
		}
	}
}
