/*
 * Shows a product's images in a ViewPager, one inflated page per list entry. The constructor
 * stores the page layout, a base width and a shape label. instantiateItem inflates that layout,
 * sizes its R.id.image view from the shape label and width, starts an asynchronous load through
 * UIHelper with the shared ImageLoader and default display options, and adds the page to the
 * pager. destroyItem removes that same view, and isViewFromObject matches by identity because the
 * page view itself is the key object.
 */
package com.valberix.app.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.Options;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.bean.ProductDetailData;
import com.valberix.app.utils.UIHelper;

import java.util.List;

public class ProductImagePagerAdapter extends PagerAdapter {
	private Context context;
	private int itemViewResource;
	private LayoutInflater listContainer;
	private List<ProductDetailData.Data.SucaiImage> listItems;
	/**
	 * Base width that each shape's image-width fraction is taken from; multiplied before dividing,
	 * so integer truncation only happens once.
	 */
	private int screenWidth = 0;
	/**
	 * Must not be null, because instantiateItem calls trim on it before comparing against the
	 * shape labels.
	 */
	private String shapeType = "";
	
	StringBuilder tagStringBuilder = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	
	public ProductImagePagerAdapter(Context context, List<ProductDetailData.Data.SucaiImage> data,  int screenWidth, String shapeType, int itemViewResource) {
		this.context = context;		
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = itemViewResource;
		this.listItems = data;
		this.screenWidth = screenWidth;
		this.shapeType = shapeType;
		options = Options.getDefaultDisplayOptions();
		tagStringBuilder = new StringBuilder();
	}

	/** 
	 * 销毁当前view 
	 */ 
	@Override 
	public void destroyItem(ViewGroup view, int position, Object object) {
		((ViewPager) view).removeView((View) object); 
	}

	@Override 
	public void finishUpdate(View container) {
	}
	/** 
	 * 返回数量 
	 */ 

	public int getCount() {
		// A null or empty list gives zero pages instead of throwing.
		if(listItems != null && listItems.size() > 0)
			return listItems.size(); 
		return 0;
	}

	@Override 
	public int getItemPosition(Object object) { 
		// Returning POSITION_NONE makes the pager drop and recreate every page on
		// notifyDataSetChanged, so replaced image lists always redraw.
		return POSITION_NONE; 

	} 

	/** 
	 * 初始化当前view 
	 */ 

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		Log.v("zxxp", ">>>>>>>>>>>>instantiateItem");
		final View imageLayout = listContainer.inflate(itemViewResource, view, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		// Example with a width of 1080: Horizontal gives an 864-wide image, Square 648, Vertical
		// 432, each with wrap_content height and centred in its RelativeLayout parent.
		if("Horizontal".equals(shapeType.trim())){
			Log.v("zxxp", ">>>>>>>>>h");
			int imgW = screenWidth * 4 / 5;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgW, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			imageView.setLayoutParams(params);
		}else if("Square".equals(shapeType.trim())){
			Log.v("zxxp", ">>>>>>>>>s");
			int imgW = screenWidth * 3 / 5;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgW, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			imageView.setLayoutParams(params);
		}else if("Vertical".equals(shapeType.trim())){
			Log.v("zxxp", ">>>>>>>>>v");
			int imgW = screenWidth * 2 / 5;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgW, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			imageView.setLayoutParams(params);
		}else{
			// Any other label, including an empty one, gets a fixed square box two thirds of the
			// width, e.g. 720 by 720 for 1080.
			int imgW = screenWidth * 2 / 3;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgW, imgW);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			imageView.setLayoutParams(params);
		}
		
		// position must be a valid index into listItems; the item's image name is passed with a
		// format pattern to ApiHttpClient.getUrl to build the full address.
		final String url = ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", listItems.get(position).getImgUrl());
		Log.v("zxxp", ">>>>>>>>url="+listItems.get(position).getImgUrl());
		UIHelper.imageLoader2Default(context, imageLoader, options, url, imageView, null);
		
		((ViewPager) view).addView(imageLayout, 0);
		// The inflated layout is both the child added to the pager and the key object, which is
		// why isViewFromObject can compare references and destroyItem can cast it back to a View.
		return imageLayout; 
	}

	/** 
	 * 判断是否由对象生成界面 
	 */ 

	public boolean isViewFromObject(View view, Object object) {

		return (view == object);
	} 

	public void restoreState(Parcelable state, ClassLoader loader) {
	} 

	public Parcelable saveState() { 
		return null;
	} 

	public void startUpdate(View container) {

	}
}
