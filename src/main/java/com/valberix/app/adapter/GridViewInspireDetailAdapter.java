/*
 * Feeds the product grid of an inspire detail. The constructor works out one cell image size from
 * the screen width and dimension resources and stores it in static fields. getView inflates each
 * cell once, sizes its image from that value and keeps its views in a ListItemView holder. On
 * every bind it fills in the name and price and asks UIHelper to load the image, indexing
 * positions straight into the constructor's list.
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
import com.valberix.app.bean.InspireDetailData;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.utils.ValueUtils;

import java.util.List;

/**
 * 灵感详情中产品列表所用的适配器
 */
public class GridViewInspireDetailAdapter extends BaseAdapter {

	/**
	 * Binds the products of one inspire detail into a two-column grid. Each cell gets a square
	 * image sized from the screen width.
	 */
	private Context context;
	/**
	 * Holds the caller's list by reference and must not be null, since getCount calls size on it.
	 */
	private List<InspireDetailData.Data.ProductList> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private int itemViewResource;// 自定义项视图源

	/**
	 * These sizes are static, so constructing another instance overwrites them for every existing
	 * instance of this adapter.
	 */
	static int screenWidth = 0;
	static int imgW = 0;
	static int picMarginH = 0;
	/**
	 * Shared singleton; AppContext.onCreate must have initialized it before getView runs.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	/**
	 * Only the width calculation reads this, so the grid showing this adapter must lay out the
	 * same number of columns for the images to fit.
	 */
	final int COLUMNS = 2;// gridview列数

	public GridViewInspireDetailAdapter(Context context, int screenWidth,
			List<InspireDetailData.Data.ProductList> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.screenWidth = screenWidth;
		this.listItems = data;
		options = Options.getDefaultDisplayOptions();
		// A screenWidth of 0 or less skips sizing, and the image keeps the size given in the item
		// layout.
		if (screenWidth > 0) {
			// Read before imgW because the width formula subtracts it.
			this.picMarginH = (int) context.getResources().getDimension(R.dimen.inspire_detail_pic_margin_h);
			// Cell width is the screen minus both text margins, split into COLUMNS, minus the
			// picture margin on each side. Example: a 1080 px screen with a 30 px text margin and
			// a 10 px picture margin gives (1080 - 60) / 2 - 20 = 490 px.
			this.imgW = (int) ((screenWidth - context.getResources().getDimension(R.dimen.inspire_detail_text_margin_h)
					* 2) / COLUMNS - 2 * picMarginH);
			
		}
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		// Returns the position itself; the adapter offers no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		if (convertView == null) {
			// Inflated without a parent, so the layout_* attributes on the item root are not
			// applied.
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			// 自定义视图
			listItemView.img = (ImageView) convertView.findViewById(R.id.icon);
			// The size is set only when the view is created, and recycled views keep it. The
			// image's parent in the item layout must be a LinearLayout for these params.
			if (screenWidth > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgW, imgW);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				listItemView.img.setLayoutParams(layoutParams);
			}
			listItemView.title = (TextView) convertView.findViewById(R.id.text);
			listItemView.tag = (TextView) convertView.findViewById(R.id.tag);
			convertView.setTag(listItemView);
		} else {
			// Every cell this adapter inflates gets its holder at that moment, so a recycled cell
			// always carries one.
			listItemView = (ListItemView) convertView.getTag();
		}
		// The AdapterView asks only for positions below getCount, so this lookup stays in range.
		InspireDetailData.Data.ProductList item = listItems.get(position);
		// Both branches set visibility because a recycled view still carries the previous row's
		// state. INVISIBLE keeps the title's space, so cell height does not depend on the name.
		if (!TextUtils.isEmpty(item.getName())) {
			// The trim applies to the display only. The emptiness check above runs on the
			// untrimmed name, so a name made only of spaces shows as a blank but visible title.
			listItemView.title.setText(item.getName().trim());
			listItemView.title.setVisibility(View.VISIBLE);
		} else {
			listItemView.title.setVisibility(View.INVISIBLE);
		}
		// The comparison unboxes the price, so it must not be null. A price of zero or less hides
		// the tag.
		if (item.getPrice() > 0) {
			//价格大于0
			listItemView.tag.setText("¥ " + ValueUtils.D2(item.getPrice().doubleValue()));
			listItemView.tag.setVisibility(View.VISIBLE);
		} else {
			listItemView.tag.setVisibility(View.INVISIBLE);
		}
		// String.format puts the image path into a fixed URL pattern, and a null path becomes the
		// text null. Loading is left to UIHelper, with null passed as the last argument.
		UIHelper.imageLoader2Default(context, imageLoader, options,
				ApiHttpClient.getUrl("http://www.furniture.example/pic/middle/%s", item.getImage_url()), listItemView.img, null);
		return convertView;
	}

	/**
	 * Kept in the cell's tag so that findViewById runs once per inflated cell, not on every bind.
	 */
	static class ListItemView {
		public ImageView img;
		public TextView title;
		public TextView tag;
	}

}
