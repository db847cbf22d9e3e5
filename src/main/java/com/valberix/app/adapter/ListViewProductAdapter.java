/*
 * Adapts a list of ProductItem rows for an Android ListView, where each row shows up to three
 * products in one of four layouts chosen by the row's type. The constructor derives pixel sizes
 * once, from the screen width and dimension resources. getView applies those sizes only when a row
 * view is first inflated, then binds names, prices and images on every call. Recycled views are
 * reused through per-layout holder classes stored in each view's tag. Tapping a product image
 * calls showProductDetail, which opens ProductDetailActivity with that product's id and shape.
 */
package com.valberix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.Options;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.bean.ProductItem;
import com.valberix.app.ui.ProductDetailActivity;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.utils.ValueUtils;

import java.util.List;

/**
 * 产品列表显示
 */
public class ListViewProductAdapter extends BaseAdapter {
    /**
     * Row type constants. Each ProductItem's getType() must return one of these, because getView
     * binds only these four cases and ListView expects types from 0 to getViewTypeCount() - 1.
     */
    public static final int TYPE_ONE_PIC_ITEM = 0;//横向1张图
    public static final int TYPE_TWO_SPIC_ITEM = 1;//横向2张图
    public static final int TYPE_TWO_VPIC_ITEM = 2;//纵向2张图
    public static final int TYPE_THREE_PIC_ITEM = 3;//3张图
    /**
     * Number of distinct row layouts reported to ListView, which keeps a separate recycle pool for
     * each type. It must stay one more than the largest type constant.
     */
    public static final int TYPE_COUNT = 4;
    private int screenWidth = 0;
    StringBuilder tagStringBuilder = null;
    /**
     * Shared Universal Image Loader singleton, used with options for every product image in the
     * list.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    /**
     * The caller's list is held by reference, not copied. Changes the caller makes appear after
     * notifyDataSetChanged and in click handlers, which look rows up again by position.
     */
    private List<ProductItem> listItems;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * screenWidth is in pixels. When it is zero or negative, the derived sizes stay 0 and getView
     * keeps the sizes defined in the row layouts.
     */
    public ListViewProductAdapter(Context context, List<ProductItem> data, int screenWidth) {
        this.context = context;
        this.listItems = data;
        this.screenWidth = screenWidth;
        this.options = Options.getDefaultDisplayOptions();
        this.tagStringBuilder = new StringBuilder();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.v("zxxdimen", ">>>>>>>>" + (int) context.getResources().getDimension(R.dimen.product_item_margin_horizontal));
        // Dimension resources are converted to whole pixels by truncating the float value.
        marginH = (int) context.getResources().getDimension(R.dimen.product_item_margin_horizontal);
        midSpace = (int) context.getResources().getDimension(R.dimen.product_item_middle_space);
        // 按固定宽高比计算各类型图片尺寸
        if (screenWidth > 0) {
            // Worked example for screenWidth 720, marginH 20 and midSpace 10: hw = 680, hh =
            // (int)(680 * 335 / 690) = 330, w_2 = (720 - 40 - 10) / 2 = 335, vh = (int)(335 * 785
            // / 335) = 785.
            hw = screenWidth - marginH * 2;
            hh = (int) (hw * 335.0F / 690.0F);
            // w_2 is the width of one column in a two-column row: the full width minus both outer
            // margins and the middle gap, halved with integer division, so an odd leftover pixel
            // is dropped.
            w_2 = (screenWidth - marginH * 2 - midSpace) / 2;
            vh = (int) (w_2 * 785.0F / 335.0F);
        }

    }

    /**
     * Pixel sizes written by the constructor. Their zero initializers run before the constructor
     * body even though they appear after it, so the computed values are not overwritten. hh and hw
     * are the single-image height and width, w_2 is the column width and vh is the tall-image
     * height.
     */
    int hh = 0;
    int hw = 0;
    int marginH = 0;
    int midSpace = 0;
    int w_2 = 0;
    int vh = 0;

