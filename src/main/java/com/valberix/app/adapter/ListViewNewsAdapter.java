/*
 * Binds news content items to ListView rows. Each new row is inflated from the given layout, and
 * its image, title and tag widgets are kept in a ListItemView holder; every call fills them for
 * its position. The tag text is a fixed prefix followed by the item's channel name, built in one
 * reused StringBuilder. The first title image is loaded through UIHelper. A pw other than 0 or -1
 * makes the images of newly inflated rows 58/75 of that width tall.
 */
package com.valberix.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.valberix.app.bean.NewsData;
import com.valberix.app.utils.UIHelper;

import java.util.List;

public class ListViewNewsAdapter extends BaseAdapter implements ImageLoadingListener, ImageLoadingProgressListener {

	private Context context;//运行上下文
	/**
	 * The caller's list, held by reference; it must be non-null because getCount reads its size.
	 */
	private List<NewsData.Content> listItems;//数据集合
	private LayoutInflater listContainer;//视图容器
	private int itemViewResource;//自定义项视图源 
	/**
	 * Pixel width from pw; 0 or -1 skips resizing so the image keeps its layout size.
	 */
	private int screenWidth = 0;
	/**
	 * Shared across rows and cleared at the start of each tag build, so it only holds one row's
	 * text at a time.
	 */
	StringBuilder tagStringBuilder = null;

	/**
	 * ImageLoader
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	/**
	 * Holder attached to each inflated row through setTag so that recycled rows reuse the
	 * looked-up widgets.
	 */
	static class ListItemView{				//自定义控件集合 
		public ImageView img;
        public TextView title;
        public TextView tag;
	 }
	
	/**
	 * 实例化Adapter
	 * @param context
	 * @param data
	 * @param pw
	 * @param resource
	 */
	public ListViewNewsAdapter(Context context, List<NewsData.Content> data,
			int pw, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
		this.screenWidth = pw;
		this.options = Options.getDefaultDisplayOptions();
		tagStringBuilder = new StringBuilder();
	}
	
	@Override
	public int getCount() {
		Log.v("zxxlist", ">>>>>>listItems.size()=" +listItems.size());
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
	 * ListView Item设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.v("zxxlist", ">>>>>>getview" );
		// 自定义视图
        ListItemView  listItemView = null;
        if (convertView == null) {
        	// 获取list_item布局文件的视图
            convertView = listContainer.inflate(this.itemViewResource, null);
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.img = (ImageView)convertView.findViewById(R.id.image);
            if( screenWidth != 0 && screenWidth != -1){
            	// Height is 58/75 of the width: pw 750 gives 750 * 58 / 75 = 580.0, cast to 580
            	// pixels; the int cast truncates, so pw 100 gives 77.
            	float ph = screenWidth * 58.0F / 75.0F;
            	Log.v("zxxdisplay", "0000>>>>>>>>pw=" +screenWidth+">>>>>>ph=" + ph);
            	
            	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)ph);	
            	listItemView.img.setLayoutParams(layoutParams);
            }
            listItemView.title = (TextView)convertView.findViewById(R.id.title);
            listItemView.tag = (TextView)convertView.findViewById(R.id.tag);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        }else {
            // Recycled rows already hold the holder set when they were first inflated.
            listItemView = (ListItemView)convertView.getTag();
        }
         
        // position lies in 0..getCount()-1 as supplied by the ListView.
        NewsData.Content data = listItems.get(position);
      //设置标题内容
      		listItemView.title.setText(data.getTitle());
      		
      		//重新设置tag的值
    		tagStringBuilder.setLength(0);
    		tagStringBuilder.append("#\u8d44\u8baf");
    		// The channel name is appended as is, without trimming; a null name would add the text
    		// "null".
    		tagStringBuilder.append(" #"+ data.getChannelName());
    		
      	if(tagStringBuilder.length() > 0){
				listItemView.tag.setText(tagStringBuilder.toString());
				listItemView.tag.setVisibility(View.VISIBLE);
			}else{
				listItemView.tag.setVisibility(View.INVISIBLE);
			}
      	
        // 设置图片 异步加载 不卡顿
        UIHelper.imageLoader2Default(context,
				imageLoader, 
				options, 
				ApiHttpClient.getUrl("http://www.buildapp.example/pic/middle/%s", data.titleImg.get(0)),
				listItemView.img, 
				null);
		// Each call reads data.titleImg.get(0), so every item needs at least one title image; an
		// empty or null list throws before the view is returned.
		return convertView;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}

	@Override
	public void onProgressUpdate(String s, View view, int i, int i2) {
	}
	
}
