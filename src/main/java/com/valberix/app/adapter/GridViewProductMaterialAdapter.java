/*
 * Binds a product's texture list to a three-column grid. Each cell has a square picture and the
 * trimmed texture name. The constructor works out the picture side from the screen width and three
 * dimension resources. getView applies that size only to new cells and refreshes text and picture
 * on every call, reusing cells through the ListItemView holder.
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
import com.valberix.app.bean.ProductDetailData;
import com.valberix.app.utils.UIHelper;

import java.util.List;

/**
 *产品页面-》材质使用到的adapter
 */
public class GridViewProductMaterialAdapter extends BaseAdapter {

	private Context context;
	private List<ProductDetailData.Data.TextureGroups.PtList> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private int itemViewResource;// 自定义项视图源

	/**
	 * Both fields are static and set by each constructor, so every instance sees the most recently
	 * built adapter's width and side.
	 */
	static int screenWidth = 0;
	static int imgW = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	final int COLUMNS = 3;// gridview列数

	public GridViewProductMaterialAdapter(Context context, int screenWidth,
			List<ProductDetailData.Data.TextureGroups.PtList> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.screenWidth = screenWidth;
		this.listItems = data;
		options = Options.getDefaultDisplayOptions();
		if (screenWidth > 0) {
			// The side is (screen - 2 × text margin - 2 × params margin) / 3 - 2 × picture margin,
			// in float then truncated. For example, 1080 px with 30, 10 and 5 px margins gives
			// (1080 - 60 - 20) / 3 - 10 = 323.33, which becomes 323.
			this.imgW = (int) ((screenWidth
					- context.getResources().getDimension(R.dimen.product_detail_text_margin_h) * 2
					- context.getResources().getDimension(R.dimen.product_detail_space_params_margin_h) * 2) / COLUMNS
					- context.getResources().getDimension(R.dimen.product_detail_space_params_pic_margin_h) * 2);
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			// 自定义视图
			listItemView.img = (ImageView) convertView.findViewById(R.id.icon);
			// With a width of 0 or less, the picture keeps the size from its layout file.
			if (screenWidth > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgW, imgW);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				listItemView.img.setLayoutParams(layoutParams);
			}
			listItemView.title = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ProductDetailData.Data.TextureGroups.PtList item = listItems.get(position);
		// Both branches set visibility because a recycled cell may be hidden from an earlier item
		// without a texture name.
		if (!TextUtils.isEmpty(item.getTextureName())) {
			listItemView.title.setText(item.getTextureName().trim());
			listItemView.title.setVisibility(View.VISIBLE);
		} else {
			listItemView.title.setVisibility(View.INVISIBLE);
		}
		
		// The texture image name fills the %s of the middle-size picture template.
		UIHelper.imageLoader2Default(context, imageLoader, options,
				ApiHttpClient.getUrl("http://www.furniture.example/pic/middle/%s", item.getTextureImg()), listItemView.img, null);
		return convertView;
	}

	static class ListItemView {
		public ImageView img;
		public TextView title;
	}

}
