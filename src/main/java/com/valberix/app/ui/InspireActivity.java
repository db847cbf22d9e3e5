/*
 * Shows a fullscreen, pull-to-refresh list of inspiration results fetched five at a time, with a
 * sliding drawer whose grid of style facets filters that list. Every load goes through
 * loadLvInspireData, whose HTTP handler parses the JSON reply, refreshes the facet grid from the
 * first facet list, and posts a Message to lvInspireHandler with the item count (or -1 on error)
 * in what and the request's action in arg1. On the UI thread that handler merges items through
 * handleLvData and keeps a paging state in the list's tag: 1 more available, 2 loading, 3 no more
 * pages, 4 empty. Actions are 1 for a first or style-changed load, 2 for pull-to-refresh and 3 for
 * appending the next page.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.adapter.GridViewInspireAdapter;
import com.valberix.app.adapter.ListViewInspireAdapter;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.InspireData;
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

/**
 * 灵感一条
 * 
 */
public class InspireActivity extends BaseActivity implements
		View.OnClickListener,SlidingDrawer.OnInteractListener {

	private Context mContext=null;
	/**
	 * Screen size is kept in static fields, filled by getScreenSize before the list adapter is
	 * built with the width.
	 */
	private static int screenWidth=0;
	private static int screenHeight=0;
	
	private SlidingDrawer mSlidingDrawer;
	ImageView mImageView=null;

	
    /**
     * Action code of the most recently started request, written by loadLvInspireData; being
     * static, it outlives a single activity instance.
     */
    public static int mInspireState=0;
	
	/**
	 * Facet value sent with every request; empty means no filter. Because it is static, onCreate
	 * resets it so a new instance does not inherit a previous instance's style.
	 */
	private static String InspireShowStyle="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inspire);
		mContext=InspireActivity.this;
		// Must run before initListView, since the list adapter is created with screenWidth.
		getScreenSize();
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		mSlidingDrawer.setOnInteractListener(this);
		InspireShowStyle="";
		initListView();
		initGridView();
	}
	
	void initListView(){
		initInspireListView();
		initListViewData();
	}
	
	/**
	 * Backing list shared with lvInspireAdapter; handleLvData changes it in place so the adapter
	 * sees updates after notifyDataSetChanged.
	 */
	private List<InspireData.Data.Result> lvInspireData =  new ArrayList<InspireData.Data.Result>();
	private ListViewInspireAdapter lvInspireAdapter = null;
	private WTJPullToRefreshListView lvInspire = null;
	private View lvInspire_footer;
	private TextView lvInspire_foot_more;
	private ProgressBar lvInspire_foot_progress;
	/**
	 * Running count of items the server returned, used to pick the next page: after two full pages
	 * it is 10, so the next request asks for page 10/5+1 = 3.
	 */
	private int lvInspireSumData = 0;
	private Handler lvInspireHandler = null;
	
	void initInspireListView(){
		Log.v("zxxdisplay", "00>>>>>>>>sw="+screenWidth+">>>>>>sh="+screenHeight);
		lvInspireAdapter = new ListViewInspireAdapter(mContext, lvInspireData, screenWidth, R.layout.inspire_listitem);
		lvInspire_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvInspire_foot_more = (TextView) lvInspire_footer.findViewById(R.id.listview_foot_more);
		lvInspire_foot_progress = (ProgressBar) lvInspire_footer.findViewById(R.id.listview_foot_progress);
		lvInspire = (WTJPullToRefreshListView) findViewById(R.id.ad_list_view);
		lvInspire.addFooterView(lvInspire_footer);//此处必须在左侧ListView填充之前调用，在其后调用时会有兼容错误
		lvInspire.setAdapter(lvInspireAdapter);

		lvInspire.setOnItemClickListener(new AdapterView.OnItemClickListener() {                          
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position , long id) { 
				//确保header和footer不会调入详情
				if(position > 0 && lvInspireData.size()!=position-1){
					// Position 0 is the pull-to-refresh header, so items start at 1 and map to
					// index position-1, and the footer sits at size+1. With 5 items, positions 1
					// to 5 open indexes 0 to 4, while position 6 gives 6-1 == 5 == size and is
					// skipped.
					Log.v("zxxitem", ">>>>>>position="+position+">>>>>id="+lvInspireData.get(position-1).getId().trim());
					Intent intent=new Intent(InspireActivity.this, InspireDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("id", lvInspireData.get(position-1).getId().trim());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			} 
		});

		lvInspire.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events are passed on to lvInspire's own handlers before the paging check
				// runs.
				lvInspire.onScrollStateChanged(view, scrollState);
				
				// There is nothing to page past before a load has filled the list.
				if(lvInspireData.isEmpty()) {
					return;
				}
				boolean scrollEnd = false;
				// The footer being the last visible row means the user reached the end; if the
				// lookup throws, it counts as not at the end.
				try {
					if(view.getPositionForView(lvInspire_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(lvInspire.getTag());
				// Only state 1 starts a load; switching to 2 at once stops further scroll events
				// from requesting the same page again before the reply arrives.
				if(scrollEnd && lvDataState==1) {
					lvInspire.setTag(2);
					lvInspire_foot_more.setText(R.string.load_ing);
					lvInspire_foot_progress.setVisibility(View.VISIBLE);
					Log.v("zxxfresh", ">>>>>>>lvInspireSumData="+lvInspireSumData);
					int pageIndex = ( lvInspireSumData / 5 ) + 1;
					loadLvInspireData( pageIndex, 5,InspireShowStyle, 3);
					Log.v("zxxitem", ">>>>>>>onScroll end");
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvInspire.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		lvInspire.setOnRefreshListener(new WTJPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.v("zxxitem", ">>>>>>>onRefresh");
				// Pull-to-refresh asks for page 1 as action 2, which replaces the list rather than
				// appending to it.
				loadLvInspireData(1, 5, InspireShowStyle, 2);
			}
		});
	}
	
	void initListViewData(){
		// Created before the first request so the reply has a handler to post to; the page size 5
		// must match the request size for the handler's more-or-full test.
		lvInspireHandler = getLvHandler(lvInspire, lvInspireAdapter, lvInspire_foot_more, lvInspire_foot_progress, 5);
		lvInspire_foot_more.setVisibility(View.GONE);
		lvInspire_foot_progress.setVisibility(View.GONE);
		// The handler hides this dialog once any reply, success or error, arrives.
		CustomProgressDialog.showProgressDialog(mContext, getResources().getString(R.string.loading_msg));
		loadLvInspireData(1, 5, InspireShowStyle, 1);
	}
	
	private GridViewInspireAdapter gvInspireAdapter = null;
	private GridView gvInspire =null;
	private List<InspireData.Data.FacetsList.FacetsItems> gvInspireData =  new ArrayList<InspireData.Data.FacetsList.FacetsItems>();
	
	void initGridView(){
		gvInspire = (GridView) findViewById(R.id.inspireGridView);
		gvInspireAdapter = new GridViewInspireAdapter(mContext, gvInspireData, R.layout.inspire_griditem);
		gvInspire.setAdapter(gvInspireAdapter);
		gvInspire.setOnItemClickListener (new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("zxxgrid", ">>>>>>>position="+position);
				// A facet without a value is ignored; otherwise the style is stored, the list
				// reloads from page 1 as action 1 and the drawer closes.
				if(gvInspireData !=null
						&&!TextUtils.isEmpty(gvInspireData.get(position).getFacetEx())){
					InspireShowStyle=gvInspireData.get(position).getFacetEx();
					lvInspire_foot_more.setVisibility(View.GONE);
					lvInspire_foot_progress.setVisibility(View.GONE);
					CustomProgressDialog.showProgressDialog(mContext, getResources().getString(R.string.loading_msg));
					loadLvInspireData(1, 5, InspireShowStyle, 1);
					if (mSlidingDrawer.isOpened()) {
						mSlidingDrawer.closeDrawer();
					}
				}
			}
		});
	}
	

	/**
	 * Builds the handler that applies each reply. It is created on the main thread, so
	 * handleMessage runs there and the network callbacks touch views only through it.
	 */
	private Handler getLvHandler(final WTJPullToRefreshListView lv,final BaseAdapter adapter,final TextView more,final ProgressBar progress,final int pageSize) {
		 final String PULL_TO_REFRESH_UPDATE = getString(R.string.pull_to_refresh_update) ;
		 
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A non-negative what is the item count. Fewer than pageSize means the last page
				// was reached (tag 3), exactly pageSize leaves more to fetch (tag 1); for example
				// 3 items show load_full and 5 show load_more.
				if(msg.what >= 0) { 
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					if(msg.what < pageSize) {
						lv.setTag(3); 
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
						more.setVisibility(View.VISIBLE);
					} else if(msg.what == pageSize) {
						lv.setTag(1); 
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
						more.setVisibility(View.VISIBLE);
					}
				} else if(msg.what == -1) {
					// After an error the tag returns to 1, so scrolling to the footer again
					// retries the load.
					lv.setTag(1); 
					more.setText(R.string.load_error);
					more.setVisibility(View.VISIBLE);
				}
				
				// Checked last so an empty list overrides the state set above; this adapter's
				// count leaves out the header and footer.
				if(adapter.getCount()==0) {
					lv.setTag(4);
					more.setText(R.string.load_empty);
					more.setVisibility(View.VISIBLE);
				}
			
				CustomProgressDialog.hideProgressDialog();
				progress.setVisibility(View.GONE);
				// Pull-to-refresh replies end the refresh indicator with a timestamp and jump back
				// to the top.
				if(msg.arg1 == 2)  {
					lv.onRefreshComplete(PULL_TO_REFRESH_UPDATE + new Date().toLocaleString());
					lv.setSelection(0);
				} else if(msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}
	
	/**
	 * Merges a reply into lvInspireData; objtype 3 is the only kind handled. Actions 1 and 2
	 * replace the list and reset the page count to this reply's size, while action 3 appends and
	 * adds to the count.
	 */
	private void handleLvData(int what, Object obj, int objtype,int actiontype) {
		switch(actiontype){
		case 1:
		case 2:
			int newdata = 0;
			switch(objtype){
			case 3:
				if(obj != null) { 
					@SuppressWarnings("unchecked")
					List<InspireData.Data.Result> nlist = (List<InspireData.Data.Result>)obj;
					Log.v("zxxload", "init refresh>>>>>>> nlist  size="+nlist.size());
					lvInspireSumData=what;
					if(actiontype==2&&lvInspireData.size() > 0){
						for(InspireData.Data.Result itemNew : nlist){								
							boolean b = false;
							for(InspireData.Data.Result itemOld : lvInspireData){
								if(TextUtils.equals(itemNew.getId(), itemOld.getId())){
									b = true;
									break;
								}
							}
							if(!b) newdata++;
						}
					}
					// Replaced in place rather than reassigned, since the adapter holds this same
					// list.
					lvInspireData.clear();
					lvInspireData.addAll(nlist);
					Log.v("zxxload", "init refresh>>>>>>>size="+lvInspireData);
				} else {
					// An empty load or refresh clears the list so the handler can show the empty
					// state.
					lvInspireSumData=0;
					lvInspireData.clear();
				}
				break;
			}
			break;
		case 3:
			switch(objtype){
			case 3:
				if(obj != null) {
					Log.v("zxxfresh", ">>>>>not null");
					@SuppressWarnings("unchecked")
					List<InspireData.Data.Result> list = (List<InspireData.Data.Result>)obj;
					// The count grows by everything returned, duplicates included, so the next
					// page index follows the server's paging rather than the number of rows shown.
					lvInspireSumData+=what;
					// New items whose id is already in the list are skipped, so overlapping pages
					// do not show the same entry twice.
					if(lvInspireData.size() > 0){
						for(InspireData.Data.Result itemNew : list){								
							boolean b = false;
							for(InspireData.Data.Result itemOld : lvInspireData){
								if(TextUtils.equals(itemNew.getId(), itemOld.getId())){
									b = true;
									break;
								}
							}
							if(!b) {
								Log.v("zxxfresh", ">>>>new item");
								lvInspireData.add(itemNew);
							}
						}
					}
					else{
						Log.v("zxxfresh", ">>>>add all new item");
						lvInspireData.addAll(list);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Reads the current display size in pixels into the static fields.
	 */
	void getScreenSize(){
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels; 
        Log.v("zxxdisplay", ">>>>>>>>sw="+screenWidth+">>>>>>sh="+screenHeight);
	}
	

	/**
	 * 加载灵感数据
	 * 
	 * @param pageIndex
	 */
	private void loadLvInspireData( int pageIndex,int pageSize,String showStyle,final int action) {
        // Each request gets its own handler, which sends this action on as arg1, so a reply
        // describes the request that asked for it.
        mInspireState=action;
		WTJApi.getInspireData("list", pageIndex, pageSize,showStyle, getInspireDataHandler(action));
	}
	
	protected AsyncHttpResponseHandler getInspireDataHandler(final int action) {
		return new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			Log.v("zxx", "success>>>statusCode="+statusCode+">>>>str="+responseBytes.toString());
			String str="";
			// Only status 200 is parsed; other success statuses and unreadable bodies are posted
			// as errors.
			if (HttpStatus.SC_OK == statusCode) {
				try {
					str = new String(responseBytes, "UTF-8");
					InspireData mInspireData = GsonTools.getMyClass(str, InspireData.class);
					Message msg;
					if (null != mInspireData) {
						Log.v("zxx", "success>>>mWdNewItem="+mInspireData.toString());
						if(mInspireData.data!=null
								&&mInspireData.data.facetsList!=null
								&&mInspireData.data.facetsList.size()>0){
							Log.v("zxxstyle", "success>>>style not null");
							// The field is pointed at the reply's list, so a new adapter is built
							// for it; the old adapter would still show the previous list.
							gvInspireData=mInspireData.data.facetsList.get(0).facetsItems;
							gvInspireAdapter = new GridViewInspireAdapter(mContext, gvInspireData, R.layout.inspire_griditem);
							gvInspire.setAdapter(gvInspireAdapter);
							gvInspireAdapter.notifyDataSetChanged();
						}
						// Code 1 with results posts their count; code 1 without results and code 0
						// post 0, which the handler shows as no more pages or empty; -1 and any
						// other code post -1 as an error.
						switch (mInspireData.code) {
						case 1:
							if (null == mInspireData.data.result) {
								msg = new Message();
								msg.obj = null;
								msg.what = 0;
								msg.arg1 = action;
								msg.arg2 = 3;
								lvInspireHandler.sendMessage(msg); // 将数据发送到UIHandler
							} else {
								Log.v("zxxfresh", "success>>>>>mInspireData.data.result.size()=" + mInspireData.data.result.size());
								msg = new Message();
								msg.obj = mInspireData.data.result;
								msg.what = mInspireData.data.result.size();
								msg.arg1 = action;
								msg.arg2 = 3;
								lvInspireHandler.sendMessage(msg); // 将数据发送到UIHandler
							}
							break;
						case 0:
							Log.v("zxxfresh", "success>>>>>mInspireData.data.size()=0");
							msg = new Message();
							msg.obj = null;
							msg.what = 0;
							msg.arg1 = action;
							msg.arg2 = 3;
							lvInspireHandler.sendMessage(msg); // 将数据发送到UIHandler
							Log.v("zxxlist", ">>>>>>>no more data");
							break;
						case -1:
							msg = new Message();
							msg.obj = null;
							msg.what = -1;
							msg.arg1 = action;
							msg.arg2 = 3;
							lvInspireHandler.sendMessage(msg); // 将数据发送到UIHandler
							break;
						default:
							Log.v("zxxlist", ">>>>>>>default");
							msg = new Message();
							msg.obj = null;
							msg.what = -1;
							msg.arg1 = action;
							msg.arg2 = 3;
							lvInspireHandler.sendMessage(msg); // 将数据发送到UIHandler
							break;
						}
					} else onFailure(statusCode, headers, responseBytes, null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// A body that cannot be decoded is reported like a failed request.
					Message msg = new Message();
					msg.obj = null;
					msg.what = -1;
					msg.arg1 = action;
					msg.arg2 = 3;
					lvInspireHandler.sendMessage(msg); // 将数据发送到UIHandler
				}
			} else onFailure(statusCode, headers, responseBytes, null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
				Throwable e) {
			Log.v("zxx", "fail>>>statusCode="+statusCode+">>>>>e="+e);
			// Failures carry what -1 with the original action, so the handler shows the error text
			// and still hides the dialog and progress bar.
			Message msg = new Message();
			msg.obj = null;
			msg.what = -1;
			msg.arg1 = action;
			msg.arg2 = 3;
			lvInspireHandler.sendMessage(msg); // 将数据发送到UIHandler
		}
	};
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer; returning without calling the superclass keeps the
		// activity open for that press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSlidingDrawer.isOpened()) {
				mSlidingDrawer.closeDrawer();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The category button toggles the drawer.
		case R.id.btn_inspire_category:
			
			if (!mSlidingDrawer.isOpened()) {
				mSlidingDrawer.openDrawer();
			}
			else{
				mSlidingDrawer.closeDrawer();
			}
			
			break;
		case R.id.btn_go_home:
			// Home closes an open drawer first and opens MainActivity only when the drawer is
			// already shut.
			if (mSlidingDrawer.isOpened()) {
				mSlidingDrawer.closeDrawer();
			}
			else{
				Intent intent=new Intent(InspireActivity.this, MainActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onOpened() {
		// Each time the drawer opens, the facet grid is scrolled back to its first item.
		if (gvInspire!=null) {
			gvInspire.setSelection(0);
		}
	}

	@Override
	public void onClosed() {
		
	}
}
