/*
 * Shows a full-screen, pull-to-refresh list of products fetched page by page from WTJApi, with a
 * sliding drawer holding a grid of category facets that narrows the list. Each request goes
 * through loadLvProductData (unfiltered) or loadChooseLvProductData (one category). Its response
 * handler parses the JSON into ProductData, groups the products into display rows with
 * changeToProductShowData and posts a Message to lvProductHandler. That Handler applies the rows
 * through handleLvData and drives the footer state kept in the list's tag: 1 more can load, 2
 * loading, 3 no more pages, 4 empty. Paging state lives in static fields: nextRows is the server's
 * cursor for the next page, and isLoadChoose and mCatId record which loader later scroll and
 * refresh requests must repeat.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.adapter.GridViewProductAdapter;
import com.valberix.app.adapter.ListViewProductAdapter;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.ProductData;
import com.valberix.app.bean.ProductItem;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.widget.CustomProgressDialog;
import com.valberix.app.widget.SlidingDrawer;
import com.valberix.app.widget.WTJPullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class ProductActivity extends BaseActivity implements View.OnClickListener,SlidingDrawer.OnInteractListener{
	private Context mContext;
	/**
	 * Filled by getScreenSize; the width is handed to the list adapter when it is created.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private SlidingDrawer mSlidingDrawer;
	/**
	 * Action code of the most recent request: 1 first load or new category, 2 pull-to-refresh, 3
	 * next page.
	 */
	public static int mProductState = 0;
	/**
	 * Paging cursor from the last successful reply; empty means no further page, and the scroll
	 * listener only asks for more while it is non-empty. Being static, it outlives a single
	 * instance of the activity.
	 */
	private static String nextRows = "";
	private static String ProductShowStyle = "";
	/**
	 * -1 for the unfiltered list, otherwise the id of the facet chosen in the grid; together with
	 * isLoadChoose it tells scroll and refresh which loader to call.
	 */
	private static long mCatId = -1;
	private static boolean isLoadChoose = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_product);
		mContext = this;
		// Must run before initListView, because the list adapter is constructed with screenWidth.
		getScreenSize();
		mSlidingDrawer = (SlidingDrawer)findViewById(R.id.slidingDrawer);
		mSlidingDrawer.setOnInteractListener(this);
		// These fields are static and keep their values across instances, so each new activity is
		// put back into unfiltered mode here.
		ProductShowStyle = "";
		isLoadChoose = false;
		mCatId = -1;
		// initListView creates lvProductHandler before sending its first request, and every reply
		// is posted to that handler.
		initListView();
		initGridView();
	}
	
	void initListView(){
		initProductListView();
		initListViewData();
		

	}
	void initProductListView(){
		Log.v("zxxdisplay", "00>>>>>>>>sw="+screenWidth+">>>>>>sh="+screenHeight);
		lvProductAdapter = new ListViewProductAdapter(mContext, lvProductData,screenWidth);
		lvProduct_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvProduct_foot_more = (TextView)lvProduct_footer.findViewById(R.id.listview_foot_more);
		lvProduct_foot_progress = (ProgressBar)lvProduct_footer.findViewById(R.id.listview_foot_progress);
		lvProduct = (WTJPullToRefreshListView) findViewById(R.id.ad_list_view);
		lvProduct.addFooterView(lvProduct_footer);// 添加底部视图 必须在设置适配器前面
		lvProduct.setAdapter(lvProductAdapter);
		lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Log.v("zxxitem", ">>>>>>position="+position);
				if(lvProductData.size()==position-1){
				}
			}
		});
		// 设置滚动监听 【加载更多】
		lvProduct.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The scroll state is forwarded to the pull-to-refresh list before the paging
				// check below.
				lvProduct.onScrollStateChanged(view, scrollState);

				if(lvProductData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// The end counts as reached when the footer's position equals the last visible
				// position; any exception from the lookup is taken as not at the end.
				try {
					if (view.getPositionForView(lvProduct_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				// Tag 1 is the only state that starts a page load; setting it to 2 blocks repeat
				// requests from further scroll events until the handler writes a new tag.
				int lvDataState = StringUtils.toInt(lvProduct.getTag());
				if (scrollEnd && lvDataState == 1) {
					lvProduct.setTag(2);
					lvProduct_foot_more.setText(R.string.load_ing);
					lvProduct_foot_progress.setVisibility(View.VISIBLE);
					Log.v("zxxfresh", ">>>>>>>lvProductSumData="+lvProductSumData);
					// 当前pageIndex
					int pageIndex =lvProductSumData/ 5 + 1;
					// The next page is requested with the saved cursor as action 3, through the
					// loader that produced the current list, so a category list keeps its filter.
					// With an empty cursor no request is sent.
					if(!TextUtils.isEmpty(nextRows)){
						if(isLoadChoose){
							loadChooseLvProductData(mCatId, 6, nextRows, null, 3);
						}else{
							loadLvProductData(-1, 6, nextRows, null, 3);
						}
					}
					Log.v("zxxitem", ">>>>>>>onScroll end");
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvProduct.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		
		// Pull-to-refresh reloads the first page (no cursor) as action 2 in the current mode; the
		// handler then replaces the rows and ends the refresh with a time label.
		lvProduct.setOnRefreshListener(new WTJPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.v("zxxitem", ">>>>>>>onRefresh");
				if(isLoadChoose){
					loadChooseLvProductData(mCatId, 6, null, null, 2);
				}else{
					loadLvProductData(-1, 6, null, null, 2);
				}
			}
		});
	}
	
	void initListViewData(){
		// Must exist before the first load below, since every reply is delivered to
		// lvProductHandler.
		lvProductHandler = this.getLvHandler(lvProduct,
				lvProductAdapter,
				lvProduct_foot_more,
				lvProduct_foot_progress, 5);
		// The footer stays hidden while the progress dialog covers the first load; the handler
		// shows it once a reply arrives.
		lvProduct_foot_more.setVisibility(View.GONE);
		lvProduct_foot_progress.setVisibility(View.GONE);
		CustomProgressDialog.showProgressDialog(mContext,
				getResources().getString(R.string.loading_msg));
		// First load: unfiltered (catId -1), page size 6, no cursor, action 1 so the rows replace
		// whatever the list holds.
		loadLvProductData(-1,6,null,null,1);
	}
	
	void initGridView(){
		gvProduct =(GridView)findViewById(R.id.productGridView);
		gvProductAdapter= new GridViewProductAdapter(mContext, gvProductData, R.layout.product_griditem);
		gvProduct.setAdapter(gvProductAdapter);
		gvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view,
		                    int position, long id) {
		            	Log.v("zxxgrid", ">>>>>>>position="+position);
		            	// A facet without an id is ignored. The id is parsed as a long, and text
		            	// that does not parse gives -1.
		            	if(gvProductData!=null&&!TextUtils.isEmpty(gvProductData.get(position).getId())){
		            		try{
		            		mCatId = Long.parseLong(gvProductData.get(position).getId().trim());
		            		}catch(Exception e){
		            			mCatId = -1;
		            		}
		            		// Clearing the cursor and loading with action 1 starts the chosen
		            		// category from its first page and replaces the current rows.
		            		nextRows = "";
		            		Log.v("zxxgrid", ">>>>>>>position="+position+">>>>>mCatId="+mCatId);
		            		lvProduct_foot_more.setVisibility(View.GONE);
		            		lvProduct_foot_progress.setVisibility(View.GONE);
		    				CustomProgressDialog.showProgressDialog(mContext,
		    						getResources().getString(R.string.loading_msg));
		            		loadChooseLvProductData(mCatId,6,null,null,1);
		            		if(mSlidingDrawer.isOpened()){
		            			mSlidingDrawer.closeDrawer();
		            		}
		            	}
		            	
		            }
		        });
	}
	/**
	 * Running count of display rows: set to the row count of a first load or refresh, then
	 * increased by each appended page.
	 */
	private int lvProductSumData;
	private Handler lvProductHandler = null;
	/**
	 * Products of the latest reply, before they are grouped into rows.
	 */
	private List<ProductData.Data.Product> lvProductRawData = new ArrayList<ProductData.Data.Product>();
	/**
	 * Rows backing the list adapter; only handleLvData changes it, and it copies items out of the
	 * message list rather than keeping that list.
	 */
	private List<ProductItem> lvProductData = new ArrayList<ProductItem>();
	private ListViewProductAdapter lvProductAdapter = null;
	private WTJPullToRefreshListView lvProduct = null;
	private ProgressBar lvProduct_foot_progress;// 更多加载滚动条
	private TextView lvProduct_foot_more;// 更多显示字符
	private View lvProduct_footer; // 更多视图
	/**
	 * Scratch list reused for every reply: cleared, filled by changeToProductShowData and sent as
	 * msg.obj, so the handler must copy its contents before the next reply refills it.
	 */
	private List<ProductItem> lvProductTmpData = new ArrayList<ProductItem>();
	
	private GridViewProductAdapter gvProductAdapter = null;
	private GridView gvProduct = null;
	/**
	 * Facet items from the first facet list of an unfiltered reply; grid click positions index
	 * into this list.
	 */
	private List<ProductData.Data.Result.FacetsList.FacetsItem> gvProductData = new ArrayList<ProductData.Data.Result.FacetsList.FacetsItem>();
	
	/**
	 * Response handler for unfiltered loads. Besides posting the list result, it rebuilds the
	 * drawer grid whenever the reply carries facets, which the category handler does not do.
	 */
	protected AsyncHttpResponseHandler getProductDataHandler(final int action) {
	return new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			Log.v("zxxproduct", "success>>>statusCode=" + statusCode
					+ ">>>>str=" + responseBytes.toString());
			// A status other than 200, or JSON that parses to null, is routed to onFailure so the
			// list handler still gets a -1 message and the dialog is hidden.
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String result = new String(responseBytes, "UTF-8");
					ProductData mProductData = GsonTools.getMyClass(result, ProductData.class);
					if(mProductData != null){
						Log.v("zxxproduct", "success>>>mWdNewItem=" + mProductData.toString());
						// The grid gets a new adapter over the first facet list, using a different
						// item layout from the one set in initGridView.
						if(mProductData.data.result != null && mProductData.data.result.facetsList.size()>0){
							Log.v("zxxstyle", "success>>>style not null");
							gvProductData = mProductData.data.result.facetsList.get(0).facetsItems;
							gvProductAdapter = new GridViewProductAdapter(mContext, gvProductData, R.layout.inspire_griditem);
							gvProduct.setAdapter(gvProductAdapter);
							gvProductAdapter.notifyDataSetChanged();
						}
						Message msg;
						// Reply code maps to msg.what: -1 and unknown codes give -1 (error), 0
						// gives 0 (no rows, cursor cleared), 1 gives the number of display rows
						// built. arg2 is always 5, the only object type handleLvData acts on.
						switch(mProductData.code){
						case -1:
							Log.v("zxxproduct", "success>>>>>fail");
							msg = new Message();
							msg.obj = null;
							msg.what = -1;
							msg.arg1 = action;
							msg.arg2 = 5;
							lvProductHandler.sendMessage(msg);
							break;
						case 0:
							Log.v("zxxfresh", "success>>>>>mProductData.data.size()=0");
							nextRows = "";
							// 数据为空，不用显示数字
							msg = new Message();
							msg.obj = null;
							msg.what = 0;
							msg.arg1 = action;
							msg.arg2 = 5;
							lvProductHandler.sendMessage(msg);
							Log.v("zxxproduct", ">>>>>>>no more data");
							break;
						case 1:
							lvProductRawData = mProductData.data.productList;
							// Without a list view the reply is reported as having no rows.
							if(lvProduct==null){
								nextRows = "";
								msg = new Message();
								msg.obj = null;
								msg.what = 0;
								msg.arg1 = action;
								msg.arg2 = 5;
								lvProductHandler.sendMessage(msg);
							}else{
								Log.v("zxxproduct", "success>>>>>mProductData.data.result.size()="+lvProductRawData.size());
								// An empty cursor here makes the handler apply these rows and then
								// mark the list full.
								nextRows = mProductData.data.nextRows;
								lvProductTmpData.clear();
								// Rows, not products, are counted: six products shaped V, V, S, S,
								// S, H become four rows (V+V, S+S, S, H), so msg.what is 4.
								changeToProductShowData(lvProductRawData,lvProductTmpData);
								msg = new Message();
								msg.obj = lvProductTmpData;
								msg.what = lvProductTmpData.size();
								msg.arg1 = action;
								msg.arg2 = 5;
								lvProductHandler.sendMessage(msg);
							}
							break;
						default:
							Log.v("zxxproduct", ">>>>>>>default");
							msg = new Message();
							msg.obj = null;
							msg.what = -1;
							msg.arg1 = action;
							msg.arg2 = 5;
							lvProductHandler.sendMessage(msg);
						}

					} else onFailure(statusCode, headers, responseBytes, null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = null;
					msg.what = -1;
					msg.arg1 = action;
					msg.arg2 = 5;
					lvProductHandler.sendMessage(msg);
				}
			} else onFailure(statusCode, headers, responseBytes, null);
		}

		@Override
		public void onFailure(int statusCode, Header[] heads,
				byte[] bytes, Throwable e) {
			Log.v("zxxproduct", "fail>>>statusCode=" + statusCode
					+ ">>>>>e=" + e);
			Message msg = new Message();
			msg.obj = null;
			msg.what = -1;
			msg.arg1 = action;
			msg.arg2 = 5;
			lvProductHandler.sendMessage(msg);
		}
	};
	}
	/**
	 * Response handler for category loads started from the grid. It maps reply codes to messages
	 * the same way as getProductDataHandler, but leaves the drawer grid unchanged and reads the
	 * cursor through getNextRows().
	 */
	protected AsyncHttpResponseHandler getChooseProductDataHandler(final int action) {
	return new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			Log.v("zxxproduct", "success>>>statusCode=" + statusCode
					+ ">>>>str=" + responseBytes.toString());
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String result = new String(responseBytes, "UTF-8");
					ProductData mProductData = GsonTools.getMyClass(result, ProductData.class);
					if(mProductData != null){
						Log.v("zxxproduct", "success>>>mWdNewItem=" + mProductData.toString());
						Message msg;
						switch(mProductData.code){
						case -1:
							Log.v("zxxproduct", "success>>>>>fail");
							msg = new Message();
							msg.obj = null;
							msg.what = -1;
							msg.arg1 = action;
							msg.arg2 = 5;
							lvProductHandler.sendMessage(msg);
							break;
						case 0:
							Log.v("zxxfresh", "success>>>>>mProductData.data.size()=0");
							nextRows = "";
							// 数据为空，不用显示数字
							msg = new Message();
							msg.obj = null;
							msg.what = 0;
							msg.arg1 = action;
							msg.arg2 = 5;
							lvProductHandler.sendMessage(msg);
							Log.v("zxxproduct", ">>>>>>>no more data");
							break;
						case 1:
							lvProductRawData = mProductData.data.productList;
							if(lvProduct==null){
								nextRows = "";
								msg = new Message();
								msg.obj = null;
								msg.what = 0;
								msg.arg1 = action;
								msg.arg2 = 5;
								lvProductHandler.sendMessage(msg);
							}else{
								Log.v("zxxproduct", "success>>>>>mProductData.data.result.size()="+lvProductRawData.size());
								nextRows = mProductData.data.getNextRows();
								lvProductTmpData.clear();
								changeToProductShowData(lvProductRawData,lvProductTmpData);
								msg = new Message();
								msg.obj = lvProductTmpData;
								msg.what = lvProductTmpData.size();
								Log.v("zxxproduct", "0000000000>>>lvProductTmpData.size()="+lvProductTmpData.size());
								msg.arg1 = action;
								msg.arg2 = 5;
								lvProductHandler.sendMessage(msg);
							}
							break;
						default:
							Log.v("zxxproduct", ">>>>>>>default");
							msg = new Message();
							msg.obj = null;
							msg.what = -1;
							msg.arg1 = action;
							msg.arg2 = 5;
							lvProductHandler.sendMessage(msg);
						}
					} else onFailure(statusCode, headers, responseBytes, null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Message msg = new Message();
					Log.v("zxxproduct", ">>>>>>>default");
					msg.obj = null;
					msg.what = -1;
					msg.arg1 = action;
					msg.arg2 = 5;
					lvProductHandler.sendMessage(msg);
				}
			} else onFailure(statusCode, headers, responseBytes, null);
		}

		@Override
		public void onFailure(int statusCode, Header[] heads,
				byte[] bytes, Throwable e) {
			Log.v("zxxproduct", "fail>>>statusCode=" + statusCode
					+ ">>>>>e=" + e);
			Message msg = new Message();
			msg.obj = null;
			msg.what = -1;
			msg.arg1 = action;
			msg.arg2 = 5;
			lvProductHandler.sendMessage(msg);
		}
	};
	}
	
	/**
	 * Builds the Handler that applies each reply; it is created in onCreate, so its no-argument
	 * constructor binds it to the main thread's looper. It first applies rows and sets the footer
	 * text and tag from msg.what and the cursor. An empty adapter then overrides that state, and
	 * finally the dialog and footer spinner are hidden and a refresh is completed.
	 */
	private Handler getLvHandler(final WTJPullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.v("zxxe", ">>>>>>nextRows="+nextRows);
				// An empty nextRows means the server has no further page, so the rows of that last
				// page (or a first page with none) are applied, the footer shows "full" and paging
				// stops.
				if(msg.what == 0 || TextUtils.isEmpty(nextRows)){
							// A msg.what of -1 can also reach this branch while the cursor is
							// empty; it then applies no rows.
							if(msg.what >= 0)
								handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
							// Tag 3 stops the scroll listener from requesting more pages.
							lv.setTag(3);
							adapter.notifyDataSetChanged();
							more.setText(R.string.load_full);
							more.setVisibility(View.VISIBLE);
				}
				else if(msg.what > 0){
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					if (!TextUtils.isEmpty(nextRows)) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
						more.setVisibility(View.VISIBLE);
					}
				}else if(msg.what == -1){
					//more数据错误
					lv.setTag(1);
					// With the tag back at 1, scrolling to the footer again retries the request;
					// the rows already shown stay as they were.
					more.setText(R.string.load_error);
					more.setVisibility(View.VISIBLE);
				}
				// Checked after the branches above, so an empty adapter always ends in tag 4 with
				// the empty text, which also stops paging.
				if(adapter.getCount() == 0){
					lv.setTag(4);
					more.setText(R.string.load_empty);
					more.setVisibility(View.VISIBLE);
				}
				CustomProgressDialog.hideProgressDialog();
				progress.setVisibility(View.GONE);
				// Action 2 ends the pull-to-refresh with a label holding the update time, action 4
				// ends it without one; both scroll back to the top.
				if(msg.arg1 == 2){
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
					lv.setSelection(0);
				}else if(msg.arg1 == 4){
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}

	/**
	 * Applies one reply's rows to lvProductData: actions 1 and 2 replace the rows, action 3
	 * appends them, and only objtype 5 is acted on. what carries the reply's row count and feeds
	 * lvProductSumData.
	 */
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
		switch (actiontype) {
		case 1:
		case 2:
			int newdata = 0; //新加载数据-只有刷新动作才会使用
			switch (objtype) {
			case 5:
				if (obj != null) {
					List<ProductItem> nlist = (List<ProductItem>) obj;
					Log.v("zxxload", "init refresh>>>>>>> nlist  size="
							+ nlist.size());
					lvProductSumData = what;
					if (actiontype == 2
							&& lvProductData.size() > 0) {
						for (ProductItem itemNew : nlist) {
							boolean b = false;
							for (ProductItem itemOld : lvProductData) {
								if (itemNew.lvData == itemOld.lvData) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					}
					// addAll copies the row references, so clearing lvProductTmpData for the next
					// reply does not empty the shown list.
					lvProductData.clear();// 先清除原有数据
					lvProductData.addAll(nlist);
					Log.v("zxxload", "init refresh>>>>>>>size="+lvProductData);
				} else {
					// A null obj empties the list and resets the count to 0.
					lvProductSumData = 0;
					lvProductData.clear();
				}
				break;
			}
			break;
		case 3:
			switch (objtype) {
			case 5:
				if (obj != null) {
					Log.v("zxxfresh", ">>>>>not null");
					List<ProductItem> list = (List<ProductItem>) obj;
					// The count grows by the page's full row count even if rows are skipped below:
					// 4 rows shown plus a 3-row page gives 7.
					lvProductSumData += what;
					if (lvProductData.size() > 0) {
						for (ProductItem itemNew : list) {
							boolean b = false;
							for (ProductItem itemOld : lvProductData) {
								// A row is skipped only when its lvData is the very same list
								// object as an existing row's; equal contents held in a different
								// list are still added.
								if (itemNew.lvData == itemOld.lvData) {
									b = true;
									break;
								}
							}
							if (!b){
								Log.v("zxxfresh", ">>>>new item");
								lvProductData.add(itemNew);
							}
						}
					} else{
						Log.v("zxxfresh", ">>>>add all new item");
						// With no rows shown yet, the whole page is added in order.
						lvProductData.addAll(list);
						}
				}
				break;
			}
			break;
		}
	}
	/**
	 * Groups products into list rows by image shape, appending to afterList. A vertical pairs with
	 * a following vertical, or with one or two following squares as a three-picture row; squares
	 * pair with each other; a horizontal always stands alone. Example: V, S, S, H, S, V gives
	 * V+S+S (three-picture), H (one picture), S (square type, one item), V (vertical type, one
	 * item). Items of any other shape get no row, and a null shape throws.
	 */
	private void changeToProductShowData(List<ProductData.Data.Product> beforeList,List<ProductItem> afterList){
		ProductItem mItem = null;
		long max = beforeList.size();
		for(int i = 0;i < max;i++)
		{
			if(beforeList.get(i).getImgShapeType().equals("Vertical")){
				mItem = new ProductItem();
				mItem.lvData.add(beforeList.get(i));
				// i now points at the item after the vertical; a vertical that ends the input
				// becomes a row of its own with the two-vertical type.
				i++;
				if(i >= max){
					//vertical
					mItem.setType(ListViewProductAdapter.TYPE_TWO_VPIC_ITEM);
					afterList.add(mItem);
					return;
				}else{
					if(beforeList.get(i).getImgShapeType().equals("Vertical")){
						mItem.lvData.add(beforeList.get(i));
						mItem.setType(ListViewProductAdapter.TYPE_TWO_VPIC_ITEM);
						afterList.add(mItem);
						continue;
					}
					else if(beforeList.get(i).getImgShapeType().equals("Square")){
						mItem.lvData.add(beforeList.get(i));
						mItem.setType(ListViewProductAdapter.TYPE_THREE_PIC_ITEM);
						i++;
						if(i < max){
							if(beforeList.get(i).getImgShapeType().equals("Square")){
								mItem.lvData.add(beforeList.get(i));
								afterList.add(mItem);
							}else{
								// Stepping back leaves the non-square item for the loop's next
								// pass, whose i++ lands on it again.
								i--;
								afterList.add(mItem);
							}
							continue;
						}else{
							afterList.add(mItem);
							return;
						}
					}else{
						//vertical，当前项由下面继续处理
						mItem.setType(ListViewProductAdapter.TYPE_TWO_VPIC_ITEM);
						afterList.add(mItem);
					}
				}
			}
			// Reached for a fresh item, or for the item after a lone vertical within the same
			// pass.
			if(beforeList.get(i).getImgShapeType().equals("Square")){
				mItem = new ProductItem();
				mItem.lvData.add(beforeList.get(i));
				mItem.setType(ListViewProductAdapter.TYPE_TWO_SPIC_ITEM);
				i++;
				if(i >= max){
					afterList.add(mItem);
					return;
				}else{
					if(beforeList.get(i).getImgShapeType().equals("Square")){
						mItem.lvData.add(beforeList.get(i));
						afterList.add(mItem);
					}else{
						// As above, the step back hands the non-square item to the next pass.
						i--;
						afterList.add(mItem);
						continue;
					}
				}
			}
			else if(beforeList.get(i).getImgShapeType().equals("Horizontal")){
				mItem = new ProductItem();
				mItem.lvData.add(beforeList.get(i));
				mItem.setType(ListViewProductAdapter.TYPE_ONE_PIC_ITEM);
				afterList.add(mItem);
			}
		}
	}
	private void loadLvProductData(long catId, int pageSize, String NextRows,String facetEx, final int action){
		// Switching to unfiltered mode here makes later scroll and refresh requests go unfiltered
		// as well.
		isLoadChoose = false;
		mCatId = -1;
		// Each request's handler carries its own action into msg.arg1, so a reply is applied as
		// the request that asked for it.
		mProductState = action;
		WTJApi.getProductData(catId, pageSize, NextRows, facetEx, getProductDataHandler(action));
	}
	private void loadChooseLvProductData(long catId, int pageSize, String NextRows,String facetEx, final int action){
		// Recording the category makes later pages and refreshes repeat the same filter.
		isLoadChoose = true;
		mCatId = catId;
		mProductState = action;
		WTJApi.getProductData(catId, pageSize, NextRows, facetEx, getChooseProductDataHandler(action));
	}
	void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// The metrics are in pixels of the default display.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw="+screenWidth+">>>>>>sh="+screenHeight);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back first closes an open drawer and returns without calling super, so the activity
		// stays open; otherwise the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && mSlidingDrawer.isOpened()){
			mSlidingDrawer.closeDrawer();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Home closes an open drawer first; only a press with the drawer closed starts
		// MainActivity.
		case R.id.btn_go_home:
			if(mSlidingDrawer.isOpened()){
				mSlidingDrawer.closeDrawer();
			}else{
			Intent i = new Intent(this,MainActivity.class);
			startActivity(i);
			}
			break;
		case R.id.btn_product_category:
			if(!mSlidingDrawer.isOpened()){
				mSlidingDrawer.openDrawer();
			}else{
				mSlidingDrawer.closeDrawer();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opening and closing the drawer need no extra work here.
	 */
	@Override
	public void onOpened() {
		
	}

	@Override
	public void onClosed() {
		
	}
}
