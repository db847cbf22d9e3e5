/*
 * A row holder built by the app rather than read from a response: lvData collects the products
 * shown together in one list row and type picks the row layout. lvData starts as an empty list, so
 * callers can add to it right away. type defaults to 0 until setType is called.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表的一行（不是接口数据）：lvData 是这一行的 1 到 3 个商品，type 是
 * ListViewProductAdapter 的 TYPE_ 常量之一
 */
public class ProductItem {

	/**
	 * Shared with any caller that reads the field, so adding through it changes this row directly.
	 */
	public List<ProductData.Data.Product> lvData = new ArrayList<ProductData.Data.Product>();
	public int type;

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		String datas = "";
		Field[] fields = getClass().getFields();
		for (Field field : getClass().getFields()) {
			try {
				datas += field.getName() + "=" + field.get(this) + "\n,";
			} catch (Exception e) {
			}
		}
		// lvData prints each product through its own toString.
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}
}