    @Override
    public int getCount() {
        Log.v("zxxgood", ">>>>listItem.size=" + listItems.size());
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    /**
     * The id is the position, so a row's id shifts when rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The type comes straight from the item, so ListView only passes getView a convertView
     * inflated for the same type. The holder casts in getView depend on this.
     */
    @Override
    public int getItemViewType(int position) {
        Log.v("zxxgood", "0>>>>position=" + position);
        ProductItem item = listItems.get(position);
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Every case follows the same order. If no view is recycled, it inflates the layout, sizes the
     * views and stores a holder; otherwise it takes the holder from the tag. It then binds
     * products from item.lvData. Index 0 is read in all four cases, so each row needs at least one
     * entry or get(0) throws IndexOutOfBoundsException.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // p is the position captured by the click listeners, which look the row up again in
        // listItems when tapped instead of using item.
        final int p = position;
        // Only the holder that matches the row type gets assigned; the others stay null.
        ViewHolderItem1 viewItem1 = null;

        ViewHolderItem2 viewItem2s = null;
        ViewHolderItem2 viewItem2v = null;

        ViewHolderItem3 viewItem3 = null;
        final ProductItem item = listItems.get(position);

        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ONE_PIC_ITEM:
                if (convertView == null) {
                    Log.v("zxxgood", ">>>>init 1");
                    viewItem1 = new ViewHolderItem1();
                    convertView = mInflater.inflate(R.layout.product_listitem_type1, null);

                    viewItem1.img = (ImageView) convertView.findViewById(R.id.img);
                    // Sizes are applied only at inflation, and a recycled view keeps them. This
                    // works because the sizes depend only on values fixed in the constructor.
                    if (hw > 0 && hh > 0) {
                        Log.v("zxxdimen", ">>>>>>1");
                        // The single image takes the full inner width hw and height hh, with
                        // marginH on both sides. In the 720px example that is 680 x 330 with 20px
                        // margins.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(hw, hh);
                        params.leftMargin = marginH;
                        params.rightMargin = marginH;
                        viewItem1.img.setLayoutParams(params);
                    }
                    viewItem1.title = (TextView) convertView.findViewById(R.id.title);
                    viewItem1.tag = (TextView) convertView.findViewById(R.id.tag);
                    // Storing the holder lets later calls skip findViewById when this view is
                    // recycled.
                    convertView.setTag(viewItem1);

                } else {
                    Log.v("zxxgood", ">>>> 1");
                    // The cast relies on getItemViewType: ListView only hands back views of the
                    // same type, and those carry this holder class.
                    viewItem1 = (ViewHolderItem1) convertView.getTag();
                }
                viewItem1.title.setText(item.lvData.get(0).getName());
                // A price of zero or below hides the tag with INVISIBLE, which keeps its space in
                // the layout. A positive price is shown after a yen sign, formatted by
                // ValueUtils.D2.
                if (item.lvData.get(0).getPrice() > 0) {
                    viewItem1.tag.setText("¥ " + ValueUtils.D2(item.lvData.get(0).getPrice()));
                    viewItem1.tag.setVisibility(View.VISIBLE);
                } else {
                    viewItem1.tag.setVisibility(View.INVISIBLE);
                }
                // The image address is built by ApiHttpClient.getUrl from a template and the
                // product's image path, then loaded into the view by UIHelper with the shared
                // options.
                UIHelper.imageLoader2Default(context, imageLoader, options, ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", item.lvData.get(0).getImageUrl()), viewItem1.img, null);
                // Each bind sets a new listener that replaces the previous one, so a recycled view
                // opens the product of its current row.
                viewItem1.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product is read at click time through p, so it reflects listItems as
                        // it is at that moment.
                        showProductDetail(context, listItems.get(p).lvData.get(0).getId(), listItems.get(p).lvData.get(0).getImgShapeType());
                    }
                });
                break;

