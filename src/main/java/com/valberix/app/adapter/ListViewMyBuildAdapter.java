/*
 * Binds a list of build results to ListView rows. getView inflates the given row layout only when
 * no recycled view is passed in, keeps that row's image, title and tag widgets in a ListItemView
 * holder stored as the view's tag, then fills them for the position. The tag line is rebuilt in
 * one shared StringBuilder from a fixed prefix plus up to two theme values. The picture is
 * requested through UIHelper with the shared ImageLoader and default display options.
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
import com.valberix.app.bean.MyBuildData;
import com.valberix.app.utils.UIHelper;

import java.util.List;

public class ListViewMyBuildAdapter extends BaseAdapter implements ImageLoadingListener, ImageLoadingProgressListener {

	private Context context;//运行上下文
	/**
	 * Held by reference, not copied, so later changes to the caller's list show up in getCount and
	 * getView; it must not be null, since getCount calls size() on it.
	 */
	private List<MyBuildData.Data.Result> listItems;//数据集合
	private LayoutInflater listContainer;//视图容器
	private int itemViewResource;//自定义项视图源 
	/**
	 * Width in pixels given as pw; 0 or -1 leaves the image at the size its layout gives it.
	 */
	private int screenWidth = 0;
	/**
	 * One builder is reused for every row's tag text; getView clears it first, so its contents
	 * only matter during a single call.
	 */
	StringBuilder tagStringBuilder = null;

	/**
	 * ImageLoader
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	/**
	 * Holder kept on each inflated row so that recycled rows skip the findViewById lookups.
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
	public ListViewMyBuildAdapter(Context context, List<MyBuildData.Data.Result> data,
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
            // Sizing happens only for newly inflated rows. For pw 750 the image gets full width
            // and height 750, and ph, 580.0 here, is only written to the log.
            if( screenWidth != 0 && screenWidth != -1){
            	float ph = screenWidth * 58.0F / 75.0F;
            	Log.v("zxxdisplay", "0000>>>>>>>>pw=" +screenWidth+">>>>>>ph=" + ph);
            	// 图片高度与屏幕宽度相同
            	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth);	
            	listItemView.img.setLayoutParams(layoutParams);
            }
            listItemView.title = (TextView)convertView.findViewById(R.id.title);
            listItemView.tag = (TextView)convertView.findViewById(R.id.tag);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        }else {
            // A recycled view carries the holder that was set when it was inflated.
            listItemView = (ListItemView)convertView.getTag();
        }
         
        // position comes from the ListView and lies in 0..getCount()-1.
        MyBuildData.Data.Result data = listItems.get(position);
        //设置名称
        listItemView.title.setText(data.getName());
      //重新设置tag的值
      		tagStringBuilder.setLength(0);
      		tagStringBuilder.append("#\u6211\u642d");
      		// Only the first two themes are appended, each trimmed; a null or empty list leaves
      		// just the fixed prefix. Themes a, b and c give the prefix followed by " #a #b".
      		if(data.themeJson != null && data.themeJson.size() >0){
      			tagStringBuilder.append(" #"+ data.themeJson.get(0).getValue().trim());
      			if(data.themeJson.size() >=2){
      				tagStringBuilder.append(" #"+ data.themeJson.get(1).getValue().trim());
      			}
      		}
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
					ApiHttpClient.getUrl("http://www.buildapp.example/pic/middle/%s", data.getImageUrl()),
					listItemView.img, 
					null);
		// The same view comes back whether fresh or recycled, and the image is requested on every
		// call, so a reused row is given the current item's picture.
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
