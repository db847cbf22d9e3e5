/*
 * Binds the user's MyCollectionData entries to a two-column grid. Each cell shows a square
 * picture, a title, an owner icon and a "#" tag chosen by the entry's type. The constructor works
 * out the picture side once from the screen width. getView fills a reused or new cell through the
 * ListItemView holder. The picture's tags carry the target id and type, so a tap can hand both to
 * UIHelper.goToWTJ.
 */
package com.valberix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.Options;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.bean.MyCollectionData;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;

import java.util.List;

/**
 *我的收藏
 */
public class GridViewMyCollectionAdapter extends BaseAdapter {

	private Context context;
	private List<MyCollectionData.Data.MylikeItem> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private int itemViewResource;// 自定义项视图源

	/**
	 * These fields are static and overwritten by every constructor, so all instances share the
	 * latest screen width and picture side.
	 */
	static int screenWidth = 0;
	static int imgW = 0;
	static int picMarginH = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	final int COLUMNS = 2;// gridview列数

	public GridViewMyCollectionAdapter(Context context, int screenWidth,
			List<MyCollectionData.Data.MylikeItem> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.screenWidth = screenWidth;
		this.listItems = data;
		options = Options.getDefaultDisplayOptions();
		if (screenWidth > 0) {
			int margin = (int) context.getResources().getDimension(R.dimen.account_gv_margin_h);
			float space = context.getResources().getDimension(R.dimen.account_gv_h_space);
			// The cast applies before the division, so the float is truncated first and then
			// integer-divided. For example, 1080 px with a 20 px margin and a 15.5 px space gives
			// (int) 1024.5 = 1024, and 1024 / 2 = 512.
			this.imgW = (int) (screenWidth - margin * 2
					- space) / COLUMNS;
		}
		// One builder is reused for every cell's tag text rather than allocating a new one per
		// getView call.
		tagStringBuilder=new StringBuilder();
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	StringBuilder tagStringBuilder=null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			// 自定义视图
			listItemView.img = (ImageView) convertView.findViewById(R.id.img);
			if (screenWidth > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						imgW, imgW);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				listItemView.img.setLayoutParams(layoutParams);
			}
			listItemView.icon=(ImageView)convertView.findViewById(R.id.authorIcon);
			listItemView.title = (TextView) convertView.findViewById(R.id.text);
			listItemView.tag=(TextView) convertView.findViewById(R.id.tag);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		MyCollectionData.Data.MylikeItem item = listItems.get(position);
		listItemView.title.setText(item.getName());
		// The builder is cleared first so a previous position's tag text never carries into this
		// cell.
		tagStringBuilder.setLength(0);
		// An empty type, or one matching none of the three names, leaves the tag text empty and
		// does not load an icon.
		if(!TextUtils.isEmpty(item.getMylike_type())){
			String type=item.getMylike_type();
			//收藏的数据类型：Mybuild、Inspire、Product
			if(StringUtils.isEqual("Mybuild", type)){
				tagStringBuilder.append("#我搭");
				// Mybuild and Inspire pictures fill the square by cropping, and their icon comes
				// from the user's icon.
				listItemView.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				UIHelper.imageLoader2DefaultWithTag(context, "", imageLoader, options, ApiHttpClient.getUrl("http://www.furniture.example/pic/small/%s", item.getUser_icon()), listItemView.icon, null);
			}else if(StringUtils.isEqual("Inspire", type)){
				tagStringBuilder.append("#灵感");
				UIHelper.imageLoader2DefaultWithTag(context, "", imageLoader, options, ApiHttpClient.getUrl("http://www.furniture.example/pic/small/%s", item.getUser_icon()), listItemView.icon, null);
				listItemView.img.setScaleType(ImageView.ScaleType.CENTER_CROP);				
			}else if(StringUtils.isEqual("Product", type)){
				tagStringBuilder.append("#商品");
				// Product pictures are fitted whole, and the icon shows the brand logo instead of
				// a user icon.
				listItemView.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				UIHelper.imageLoader2DefaultWithTag(context, "", imageLoader, options, ApiHttpClient.getUrl("http://www.furniture.example/pic/small/%s", item.getBrand_Logo()), listItemView.icon, null);
			}
			if(!TextUtils.isEmpty(item.getThemes())){
				
			}
		}
		listItemView.tag.setText(tagStringBuilder.toString());
		
		UIHelper.imageLoader2DefaultWithTag(context, "", imageLoader, options,
				ApiHttpClient.getUrl(
						"http://www.furniture.example/pic/sq-middle/%s",
						item.getImage_url()), listItemView.img, null);
		// The id and type are stored on the view rather than captured from item. This way the
		// listener always acts on the item the recycled cell currently shows.
		listItemView.img.setTag(R.id.m_id, item.getTarget_id());
		listItemView.img.setTag(R.id.m_type, item.getMylike_type());
		listItemView.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both tags are cast to String, so getTarget_id and getMylike_type must yield
				// String values or null.
				UIHelper.goToWTJ(context, (String)v.getTag(R.id.m_id), (String)v.getTag(R.id.m_type));
			}
		});
		return convertView;
	}

	static class ListItemView {
		public ImageView img;
		public ImageView icon;
		public TextView title;
		public TextView tag;
	}

}
