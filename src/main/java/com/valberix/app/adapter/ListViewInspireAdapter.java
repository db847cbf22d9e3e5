/*
 * Binds inspiration results to recycled list rows. On first use a row is inflated and its image,
 * title and tag views are cached in a ListItemView stored as the row's tag. Every bind fills the
 * title, a hashtag line and one image. The image height follows the screen width at a 75:58 ratio.
 * The image is loaded through UIHelper from a middle-size URL that ApiHttpClient.getUrl builds
 * from the item's image name. The image-loader listener methods have empty bodies.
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
import com.valberix.app.bean.InspireData;
import com.valberix.app.utils.UIHelper;

import java.util.List;

public class ListViewInspireAdapter extends BaseAdapter implements
		ImageLoadingListener, ImageLoadingProgressListener {
	private int screenWidth = 0;
	private Context context;
	private List<InspireData.Data.Result> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	/**
	 * Shared by all rows and cleared at the start of each bind, so getView must finish with it
	 * before the next call.
	 */
	StringBuilder tagStringBuilder=null;

	protected DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ListViewInspireAdapter(Context context,
			List<InspireData.Data.Result> data, int screenWidth, int resource) {
		super();
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.screenWidth= screenWidth;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;	
		
		Log.v("zxxlist", ">>>>>>getview");
		
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);

			listItemView = new ListItemView();
			listItemView.img = (ImageView) convertView.findViewById(R.id.image);			
			// A width of 750 gives 750 * 58 / 75 = 580 as the image height; 0 and -1 keep the
			// height from the inflated layout.
			if(screenWidth!=0&&screenWidth!=-1){
				float ph=screenWidth*58.0f/75f;
				Log.v("zxxdisplay", "0000>>>>>>>>pw="+screenWidth+">>>>>>ph="+ph);
				listItemView.img.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, (int)ph));
			}
			listItemView.title = (TextView) convertView
					.findViewById(R.id.title);
			listItemView.tag = (TextView) convertView
					.findViewById(R.id.tag);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		InspireData.Data.Result item = listItems.get(position); 
		listItemView.title.setText(item.getName());
		
		tagStringBuilder.setLength(0);
		
		// Every row starts with this fixed hashtag, so the length check below always finds text
		// and the tag view is always shown.
		tagStringBuilder.append("#灵感");		

		// Up to two theme values follow, each trimmed; themes "loft ", "calm", "warm" give "#灵感
		// #loft #calm".
		if(item.themeJson!=null&&item.themeJson.size()>0){
			tagStringBuilder.append(" #"+item.themeJson.get(0).getValue().trim());					
			if(item.themeJson.size()>=2){
				tagStringBuilder.append(" #"+item.themeJson.get(1).getValue().trim());					
			}
		}
		
		if(tagStringBuilder.length()>0){
			listItemView.tag.setText(tagStringBuilder.toString());
			listItemView.tag.setVisibility(View.VISIBLE);			
		}else{
			listItemView.tag.setVisibility(View.INVISIBLE);					
		}

		// Fills the middle-size template with the item's image name and hands the result to the
		// shared loader for this row's image view.
		UIHelper.imageLoader2Default(
				context,
				imageLoader,
				options,
				ApiHttpClient.getUrl(
						"http://www.images.example/pic/middle/%s",
						item.getImageUrl()), listItemView.img, null);
	
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView img;
		public TextView title;
		public TextView tag;		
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
	
}
