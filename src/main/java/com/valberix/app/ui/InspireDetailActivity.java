/*
 * Shows one detail page for an id passed in the launching intent, filling a top image, title,
 * intro, positioned tags, extra image sections, a product grid and an author row from one JSON
 * response. onCreate measures the screen, binds the views, installs an empty grid adapter, then
 * starts the request. getInspireDetailDataHandler parses the reply and writes the screen sizes,
 * the share fields and the views, so getScreenSize and initView must run before any response can
 * arrive. Tag taps come back through onTagViewClicked, and the share button reads the fields the
 * handler filled.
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
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.Options;
import com.valberix.app.adapter.GridViewInspireDetailAdapter;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.InspireDetailData;
import com.valberix.app.bean.TagInfo;
import com.valberix.app.ui.dialog.ShareDialog;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CircleImageView;
import com.valberix.app.widget.CustomProgressDialog;
import com.valberix.app.widget.TagView;
import com.valberix.app.widget.TagViewLeft;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 灵感详情页面
 * 
 * */

public class InspireDetailActivity extends BaseActivity implements
		View.OnClickListener,TagView.TagViewListener {
	/**
	 * The id and share fields belong to this page, so the share getters read only what this
	 * page has loaded.
	 */
	private Context mContext = null;
	/**
	 * Static fields filled by getScreenSize in pixels and shared by every instance of this
	 * activity; while they are 0, every sizing branch guarded by "screenWidth > 0" is skipped.
	 */
	private static int screenWidth = 0, screenHeight = 0;
	String id = "";
	/**
	 * picW and picH are the top image size used to turn tag fractions into pixel margins;
	 * subImgWidth is the screen width minus marginH on each side, e.g. 1080 with a 30px margin
	 * gives 1020.
	 */
	static int picW = 0, picH = 0,marginH=0,subImgWidth=0;
	/**
	 * All start empty, so handleShare only shows a toast until a successful load sets shareTitle
	 * and the intent supplies an id.
	 */
	String shareCoverUrl = "",shareTitle = "", shareContent = "",shareUrl="";
	ImageView topImg = null;
	TextView title = null;
	TextView detail = null;
	CircleImageView userIcon = null;
	TextView nickName = null;
	private GridView gvInspireDetail = null;
	private GridViewInspireDetailAdapter gvInspireDetailAdapter = null;
	/**
	 * The grid click listener reads this field, so replacing the list in the handler also changes
	 * what clicks resolve to.
	 */
	private List<InspireDetailData.Data.ProductList> gvInspireDetailData = new ArrayList<InspireDetailData.Data.ProductList>();
	private FrameLayout tagsContainer = null;
	LinearLayout moreLayout = null;
	LayoutInflater inflater=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inspire_detail);
		// mContext must be set before initView, which builds the inflater from it.
		mContext = this;
		// Runs before initView and initGridView so that picW, picH and the adapter receive the
		// real screen width.
		getScreenSize();
		initView();
		initGridView();
		// initView computed subImgWidth before marginH was read, when marginH can still be 0 on
		// first creation, so it is recomputed here with the dimension value.
		if(screenWidth>0)
		{
		marginH=(int) getResources().getDimension(R.dimen.inspire_detail_text_margin_h);
		subImgWidth=screenWidth-marginH*2;
		}
		// With no "bundle" extra no request is made and the page stays empty; a missing "id" key
		// yields "" and an empty share URL.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (null != bundle) {
			id = bundle.getString("id", "").trim();
			Log.v("zxxi", ">>>>id=" + id);
			loadLvInspireDetailData(id);
		}
	}

	/**
	 * Binds the views and gives picW and picH a square default of screenWidth; only the values are
	 * set here, the image's layout params change in the handler.
	 */
	void initView() {
		topImg = (ImageView) findViewById(R.id.topImg);
		if (screenWidth > 0) {
			picW = screenWidth;
			picH = screenWidth;
			subImgWidth=screenWidth-marginH*2;
		}
		title = (TextView) findViewById(R.id.title);
		detail = (TextView) findViewById(R.id.description);
		userIcon = (CircleImageView) findViewById(R.id.userIcon);
		nickName = (TextView) findViewById(R.id.nickName);
		tagsContainer = (FrameLayout) findViewById(R.id.tagsContainer);
		moreLayout=(LinearLayout) findViewById(R.id.moreLayout);
		inflater=LayoutInflater.from(mContext);

	}

	/**
	 * Installs an adapter over the still empty list so the grid exists before data arrives; the
	 * handler swaps in a new adapter later.
	 */
	void initGridView() {
		gvInspireDetail = (GridView) findViewById(R.id.inspireDetailGridView);

		gvInspireDetailAdapter = new GridViewInspireDetailAdapter(mContext,
				screenWidth, gvInspireDetailData, R.layout.inspire_detail_griditem);
		gvInspireDetail.setAdapter(gvInspireDetailAdapter);
		gvInspireDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("zxxgrid", ">>>>>>>position=" + position);
				// The position indexes the current list; the item's id, name and site name are
				// passed to UIHelper.goToWeb under the "InspireProject" type.
				if (null != gvInspireDetailData) {
					String siteId = gvInspireDetailData.get(position).getId();
					String title = gvInspireDetailData.get(position).getName();
					String siteType = gvInspireDetailData.get(position)
							.getSite_name();
					UIHelper.goToWeb(
							mContext,
							"InspireProject",
							title, siteType, siteId);

				}
			}

		});

	}

	private void loadLvInspireDetailData(String id) {
		// The dialog is hidden again at the start of both onSuccess and onFailure.
		CustomProgressDialog.showProgressDialog(InspireDetailActivity.this,
				getResources().getString(R.string.loading_msg));
		WTJApi.getInspireDetailData("getDetail", id,
				getInspireDetailDataHandler);
	}

	/**
	 * Handles the single detail request; its callbacks write the share fields and the views of
	 * this activity.
	 */
	protected AsyncHttpResponseHandler getInspireDetailDataHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxi", "success>>>statusCode=" + statusCode + ">>>>str="
					+ responseBytes.toString());
			// Only status 200 is processed; any other success status leaves the page untouched.
			if (HttpStatus.SC_OK == statusCode) {
				String result = null;
				try {
					result = new String(responseBytes, "UTF-8");
					Log.v("zxxinspire", ">>>>>>>>>" + result.toString());
					// A null parse result skips every UI update.
					InspireDetailData mInspireDetailData = GsonTools.getMyClass(
							result, InspireDetailData.class);
					if (mInspireDetailData != null) {
						Log.v("zxxi", "success>>>mWdNewItem="
								+ mInspireDetailData.toString());
						// Only code 1 fills the page; 0, -1 and any other code only log or do
						// nothing.
						switch (mInspireDetailData.code) {
						case 1: {
							Log.v("zxxi", "success>>1");
							if (mInspireDetailData.data.project != null) {
								// An empty project name selects the single-item layout driven by
								// the first item's targetJson; otherwise the project's own cover
								// and text are shown and each item becomes an extra section.
								if (TextUtils.isEmpty(mInspireDetailData.data.project.getName())) {
  
							    if(mInspireDetailData.data.project.items != null
										&& mInspireDetailData.data.project.items.size() > 0
										&& mInspireDetailData.data.project.items.get(0).targetJson != null)
									{

							    	// The top image height follows the item's aspect ratio, picH =
							    	// picW * h / w, e.g. screen 1080 and an 800x600 item give
							    	// 1080*600/800 = 810; without positive sizes picW and picH
							    	// keep the square default from initView.
							    	if (mInspireDetailData.data.project.items.get(0).targetJson != null
											&& mInspireDetailData.data.project.items
													.get(0).targetJson.getHeight() > 0
											&& mInspireDetailData.data.project.items
													.get(0).targetJson.getWidth() > 0) {
										Double w = mInspireDetailData.data.project.items
												.get(0).targetJson.getWidth();
										Double h = mInspireDetailData.data.project.items
												.get(0).targetJson.getHeight();
										if (screenWidth > 0) {
											picW = screenWidth;
											picH = (int) (picW * h / w);
								        	Log.v("zxx", ">>>>>>>>");
												topImg.setLayoutParams(new FrameLayout.LayoutParams(
														picW, picH));
										   
										}
									}
									// The cover name is stored for sharing and loaded here through
									// the middle-size URL pattern; getShareCoverUrl later builds
									// the small-size URL from the same name.
									shareCoverUrl = mInspireDetailData.data.project.items
											.get(0).targetJson.getImage_url();
									UIHelper.imageLoader2DefaultWithTag(
											mContext,
											"",
											ImageLoader.getInstance(),
											Options.getDefaultDisplayOptions(),
											ApiHttpClient
													.getUrl(
															"http://www.app-host.example/pic/middle/%s",
															shareCoverUrl),
											topImg, null);
									shareTitle = mInspireDetailData.data.project.items
											.get(0).targetJson.getName();
									title.setText(shareTitle);
									shareContent = mInspireDetailData.data.project.items
											.get(0).targetJson.getIntro();
									detail.setText(shareContent);
								  if (mInspireDetailData.data.project.items
										.get(0).targetJson.labelJson != null
										&& mInspireDetailData.data.project.items
												.get(0).targetJson.labelJson
												.size() > 0) {
									for (InspireDetailData.Data.Project.Item.TargetJson.LabelJson label : mInspireDetailData.data.project.items
											.get(0).targetJson.labelJson) {
										// Labels with a negative fraction are skipped; the
										// fractions scale the top image size, e.g. perLeft 0.25
										// with picW 1080 gives a left margin of 270.
										if (label.getPerLeft() >= 0
												&& label.getPerTop() >= 0) {
											Log.v("zxxtag", ">>>>>>>");
											String title = "";
											// A label without a product name takes the item's
											// title, so every tag shows some text.
											if (TextUtils.isEmpty(label
													.getPname())) {
												title = shareTitle;
											} else {
												title = label.getPname();
											}
											addLeftTag(
													new Double(
															picW
																	* label.getPerLeft()).intValue(),
													new Double(picH
															* label.getPerTop())
															.intValue(),
													title,
													label.getLabelType(),
													label.getLinkUrl(),
													label.getPid(),"");
										}
									}
								}
							}
								} else {
									// cover image uses a fixed 75:58 aspect ratio
									if (screenWidth > 0) {
										// For example a 1080px screen gives a height of 1080*58/75
										// = 835.2, cast down to 835.
										FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
												screenWidth, (int) (screenWidth * 58.0F / 75.0F));
										topImg.setLayoutParams(params);
									}
								
									shareCoverUrl = mInspireDetailData.data.project
											.getImgUrl();
									UIHelper.imageLoader2DefaultWithTag(
											mContext,
											"",
											ImageLoader.getInstance(),
											Options.getDefaultDisplayOptions(),
											ApiHttpClient
													.getUrl(
															"http://www.app-host.example/pic/middle/%s",
															shareCoverUrl),
											topImg, null);
									shareTitle = mInspireDetailData.data.project
											.getName();
									title.setText(shareTitle);
									shareContent = mInspireDetailData.data.project
											.getIntro();
									detail.setText(shareContent);
									// Items without targetJson are skipped; each remaining item
									// inflates one section appended to moreLayout in list order.
									if (mInspireDetailData.data.project.items != null)
									for (InspireDetailData.Data.Project.Item mItem : mInspireDetailData.data.project.items) {
										if (mItem.targetJson == null) continue;
										Log.v("zxxmore", ">>>>>>>>more");
										View view=inflater.inflate(R.layout.inspire_more_detail_layout, null);
										FrameLayout subMoreLayout=(FrameLayout)view.findViewById(R.id.subTagsContainer);
										ImageView mImg=(ImageView)view.findViewById(R.id.img);
										TextView mSubTitle=(TextView)view.findViewById(R.id.subTitle);
										TextView mIntro=(TextView)view.findViewById(R.id.intro);
										// These stay 0 when the item or subImgWidth lacks a
										// positive size, which puts every tag of that section at
										// margin 0,0.
										int subPicW=0,subPicH=0;
										if (subImgWidth > 0
												&& mItem.targetJson.getHeight() > 0
												&& mItem.targetJson.getWidth() > 0) {
											Double w = mItem.targetJson.getWidth();
											Double h = mItem.targetJson.getHeight();
											if (subImgWidth > 0) {
												subPicW = subImgWidth;
												// For example subImgWidth 1020 and a 600x900 item
												// give a height of 1020*900/600 = 1530.
												subPicH = (int) (subPicW * h / w);
												FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(subPicW, subPicH);
												mImg.setLayoutParams(params);
										   
											}
										}
										UIHelper.imageLoader2DefaultWithTag(
												mContext,
												"middle",
												ImageLoader.getInstance(),
												Options.getDefaultDisplayOptions(),
												ApiHttpClient
														.getUrl(
																"http://www.app-host.example/pic/middle/%s",
																mItem.targetJson.getImage_url()),
												mImg, null);
										mSubTitle.setText(mItem.targetJson.getName());
										mIntro.setText(mItem.targetJson.getIntro());
										if (mItem.targetJson.labelJson != null
												&& mItem.targetJson.labelJson
														.size() > 0) {
											for (InspireDetailData.Data.Project.Item.TargetJson.LabelJson label : mItem.targetJson.labelJson) {
												if (label.getPerLeft() >= 0
														&& label.getPerTop() >= 0) {
													Log.v("zxxtag", ">>>>>>>");
													String title = "";
													if (TextUtils.isEmpty(label
															.getPname())) {
														title = mItem.targetJson.getName();
													} else {
														title = label.getPname();
													}
													// Tags go into this section's own container, not the
													// top tagsContainer, so their margins are relative
													// to the section image.
													addMyLeftTag(
															subMoreLayout,
															new Double(
																	subPicW
																			* label.getPerLeft()).intValue(),
															new Double(subPicH
																	* label.getPerTop())
																	.intValue(),
															title.trim(),
															label.getLabelType(),
															label.getLinkUrl(),
															label.getPid(),"");
												}
											}
										}
										moreLayout.addView(view);
									}
								}
							}
							// A new adapter is built on the new list rather than updating the old
							// one; without productList the grid keeps its empty adapter.
							if (mInspireDetailData.data.productList != null) {
								gvInspireDetailData = mInspireDetailData.data.productList;
								gvInspireDetailAdapter = new GridViewInspireDetailAdapter(
										mContext, screenWidth,
										gvInspireDetailData,
										R.layout.inspire_detail_griditem);
								gvInspireDetail
										.setAdapter(gvInspireDetailAdapter);
							}
							if (mInspireDetailData.data.user != null) {
								nickName.setText(mInspireDetailData.data.user
										.getNickName());
								// A user type equal to "Designer", ignoring case, adds the pro
								// icon to the right of the nickname.
								if ("Designer".compareToIgnoreCase(mInspireDetailData.data.user
										.getUserType())==0) {
									 Drawable proIcon = mContext.getResources().getDrawable(R.drawable.icon_pro);
									 // setCompoundDrawables uses the drawable's own bounds, so
									 // without this the icon would not show.
									 proIcon.setBounds(0, 0, proIcon.getMinimumWidth(), proIcon.getMinimumHeight());
									 nickName.setCompoundDrawables (null, null, proIcon, null);
							  	}
								// The avatar is loaded only for a non-empty icon name; otherwise
								// the view keeps its layout default.
								if(!TextUtils.isEmpty( mInspireDetailData.data.user
										.getIcon()))
								UIHelper.imageLoader2DefaultWithTag(
										mContext,
										"",
										ImageLoader.getInstance(),
										Options.getDefaultDisplayOptions(),
										ApiHttpClient
												.getUrl(
														"http://www.app-host.example/pic/middle/%s",
														mInspireDetailData.data.user
																.getIcon()),
										userIcon,
										null);
								}
							break;
						}
						case 0: {
							Log.v("zxxi", ">>>>>>>no more data");
							break;
						}
						case -1: {
							break;
						}
						default:
							Log.v("zxxi", ">>>>>>>default");
							break;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.e("zxxi", ">>>>>>e=" + e);
				}

			}

		}

		// Only logs and hides the dialog; there is no retry, and the share fields stay empty.
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
				Throwable e) {
			Log.v("zxx", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			CustomProgressDialog.hideProgressDialog();

		}
	};
	
	/**
	 * Builds a left-pointing custom-point tag at the given pixel offset inside tagsContainer; the
	 * tag's listener is this activity, so taps reach onTagViewClicked with this TagInfo.
	 */
	void addLeftTag(int left, int top, String title,String labelType,String linkUrl,String pid,String tagMsg) {
		TagInfo tagInfo = new TagInfo();
		tagInfo.bid = 2L;
		// tagMsg is trimmed, so callers must not pass null; every call here passes "".
		tagInfo.bname = tagMsg.trim();
		tagInfo.direct = TagInfo.Direction.Left;
		tagInfo.pic_x = 50.0;
		tagInfo.pic_y = 50.0;
		tagInfo.type = TagInfo.Type.CustomPoint;
		tagInfo.leftMargin = left;
		tagInfo.topMargin = top;
		tagInfo.title=title;
		tagInfo.labelType=labelType;
		tagInfo.linkUrl=linkUrl;
		tagInfo.pid=pid;
		TagView tagView = new TagViewLeft(mContext, null);
		tagView.setData(tagInfo);
		tagView.setTagViewListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Position is set only through the margins, which works because tagsContainer is a
		// FrameLayout that places children at their top-left margins.
		params.leftMargin = tagInfo.leftMargin;
		params.topMargin = tagInfo.topMargin;
		tagsContainer.addView(tagView, params);
	}
	
	/**
	 * Same tag as addLeftTag but added to the given container; the cast requires a ViewManager,
	 * which every ViewGroup is, and the caller passes a FrameLayout matching these layout params.
	 */
	void addMyLeftTag(View containView,int left, int top, String title,String labelType,String linkUrl,String pid,String tagMsg) {
		TagInfo tagInfo = new TagInfo();
		tagInfo.bid = 2L;
		tagInfo.bname = tagMsg.trim();
		tagInfo.direct = TagInfo.Direction.Left;
		tagInfo.pic_x = 50.0;
		tagInfo.pic_y = 50.0;
		tagInfo.type = TagInfo.Type.CustomPoint;
		tagInfo.leftMargin = left;
		tagInfo.topMargin = top;
		tagInfo.title=title;
		tagInfo.labelType=labelType;
		tagInfo.linkUrl=linkUrl;
		tagInfo.pid=pid;
		TagView tagView = new TagViewLeft(mContext, null);
		tagView.setData(tagInfo);
		tagView.setTagViewListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = tagInfo.leftMargin;
		params.topMargin = tagInfo.topMargin;
		((ViewManager) containView).addView(tagView, params);
	}
	
	/**
	 * Both the share URL, derived from id, and the title must be non-empty; otherwise a toast is
	 * shown instead of the dialog.
	 */
	public void handleShare(Context mContext) {
		if (!TextUtils.isEmpty(getShareUrl()) && !TextUtils.isEmpty(getShareTitle())) {
			final ShareDialog dialog = new ShareDialog(mContext);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setTitle(R.string.share_to);
			dialog.setShareInfo(getShareTitle(),
					getShareCoverUrl(),
					getShareContent(),
					getShareUrl());
			dialog.show();
		} else {
			AppContext.showCenterShortToast("内容加载失败...");
		}
	}
	
	
	String getShareTitle() {
		return shareTitle;
	}

	/**
	 * Empty cover names give "" rather than a URL built on an empty name.
	 */
	String getShareCoverUrl() {
		return TextUtils.isEmpty(shareCoverUrl) ? "" : ApiHttpClient.getUrl(
				"http://www.app-host.example/pic/small/%s", shareCoverUrl);
	}

	String getShareContent() {
		// HTML is stripped first and then cut with StringUtils.getSubString(0, 55, ...), so the
		// dialog receives a short plain-text excerpt.
		return TextUtils.isEmpty(shareContent) ? "" : StringUtils
				.getSubString(0, 55,
						StringUtils.getFilterHtmlBody(shareContent));
	}

	/**
	 * The public page URL is built from the id read in onCreate, not from the response.
	 */
	String getShareUrl() {
		return TextUtils.isEmpty(id) ? "" : ApiHttpClient.getUrl(
				"http://m.app-host.example/idea/%s.html", id);
	}

	/**
	 * Reads the default display's metrics in pixels into the static size fields used by initView,
	 * onCreate and the response handler.
	 */
	void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels; // 获取分辨率宽度
		screenHeight = dm.heightPixels; // 屏幕高度（px）
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates, so key handling is the same as in BaseActivity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTagViewClicked(View view, TagInfo info) {
		Log.v("zxxtag", ">>>>>>>>info="+info.toString());
		 if(null!=info)
		 {
			 // The label type is compared trimmed and ignoring case; "E_Business" opens the tag's
			 // link URL, "Product" opens by product id, and any other type does nothing.
			 if("E_Business".compareToIgnoreCase(info.getLabelType().trim())==0)
			 {
				 UIHelper.goToWeb(mContext, "E_Business", info.getTitle(), "E_Business", info.getLinkUrl());
			 }else if("Product".compareToIgnoreCase(info.getLabelType().trim())==0)
			 {
				 UIHelper.goToWeb(mContext, "", info.getTitle(), "Product", info.getPid());
			 }
		 }
	}
	
	@Override
	public void onClick(View v) {
		// Only the back and share controls are handled; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.goBack:
			onBackPressed();
			break;
		case R.id.share:
			Log.v("zxx", ">>>>>share");
			handleShare(mContext);
			break;

		default:
			break;
		}
	}
}
