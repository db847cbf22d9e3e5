/*
 * Holds the product detail response: data carries the product, the carousel and spec images, and
 * the texture groups. Product nests its spec values and attributes as inner classes, and each list
 * element type is a non-static inner class of its container. String getters turn null into empty
 * text and getPrice turns a missing price into -1.0, but lists and nested objects have no getters
 * and can be null. Every class prints its public fields with the same reflective toString, so
 * printing Data prints the whole tree.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 商品详情数据：data 里有商品本身、素材图、尺寸图和材质组
 */
public class ProductDetailData {

	public int code;
	public String msg;
	public Data data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	public class Data {

		/**
		 * No getter; null when the response has no product.
		 */
		public Product product;
		public List<SucaiImage> sucaiImages;// 顶部轮播图
		public List<SucaiImage> specImages;// 尺寸图，只用第一张（同轮播图的形）
		public List<TextureGroups> textureGroups;// 材质组，只用第一组

		public class Product {

			public String name;
			/**
			 * Boxed so that an absent price can be told apart from zero; getPrice maps the absent
			 * case to -1.0.
			 */
			public Double price;
			public String description;// HTML
			public String brand_intro;
			public String brand_logo;
			public String product_line_name;
			public String item_code;
			/**
			 * These lists have no getters and may be null.
			 */
			public List<Spec_val_json> spec_val_json;
			public List<Attr_json> attr_json;

			public String getName() {
				return name == null ? "" : name;
			}

			/**
			 * A missing price reads -1.0, which ProductDetailActivity hides.
			 */
			public Double getPrice() {
				// Example: a null price gives -1.0, while a price of 0.0 stays 0.0.
				return price == null ? -1.0 : price;
			}

			public String getDescription() {
				return description == null ? "" : description;
			}

			public String getBrand_intro() {
				return brand_intro == null ? "" : brand_intro;
			}

			public String getBrand_logo() {
				return brand_logo == null ? "" : brand_logo;
			}

			public String getProduct_line_name() {
				return product_line_name == null ? "" : product_line_name;
			}

			public String getItem_code() {
				return item_code == null ? "" : item_code;
			}

			/**
			 * 规格：一组规格值
			 */
			public class Spec_val_json {

				/**
				 * Each spec holds only its list of values; no name field is carried at this level.
				 */
				public List<Values> values;

				public class Values {

					public String value;

					public String getValue() {
						return value == null ? "" : value;
					}

					@Override
					public String toString() {
						String data = "";
						Field[] fields = getClass().getFields();
						for (Field field : getClass().getFields()) {
							try {
								data += field.getName() + "=" + field.get(this) + "\n,";
							} catch (Exception e) {
							}
						}
						// Example: value "red" prints as Values[value=red\n].
						return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
					}
				}

				@Override
				public String toString() {
					String data = "";
					Field[] fields = getClass().getFields();
					for (Field field : getClass().getFields()) {
						try {
							data += field.getName() + "=" + field.get(this) + "\n,";
						} catch (Exception e) {
						}
					}
					// The values list prints each element in its own bracketed form.
					return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
				}
			}

			/**
			 * 属性：单个 value，或 values 列表（适用空间的每个值带一张图 img）
			 */
			public class Attr_json {

				public String name;
				public String value;
				/**
				 * Null when the attribute carries a single value.
				 */
				public List<Values> values;

				public String getName() {
					return name == null ? "" : name;
				}

				public String getValue() {
					return value == null ? "" : value;
				}

				public class Values {

					public String value;
					/**
					 * Empty text when the value comes without an image.
					 */
					public String img;

					public String getValue() {
						return value == null ? "" : value;
					}

					public String getImg() {
						return img == null ? "" : img;
					}

					@Override
					public String toString() {
						String data = "";
						Field[] fields = getClass().getFields();
						for (Field field : getClass().getFields()) {
							try {
								data += field.getName() + "=" + field.get(this) + "\n,";
							} catch (Exception e) {
							}
						}
						return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
					}
				}

				@Override
				public String toString() {
					String data = "";
					Field[] fields = getClass().getFields();
					for (Field field : getClass().getFields()) {
						try {
							data += field.getName() + "=" + field.get(this) + "\n,";
						} catch (Exception e) {
						}
					}
					// Example: name "n", value "v", values null prints as
					// Attr_json[name=n\n,value=v\n,values=null\n].
					return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
				}
			}

			@Override
			public String toString() {
				String data = "";
				Field[] fields = getClass().getFields();
				for (Field field : getClass().getFields()) {
					try {
						data += field.getName() + "=" + field.get(this) + "\n,";
					} catch (Exception e) {
					}
				}
				// spec_val_json and attr_json print element by element through their own toString,
				// so one Product can span many lines.
				return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
			}
		}

		public class SucaiImage {

			public String imgUrl;

			public String getImgUrl() {
				// Empty text for a missing URL, so it can be passed straight to a formatter
				// without a null check.
				return imgUrl == null ? "" : imgUrl;
			}

			@Override
			public String toString() {
				String data = "";
				Field[] fields = getClass().getFields();
				for (Field field : getClass().getFields()) {
					try {
						data += field.getName() + "=" + field.get(this) + "\n,";
					} catch (Exception e) {
					}
				}
				return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
			}
		}

		public class TextureGroups {

			/**
			 * A group carries no name here, only its list of textures; the list may be null.
			 */
			public List<PtList> ptList;

			/**
			 * 一种材质：名称和图片
			 */
			public class PtList {

				public String textureName;
				public String textureImg;

				public String getTextureName() {
					return textureName == null ? "" : textureName;
				}

				public String getTextureImg() {
					// Empty text when the texture has no image.
					return textureImg == null ? "" : textureImg;
				}

				@Override
				public String toString() {
					String data = "";
					Field[] fields = getClass().getFields();
					for (Field field : getClass().getFields()) {
						try {
							data += field.getName() + "=" + field.get(this) + "\n,";
						} catch (Exception e) {
						}
					}
					return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
				}
			}

			@Override
			public String toString() {
				String data = "";
				Field[] fields = getClass().getFields();
				for (Field field : getClass().getFields()) {
					try {
						data += field.getName() + "=" + field.get(this) + "\n,";
					} catch (Exception e) {
					}
				}
				// Prints the group's ptList through each PtList's own toString.
				return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
			}
		}

		@Override
		public String toString() {
			String data = "";
			Field[] fields = getClass().getFields();
			for (Field field : getClass().getFields()) {
				try {
					data += field.getName() + "=" + field.get(this) + "\n,";
				} catch (Exception e) {
				}
			}
			// Nested objects and lists print through their own toString, so the output holds the
			// product, every image and every texture.
			return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
		}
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
		// Example: code 0, msg "ok", data null gives
		// ProductDetailData[code=0\n,msg=ok\n,data=null\n].
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}
}
