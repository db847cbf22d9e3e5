/*
 * Binds home-feed items to recycled list rows. Each row is inflated once, and its views plus its
 * own MyHandler are cached in a ListItemView stored as the row's tag; every getView then fills the
 * title, a hashtag line and the image. The hashtag line is built in one StringBuilder that all
 * rows share and that is cleared per bind, so binding has to stay on one thread. The image cycle
 * for multi-image items is driven by delayed messages whose CurrentGif carries the URL list and
 * next index. Single-image items cancel any cycle the recycled row still runs.
 */
package com.valberix.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.valberix.R;
import com.valberix.app.Options;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.bean.HomePageData;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;

import java.util.List;

/**
 * Binds HomePageData items to rows. Items with two or more images get a per-row handler that swaps
 * the picture every 1200 ms while the row is in a window.
 */
public class ListViewHomePageAdapter extends BaseAdapter implements
		ImageLoadingListener, ImageLoadingProgressListener {
	/**
	 * Source of the image height; 0 and -1 skip the resize and keep the inflated layout's height.
	 */
	private int screenWidth = 0;
	private Context context;
	private List<HomePageData.Item> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	/**
	 * Shared by every row and cleared at the start of each bind; its text is copied out by
	 * toString before the next getView reuses it.
	 */
	StringBuilder tagStringBuilder=null;

	protected DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ListViewHomePageAdapter(Context context,
			List<HomePageData.Item> data, int screenWidth, int resource) {
		super();
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.screenWidth = screenWidth;
		this.options = Options.getDefaultDisplayOptions();
		tagStringBuilder=new StringBuilder();		
	}

	@Override
	public int getCount() {
		Log.v("zxxlist", ">>>>>>listItems.size()=" + listItems.size());
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses convertView when given, so the cached views and handler belong to the row view, not
	 * to the position being bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		Log.v("zxxlist", ">>>>>>getview");

		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);

			listItemView = new ListItemView();
			listItemView.img = (ImageView) convertView.findViewById(R.id.image);
			// Keeps a 75:58 width-to-height ratio: a width of 750 gives 750 * 58 / 75 = 580,
			// truncated to int for the height.
			if (screenWidth != 0 && screenWidth != -1) {
				float ph = screenWidth * 58.0f / 75.0f;
				Log.v("zxxdisplay", "0000>>>>>>>>pw=" + screenWidth
						+ ">>>>>>ph=" + ph);
				listItemView.img.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						(int) ph));
			}
			listItemView.title = (TextView) convertView
					.findViewById(R.id.title);
			listItemView.tag = (TextView) convertView
					.findViewById(R.id.tag);
			// Created with no looper argument, so it runs on the thread that inflates the row,
			// where getView is called.
			listItemView.myHandler = new MyHandler();
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		HomePageData.Item item = listItems.get(position);
		listItemView.title.setText(item.getName());
		// Drops the text built for the previously bound row.
		tagStringBuilder.setLength(0);
		if(!TextUtils.isEmpty(item.getTargetType())){
			String type=item.getTargetType();
			
			// Each known target type adds a leading hashtag and a scale type; any other type adds
			// nothing and leaves the scale type the row last had.
			if(StringUtils.isEqual("MybuildProject", type)){
				tagStringBuilder.append("#我搭");
				listItemView.img.setScaleType(ImageView.ScaleType.CENTER_CROP);				
			}else if(StringUtils.isEqual("InspireProject", type)){
				tagStringBuilder.append("#灵感");
				listItemView.img.setScaleType(ImageView.ScaleType.FIT_XY);				
			}else if(StringUtils.isEqual("Article", type)){
				tagStringBuilder.append("#资讯");
				listItemView.img.setScaleType(ImageView.ScaleType.FIT_XY);				
			}else if(StringUtils.isEqual("Product", type)){
				tagStringBuilder.append("#商品");
				listItemView.img.setScaleType(ImageView.ScaleType.FIT_XY);				
			}
		}
		
		// At most the first two tags are appended, each trimmed. For example, type Article with
		// tags " sofa", "wood ", "oak" gives "#资讯 #sofa #wood"; with no matching type the text
		// starts with a space.
		if(item.tags!=null&&item.tags.size()>0){
			tagStringBuilder.append(" #"+item.tags.get(0).trim());					
			if(item.tags.size()>=2){
				tagStringBuilder.append(" #"+item.tags.get(1).trim());					
			}
		}
		
		if(tagStringBuilder.length()>0){
			listItemView.tag.setText(tagStringBuilder.toString());
			listItemView.tag.setVisibility(View.VISIBLE);			
		}else{
			// INVISIBLE keeps the tag's space in the row layout, unlike GONE.
			listItemView.tag.setVisibility(View.INVISIBLE);					
		}
		
		// items with several images cycle through them via the handler
		if(item.images!=null&&item.images.size()>=2){
			// Compares list references: binding the same list object again leaves the running
			// cycle and current image untouched, while any other list cancels the old messages and
			// restarts from the first image.
			if(item.images!=listItemView.myHandler.imgUrl){								
				listItemView.myHandler.removeMessages(listItemView.myHandler.what);
				CurrentGif cg=new CurrentGif();
				cg.imgUrls=item.images;
				// Starts at 1 because image 0 is loaded right below; the first delayed message
				// shows the second image.
				cg.index=1;
				cg.imageView=listItemView.img;
				
				listItemView.myHandler.image=listItemView.img;
				listItemView.myHandler.imgUrl=item.images;
				// The position is the message key, so a later removeMessages(what) on this handler
				// cancels exactly this cycle.
				listItemView.myHandler.what=position;
				Message m=new Message();
				m.what=position;
				m.obj=cg;
				listItemView.myHandler.sendMessageDelayed(m, 1200);
			
				UIHelper.imageLoader2Default(
						context,
						imageLoader,
						options,
						ApiHttpClient.getUrl(
								"http://www.images.example/pic/middle/%s",
								item.images.get(0)), listItemView.img, null);
			}	
		}else{
			UIHelper.imageLoader2Default(
					context,
					imageLoader,
					options,
					ApiHttpClient.getUrl(
							"http://www.images.example/pic/middle/%s",
							item.getImgUrl()), listItemView.img, null);
			// A row recycled from a multi-image item must stop its cycle, or the handler would
			// keep replacing this single image, and forget its list, so that binding that item
			// again restarts the cycle.
			listItemView.myHandler.removeMessages(listItemView.myHandler.what);
			listItemView.myHandler.imgUrl=null;
		}	
		
		Log.v("zxximg", "0>>>>>>>>img=" + listItemView.img);
		return convertView;
	}
		
	static class ListItemView { // 自定义控件集合
		public ImageView img;
		public TextView title;
		public TextView tag;
		public MyHandler myHandler;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
	}
	/**
	 * Cycle state passed in every message: the URL list, the index of the next image to show and
	 * the target view; the same object is handed on with each repost, so the index keeps
	 * advancing.
	 */
	class CurrentGif{
		public int index;
		public List<String> imgUrls;
		public ImageView imageView;
	}
	class MyHandler extends Handler{
		public List<String> imgUrl;
		public ImageView image;
		public int what;
		public MyHandler(){				
		}	
		public MyHandler(Looper l){
			super(l);			
		}
		@Override
		public void handleMessage(Message msg) {
			CurrentGif cg=(CurrentGif)msg.obj;
			// The screen is gone once the row has left its window: the cycle ends, and binding the
			// row again restarts it.
			if (cg.imageView.getWindowToken() == null) {
				imgUrl=null;
				return;
			}
			// Wraps past the last image; with three URLs an index of 3 becomes 0.
			if (cg.index >= cg.imgUrls.size()) {
				cg.index=0;
			}
			String currentImg=cg.imgUrls.get(cg.index);
			imgUrl=cg.imgUrls;
			UIHelper.imageLoader2Default(
					context,
					imageLoader,
					options,
					ApiHttpClient.getUrl(
							"http://www.images.example/pic/middle/%s",
							currentImg), cg.imageView, null);
			cg.index++;
			imgUrl=cg.imgUrls;
			what=msg.what;
			image=cg.imageView;
			// Reposts itself under the same what, so removeMessages(what) in getView ends the
			// cycle, as does the row leaving its window (checked above).
			Message newMsg=new Message();
			newMsg.what=msg.what;
			newMsg.obj=cg;
			this.sendMessageDelayed(newMsg, 1200);
			Log.v("zxximg", "handler>>>>>>>>img=" +cg.imageView);
		}		
	}
}
