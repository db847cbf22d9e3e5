/*
 * Shows a full-screen home screen whose item list loads from a remote API in pages of five, with a
 * sliding drawer menu that opens other screens. Each load call gets its own HTTP reply handler.
 * That handler turns the reply into a Message (what = item count or -1 for an error, arg1 =
 * action, arg2 = 1) and posts it to lvHomePageHandler. lvHomePageHandler calls handleLvData to
 * merge the items into lvHomePageData, then sets the footer text and the list's tag. The tag holds
 * the load state: 1 ready for more, 2 loading, 3 full, 4 empty. Scrolling onto the footer fetches
 * the next page only in state 1. An update check runs once at creation, and the drawer callbacks
 * swap which toolbar buttons show.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.adapter.ListViewHomePageAdapter;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.CheckUpdateData;
import com.valberix.app.bean.HomePageData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.utils.UpdateManager;
import com.valberix.app.widget.CustomProgressDialog;
import com.valberix.app.widget.DoubleClickExitHelper;
import com.valberix.app.widget.SlidingDrawer;
import com.valberix.app.widget.WTJPullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 主页Activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,SlidingDrawer.OnInteractListener {

	/**
	 * Set to this activity in onCreate and handed to the adapter, dialogs, UIHelper, the update
	 * manager and analytics calls.
	 */
	private static Context mContext = null;
	/**
	 * Filled by getScreenSize and 0 until then; the group sizing in onCreate is skipped while it
	 * is 0.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * Holds the action code of the latest home-page request (1 init, 2 refresh, 3 scroll), written
	 * by loadLvHomePageData.
	 */
	public static int mHomePageState = 0;

	ImageView mImageView = null;

	private SlidingDrawer mSlidingDrawer;
	
	private DoubleClickExitHelper mDoubleClickExit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 以下两行设置全屏。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_root);
		mContext = this;
		
		mDoubleClickExit = new DoubleClickExitHelper(this);
		
		// Must run before initListView, because the adapter and the group sizing below both take
		// screenWidth.
		getScreenSize();
		
		btn_go_home = (ImageView)findViewById(R.id.btn_go_home);
		btn_choose_category = (ImageView)findViewById(R.id.btn_choose_category);
		btn_choose_category.setVisibility(View.VISIBLE);
		btn_go_home.setVisibility(View.GONE);
		
		btn_go_account = (ImageView)findViewById(R.id.btn_go_account);
		btn_go_account.setVisibility(View.INVISIBLE);
		
		// Each group is sized screen width by half the width, e.g. a 1080-pixel-wide screen gives
		// 1080×540, and downGroup is placed below upGroup.
		if(screenWidth>0){
			LinearLayout upGroup = (LinearLayout)findViewById(R.id.upGroup);
			upGroup.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth/2));
			
			LinearLayout downGroup = (LinearLayout)findViewById(R.id.downGroup);
			RelativeLayout.LayoutParams llParams = 
					 new RelativeLayout.LayoutParams(screenWidth,screenWidth/2);
			llParams.addRule(RelativeLayout.BELOW,R.id.upGroup);
			downGroup.setLayoutParams(llParams);
		}
		
		
		mSlidingDrawer = (SlidingDrawer)findViewById(R.id.slidingDrawer);
		// With this listener set, opening or closing the drawer calls onOpened or onClosed, which
		// swap the toolbar buttons.
		mSlidingDrawer.setOnInteractListener(this);
		
		initListView();
		// The update check runs alongside the first page load, and its reply goes to
		// checkUpdateHandler.
		loadCheckUpdate(AppContext.getPhoneId());
		
		Log.v("zxxa",">>>>oncreate");
		
	}

	/**
	 * 初始化ListView
	 */
	void initListView() {
		// Order matters: initHomePageListView creates the list, adapter and footer views that
		// initListViewData passes into getLvHandler.
		initHomePageListView();
		initListViewData();
	}

	/******************************* start is home page ****************************************/
	private List<HomePageData.Item> lvHomePageData = new ArrayList<HomePageData.Item>();
	private ListViewHomePageAdapter lvHomePageAdapter = null;
	private View lvHomePage_footer;
	private TextView lvHomePage_foot_more;
	private ProgressBar lvHomePage_foot_progress;
	private WTJPullToRefreshListView lvHomePage = null;
	/**
	 * Number of items counted from replies so far; the scroll listener uses it to pick the next
	 * page index.
	 */
	private int lvHomePageSumData = 0;
	/**
	 * Built in initListViewData before the first request, so every reply handler has a target to
	 * post to.
	 */
	private Handler lvHomePageHandler = null;
	
	ImageView btn_go_home = null;
	ImageView btn_choose_category = null;
	
	ImageView btn_go_account = null;

	/**
	 * 主页 类别listView初始化
	 */
	void initHomePageListView() {

		Log.v("zxxdisplay","00>>>>>>>>sw="+screenWidth+">>>>>>sh="+screenHeight);
		
		lvHomePageAdapter = new ListViewHomePageAdapter(mContext, 
				lvHomePageData, screenWidth, R.layout.homepage_listitem);

		lvHomePage_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvHomePage_foot_more = (TextView) lvHomePage_footer
				.findViewById(R.id.listview_foot_more);
		lvHomePage_foot_progress = (ProgressBar) lvHomePage_footer
				.findViewById(R.id.listview_foot_progress);
		lvHomePage = (WTJPullToRefreshListView) this
				.findViewById(R.id.ad_list_view);
		lvHomePage.addFooterView(lvHomePage_footer);// 添加底部视图 必须在setAdapter前
		lvHomePage.setAdapter(lvHomePageAdapter);
		lvHomePage.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.v("zxxitem",">>>>>>position="+position);

						// position 0 is the list header, data items start at 1
						if(position > 0 && lvHomePageData.size()!=(position-1)){
						
							String type = lvHomePageData.get(position-1).getTargetType();
							// An empty target type shows a toast; a type matching none of the four
							// names below does nothing.
							if(!TextUtils.isEmpty(type)){
								String viewId = lvHomePageData.get(position-1).getTargetId();
								Log.v("zxxitem",">>>>>>id="+viewId);
								if(StringUtils.isEqual( "MybuildProject", type)){
									UIHelper.goToMyBuild(mContext, viewId);
								}else if(StringUtils.isEqual( "InspireProject", type)){
									UIHelper.goToInspire(mContext, viewId);
								}else if(StringUtils.isEqual( "Article", type)){
									UIHelper.goToNews(mContext, viewId);
								}else if(StringUtils.isEqual( "Product", type)){
									UIHelper.goToProduct(mContext, viewId, lvHomePageData.get(position-1).getTargetType());
								}
							}else{
								Toast.makeText(mContext, "详情不存在", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
		lvHomePage.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded first so the pull-to-refresh list keeps tracking scroll state itself.
				lvHomePage.onScrollStateChanged(view, scrollState);
				if (lvHomePageData.isEmpty())
					return;

				boolean scrollEnd = false;
				// Any exception while locating the footer leaves scrollEnd false, so no load
				// starts.
				try {
					if (view.getPositionForView(lvHomePage_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				int lvDataState = StringUtils.toInt(lvHomePage.getTag());
				// 1: ready to load more, 2: loading
				if (scrollEnd && lvDataState == 1) {
					// Setting state 2 before the request stops further scroll events from starting
					// another load until the reply changes the tag.
					lvHomePage.setTag(Integer.valueOf(2));
					lvHomePage_foot_more.setText(R.string.load_ing);
					lvHomePage_foot_progress.setVisibility(View.VISIBLE);
					Log.v("zxxp", ">>>>>>>>>>loading");
					
					Log.v("zxxfresh", ">>>>>>>lvHomePageSumData=" + lvHomePageSumData);

					// Integer division gives the next page, e.g. 10 items loaded gives 10/5+1 = 3
					// and 7 items gives 2; action 3 appends the result.
					int pageIndex = lvHomePageSumData / 5 + 1;
					loadLvHomePageData(pageIndex,5,3);

					Log.v("zxxitem", ">>>>>>>onScroll end");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvHomePage.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		lvHomePage
				.setOnRefreshListener(new WTJPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Log.v("zxxitem", ">>>>>>>onRefresh");
						// Refresh always reloads page 1 with action 2, which replaces the list
						// contents.
						loadLvHomePageData(1,5,2);
					}
				});
	}

	/**
	 * 初始化Listview数据
	 */
	void initListViewData() {
		// The page size of 5 must match the size in the load calls, because the handler compares
		// each reply's count with it.
		lvHomePageHandler = this.getLvHandler(lvHomePage, lvHomePageAdapter,
				lvHomePage_foot_more, lvHomePage_foot_progress,5);

		// The footer stays hidden until the first reply sets its text.
		lvHomePage_foot_more.setVisibility(View.GONE);
		lvHomePage_foot_progress.setVisibility(View.GONE);
		
		// The dialog is hidden by the handler after any reply, success or error.
		CustomProgressDialog.showProgressDialog(mContext, getResources().getString(R.string.loading_msg));
		loadLvHomePageData(1,5,1);
	}

	/**
	 * listview 加载item数据后处理
	 * 
	 * @param what
	 * @param obj
	 * @param objtype
	 * @param actiontype 1: init, 2: refresh, 3: scroll
	 */
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
		// actiontype comes from msg.arg1 and objtype from msg.arg2; the reply handlers here always
		// send objtype 1.
		switch (actiontype) {
		case 1:
		case 2:
			int newdata = 0;
			switch (objtype) {
			case 1:
				if (obj != null) {
					@SuppressWarnings("unchecked")
					List<HomePageData.Item> nlist = (List<HomePageData.Item>) obj;
					
					Log.v("zxxload", "init refresh>>>>>>> nlist  size="+nlist.size());

					// For init and refresh the count is reset to this reply's size, so the next
					// scroll page is counted from page 1.
					lvHomePageSumData = what;
					if (actiontype == 2) {
						if (lvHomePageData.size() > 0) {
							for (HomePageData.Item itemNew : nlist) {
								boolean b = false;
								for (HomePageData.Item itemOld : lvHomePageData) {
									if (itemNew.getId() == itemOld.getId()) {
										b = true;
										break;
									}
								}
								if (!b)
									newdata++;
							}
						}
					}
					// The list object is emptied and refilled in place rather than replaced.
					lvHomePageData.clear();// 先清除原有数据
					lvHomePageData.addAll(nlist);
					
					Log.v("zxxload", "init refresh>>>>>>>size="+lvHomePageData);
				} else {
					// A null list (server code 0 or no data) empties the items and resets the
					// count to 0.
					lvHomePageSumData = 0;
					lvHomePageData.clear();
				}
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (objtype) {
			case 1:
				if (obj != null) {
					Log.v("zxxfresh", ">>>>>not null");
					@SuppressWarnings("unchecked")
					List<HomePageData.Item> list = (List<HomePageData.Item>) obj;

					// The full reply size is added even if some items turn out to be duplicates,
					// so after two pages of 5 the count is 10 and the next page is 3.
					lvHomePageSumData += what;

					// Only items whose id is not already in the list are appended, checked by
					// scanning the whole existing list for each new item.
					if (lvHomePageData.size() > 0) {
						for (HomePageData.Item itemNew : list) {
							boolean b = false;
							for (HomePageData.Item itemOld : lvHomePageData) {
								if (itemNew.getId() == itemOld.getId()) {
									b = true;
									break;
								}
							}
							if (!b) {
								Log.v("zxxfresh", ">>>>new item");
								lvHomePageData.add(itemNew);
							}
						}
					} else {
						Log.v("zxxfresh", ">>>>add all new item");
						lvHomePageData.addAll(list);
					}
				}
				break;
			default:
				break;
			}
		// Case 3 runs on into default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * listview Handler
	 * 
	 * @param lv
	 * @param adapter
	 * @param more
	 * @param progress
	 * @param pageSize
	 * @return
	 */
	private Handler getLvHandler(final WTJPullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		// A Handler made with no looper argument binds to the creating thread's looper, here the
		// main thread, so the list updates below run on the UI thread.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what is the reply's item count, or -1 for an error.
				if (msg.what >= 0) {
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);// what -->
														// listview size
					if (msg.what < pageSize) {
						lv.setTag(Integer.valueOf(3));
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
						more.setVisibility(View.VISIBLE);
					} else if (msg.what == pageSize) {
						lv.setTag(Integer.valueOf(1));
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
						more.setVisibility(View.VISIBLE);
					}
				}
				else if (msg.what == -1) {
					// 有问题
					lv.setTag(Integer.valueOf(1));
					more.setText(R.string.load_error);
					more.setVisibility(View.VISIBLE);
				}

				// An empty adapter overrides the branches above with state 4 and the empty text.
				if (adapter.getCount() == 0) {
					lv.setTag(Integer.valueOf(4));
					more.setText(R.string.load_empty);
					more.setVisibility(View.VISIBLE);
				}
				// The dialog and footer spinner are hidden after every reply.
				CustomProgressDialog.hideProgressDialog();
				progress.setVisibility(View.GONE);

				// A refresh reply ends the pull-to-refresh with an update label plus the current
				// time; action 4 ends it with no label; both jump back to the top.
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}

	/******************************* end is home page ****************************************/
	
	void getScreenSize(){
		// 获得当前窗口
		    // 获得当前窗口的宽和高
		    DisplayMetrics dm = new DisplayMetrics();
		    // Width and height are those of the default display, in pixels.
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    screenWidth = dm.widthPixels;
		    screenHeight = dm.heightPixels;
		    Log.v("zxxdisplay",">>>>>>>>sw="+screenWidth+">>>>>>sh="+screenHeight);
	}

	/**
	 * 加载主页首页数据
	 * @param pageIndex
	 * @param pageSize
	 * @param action
	 */
	private void loadLvHomePageData(int pageIndex, int pageSize,
			int action) {	
		// Each request gets its own reply handler, so a reply is tagged with the action of the
		// call that made it, even when requests overlap.
		mHomePageState = action;
		WTJApi.getHomePageData("get",pageIndex, pageSize, getHomePageDataHandler(action));
	}
	
	private void loadCheckUpdate(String app_key){
		// A single shared handler field serves every update check.
		WTJApi.checkUpdate("check", app_key, checkUpdateHandler);
	}
	
	/**
	 * get HomePage Data handler
	 */
	protected AsyncHttpResponseHandler getHomePageDataHandler(final int action) {
		// The action is captured here and copied into each message's arg1, so handleLvData knows
		// whether to replace or append.
		return new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			Log.v("zxx","success>>>statusCode="+statusCode+">>>>str="+responseBytes.toString());
			// A status other than 200 is sent to onFailure with a null throwable.
			if (HttpStatus.SC_OK == statusCode) {
				Message msg;
				try {
					String result = new String(responseBytes,"UTF-8");
					HomePageData mHomePageData = GsonTools.getMyClass(result, HomePageData.class);
					if (mHomePageData!=null) {
						Log.v("zxx","success>>>mWdNewItem="+mHomePageData.toString());
						int code = mHomePageData.code;
						msg = new Message();
						// Code 1 with data sends the list and its size. Code 1 without data and
						// code 0 send a count of 0, giving state 3, or 4 if the adapter is empty.
						// Code -1 and any other code send an error.
						switch (code) {
						case 1:
							// 解析Data
							if (mHomePageData.data!= null) {
								Log.v("zxxfresh", "success>>>>>mHomePageData.data.size()="+ mHomePageData.data.size());
								msg.obj = mHomePageData.data;
								msg.what = mHomePageData.data.size();
							} else {
								msg.obj = null;
								msg.what = 0;
							}
							msg.arg1 = action;
							msg.arg2 = 1 ;
							lvHomePageHandler.sendMessage(msg);
							break;
						case 0:
							Log.v("zxxfresh", "success>>>>>mHomePageData.data.size()=0");
						
							msg.obj = null;
							msg.what = 0;
							msg.arg1 = action;
							msg.arg2 = 1 ;
							lvHomePageHandler.sendMessage(msg);

							Log.v("zxxlist", ">>>>>>>no more data");
							break;
						case -1:
							msg.obj = null;
							msg.what = -1;
							msg.arg1 = action;
							msg.arg2 = 1 ;
							lvHomePageHandler.sendMessage(msg);
							break;
						default:
							Log.v("zxxlist", ">>>>>>>default");
							msg.obj = null;
							msg.what = -1;
							msg.arg1 = action;
							msg.arg2 = 1 ;
							lvHomePageHandler.sendMessage(msg);
							break;
						}
					} else onFailure(statusCode, headers, responseBytes, null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					msg = new Message();
					msg.obj = null;
					msg.what = -1;
					msg.arg1 = action;
					msg.arg2 = 1 ;
					lvHomePageHandler.sendMessage(msg);
				}
			} else onFailure(statusCode, headers, responseBytes, null);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] heads, byte[] bytes,
				Throwable e) {
			Log.v("zxx","fail>>>statusCode="+statusCode+">>>>>e="+e);
			// A failed request, another status or an unreadable body is reported as an error with
			// its action, so the tag returns to 1 and loading can be retried.
			Message msg = new Message();
			msg.obj = null;
			msg.what = -1;
			msg.arg1 = action;
			msg.arg2 = 1 ;
			lvHomePageHandler.sendMessage(msg);			
		}
		
	};
	}
	
	/**
	 * check update handler
	 */
	protected AsyncHttpResponseHandler checkUpdateHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			Log.v("zxxcheck","success>>>statusCode="+statusCode+">>>>str="+responseBytes.toString());
			// The update is started only for status 200 and server code 1 with non-null data;
			// every other outcome is only logged or ignored.
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String result = new String(responseBytes,"UTF-8");
					Log.v("zxxcheck",">>>>>>>result="+result);
					CheckUpdateData mCheckUpdateData = GsonTools.getMyClass(result, CheckUpdateData.class);
					if (mCheckUpdateData!=null) {
						switch (mCheckUpdateData.getCode()) {
							case 1:
								if (mCheckUpdateData.data!= null) {
								
									Log.v("zxxcheck", "00>>>>>>>not null result="+result);
									// The server's version name, version code, check code,
									// download URL and content text are passed on to
									// UpdateManager.
									UpdateManager.getUpdateManager().appUpdate(
											mContext, mCheckUpdateData.data.getAppVersion(), mCheckUpdateData.data.getAppVersionCode(), 
											mCheckUpdateData.data.getCheckCode(), -1.0,mCheckUpdateData.data.getAppUrl(),
											mCheckUpdateData.data.getContent(),false);
								} 
								break;
							default:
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
			Log.v("zxxcheck","fail>>>statusCode="+statusCode+">>>>>e="+e);
		}
		
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with the drawer open only closes the drawer and returns before the exit logic
			// and super.
			if(mSlidingDrawer.isOpened()){
				mSlidingDrawer.closeDrawer();
				return false;
			}
            // The setting defaults to true. When it is on, DoubleClickExitHelper decides whether
            // back exits; when off, the key goes to super.
            if(AppContext.get("KEY_DOUBLE_CLICK_EXIT", true))
                return mDoubleClickExit.onKeyDown(keyCode, event);
        } 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// Each menu item closes the drawer first, logs an analytics event and then starts its
		// screen, so the drawer is shut on return.
		switch (v.getId()) {
			case R.id.inspireItem:
				Log.v("zxx", ">>>>>>inspire");
				
				if(mSlidingDrawer.isOpened()){
					mSlidingDrawer.closeDrawer();
				}
				
				MobclickAgent.onEvent(mContext,"btn_inspire".trim());
				
				startActivity(new Intent(this,InspireActivity.class));
				
				break;
			case R.id.mybuildItem:
				Log.v("zxx", ">>>>>>my build");

				if(mSlidingDrawer.isOpened()){
					mSlidingDrawer.closeDrawer();
				}
				
				MobclickAgent.onEvent(mContext,"btn_mybuild".trim());
				startActivity(new Intent(this,MyBuildActivity.class));
				
				break;
			case R.id.productItem:
				Log.v("zxx", ">>>>>>news");

				if(mSlidingDrawer.isOpened()){
					mSlidingDrawer.closeDrawer();
				}
				
				MobclickAgent.onEvent(mContext,"btn_product".trim());
				startActivity(new Intent(this,ProductActivity.class));
				
				break;
			case R.id.newsItem:
				Log.v("zxx", ">>>>>>news");

				if(mSlidingDrawer.isOpened()){
					mSlidingDrawer.closeDrawer();
				}
				
				MobclickAgent.onEvent(mContext,"btn_news".trim());
				startActivity(new Intent(this,NewsActivity.class));
				break;
				
			case R.id.btn_go_home:
				if(mSlidingDrawer.isOpened()){
					mSlidingDrawer.closeDrawer();
				}
				Log.v("zxxt",">>>>>go home");
				break;
			case R.id.btn_choose_category:
				// Tapping the category button while the drawer is already open does nothing.
				if(mSlidingDrawer.isOpened()){
					
				}else{
					mSlidingDrawer.openDrawer();
					MobclickAgent.onEvent(mContext,"home_menu".trim());
					Log.v("zxxt",">>>>>btn_choose_category");
				}
				
				break;
			case R.id.btn_go_account:
				if(mSlidingDrawer.isOpened()){
					mSlidingDrawer.closeDrawer();
				}

				// TextUtils.isEmpty is true for null or empty, so a missing token opens the login
				// screen and any other token opens the account center.
				if(TextUtils.isEmpty(AppContext.getInstance().getUserToken())){
					startActivity(new Intent(this,AccountAccessActivity.class));
					
				}else{
					startActivity(new Intent(this,AccountCenterActivity.class));
				}
				Log.v("zxxt",">>>>>go account");
				break;
				
			default:
				// Clicks on any other registered view only close the drawer.
				if(mSlidingDrawer.isOpened()){
					mSlidingDrawer.closeDrawer();
				}
				break;
				
		}
	}

	@Override
	public void onOpened() {
		// The open drawer hides the category button and shows the home and account buttons;
		// onClosed reverses this.
		btn_choose_category.setVisibility(View.GONE);
		btn_go_home.setVisibility(View.VISIBLE);
		
		btn_go_account.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClosed() {
		btn_choose_category.setVisibility(View.VISIBLE);
		btn_go_home.setVisibility(View.GONE);
		
		// INVISIBLE keeps the account button's layout space while hidden, whereas the home button
		// uses GONE and gives up its space.
		btn_go_account.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("zxxa",">>>>onresume");
	}
}