            // Two square products side by side. This case shares the type2 layout with the tall
            // variant but sizes each image w_2 x w_2, and it needs only w_2 to be positive.
            case TYPE_TWO_SPIC_ITEM:
                if (convertView == null) {
                    Log.v("zxxgood", ">>>>init 2 s");
                    viewItem2s = new ViewHolderItem2();
                    convertView = mInflater.inflate(R.layout.product_listitem_type2, null);

                    viewItem2s.imgLeft = (ImageView) convertView.findViewById(R.id.imgLeft);
                    viewItem2s.titleLeft = (TextView) convertView.findViewById(R.id.titleLeft);
                    viewItem2s.tagLeft = (TextView) convertView.findViewById(R.id.tagLeft);

                    viewItem2s.imgRight = (ImageView) convertView.findViewById(R.id.imgRight);
                    viewItem2s.titleRight = (TextView) convertView.findViewById(R.id.titleRight);
                    viewItem2s.tagRight = (TextView) convertView.findViewById(R.id.tagRight);


                    //设置宽度
                    if (w_2 > 0) {
                        Log.v("zxxdimen", ">>>>>>2 w2=" + w_2 + ">>>vh=" + vh + ">>>hh=" + hh);
                        // Each column is w_2 wide and pinned to its parent's edge with the outer
                        // margin, so the width left between the columns forms the middle gap. In
                        // the 720px example the columns are 335 each, with 10px between them.
                        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(w_2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        paramsLeft.leftMargin = marginH;
                        LinearLayout leftLayout = (LinearLayout) convertView.findViewById(R.id.leftLayout);
                        leftLayout.setLayoutParams(paramsLeft);

                        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(w_2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        paramsRight.rightMargin = marginH;
                        LinearLayout rightLayout = (LinearLayout) convertView.findViewById(R.id.rightLayout);
                        rightLayout.setLayoutParams(paramsRight);

                        // Square images: width and height are both w_2.
                        LinearLayout.LayoutParams paramsImageLeft = new LinearLayout.LayoutParams(w_2, w_2);
                        viewItem2s.imgLeft.setLayoutParams(paramsImageLeft);
                        LinearLayout.LayoutParams paramsImageRight = new LinearLayout.LayoutParams(w_2, w_2);
                        viewItem2s.imgRight.setLayoutParams(paramsImageRight);
                    }

                    convertView.setTag(viewItem2s);

                } else {
                    Log.v("zxxgood", ">>>>2 s");
                    viewItem2s = (ViewHolderItem2) convertView.getTag();
                }
                viewItem2s.titleLeft.setText(item.lvData.get(0).getName());
                if (item.lvData.get(0).getPrice() > 0) {
                    viewItem2s.tagLeft.setText("¥ " + ValueUtils.D2(item.lvData.get(0).getPrice()));
                    viewItem2s.tagLeft.setVisibility(View.VISIBLE);
                } else {
                    viewItem2s.tagLeft.setVisibility(View.INVISIBLE);
                }
                UIHelper.imageLoader2Default(context, imageLoader, options, ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", item.lvData.get(0).getImageUrl()), viewItem2s.imgLeft, null);

                viewItem2s.imgLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v("zxxp", "2s 0>>>>>>>>id=" + listItems.get(p).lvData.get(0).getId());
                        showProductDetail(context, listItems.get(p).lvData.get(0).getId(), listItems.get(p).lvData.get(0).getImgShapeType());
                    }
                });


