/*
 * Binds message-feed entries to recycled list rows. A row is inflated once and its seven views are
 * cached in a ListItemView held as the row's tag. Each bind then fills the sender name, an action
 * phrase chosen from the entry's dynamic type, the target name, a formatted time and an avatar.
 * The action phrase is spread over two text views, and the Reply type is the only one that uses
 * both. Avatars load through UIHelper from a small-size URL, with a null URL passed when the entry
 * has no icon name.
 */
package com.valberix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.valberix.app.bean.MsgData;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.UIHelper;

import java.util.Date;
import java.util.List;

public class ListViewMsgAdapter extends BaseAdapter {
	private int screenWidth = 0;
	private Context context;
	private List<MsgData.Data.MyInfoItem> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	
	protected DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ListViewMsgAdapter(Context context,
			List<MsgData.Data.MyInfoItem> data, int screenWidth, int resource) {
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

	/**
	 * Called per visible position; every view in the row is set again on each bind, so values from
	 * a recycled row are overwritten.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		
		Log.v("zxxlist", ">>>>>>getview");
		
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);

			listItemView = new ListItemView();
			listItemView.icon = (ImageView) convertView.findViewById(R.id.authorIcon);			
			listItemView.name = (TextView) convertView
					.findViewById(R.id.msg_from);
			listItemView.time = (TextView) convertView
					.findViewById(R.id.time);
			listItemView.msg = (TextView) convertView
					.findViewById(R.id.msg);
			listItemView.msgType1 = (TextView) convertView
					.findViewById(R.id.msg_type1);	
			listItemView.msgType2 = (TextView) convertView
					.findViewById(R.id.msg_type2);			
			listItemView.msgName = (TextView) convertView
					.findViewById(R.id.msg_name);	
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		MsgData.Data.MyInfoItem item = listItems.get(position); 
		listItemView.name.setText(item.getNickName());
		
		// Matching ignores case, so "reply" and "Reply" both take the Reply branch. The other
		// known types hide the second phrase with GONE, and unknown types hide both phrases with
		// INVISIBLE, keeping their space.
		String type=item.getDynType();
		if("Collect".compareToIgnoreCase(type)==0){
			listItemView.msgType1.setVisibility(View.VISIBLE);
			listItemView.msgType2.setVisibility(View.GONE);
			listItemView.msgType1.setText("收藏了你发布的");
		}else if("Review".compareToIgnoreCase(type)==0){
			listItemView.msgType1.setVisibility(View.VISIBLE);
			listItemView.msgType2.setVisibility(View.GONE);
			listItemView.msgType1.setText("评论了你的");
		}else if("Like".compareToIgnoreCase(type)==0){
			listItemView.msgType1.setVisibility(View.VISIBLE);
			listItemView.msgType2.setVisibility(View.GONE);
			listItemView.msgType1.setText("喜欢了你发布的");
		}else if("Reply".compareToIgnoreCase(type)==0){
			listItemView.msgType1.setVisibility(View.VISIBLE);
			listItemView.msgType2.setVisibility(View.VISIBLE);
			listItemView.msgType1.setText("在");
			listItemView.msgType2.setText("中回复了你");
		}else{
			listItemView.msgType1.setVisibility(View.INVISIBLE);
			listItemView.msgType2.setVisibility(View.INVISIBLE);
		}
		
		listItemView.msgName.setText(item.getTargetName());
		
		if(TextUtils.isEmpty(item.getText())){
			listItemView.msg.setVisibility(View.GONE);	
		}else{
			listItemView.msg.setText(item.getText());			
		}
		listItemView.msg.setVisibility(View.GONE);
		
		// The millisecond value of createTime is copied into a new Date before formatting. A null
		// time or an empty formatted string both set empty text, so a recycled row never keeps the
		// previous entry's time.
		if(item.createTime!=null){
			String dateStr=StringUtils.getDateString(new Date(item.createTime.getTime()));
			if(TextUtils.isEmpty(dateStr)){
				listItemView.time.setText("");
			}else{
				listItemView.time.setText(dateStr);				
			}
		}else{
			listItemView.time.setText("");
		}
		
			
		// With no icon name, the default avatar is shown in place of the one the row had.
		if(!TextUtils.isEmpty(item.getUserIcon())){
			UIHelper.imageLoader2DefaultWithTag(
					context, "", imageLoader,
					options,
					ApiHttpClient.getUrl(
							"http://www.images.example/pic/small/%s", item.getUserIcon()),
					listItemView.icon, null);
		}else{
			UIHelper.imageLoader2DefaultWithTag(context, "", imageLoader, options, null, listItemView.icon, null);
		}

		return convertView;
	}

	/**
	 * Views looked up once per inflated row, so binding a recycled row needs no findViewById
	 * calls.
	 */
	static class ListItemView { // 自定义控件集合
		public ImageView icon;
		public TextView name;
		public TextView time;
		public TextView msg;
		public TextView msgName;
		public TextView msgType1;
		public TextView msgType2;
	}
}
