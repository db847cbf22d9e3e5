/*
 * Adds no behavior of its own; it passes the inspire facet list to the my-build facet grid, which
 * binds each item the same way.
 */
package com.valberix.app.adapter;

import android.content.Context;

import com.valberix.app.bean.InspireData;

import java.util.List;

/**
 * 灵感分类（侧边抽屉里的分类网格）：灵感的分类与我搭同形
 */
public class GridViewInspireAdapter extends GridViewMyBuildAdapter {

	public GridViewInspireAdapter(Context context,
			List<InspireData.Data.FacetsList.FacetsItems> data, int resource) {
		super(context, data, resource);
	}
}
