/*
 * Shows a full-screen news list that loads five items per request through WTJApi, reloads page 1
 * when pulled down, and fetches the next page when the footer scrolls into view. Each reply
 * becomes a Message: what is the item count or -1 for an error, arg1 is the sending action (1
 * first load, 2 pull refresh, 3 next page) and arg2 is 4. lvNewsHandler receives it, merges the
 * items into lvNewsData through handleLvData, then sets the footer text and the list's tag. The
 * list's tag holds the paging state shared by the scroll listener and the handler: 1 ready for
 * more, 2 loading, 3 full, 4 empty. initNewsListView must run before initListViewData, because the
 * handler is built from the list, adapter and footer views that method creates.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.adapter.ListViewNewsAdapter;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.NewsData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.widget.CustomProgressDialog;
import com.valberix.app.widget.WTJPullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * onClick handles only btn_go_home, which opens MainActivity.
 */
public class NewsActivity extends BaseActivity
		implements View.OnClickListener {

	private Context mContext = null;
	/**
	 * Static, so these are shared by every instance; getScreenSize fills them before the adapter
	 * is built with the width.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	public static int mNewsState = 0;

	ImageView mImageView = null;

	/**
	 * The adapter is built over this same list, and handleLvData changes it in place, so rows
	 * change once notifyDataSetChanged runs.
	 */
	private List<NewsData.Content> lvNewsData = new ArrayList<NewsData.Content>();
	private ListViewNewsAdapter lvNewsAdapter = null;
	private WTJPullToRefreshListView lvNews = null;
	private View lvNews_footer;
	private TextView lvNews_foot_more;
	private ProgressBar lvNews_foot_progress;
	/**
	 * Running count of items received; it sets the next page number, is reset by a first load or
	 * refresh and grows with each appended page.
	 */
	private int lvNewsSumData = 0;
	private Handler lvNewsHandler = null;

	/*--------------------------------------------------------------------------------
	* Life Cycle
	*------------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏显示
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_news);

		mContext = this;

		// Must come before initListView, since the adapter is handed screenWidth.
		getScreenSize();
		initListView();
	}

	void initListView() {
		initNewsListView();
		initListViewData();

	}

	void initNewsListView() {
		Log.v("zxxdisplay", "00>>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);
		lvNewsAdapter = new ListViewNewsAdapter(mContext,lvNewsData,
				screenWidth,R.layout.news_listitem);
		lvNews_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvNews_foot_more = (TextView) lvNews_footer.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvNews_footer.findViewById(R.id.listview_foot_progress);

		lvNews = (WTJPullToRefreshListView) findViewById(R.id.ad_list_view);
		lvNews.addFooterView(lvNews_footer);// 添加底部视图 必须在setAdapter前
		lvNews.setAdapter(lvNewsAdapter);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// 点击头部、底部栏无效
				if (position < 1 || lvNewsData.size() == position - 1) {
					return;
				}
				Log.v("zxxn", ">>>>>>position=" + (position - 1) + ">>>>>id="
						+ lvNewsData.get(position - 1).getId());
				Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", lvNewsData.get(position - 1).getId().trim());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		lvNews.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards the event so the pull-to-refresh list can track its own header state.
				lvNews.onScrollStateChanged(view, scrollState);

				if (lvNewsData.isEmpty())
					return;

				boolean scrollEnd = false;
				try {
					// The request fires only when the footer is the last visible row; if the
					// lookup throws, it is treated as not at the end.
					if (view.getPositionForView(lvNews_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(lvNews.getTag());
				// Only tag 1 starts a load, and switching to 2 at once blocks repeat requests
				// until the handler sets the tag again.
				if (scrollEnd && lvDataState == 1) {
					lvNews.setTag(2);
					lvNews_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					Log.v("zxxfresh", ">>>>>>>lvNewsSumData=" + lvNewsSumData);
					// Pages are 5 items and numbered from 1, so 10 items received gives page 10 /
					// 5 + 1 = 3.
					int pageIndex = lvNewsSumData / 5 + 1;
					loadLvNewsData(pageIndex, 5, 3);
					Log.v("zxxitem", ">>>>>>>onScroll end");
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvNews.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		lvNews.setOnRefreshListener(new WTJPullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				Log.v("zxxitem", ">>>>>>>onRefresh");
				// A refresh always asks for page 1 and sends action 2, so the reply replaces the
				// list.
				loadLvNewsData(1, 5, 2);
			}
		});
	}

	void initListViewData() {
		lvNewsHandler = getLvHandler(lvNews,lvNewsAdapter,lvNews_foot_more,lvNews_foot_progress,5);

		// The footer stays hidden during the first load; the progress dialog shows instead, and
		// the handler hides it.
		lvNews_foot_more.setVisibility(View.GONE);
		lvNews_foot_progress.setVisibility(View.GONE);

		CustomProgressDialog.showProgressDialog(mContext,
				getResources().getString(R.string.loading_msg));
		loadLvNewsData(1, 5, 1);
	}

	/**
	 * what is the count of items received, obj the list or null, objtype the payload kind (only 4
	 * is handled), and actiontype the action that sent the request.
	 */
	private void handleLvData(int what, Object obj, int objtype,
			int actiontype) {
		switch (actiontype) {
			case 1:
			case 2:
				int newdata = 0;
				switch (objtype) {
					case 4:
						if (obj != null) {
							List<NewsData.Content> nlist = (List<NewsData.Content>) obj;
							Log.v("zxxload",
									"init refresh>>>>>>> nlist  size="
											+ nlist.size());
							// A first load or refresh resets the count to this page's size, so the
							// next scroll asks for page 2.
							lvNewsSumData = what;
							// On a refresh this counts fetched ids that are not yet in the list;
							// the count stays local to this method.
							if(actiontype == 2 && lvNewsData.size()>0){
								for (NewsData.Content itemNew : nlist){
									boolean b = false;
									for (NewsData.Content itemOld : lvNewsData){
										if(itemNew.getId().equals(itemOld.getId())){
											b = true;
											break;
										}
									}
									if(!b){
										newdata++;
									}
								}
							}
							// The list is replaced wholesale, so a refresh drops any later pages
							// that were loaded.
							lvNewsData.clear();
							lvNewsData.addAll(nlist);
							Log.v("zxxload",
									"init refresh>>>>>>>size=" + lvNewsData);
						} else {
							// A null payload empties the list and the count.
							lvNewsSumData = 0;
							lvNewsData.clear();
						}
						break;
				}
				break;
			case 3:
				switch (objtype) {
					case 4:
						if (obj != null) {
							Log.v("zxxfresh", ">>>>>not null");
							List<NewsData.Content> list = (List<NewsData.Content>) obj;
							// The count grows by what the server returned, duplicates included;
							// with 5 loaded and a page of 5 holding 2 known ids, the count becomes
							// 10, the list 8, and the next request page 3.
							lvNewsSumData += what;
							if (lvNewsData.size() > 0) {
								// Items are matched by id, so an item already shown is kept once
								// and new ones go to the end in server order.
								for (NewsData.Content itemNew : list) {
									boolean b = false;
									for (NewsData.Content itemOld : lvNewsData) {
										if (itemNew.getId().equals(itemOld.getId())) {
											b = true;
											break;
										}
									}
									if (!b) {
										Log.v("zxxfresh", ">>>>new item");
										lvNewsData.add(itemNew);
									}
								}
							} else {
								Log.v("zxxfresh", ">>>>add all new item");
								lvNewsData.addAll(list);
							}
						}
						break;
				}
				break;
		}
	}

	private Handler getLvHandler(final WTJPullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		// A Handler made with no looper binds to the creating thread, here the main thread in
		// onCreate, so the reply callbacks' messages update views there.
		return new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					handleLvData(msg.what, msg.obj,
							msg.arg2, msg.arg1);

					// With pageSize 5, a reply of 3 items marks the list full (tag 3), and exactly
					// 5 leaves it ready for more (tag 1); a count above 5 matches neither branch,
					// leaving the adapter un-notified and the footer unchanged.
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
					// An error puts the tag back to 1, so the next scroll to the footer retries;
					// the adapter is not notified.
					lv.setTag(1);
					more.setText(R.string.load_error);
					more.setVisibility(View.VISIBLE);
				}
				// Checked after either branch, so an empty adapter overrides the full or error
				// text.
				if (adapter.getCount() == 0) {
					lv.setTag(4);
					more.setText(R.string.load_empty);
					more.setVisibility(View.VISIBLE);
				}

				// Runs for every message, so the dialog and footer spinner are hidden whatever the
				// outcome.
				CustomProgressDialog.hideProgressDialog();
				progress.setVisibility(View.GONE);
				// A pull refresh (action 2) resets the header with the update time and scrolls
				// back to the top.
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
		// Fills dm with the default display's size in pixels.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;// 得到宽度
		screenHeight = dm.heightPixels;// 必出高度
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
				+ screenHeight);
	}

	private void loadLvNewsData(int pageIndex, int pageSize, int action) {
		// Each request gets its own reply handler, which tags the reply with this action, so
		// overlapping requests are each handled as the action that sent them.
		mNewsState = action;
		WTJApi.getNewsData("list", pageIndex,
				pageSize, getNewsDataHandler(action));
	}

	protected AsyncHttpResponseHandler getNewsDataHandler(final int action) {
		return new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes)
		{
			Log.v("zxx","success>>>statusCode="+statusCode+">>>>str="+responseBytes.toString());
			// A reply with code 0 is sent as an empty page, which marks the list as full. Code -1,
			// unknown codes, other statuses and unreadable bodies are sent as errors.
			if(HttpStatus.SC_OK == statusCode) {
				try {
					String str = new String(responseBytes,"UTF-8");
					// A null parse result is routed to onFailure with a null throwable, so it is
					// sent as an error.
					NewsData mNewsData = GsonTools.getMyClass(str, NewsData.class);
					if (mNewsData != null) {
						Message msg=null;
						Log.v("zxx", "success>>>mWdNewItem=" + mNewsData.toString());
							switch (mNewsData.code) {
								case 1:
									// A code-1 reply with no contents is sent as an empty page,
									// which the handler treats as full or empty.
									if(mNewsData.contents != null) {
										Log.v("zxxfresh","success>>>>>mNewsData.contents.size()="+mNewsData.contents.size());
										msg=new Message();
										msg.obj=mNewsData.contents;
										msg.what = mNewsData.contents.size();
									}else{
										msg=new Message();
										msg.obj=null;
										msg.what = 0;
									}
									msg.arg1 = action;
									msg.arg2= 4;
									lvNewsHandler.sendMessage(msg);
									break;
								case 0:
									Log.v("zxxfresh","success>>>>>mNewsData.data.size()=0");
									msg=new Message();
									msg.obj=null;
									msg.what = 0;
									msg.arg1 = action;
									msg.arg2= 4;
									lvNewsHandler.sendMessage(msg);
									Log.v("zxxlist", ">>>>>>>no more data");
									break;
								case -1:
									msg=new Message();
									msg.obj=null;
									msg.what = -1;
									msg.arg1 = action;
									msg.arg2= 4;
									lvNewsHandler.sendMessage(msg);
									break;
								default:
									Log.v("zxxlist", ">>>>>>>default");
									msg=new Message();
									msg.obj=null;
									msg.what = -1;
									msg.arg1 = action;
									msg.arg2= 4;
									lvNewsHandler.sendMessage(msg);
									break;
							}
					} else onFailure(statusCode, headers, responseBytes, null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Message msg=new Message();
					msg.obj=null;
					msg.what = -1;
					msg.arg1 = action;
					msg.arg2= 4;
					lvNewsHandler.sendMessage(msg);
				}

			} else onFailure(statusCode, headers, responseBytes, null);
		}
		@Override
		public void onFailure(int statusCode, Header[] heads, byte[] bytes, java.lang.Throwable e) {
			Log.v("zxx","fail>>>statusCode="+statusCode+">>>>>e="+e);
			Message msg=new Message();
			msg.obj=null;
			msg.what = -1;
			msg.arg1 = action;
			msg.arg2= 4;
			lvNewsHandler.sendMessage(msg);
		}
	};
	}

	/*--------------------------------------------------------------------------------
	* Override Methods
	*------------------------------------------------------------------------------*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes key events to BaseActivity unchanged.
		return super.onKeyDown(keyCode, event);
	}

	/*--------------------------------------------------------------------------------
	* Callbacks
	*------------------------------------------------------------------------------*/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_go_home: {
				// Opens MainActivity without finishing this activity.
				startActivity(new Intent(NewsActivity.this, MainActivity.class));
				break;
			}

		}

	}

}
