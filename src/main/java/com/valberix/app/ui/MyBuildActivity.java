/*
 * Shows a paged list of results fetched from a remote API, with a sliding drawer holding a grid of
 * facet filters that narrow the list. loadLvMyBuildData sends a request whose response handler
 * parses the JSON body and refreshes the facet grid. It then posts a Message to lvMyBuildHandler
 * with what as the item count or -1, arg1 as the action code and arg2 as 2. That handler merges
 * the page through handleLvData and sets the list view's tag, which records whether another page
 * may be loaded. The list, the running count lvMyBuildSumData, the list tag and the static filter
 * myBuildShowStyle are the state all of these share.
 */
package com.valberix.app.ui;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.adapter.GridViewMyBuildAdapter;
import com.valberix.app.adapter.ListViewMyBuildAdapter;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.MyBuildData;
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

public class MyBuildActivity extends BaseActivity implements View.OnClickListener,
		SlidingDrawer.OnInteractListener {
	private Context mContext = null;

	/**
	 * Static, so the size measured by getScreenSize is shared by every instance; the width is
	 * passed to the list adapter.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * Holds the action code of the most recent request: 1 for the first load or a filter change, 2
	 * for pull-to-refresh and 3 for load-more.
	 */
	public static int mMyBuildState = 0;
	/**
	 * The facet value sent with every list request; it is empty until a grid item is picked, and
	 * onCreate resets it because the field is static.
	 */
	private static String myBuildShowStyle = "";

	private SlidingDrawer mSlidingDrawer;
	ImageView mImageView = null;

	private List<MyBuildData.Data.Result> lvMyBuildData = new ArrayList<MyBuildData.Data.Result>();
	private ListViewMyBuildAdapter lvMyBuildAdapter = null;
	private WTJPullToRefreshListView lvMyBuild = null;
	private View lvMyBuild_footer;
	private TextView lvMyBuild_foot_more;
	private ProgressBar lvMyBuild_foot_progress;

	/**
	 * Running count of items received, used to derive the next page index; handleLvData sets it on
	 * a reload and adds to it on load-more.
	 */
	private int lvMyBuildSumData = 0;
	private Handler lvMyBuildHandler = null;

	private GridViewMyBuildAdapter gvMyBuildAdapter = null;
	private GridView gvMyBuild = null;
	private List<MyBuildData.Data.FacetsList.FacetsItems> gvMyBuildData = new ArrayList<MyBuildData.Data.FacetsList.FacetsItems>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mybuild);
		// The adapters and the response handler read this context.
		mContext = this;

		getScreenSize();

		mSlidingDrawer = (SlidingDrawer) this.findViewById(R.id.slidingDrawer);
		mSlidingDrawer.setOnInteractListener(this);

		myBuildShowStyle = "";

		initListView();
		initGridView();
	}

	void initListView() {
		// ad listview init start
		initMyBuildListView();
		// Must follow initMyBuildListView, because the handler it builds captures the list view,
		// adapter and footer views created there.
		initListViewData();

		// ad listview init end
	}

	void initMyBuildListView() {
		Log.v("zxxdisplay", "00>>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);
		// init listview data and params

		this.lvMyBuildAdapter = new ListViewMyBuildAdapter(mContext,
				lvMyBuildData, screenWidth, R.layout.mybuild_listitem);

		this.lvMyBuild_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		this.lvMyBuild_foot_more = (TextView) lvMyBuild_footer
				.findViewById(R.id.listview_foot_more);
		this.lvMyBuild_foot_progress = (ProgressBar) lvMyBuild_footer
				.findViewById(R.id.listview_foot_progress);
		this.lvMyBuild = (WTJPullToRefreshListView) this
				.findViewById(R.id.ad_list_view);
		lvMyBuild.addFooterView(lvMyBuild_footer);// 添加底部视图 必须在setAdapter前

		lvMyBuild.setAdapter(this.lvMyBuildAdapter);
		// set item on click
		lvMyBuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the pull-to-refresh header, so data item i sits at position i + 1.
				// The header (0) and the footer (size + 1) are skipped.
				if (position > 0 && lvMyBuildData.size() != position - 1) {
					Log.v("zxxitem", ">>>>>>position=" + position);

					Intent intent = new Intent(MyBuildActivity.this,
							MyBuildDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", lvMyBuildData.get(position - 1)
							.getId().trim());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}

		});
		lvMyBuild.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so the pull-to-refresh list can still track scrolling for its header,
				// since this listener replaces the one it would otherwise get.
				lvMyBuild.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (lvMyBuildData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The list counts as scrolled to the end only when the footer is the last
					// visible row; a throw from the lookup is treated as not at the end.
					if (view.getPositionForView(lvMyBuild_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// Tag 1 means another page may be loaded, 2 a load in progress, 3 all loaded and 4
				// an empty list. Only state 1 starts a load, and moving to 2 blocks repeat
				// triggers until the response arrives.
				int lvDataState = StringUtils.toInt(lvMyBuild.getTag());
				if (scrollEnd && lvDataState == 1) {
					lvMyBuild.setTag(2);
					lvMyBuild_foot_more.setText(R.string.load_ing);
					lvMyBuild_foot_progress.setVisibility(View.VISIBLE);
					Log.v("zxxfresh", ">>>>>>>lvMyBuildSumData="
							+ lvMyBuildSumData);
					// 当前pageIndex
					int pageIndex = lvMyBuildSumData / 5 + 1;

					loadLvMyBuildData(pageIndex, 5,
							myBuildShowStyle, 3);
					Log.v("zxxitem", ">>>>>>>onScroll end");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvMyBuild.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		lvMyBuild.setOnRefreshListener(new WTJPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.v("zxxitem", ">>>>>>>onRefresh");
				loadLvMyBuildData(1, 5, myBuildShowStyle, 2);
			}
		});
	}

	void initListViewData() {
		// ad listview data init start
		this.lvMyBuildHandler = this.getLvHandler(lvMyBuild, lvMyBuildAdapter,
				lvMyBuild_foot_more, lvMyBuild_foot_progress, 5);

		// The footer stays hidden until the first response sets its text.
		lvMyBuild_foot_more.setVisibility(View.GONE);
		lvMyBuild_foot_progress.setVisibility(View.GONE);
		CustomProgressDialog.showProgressDialog(mContext, getResources()
				.getString(R.string.loading_msg));
		loadLvMyBuildData(1, 5, myBuildShowStyle, 1);
		// ad listview data init end
	}

	void initGridView() {
		gvMyBuild = (GridView) findViewById(R.id.myBuildGridView);
		gvMyBuildAdapter = new GridViewMyBuildAdapter(mContext, gvMyBuildData,
				R.layout.mybuild_griditem);
		gvMyBuild.setAdapter(gvMyBuildAdapter);
		gvMyBuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("zxxgrid", ">>>>>>>position=" + position);
				// A blank facet value is ignored. Otherwise the list reloads page 1 with action 1,
				// replacing its contents through the same path as the first load.
				if (null != gvMyBuildData
						&& !TextUtils.isEmpty(gvMyBuildData.get(position)
								.getFacetEx())) {
					myBuildShowStyle = gvMyBuildData.get(position).getFacetEx();
					lvMyBuild_foot_more.setVisibility(View.GONE);
					lvMyBuild_foot_progress.setVisibility(View.GONE);
					CustomProgressDialog.showProgressDialog(mContext,
							getResources().getString(R.string.loading_msg));
					loadLvMyBuildData(1, 5, myBuildShowStyle, 1);
					if (mSlidingDrawer.isOpened()) {
						mSlidingDrawer.closeDrawer();
					}
				}
			}
		});
	}

	/**
	 * Merges one page into lvMyBuildData. Actions 1 and 2 replace the list with the new page and
	 * set the count to its size, and a null page clears both. Action 3 adds its size to the count
	 * and appends only items whose id is not already present. Every message built here sets
	 * objtype to 2, the only case handled.
	 */
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
		int newdata = 0;
		switch (actiontype) {
		case 1:
		case 2:
			switch (objtype) {
			case 2:
				if (obj != null) {
					// 判断是否全部为新数据
					@SuppressWarnings("unchecked")
					List<MyBuildData.Data.Result> nlist = (List<MyBuildData.Data.Result>) obj;
					Log.v("zxxload", "init refresh>>>>>>> nlist  size="
							+ nlist.size());
					lvMyBuildSumData = what;
					// 保存新数据----这里条件放宽些
					if (actiontype == 2
							&& lvMyBuildData.size() > 0) {
						// On refresh, this loop counts the incoming ids that are not already in
						// the old list, before the old list is cleared.
						for (MyBuildData.Data.Result itemNew : nlist) {
							boolean b = false;
							for (MyBuildData.Data.Result itemOld : lvMyBuildData) {
								if (TextUtils.equals(itemNew.getId(), itemOld.getId())) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					}
					// Clearing and refilling the same list keeps the adapter, which holds this
					// list, showing the new page.
					lvMyBuildData.clear();// 先清除原有数据
					lvMyBuildData.addAll(nlist);
					Log.v("zxxload", "init refresh>>>>>>>size=" + lvMyBuildData);
				} else {
					lvMyBuildSumData = 0;
					lvMyBuildData.clear();
				}
				break;
			}
			break;
		case 3:
			switch (objtype) {
			case 2:
				if (obj != null) {
					Log.v("zxxfresh", ">>>>>not null");
					@SuppressWarnings("unchecked")
					List<MyBuildData.Data.Result> list = (List<MyBuildData.Data.Result>) obj;
					lvMyBuildSumData += what;
					// Duplicate checks compare ids with TextUtils.equals, so two null ids count as
					// a match; when the list is empty the whole page is added unchecked.
					if (lvMyBuildData.size() > 0) {
						for (MyBuildData.Data.Result itemNew : list) {
							boolean b = false;
							for (MyBuildData.Data.Result itemOld : lvMyBuildData) {
								if (TextUtils.equals(itemNew.getId(), itemOld.getId())) {
									b = true;
									break;
								}
							}
							if (!b) {
								Log.v("zxxfresh", ">>>>new item");
								lvMyBuildData.add(itemNew);
							}
						}
					} else {
						Log.v("zxxfresh", ">>>>add all new item");
						lvMyBuildData.addAll(list);
					}
				}
				break;
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler getLvHandler(final WTJPullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		// Runs on the main thread for each response message. A count below pageSize marks the list
		// full (tag 3), a count equal to it allows another page (tag 1), and -1 marks an error but
		// sets tag 1 so the next scroll to the end retries. An empty adapter then overrides all of
		// these with tag 4.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					// A count of 3 with pageSize 5 means the server had no more, so load_full is
					// shown and scrolling stops requesting pages.
					if (msg.what < pageSize) {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
						more.setVisibility(View.VISIBLE);
					} else if (msg.what == pageSize) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
						more.setVisibility(View.VISIBLE);
					}
				} else if (msg.what == -1) {
					// error
					lv.setTag(1);
					more.setText(R.string.load_error);
					more.setVisibility(View.VISIBLE);
				}
				if (adapter.getCount() == 0) {
					lv.setTag(4);
					more.setText(R.string.load_empty);
					more.setVisibility(View.VISIBLE);
				}
				// The progress dialog and footer spinner are hidden after every message, whatever
				// the outcome.
				CustomProgressDialog.hideProgressDialog();
				progress.setVisibility(ProgressBar.GONE);
				// Action 2 ends the pull-to-refresh with a timestamped label and scrolls back to
				// the top; action 4 ends it with no label.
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

	void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);
	}

	private void loadLvMyBuildData(int pageIndex, int pageSize,
			String facetEx, int action) {
		// Each request's handler carries its own action, so each response is tagged with the
		// action that asked for it.
		mMyBuildState = action;
		// The first argument is always "list", and the page size passed by every caller here is 5,
		// which must match the pageSize given to getLvHandler.
		WTJApi.getMyBuildData("list", pageIndex, pageSize, facetEx,
				getMyBuildDataHandler(action));
	}

	protected AsyncHttpResponseHandler getMyBuildDataHandler(final int action) {
	return new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Log.v("zxx", "success>>>" + "statusCode=" + statusCode
					+ ">>>>str=" + responseBody.toString());
			// Only status 200 is parsed; any other status, like a body that parses to null, goes
			// through onFailure and posts -1.
			if (HttpStatus.SC_OK == statusCode) {
				String str;
				try {

					str = new String(responseBody, "UTF-8");
					MyBuildData mMyBuildData = GsonTools.getMyClass(str,
							MyBuildData.class);
					if (mMyBuildData != null) {

						Log.v("zxx", "success>>>mWdNewItem="
								+ mMyBuildData.toString());
						// Each successful parse with facets replaces the grid's data with the
						// first facet group's items and builds a new adapter. The grid click
						// listener reads gvMyBuildData, so the two stay in step.
						if (mMyBuildData.data != null
								&& mMyBuildData.data.facetsList != null
								&& mMyBuildData.data.facetsList.size() > 0) {
							Log.v("zxxstyle", "success>>>style not null");
							gvMyBuildData = mMyBuildData.data.facetsList.get(0).facetsItems;
							gvMyBuildAdapter = new GridViewMyBuildAdapter(
									mContext, gvMyBuildData,
									R.layout.mybuild_griditem);
							gvMyBuild.setAdapter(gvMyBuildAdapter);
							gvMyBuildAdapter.notifyDataSetChanged();
						}
						// Code 1 carries results, 0 means no results (sent as 0 items), and -1 or
						// any other code, like another status or an unreadable body, is reported
						// as an error.
						switch (mMyBuildData.code) {
						case 1:
							Message m = new Message();
							if (mMyBuildData.data.result != null) {
								Log.v("zxxfresh",
										"success>>>>>mMyBuildData.data.result.size()="
												+ mMyBuildData.data.result
														.size());
								m.obj = mMyBuildData.data.result;
								// The count becomes msg.what, which the handler compares with the
								// page size to decide whether more pages exist.
								m.what = mMyBuildData.data.result.size();
							} else {
								m.obj = null;
								m.what = 0;
							}
							m.arg1 = action;
							m.arg2 = 2;
							lvMyBuildHandler.sendMessage(m);
							break;
						case 0:
							Log.v("zxxfresh",
									"success>>>>>mMyBuildData.data.size()=0");
							Message mm = new Message();
							mm.obj = null;
							mm.what = 0;
							mm.arg1 = action;
							mm.arg2 = 2;
							lvMyBuildHandler.sendMessage(mm);
							Log.v("zxxlist", ">>>>>>>no more data");
							break;
						case -1:
							Message errm = new Message();
							errm.obj = null;
							errm.what = -1;
							errm.arg1 = action;
							errm.arg2 = 2;
							lvMyBuildHandler.sendMessage(errm);
							break;
						default:
							Log.v("zxxlist", ">>>>>>>default");
							Message errdef = new Message();
							errdef.obj = null;
							errdef.what = -1;
							errdef.arg1 = action;
							errdef.arg2 = 2;
							lvMyBuildHandler.sendMessage(errdef);
							break;
						}

					} else onFailure(statusCode, headers, responseBody, null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Message m = new Message();
					m.obj = null;
					m.what = -1;
					m.arg1 = action;
					m.arg2 = 2;
					lvMyBuildHandler.sendMessage(m);
				}
			} else onFailure(statusCode, headers, responseBody, null);

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable e) {
			Log.v("zxx", "fail>>>" + "statusCode=" + statusCode + ">>>>>e=" + e);
			Message m = new Message();
			m.obj = null;
			m.what = -1;
			m.arg1 = action;
			m.arg2 = 2;
			lvMyBuildHandler.sendMessage(m);
		}
	};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the drawer is open, Back only closes it. super is skipped, so the activity is not
		// finished.
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingDrawer.isOpened()) {
			mSlidingDrawer.closeDrawer();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The home button first closes an open drawer; a second press opens MainActivity.
		case R.id.btn_go_home:
			if (mSlidingDrawer.isOpened()) {
				mSlidingDrawer.closeDrawer();
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}
			break;
		// Toggles the facet drawer.
		case R.id.btn_mybuild_category:
			if (!mSlidingDrawer.isOpened()) {
				mSlidingDrawer.openDrawer();
			} else {
				mSlidingDrawer.closeDrawer();
			}
			break;
		}
	}

	@Override
	public void onOpened() {
		// Each time the drawer opens, the facet grid is scrolled back to its first item.
		if (gvMyBuild != null) {
			gvMyBuild.setSelection(0);
		}
	}

	@Override
	public void onClosed() {
	}
}
