/*
 * Binds followed entries to recycled list rows that show a name and a small icon, with both views
 * cached in a ListItemView stored as the row's tag. On each bind the icon's tag is set to the
 * entry's target id, and a click listener is attached that reads this tag back. The listener
 * therefore opens the author page of whichever entry the row shows at click time. The following
 * type is matched against "User" ignoring case, and the icon is enabled only on a match.
 */
package com.valberix.app.adapter;

import android.content.Context;
import android.util.Log;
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
import com.valberix.app.bean.MyAttentionData;
import com.valberix.app.utils.UIHelper;

import java.util.List;

public class ListViewMyAttentionAdapter extends BaseAdapter {
	private int screenWidth = 0;
	private Context context;
	private List<MyAttentionData.Data.MyFollowItem> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	
	protected DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ListViewMyAttentionAdapter(Context context,
			List<MyAttentionData.Data.MyFollowItem> data, int screenWidth, int resource) {
		super();
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.screenWidth= screenWidth;
		this.options = Options.getDefaultDisplayOptions();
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
			listItemView.icon = (ImageView) convertView.findViewById(R.id.authorIcon);			
			listItemView.name = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		MyAttentionData.Data.MyFollowItem item = listItems.get(position); 
		listItemView.name.setText(item.getName());			
			
		// Loads the icon from the small-size template, filled with the item's image name, into the
		// row's icon view.
		UIHelper.imageLoader2DefaultWithTag(
				context, "", imageLoader,
				options,
				ApiHttpClient.getUrl(
						"http://www.images.example/pic/small/%s", item.getImage_url()),
				listItemView.icon, null);
		
		// only followed users open an author page
		if("User".compareToIgnoreCase(item.getFollowing_type())==0){
			listItemView.icon.setEnabled(true);
		}else{
			listItemView.icon.setEnabled(false);
		}
		// The id is read back from the view at click time rather than captured in the listener, so
		// a recycled row opens the author of the item it was last bound to; the listener casts
		// this tag to String.
		listItemView.icon.setTag(item.getTarget_id());
		// A new listener is set on every bind and replaces the one the recycled row had.
		listItemView.icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.v("zxxaccount", ">>>>>>>>>"+v.getTag());
							UIHelper.goToAuthorWithBack(context, (String)v.getTag(), 11);
						}
					});	

		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView icon;
		public TextView name;		
	}
}