                // The right-hand product is optional. With only one entry in lvData, nothing on
                // the right is bound and the right column is hidden.
                convertView.findViewById(R.id.rightLayout).setVisibility(item.lvData.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
                // The same size check guards binding, so lvData.get(1) is read only when it
                // exists.
                if (item.lvData.size() >= 2) {
                    viewItem2s.titleRight.setText(item.lvData.get(1).getName());
                    if (item.lvData.get(1).getPrice() > 0) {
                        viewItem2s.tagRight.setText("¥ " + ValueUtils.D2(item.lvData.get(1).getPrice()));
                        viewItem2s.tagRight.setVisibility(View.VISIBLE);
                    } else {
                        viewItem2s.tagRight.setVisibility(View.INVISIBLE);
                    }
                    UIHelper.imageLoader2Default(context, imageLoader, options, ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", item.lvData.get(1).getImageUrl()), viewItem2s.imgRight, null);

                    viewItem2s.imgRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v("zxxp", "2s 1>>>>>>>>id=" + listItems.get(p).lvData.get(1).getId());
                            showProductDetail(context, listItems.get(p).lvData.get(1).getId(), listItems.get(p).lvData.get(1).getImgShapeType());
                        }
                    });
                }


                break;
            // Tall variant: same layout and column placement as the square case, but the images
            // are w_2 x vh (335 x 785 in the 720px example), and sizing needs both w_2 and vh to
            // be positive.
            case TYPE_TWO_VPIC_ITEM:
                if (convertView == null) {
                    Log.v("zxxgood", ">>>>init 2 v");
                    viewItem2v = new ViewHolderItem2();
                    // Inflates the same layout as TYPE_TWO_SPIC_ITEM. The separate view type keeps
                    // ListView from recycling a square-sized view into this row.
                    convertView = mInflater.inflate(R.layout.product_listitem_type2, null);
                    viewItem2v.imgLeft = (ImageView) convertView.findViewById(R.id.imgLeft);
                    viewItem2v.titleLeft = (TextView) convertView.findViewById(R.id.titleLeft);
                    viewItem2v.tagLeft = (TextView) convertView.findViewById(R.id.tagLeft);
                    viewItem2v.imgRight = (ImageView) convertView.findViewById(R.id.imgRight);
                    viewItem2v.titleRight = (TextView) convertView.findViewById(R.id.titleRight);
                    viewItem2v.tagRight = (TextView) convertView.findViewById(R.id.tagRight);


                    //设置宽度
                    if (w_2 > 0 && vh > 0) {
                        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(w_2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        paramsLeft.leftMargin = marginH;
                        LinearLayout leftLayout = (LinearLayout) convertView.findViewById(R.id.leftLayout);
                        leftLayout.setLayoutParams(paramsLeft);

                        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(w_2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        paramsRight.rightMargin = marginH;
                        LinearLayout rightLayout = (LinearLayout) convertView.findViewById(R.id.rightLayout);
                        rightLayout.setLayoutParams(paramsRight);

                        LinearLayout.LayoutParams paramsImageLeft = new LinearLayout.LayoutParams(w_2, vh);
                        viewItem2v.imgLeft.setLayoutParams(paramsImageLeft);
                        LinearLayout.LayoutParams paramsImageRight = new LinearLayout.LayoutParams(w_2, vh);
                        viewItem2v.imgRight.setLayoutParams(paramsImageRight);
                    }
                    convertView.setTag(viewItem2v);

                } else {
                    Log.v("zxxgood", ">>>>2 v");
                    viewItem2v = (ViewHolderItem2) convertView.getTag();
                }
                viewItem2v.titleLeft.setText(item.lvData.get(0).getName());
                if (item.lvData.get(0).getPrice() > 0) {
                    viewItem2v.tagLeft.setText("¥ " + ValueUtils.D2(item.lvData.get(0).getPrice()));
                    viewItem2v.tagLeft.setVisibility(View.VISIBLE);
                } else {
                    viewItem2v.tagLeft.setVisibility(View.INVISIBLE);
                }
                UIHelper.imageLoader2Default(context, imageLoader, options, ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", item.lvData.get(0).getImageUrl()), viewItem2v.imgLeft, null);
                viewItem2v.imgLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v("zxxp", "2s 0>>>>>>>>id=" + listItems.get(p).lvData.get(0).getId());
                        showProductDetail(context, listItems.get(p).lvData.get(0).getId(), listItems.get(p).lvData.get(0).getImgShapeType());
                    }
                });

                // As in the square case, the right column is shown only when a second product
                // exists.
                convertView.findViewById(R.id.rightLayout).setVisibility(item.lvData.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
                if (item.lvData.size() >= 2) {
                    viewItem2v.titleRight.setText(item.lvData.get(1).getName());
                    if (item.lvData.get(1).getPrice() > 0) {
                        viewItem2v.tagRight.setText("¥ " + ValueUtils.D2(item.lvData.get(1).getPrice()));
                        viewItem2v.tagRight.setVisibility(View.VISIBLE);
                    } else {
                        viewItem2v.tagRight.setVisibility(View.INVISIBLE);
                    }
                    UIHelper.imageLoader2Default(context, imageLoader, options, ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", item.lvData.get(1).getImageUrl()), viewItem2v.imgRight, null);
                    viewItem2v.imgRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v("zxxp", "2s 1>>>>>>>>id=" + listItems.get(p).lvData.get(1).getId());
                            showProductDetail(context, listItems.get(p).lvData.get(1).getId(), listItems.get(p).lvData.get(1).getImgShapeType());
                        }
                    });
                }
                break;
            // One tall product on the left and two square products stacked on the right.
            case TYPE_THREE_PIC_ITEM:
                if (convertView == null) {
                    Log.v("zxxgood", ">>>>init 3");
                    viewItem3 = new ViewHolderItem3();
                    convertView = mInflater.inflate(R.layout.product_listitem_type3, null);
                    viewItem3.imgLeft = (ImageView) convertView.findViewById(R.id.imgLeft);
                    viewItem3.titleLeft = (TextView) convertView.findViewById(R.id.titleLeft);
                    viewItem3.tagLeft = (TextView) convertView.findViewById(R.id.tagLeft);
                    viewItem3.imgRight1 = (ImageView) convertView.findViewById(R.id.imgRight1);
                    viewItem3.titleRight1 = (TextView) convertView.findViewById(R.id.titleRight1);
                    viewItem3.tagRight1 = (TextView) convertView.findViewById(R.id.tagRight1);
                    viewItem3.imgRight2 = (ImageView) convertView.findViewById(R.id.imgRight2);
                    viewItem3.titleRight2 = (TextView) convertView.findViewById(R.id.titleRight2);
                    viewItem3.tagRight2 = (TextView) convertView.findViewById(R.id.tagRight2);

                    //设置宽度
                    if (w_2 > 0 && vh > 0) {
                        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(w_2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        paramsLeft.leftMargin = marginH;
                        LinearLayout leftLayout = (LinearLayout) convertView.findViewById(R.id.leftLayout);
                        leftLayout.setLayoutParams(paramsLeft);

                        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(w_2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        paramsRight.rightMargin = marginH;
                        LinearLayout rightLayout = (LinearLayout) convertView.findViewById(R.id.rightLayout);


                        // The right part takes the left image's height vh. Its two w_2 squares,
                        // one at the top and one pinned to the bottom, leave vh - 2 * w_2 pixels
                        // between them: 785 - 670 = 115 in the 720px example.
                        LinearLayout.LayoutParams paramsRightPart = new LinearLayout.LayoutParams(w_2, vh);
                        RelativeLayout rightPartLayout = (RelativeLayout) convertView.findViewById(R.id.rightPartLayout);
                        rightPartLayout.setLayoutParams(paramsRightPart);

                        rightLayout.setLayoutParams(paramsRight);

                        // The left image is tall, w_2 x vh, matching the height of the right part.
                        LinearLayout.LayoutParams paramsImageLeft = new LinearLayout.LayoutParams(w_2, vh);
                        viewItem3.imgLeft.setLayoutParams(paramsImageLeft);

                        // This image has no positioning rule, so it sits at the top of
                        // rightPartLayout.
                        RelativeLayout.LayoutParams paramsImageRight1 = new RelativeLayout.LayoutParams(w_2, w_2);
                        viewItem3.imgRight1.setLayoutParams(paramsImageRight1);

                        RelativeLayout.LayoutParams paramsImageRight2 = new RelativeLayout.LayoutParams(w_2, w_2);
                        // Pinning the second square to the parent's bottom puts the two right
                        // images at opposite ends of rightPartLayout.
                        paramsImageRight2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        viewItem3.imgRight2.setLayoutParams(paramsImageRight2);
                    }

                    convertView.setTag(viewItem3);

                } else {
                    Log.v("zxxgood", ">>>>3");
                    viewItem3 = (ViewHolderItem3) convertView.getTag();
                }
                // The tall left slot always shows lvData.get(0).
                viewItem3.titleLeft.setText(item.lvData.get(0).getName());
                if (item.lvData.get(0).getPrice() > 0) {
                    viewItem3.tagLeft.setText("¥ " + ValueUtils.D2(item.lvData.get(0).getPrice()));
                    viewItem3.tagLeft.setVisibility(View.VISIBLE);
                } else {
                    viewItem3.tagLeft.setVisibility(View.INVISIBLE);
                }
                UIHelper.imageLoader2Default(context, imageLoader, options, ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", item.lvData.get(0).getImageUrl()), viewItem3.imgLeft, null);
                viewItem3.imgLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProductDetail(context, listItems.get(p).lvData.get(0).getId(), listItems.get(p).lvData.get(0).getImgShapeType());
                    }
                });

                // The top-right slot is bound only when a second product exists.
                if (item.lvData.size() >= 2) {
                    viewItem3.titleRight1.setText(item.lvData.get(1).getName());
                    if (item.lvData.get(1).getPrice() > 0) {
                        viewItem3.tagRight1.setText("¥ " + ValueUtils.D2(item.lvData.get(1).getPrice()));
                        viewItem3.tagRight1.setVisibility(View.VISIBLE);
                    } else {
                        viewItem3.tagRight1.setVisibility(View.INVISIBLE);
                    }
                    Log.v("zxxe", "0>>>>>>>>>>name=" + item.lvData.get(1).getName());
                    Log.v("zxxe", "0>>>>>>>>>>url=" + item.lvData.get(1).getImageUrl());
                    UIHelper.imageLoader2Default(context, imageLoader, options, ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", item.lvData.get(1).getImageUrl()), viewItem3.imgRight1, null);
                    viewItem3.imgRight1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProductDetail(context, listItems.get(p).lvData.get(1).getId(), listItems.get(p).lvData.get(1).getImgShapeType());
                        }
                    });

                    // The third product is read only inside the check for a second one. lvData
                    // entries are expected in order, left, then top right, then bottom right. Without
                    // a third product the bottom-right slot is hidden.
                    int bottomRight = item.lvData.size() >= 3 ? View.VISIBLE : View.INVISIBLE;
                    viewItem3.imgRight2.setVisibility(bottomRight);
                    viewItem3.titleRight2.setVisibility(bottomRight);
                    viewItem3.tagRight2.setVisibility(bottomRight);
                    // Inside this branch, the price check below decides tagRight2's visibility,
                    // overriding the visibility set just above.
                    if (item.lvData.size() >= 3) {
                        viewItem3.titleRight2.setText(item.lvData.get(2).getName());
                        if (item.lvData.get(2).getPrice() > 0) {
                            viewItem3.tagRight2.setText("¥ " + ValueUtils.D2(item.lvData.get(2).getPrice()));
                            viewItem3.tagRight2.setVisibility(View.VISIBLE);
                        } else {
                            viewItem3.tagRight2.setVisibility(View.INVISIBLE);
                        }
                        UIHelper.imageLoader2Default(context, imageLoader, options, ApiHttpClient.getUrl("http://www.shop.example/pic/middle/%s", item.lvData.get(2).getImageUrl()), viewItem3.imgRight2, null);
                        viewItem3.imgRight2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProductDetail(context, listItems.get(p).lvData.get(2).getId(), listItems.get(p).lvData.get(2).getImgShapeType());
                            }
                        });
                    }
                }

                break;
        }

        // Returns the inflated or recycled view. A type outside the four cases matches no branch,
        // and convertView is returned as received.
        return convertView;
    }

    /**
     * 跳转到商品详细页
     *
     * @param mContext
     * @param id
     */
    void showProductDetail(Context mContext, String id, String shape) {
        // id and shape are trimmed and put into a Bundle under the keys "id" and "shape". The
        // Bundle is sent as the "bundle" extra, so the detail screen must read them from there. A
        // null id or shape throws NullPointerException at trim().
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id.trim());
        bundle.putString("shape", shape.trim());
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * Cached views of a single-product row, stored in the row view's tag.
     */
    class ViewHolderItem1 {
        private ImageView img;
        private TextView title;
        private TextView tag;
    }

    /**
     * Cached views of a two-product row, used by both the square and the tall two-image types.
     */
    class ViewHolderItem2 {
        private ImageView imgLeft;
        private TextView titleLeft;
        private TextView tagLeft;
        private ImageView imgRight;
        private TextView titleRight;
        private TextView tagRight;
    }

    /**
     * Cached views of a three-product row: the tall left slot, the top-right slot and the
     * bottom-right slot.
     */
    class ViewHolderItem3 {
        private ImageView imgLeft;
        private TextView titleLeft;
        private TextView tagLeft;
        private ImageView imgRight1;
        private TextView titleRight1;
        private TextView tagRight1;
        private ImageView imgRight2;
        private TextView titleRight2;
        private TextView tagRight2;
    }
}
