/*
 * Binds the user's MyPublishData entries to a two-column grid. Each cell shows a square picture, a
 * title, the publisher's icon and a "#" tag chosen by the publish type. The constructor works out
 * the picture side once from the screen width. getView fills each new or reused cell through the
 * ListItemView holder. A tap passes the id and type stored on the picture to UIHelper.goToWTJ.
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
import com.valberix.app.bean.MyPublishData;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;

import java.util.List;

/**
 *我的发布
 */
public class GridViewMyPublishAdapter extends BaseAdapter {

	private Context context;
	private List<MyPublishData.Data.MyPublishItem> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private int itemViewResource;// 自定义项视图源

	/**
	 * These fields are static and rewritten by each constructor, so all instances use the width
	 * from the most recently built adapter.
	 */
	static int screenWidth = 0;
	static int imgW = 0;
	static int picMarginH = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	final int COLUMNS = 2;// gridview列数

	public GridViewMyPublishAdapter(Context context, int screenWidth,
			List<MyPublishData.Data.MyPublishItem> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.screenWidth = screenWidth;
		this.listItems = data;
		options = Options.getDefaultDisplayOptions();
		if (screenWidth > 0) {
			int margin = (int) context.getResources().getDimension(R.dimen.account_gv_margin_h);
			float space = context.getResources().getDimension(R.dimen.account_gv_h_space);
			// The float is truncated before the integer division. For example, 1080 px with a 20
			// px margin and a 15.5 px space gives 1024 / 2 = 512.
			this.imgW = (int) (screenWidth - margin * 2
					- space) / COLUMNS;
		}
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

		MyPublishData.Data.MyPublishItem item = listItems.get(position);
		listItemView.title.setText(item.getName());
		// The builder is shared across calls, so it is emptied before each cell's tag is built.
		tagStringBuilder.setLength(0);
		
		if(!TextUtils.isEmpty(item.getPublish_type())){
			String type=item.getPublish_type();
			//发布的数据类型：Mybuild、Inspire
			if(StringUtils.isEqual("Mybuild", type)){
				tagStringBuilder.append("#我搭");
				listItemView.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}else if(StringUtils.isEqual("Inspire", type)){
				tagStringBuilder.append("#灵感");
				listItemView.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			if(!TextUtils.isEmpty(item.getThemes())){
				
			}
		}
		// The tag text is set even when empty, which clears text left from the item this cell
		// showed before.
		listItemView.tag.setText(tagStringBuilder.toString());
		
		UIHelper.imageLoader2DefaultWithTag(context, "", imageLoader, options,
				ApiHttpClient.getUrl(
						"http://www.furniture.example/pic/sq-middle/%s",
						item.getImage_url()), listItemView.img, null);
		// The publisher icon loads for every type, unlike the collection grid, which switches icon
		// sources by type.
		UIHelper.imageLoader2DefaultWithTag(context, "", imageLoader, options,
				ApiHttpClient.getUrl(
						"http://www.furniture.example/pic/small/%s",
						item.getUser_icon()), listItemView.icon, null);
		// The id is kept as a view tag so the listener reads the current item after recycling. It
		// is cast back to String on click.
		listItemView.img.setTag(R.id.m_id, item.getId());
		listItemView.img.setTag(R.id.m_type, item.getPublish_type());
		listItemView.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
