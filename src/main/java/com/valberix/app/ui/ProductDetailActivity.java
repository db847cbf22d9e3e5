/*
 * Shows one product's detail page: a square image pager, name, price, description, brand story,
 * parameter rows, space and material grids, a size image and a brand logo, plus a share action.
 * onCreate sets up a full-screen window and measures the screen, then builds the views, the pager
 * and the grids in that order. After that it reads the "id" and "shape" extras and requests the
 * product. The HTTP handler parses the JSON reply and, for code 1, sets fresh pager and grid
 * adapters over the received lists and fills or hides each section. The share getters read the
 * title, cover, description and id stored by onCreate and the handler, so handleShare shows a
 * toast instead of a dialog until a load has set the title.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.Options;
import com.valberix.app.adapter.GridViewProductMaterialAdapter;
import com.valberix.app.adapter.GridViewProductSpaceParamsAdapter;
import com.valberix.app.adapter.ProductImagePagerAdapter;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.ProductDetailData;
import com.valberix.app.ui.dialog.ShareDialog;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.HTMLUtil;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.utils.ValueUtils;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 商品详情页界面
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The context, id and share fields belong to each instance, so the share getters read only what
	 * this page has loaded.
	 */
	private Context mContext = null;
	/**
	 * Set by getScreenSize and used as the side of every square view and as the width handed to
	 * each adapter. While it is 0, initView skips resizing the size and brand images.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	String id = "";
	/**
	 * Static, so it is shared by every instance of this activity. initViewPager runs before
	 * onCreate reads the "shape" extra, so the first pager adapter gets the previous value ("" on
	 * first use). The adapter built in the handler gets the current value.
	 */
	static String picShape = "";
	/**
	 * Holds the raw path of the first pager image; getShareCoverUrl turns it into a full address.
	 */
	String shareCoverUrl = "";
	String shareTitle = "";
	String shareContent = "";
	String shareUrl = "";
	private LayoutInflater mInflater;
	ViewPager mViewPager = null;
	ProductImagePagerAdapter mProductImagePagerAdapter = null;
	/**
	 * Starts empty for the first adapter. The handler replaces the reference with the server list,
	 * and the page listener reads the size of whichever list is current.
	 */
	List<ProductDetailData.Data.SucaiImage> topImgUrls = new ArrayList<ProductDetailData.Data.SucaiImage>();
	RelativeLayout viewPagerContainer = null;
	TextView numShow = null;
	TextView title = null;
	TextView price = null;
	TextView description = null;
	TextView storyDescription = null;
	LinearLayout paramsLayout = null;
	View mView = null;
	private GridView gvSpaceParams = null;
	private GridViewProductSpaceParamsAdapter gvSpaceParamsAdapter = null;
	/**
	 * Backs the space grid. It is reassigned to the space attribute's values, and its emptiness
	 * decides whether other attributes hide the space section.
	 */
	private List<ProductDetailData.Data.Product.Attr_json.Values> gvSpaceParamsData = new ArrayList<ProductDetailData.Data.Product.Attr_json.Values>();
	private GridView gvMaterial = null;
	private GridViewProductMaterialAdapter gvMaterialAdapter = null;
	/**
	 * Backs the material grid and is reassigned to the first texture group's items.
	 */
	private List<ProductDetailData.Data.TextureGroups.PtList> gvMaterialData = new ArrayList<ProductDetailData.Data.TextureGroups.PtList>();
	private ImageView sizeImage = null;
	private ImageView brandImage = null;
	private View storyTitleDiv = null;
	private TextView storyTitle = null;
	private View paramsTitleDiv = null;
	private View spaceTitleDiv = null;
	private View materialTitleDiv = null;
	private View sizeTitleDiv = null;
	private TextView paramsTitle = null;
	private TextView spaceTitle = null;
	private TextView materialTitle = null;
	private TextView sizeTitle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling them in
		// the other order throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_product_detail);
		mContext = this;
		// Must run before the init methods, because they size views and adapters from screenWidth.
		getScreenSize();
		initView();
		initViewPager();
		initGridView();
		// 初始化，获取存储的变量id
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			// A missing key yields "", and an empty id later makes getShareUrl return "", which
			// blocks sharing.
			id = bundle.getString("id", "").trim();
			picShape = bundle.getString("shape", "").trim();
			Log.v("zxxp", ">>>>id=" + id + ">>>>picShape=" + picShape);
			// Issued only after every view is bound, since the handler writes straight into them.
			loadLvProductDetailData(id);// 获取商品数据
		}
	}

	/**
	 * Binds the section views. It sizes the size image as a square whose side is the screen width
	 * minus two horizontal text margins, and the brand image as a centered square one third of the
	 * width. For example, at 1080 px wide with a 30 px margin the size image is 1020×1020 and the
	 * logo 360×360.
	 */
	void initView() {
		storyTitleDiv = findViewById(R.id.storyTitleDiv);
		storyTitle = (TextView) findViewById(R.id.storyTitle);
		paramsTitleDiv = findViewById(R.id.paramsTitleDiv);
		spaceTitleDiv = findViewById(R.id.spaceTitleDiv);
		materialTitleDiv = findViewById(R.id.materialTitleDiv);
		sizeTitleDiv = findViewById(R.id.sizeTitleDiv);
		paramsTitle = (TextView) findViewById(R.id.paramsTitle);
		spaceTitle = (TextView) findViewById(R.id.spaceTitle);
		materialTitle = (TextView) findViewById(R.id.materialTitle);
		sizeTitle = (TextView) findViewById(R.id.sizeTitle);
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		description = (TextView) findViewById(R.id.description);
		numShow = (TextView) findViewById(R.id.numShow);
		storyDescription = (TextView) findViewById(R.id.storyDescription);
		paramsLayout = (LinearLayout) findViewById(R.id.paramsLayout);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.product_params_textview, null);
		sizeImage = (ImageView) findViewById(R.id.sizeImg);
		if (screenWidth > 0) {
			int sizeImgW = (int) (screenWidth - mContext.getResources()
					.getDimension(R.dimen.product_detail_text_margin_h) * 2);
			LinearLayout.LayoutParams sizeImgParams = new LinearLayout.LayoutParams(
					sizeImgW, sizeImgW);
			sizeImage.setLayoutParams(sizeImgParams);
		}
		brandImage = (ImageView) findViewById(R.id.brandImg);
		if (screenWidth > 0) {
			LinearLayout.LayoutParams brandImgParams = new LinearLayout.LayoutParams(
					screenWidth / 3, screenWidth / 3);
			brandImgParams.gravity = Gravity.CENTER_HORIZONTAL;
			brandImage.setLayoutParams(brandImgParams);
		}
	}

	/**
	 * Makes the container and the pager both screenWidth square, with the pager centered, so the
	 * images fill the full width. The adapter is built over the still-empty topImgUrls, and the
	 * handler swaps it later.
	 */
	void initViewPager() {
		viewPagerContainer = (RelativeLayout) findViewById(R.id.viewPagerContainer);
		viewPagerContainer.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth, screenWidth));
		mViewPager = (ViewPager) findViewById(R.id.imgViewPager);
		RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		viewPagerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mViewPager.setLayoutParams(viewPagerParams);
		mProductImagePagerAdapter = new ProductImagePagerAdapter(mContext,
				topImgUrls, screenWidth, picShape,
				R.layout.product_detail_pageritem);
		mViewPager.setAdapter(mProductImagePagerAdapter);
		mViewPager.setCurrentItem(0);// 默认显示第一页
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				Log.v("zxxp", ">>>>>>>>>>>>>>>>>>>>select page=" + arg0);
				// The pager reports a 0-based index, and the expression evaluates left to right,
				// so the int addition happens first. On the third of five pages, 2 + 1 gives 3 and
				// the text reads "3/5".
				numShow.setText(arg0 + 1 + "/" + topImgUrls.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Both grids start with adapters over empty lists so they render nothing until the reply
	 * arrives and the handler installs new adapters.
	 */
	void initGridView() {
		gvSpaceParams = (GridView) findViewById(R.id.productSpaceGridView);
		gvSpaceParamsAdapter = new GridViewProductSpaceParamsAdapter(mContext,
				screenWidth, gvSpaceParamsData,
				R.layout.product_detail_space_params_griditem);
		gvSpaceParams.setAdapter(gvSpaceParamsAdapter);
		gvMaterial = (GridView) findViewById(R.id.productMaterialGridView);
		gvMaterialAdapter = new GridViewProductMaterialAdapter(mContext,
				screenWidth, gvMaterialData,
				R.layout.product_detail_material_griditem);
		gvMaterial.setAdapter(gvMaterialAdapter);
	}

	// 获取商品详情数据
	private void loadLvProductDetailData(String id) {
		// The progress dialog opened here is closed by both onSuccess and onFailure, so every
		// finished request dismisses it.
		CustomProgressDialog.showProgressDialog(mContext, getResources()
				.getString(R.string.loading_msg));
		WTJApi.getProductDetailData(id, getProductDetailDataHandler);
	}

	// Http请求回调处理
	protected AsyncHttpResponseHandler getProductDetailDataHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			// Hidden before the status check, so a non-200 success still dismisses the dialog.
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxp", "success>>>statusCode=" + statusCode + ">>>>str="
					+ responseBytes.toString());
			// Only status 200 is parsed; any other success status leaves the page unchanged.
			if (HttpStatus.SC_OK == statusCode) {
				String result = null;
				try {
					// Decoding by name throws the checked UnsupportedEncodingException, which is
					// caught below.
					result = new String(responseBytes, "UTF-8");
					Log.v("zxxp", "success>>result=" + result);
					ProductDetailData mProductDetailData = GsonTools.getMyClass(
							result, ProductDetailData.class);
					// A null parse result skips every update.
					if (mProductDetailData != null) {
						Log.v("zxxp",
								"success>>>mWdNewItem="
										+ mProductDetailData.toString());
						// Codes -1 and 0 only log, and any code not listed falls to default. Only
						// code 1 fills the page.
						switch (mProductDetailData.code) {
						case -1:

							break;
						case 0:

							Log.v("zxxp", ">>>>>>>no more data");
							break;
						case 1:
							if (mProductDetailData.data != null) {
								if (mProductDetailData.data.sucaiImages != null) {
									// The first adapter was built over the earlier list object, so
									// a new adapter over the received list is set instead of
									// notifying the old one.
									topImgUrls = mProductDetailData.data.sucaiImages;
									mProductImagePagerAdapter = new ProductImagePagerAdapter(
											mContext,
											topImgUrls,
											screenWidth,
											picShape,
											R.layout.product_detail_pageritem);
									mViewPager
											.setAdapter(mProductImagePagerAdapter);
									numShow.setText("1/" + topImgUrls.size());
									if (topImgUrls.size() > 0) {
										// The first image becomes the share cover.
										shareCoverUrl = topImgUrls.get(0)
												.getImgUrl();
										Log.v("zxx", ">>>>>>>>shareCoverUrl="
												+ shareCoverUrl);
									}
									Log.v("zxxp", ">>>>>>>>>>>>>>>topImgUrls="
											+ topImgUrls);
								}

								if (mProductDetailData.data.product != null) {
									shareTitle = mProductDetailData.data.product
											.getName();
									title.setText(shareTitle);
									// A negative price hides the label with INVISIBLE, so it keeps
									// its space. Zero or more is shown after a yen sign, formatted
									// by ValueUtils.D2.
									if (mProductDetailData.data.product.getPrice() >= 0) {
										price.setText("¥ "
												+ ValueUtils
														.D2(mProductDetailData.data.product
																.getPrice()
																.doubleValue()));
										price.setVisibility(View.VISIBLE);
									} else {
										price.setVisibility(View.INVISIBLE);
									}
									// Paragraph tags that wrap tag-free text are unwrapped first.
									// Then named entities of 1 to 10 letters are removed, so
									// "<p>Oak&nbsp;table</p>" becomes "Oaktable" before
									// filterHtml. The result also serves as the share text.
									shareContent = HTMLUtil
											.filterHtml(mProductDetailData.data.product
													.getDescription().trim()
													.replaceAll(
															"<p>([^<]*?)</p>",
															"$1")
													.replaceAll(
															"\\&[a-zA-Z]{1,10};",
															""));
									description.setText(shareContent);
									// The divider, title and text of the brand story are toggled
									// together on whether brand_intro is empty.
									if (TextUtils
											.isEmpty(mProductDetailData.data.product
													.getBrand_intro())) {
										storyTitleDiv.setVisibility(View.GONE);
										storyTitle.setVisibility(View.GONE);
										storyDescription
												.setVisibility(View.GONE);
									} else {
										storyTitleDiv
												.setVisibility(View.VISIBLE);
										storyTitle.setVisibility(View.VISIBLE);
										storyDescription
												.setVisibility(View.VISIBLE);
										storyDescription
												.setText(mProductDetailData.data.product
														.getBrand_intro());
									}

									// Four fixed rows follow, in this order: series name, the
									// product name under a unit-name label, spec, and item code.
									// The spec row is added even when it has no values, but as
									// GONE.
									TextView params1Text = (TextView) mInflater
											.inflate(
													R.layout.product_params_textview,
													null);
									params1Text
											.setText("系列名称："
													+ mProductDetailData.data.product
															.getProduct_line_name());
									TextView params2Text = (TextView) mInflater
											.inflate(
													R.layout.product_params_textview,
													null);
									params2Text.setText("单位名称："
											+ mProductDetailData.data.product
													.getName());
									TextView params3Text = (TextView) mInflater
											.inflate(
													R.layout.product_params_textview,
													null);
									if (mProductDetailData.data.product.spec_val_json != null
											&& mProductDetailData.data.product.spec_val_json
													.size() > 0) {
										if (mProductDetailData.data.product.spec_val_json
												.get(0).values != null) {
											// Only the first spec group is read, and its values
											// are joined with no separator. Values "120cm" and
											// "80cm" give "规格：120cm80cm".
											StringBuilder spec = new StringBuilder();
											for (com.valberix.app.bean.ProductDetailData.Data.Product.Spec_val_json.Values values : mProductDetailData.data.product.spec_val_json
													.get(0).values) {
												spec.append(values.getValue());
											}
											params3Text.setText("规格：" + spec.toString());
										} else {
											params3Text.setVisibility(View.GONE);
										}
									} else {
										params3Text.setVisibility(View.GONE);
									}
									TextView params4Text = (TextView) mInflater
											.inflate(
													R.layout.product_params_textview,
													null);
									params4Text
											.setText("商品编号："
													+ mProductDetailData.data.product
															.getItem_code());
									// The rows are appended after whatever paramsLayout already
									// holds, and the attribute rows come after them.
									paramsLayout.addView(params1Text);
									paramsLayout.addView(params2Text);
									paramsLayout.addView(params3Text);
									paramsLayout.addView(params4Text);

									// One builder is reused for every attribute row and cleared
									// before each one.
									StringBuilder mStringBuilder = new StringBuilder();
									if (mProductDetailData.data.product.attr_json != null) {
										for (ProductDetailData.Data.Product.Attr_json attr : mProductDetailData.data.product.attr_json) {
											// An attribute whose trimmed name is "适用空间" feeds the
											// space grid. Every other attribute becomes a text row
											// below the fixed four, and hides the space section
											// while no space values have been found.
											if ("适用空间".equals(attr.getName()
													.trim())) {
												// The section is made visible first and hidden again
												// below if the values turn out to be empty.
												spaceTitleDiv
														.setVisibility(View.VISIBLE);
												spaceTitle
														.setVisibility(View.VISIBLE);
												gvSpaceParams
														.setVisibility(View.VISIBLE);
												if (attr.values != null) {
													gvSpaceParamsData = attr.values;
													// With 0 values the divider and title are hidden and
													// no adapter is set. With 1 to 4 values the column
													// count equals the count, so 3 values give 3
													// columns. With 5 or more, the layout's own column
													// count stays.
													if (gvSpaceParamsData
															.size() == 0) {
														spaceTitleDiv
																.setVisibility(View.GONE);
														spaceTitle
																.setVisibility(View.GONE);
														continue;
													} else if (gvSpaceParamsData
															.size() < 5) {
														Log.v("zxxgv",
																">>>>>>>>>gvSpaceParamsData.size()="
																		+ gvSpaceParamsData
																				.size());
														gvSpaceParams
																.setNumColumns(gvSpaceParamsData
																		.size());
													}
													// A new adapter is needed because gvSpaceParamsData
													// now refers to a different list than the one the
													// old adapter was built on.
													gvSpaceParamsAdapter = new GridViewProductSpaceParamsAdapter(
															mContext,
															screenWidth,
															gvSpaceParamsData,
															R.layout.product_detail_space_params_griditem);
													gvSpaceParams
															.setAdapter(gvSpaceParamsAdapter);
													gvSpaceParamsAdapter
															.notifyDataSetChanged();
												}
											} else {
												// This depends on order. If a plain attribute comes
												// before the space attribute, it hides the section,
												// and the space attribute shows it again. After the
												// space attribute has filled the list, plain
												// attributes leave it visible.
												if (gvSpaceParamsData.isEmpty()) {
													spaceTitleDiv
															.setVisibility(View.GONE);
													spaceTitle
															.setVisibility(View.GONE);
													gvSpaceParams
															.setVisibility(View.GONE);
												}
												mStringBuilder.setLength(0);
												TextView paramsText = (TextView) mInflater
														.inflate(
																R.layout.product_params_textview,
																null);
												// Without a values list the attribute's single value
												// is used, as in "材质：实木". Otherwise each value is
												// followed by a space, so red and blue give "颜色：红 蓝
												// " with a trailing space.
												if (attr.values == null) {
													mStringBuilder
															.append(attr
																	.getName())
															.append("：")
															.append(attr
																	.getValue());
												} else {
													mStringBuilder.append(
															attr.getName())
															.append("：");
													for (com.valberix.app.bean.ProductDetailData.Data.Product.Attr_json.Values value : attr.values) {
														mStringBuilder
																.append(value
																		.getValue()
																		+ " ");
													}
												}
												paramsText
														.setText(mStringBuilder
																.toString());
												paramsLayout.addView(paramsText);
											}
										}
									} else {
										// With no attributes at all, the space section is hidden.
										spaceTitleDiv.setVisibility(View.GONE);
										spaceTitle.setVisibility(View.GONE);
										gvSpaceParams.setVisibility(View.GONE);
									}
									// Only the first texture group is shown. Fewer than 3 items
									// set the column count to the item count, so 2 items give 2
									// columns. An empty list hides the divider and title.
									if (mProductDetailData.data.textureGroups != null
											&& mProductDetailData.data.textureGroups
													.size() > 0) {
										if (mProductDetailData.data.textureGroups
												.get(0).ptList != null) {
											gvMaterialData = mProductDetailData.data.textureGroups
													.get(0).ptList;
											if (gvMaterialData.size() == 0) {
												materialTitleDiv
														.setVisibility(View.GONE);
												materialTitle
														.setVisibility(View.GONE);
											} else {
												if (gvMaterialData.size() < 3) {
													Log.v("zxxgv",
															">>>>>>>>>gvMaterialData.size()="
																	+ gvMaterialData
																			.size());
													gvMaterial
															.setNumColumns(gvMaterialData
																	.size());
												}
												gvMaterialAdapter = new GridViewProductMaterialAdapter(
														mContext,
														screenWidth,
														gvMaterialData,
														R.layout.product_detail_material_griditem);
												gvMaterial
														.setAdapter(gvMaterialAdapter);
											}
										}
									} else {
										materialTitleDiv.setVisibility(View.GONE);
										materialTitle.setVisibility(View.GONE);
										gvMaterial.setVisibility(View.GONE);
									}
									// Only the first spec image is used. Its path is passed to
									// ApiHttpClient.getUrl with the middle-size picture template
									// and loaded into sizeImage. An empty path hides the whole
									// size section.
									if (mProductDetailData.data.specImages != null
											&& mProductDetailData.data.specImages
													.size() > 0) {
										Log.v("zxxdebug",
												">>>>>>"
														+ mProductDetailData.data.specImages
																.get(0)
																.getImgUrl());
										if (TextUtils
												.isEmpty(mProductDetailData.data.specImages
														.get(0).getImgUrl())) {
											sizeTitleDiv
													.setVisibility(View.GONE);
											sizeTitle.setVisibility(View.GONE);
											sizeImage.setVisibility(View.GONE);
										} else {
											UIHelper.imageLoader2Default(
													mContext,
													ImageLoader.getInstance(),
													Options.getDefaultDisplayOptions(),
													ApiHttpClient
															.getUrl(
																	"http://www.furnish.example/pic/middle/%s",
																	mProductDetailData.data.specImages
																			.get(0)
																			.getImgUrl()),
													sizeImage, null);
										}
									} else {
										sizeTitleDiv.setVisibility(View.GONE);
										sizeTitle.setVisibility(View.GONE);
										sizeImage.setVisibility(View.GONE);
									}
									// Loads the brand logo through the same middle-size template
									// whenever the product object is present.
									if (mProductDetailData.data.product != null) {
										UIHelper.imageLoader2Default(
												mContext,
												ImageLoader.getInstance(),
												Options.getDefaultDisplayOptions(),
												ApiHttpClient
														.getUrl(
																"http://www.furnish.example/pic/middle/%s",
																mProductDetailData.data.product
																		.getBrand_logo()),
												brandImage, null);
									}
								}
							}
							break;
						default:
							Log.v("zxxp", ">>>>>>>default");
							break;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] heads, byte[] bytes,
				Throwable e) {
			Log.v("zxx", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			CustomProgressDialog.hideProgressDialog();
		}
	};

	/**
	 * Needs both a share address (from the id) and a title (from the loaded product). If either is
	 * empty it shows a short centered toast saying the content failed to load. The parameter
	 * shadows the field; onClick passes the field.
	 */
	public void handleShare(Context mContext) {
		if (TextUtils.isEmpty(getShareUrl())
				|| TextUtils.isEmpty(getShareTitle())) {
			AppContext.showCenterShortToast("内容加载失败...");
			return;
		}
		ShareDialog dialog = new ShareDialog(mContext);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle(R.string.share_to);
		dialog.setShareInfo(getShareTitle(), getShareCoverUrl(),
				getShareContent(), getShareUrl());
		dialog.show();
	}

	String getShareTitle() {
		return shareTitle;
	}

	/**
	 * An empty cover path gives "". Otherwise the path goes through the small-picture template.
	 */
	String getShareCoverUrl() {
		return TextUtils.isEmpty(shareCoverUrl) ? "" : ApiHttpClient.getUrl(
				"http://www.furnish.example/pic/small/%s", shareCoverUrl);
	}

	/**
	 * Strips markup from the stored description with getFilterHtmlBody, then cuts it with
	 * getSubString(0, 55, …) to give the share text.
	 */
	String getShareContent() {
		return TextUtils.isEmpty(shareContent) ? "" : StringUtils
				.getSubString(0, 55,
						StringUtils.getFilterHtmlBody(shareContent));
	}

	/**
	 * Built from the page's id with the item page template. An empty id yields "", and handleShare
	 * then refuses to share.
	 */
	String getShareUrl() {
		return TextUtils.isEmpty(id) ? "" : ApiHttpClient.getUrl(
				"http://m.furnish.example/item/%s.html", id);
	}

	/**
	 * Reads the default display's metrics into the static fields; only the width is used for
	 * layout, and the height is just logged.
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
	 * Back finishes through onBackPressed, share opens the share dialog, and any other id is
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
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
