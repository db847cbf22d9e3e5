package com.valberix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.Options;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.bean.InspireData;
import com.valberix.app.utils.UIHelper;

import java.util.List;

/**
 * 灵感分类（侧边抽屉里的分类网格）
 */
public class GridViewInspireAdapter extends BaseAdapter {

	/**
	 * Facet grid of the drawer, showing each facet's image and name. It does no sizing, so the
	 * image size comes from the item layout.
	 */
	private Context context;
	private List<InspireData.Data.FacetsList.FacetsItems> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private int itemViewResource;// 自定义项视图源

	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	

	public GridViewInspireAdapter(Context context,
			List<InspireData.Data.FacetsList.FacetsItems> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		options = Options.getDefaultDisplayOptions();
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when the list changes.
	 */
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
			listItemView.img = (ImageView) convertView.findViewById(R.id.img);
			// Applied once, when the view is created. Recycled views keep the effect, so it is not
			// repeated on each bind.
			UIHelper.changeLight(listItemView.img, -50);
			listItemView.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		InspireData.Data.FacetsList.FacetsItems item = listItems.get(position);
		// Both branches set visibility because recycled views keep the last row's state. INVISIBLE
		// keeps the title's space in the cell.
		if (!TextUtils.isEmpty(item.getName())) {
			listItemView.title.setText(item.getName().trim());
			listItemView.title.setVisibility(View.VISIBLE);
		} else {
			listItemView.title.setVisibility(View.INVISIBLE);
		}

		UIHelper.imageLoader2Default(context, imageLoader, options,
				ApiHttpClient.getUrl(
						"http://www.furniture.example/pic/middle/%s",
						item.getImg()), listItemView.img, null);
		return convertView;
	}

	static class ListItemView {
		public ImageView img;
		public TextView title;
	}

}
