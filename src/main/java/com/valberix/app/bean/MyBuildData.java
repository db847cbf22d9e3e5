/*
 * Holds a decoded search response as public, mutable fields with a setter and getter for each:
 * code and msg, then a Data object with a query string, a category name, a Pager, a list of Result
 * entries, a list of FacetsList groups that each hold FacetsItems, a SearchQuery and a list of
 * HasSelect. All nested types are non-static inner classes, so each instance needs an enclosing
 * one. Each type has the same reflective toString, which prints its public fields and lets nested
 * objects and lists print themselves. Some String getters replace null with an empty string; the
 * others return the field as stored.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;
import java.util.List;

public class MyBuildData {

	public int code;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public String msg;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Returns the field unchanged, so callers can get null here.
	 */
	public String getMsg() {
		return this.msg;
	}

	public Data data;

	public class Data {
		public String queryString;

		public void setQueryString(String queryString) {
			this.queryString = queryString;
		}

		public String getQueryString() {
			return this.queryString;
		}

		public String catName;

		public void setCatName(String catName) {
			this.catName = catName;
		}

		public String getCatName() {
			return this.catName;
		}

		public Pager pager;

		public class Pager {
			public boolean needPaging;

			public void setNeedPaging(boolean needPaging) {
				this.needPaging = needPaging;
			}

			public boolean getNeedPaging() {
				return this.needPaging;
			}

			public int totalRows;

			public void setTotalRows(int totalRows) {
				this.totalRows = totalRows;
			}

			public int getTotalRows() {
				return this.totalRows;
			}

			public boolean hasPrev;

			public void setHasPrev(boolean hasPrev) {
				this.hasPrev = hasPrev;
			}

			public boolean getHasPrev() {
				return this.hasPrev;
			}

			public int page;

			public void setPage(int page) {
				this.page = page;
			}

			public int getPage() {
				return this.page;
			}

			public boolean hasNext;

			public void setHasNext(boolean hasNext) {
				this.hasNext = hasNext;
			}

			public boolean getHasNext() {
				return this.hasNext;
			}

			public int startRow;

			public void setStartRow(int startRow) {
				this.startRow = startRow;
			}

			public int getStartRow() {
				return this.startRow;
			}

			public int pageSize;

			public void setPageSize(int pageSize) {
				this.pageSize = pageSize;
			}

			public int getPageSize() {
				return this.pageSize;
			}

			public int totalPage;

			public void setTotalPage(int totalPage) {
				this.totalPage = totalPage;
			}

			public int getTotalPage() {
				return this.totalPage;
			}

			@Override
			public String toString() {
				// Each public field adds name=value, a newline and a comma; the closing substring
				// removes only the last comma. If totalPage is 3 and comes last in reflection
				// order, the text ends totalPage=3\n]. The order follows Class.getFields, which
				// does not guarantee any particular order.
				String result = "";
				for (Field f : this.getClass().getFields()) {
					try {
						// A field whose read throws is skipped and adds no entry.
						result += f.getName() + "=" + f.get(this) + "\n" + ",";
					} catch (Exception e) {
					}
				}
				result = this.getClass().getSimpleName() + "["
						+ (this.getClass().getFields().length == 0 ? result
								: result.substring(0, result.length() - 1))
						+ "]";
				return result;
			}

		}

		public List<Result> result;

		public class Result {
			public String id;

			public void setId(String id) {
				this.id = id;
			}

			/**
			 * In Result only id, imageUrl and name fall back to an empty string; userId, userIcon,
			 * userName, intro and userType come back as set, null included.
			 */
			public String getId() {
				return this.id == null ? "" : this.id;
			}

			public boolean project;

			public void setProject(boolean project) {
				this.project = project;
			}

			public boolean getProject() {
				return this.project;
			}

			public int likeNum;

			public void setLikeNum(int likeNum) {
				this.likeNum = likeNum;
			}

			public int getLikeNum() {
				return this.likeNum;
			}

			public String imageUrl;

			public void setImageUrl(String imageUrl) {
				this.imageUrl = imageUrl;
			}

			public String getImageUrl() {
				return this.imageUrl == null ? "" : this.imageUrl;
			}

			public boolean liked;

			public void setLiked(boolean liked) {
				this.liked = liked;
			}

			public boolean getLiked() {
				return this.liked;
			}

			public String name;

			public void setName(String name) {
				this.name = name;
			}

			public String getName() {
				return this.name == null ? "" : this.name;
			}

			public String userId;

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getUserId() {
				return this.userId;
			}

			public String userIcon;

			public void setUserIcon(String userIcon) {
				this.userIcon = userIcon;
			}

			public String getUserIcon() {
				return this.userIcon;
			}

			public String userName;

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public String getUserName() {
				return this.userName;
			}

			public boolean deleted;

			public void setDeleted(boolean deleted) {
				this.deleted = deleted;
			}

			public boolean getDeleted() {
				return this.deleted;
			}

			public String intro;

			public void setIntro(String intro) {
				this.intro = intro;
			}

			public String getIntro() {
				return this.intro;
			}

			public String userType;

			public void setUserType(String userType) {
				this.userType = userType;
			}

			public String getUserType() {
				return this.userType;
			}

			/**
			 * Nested one level deeper: each ThemeJson must be created through an existing Result
			 * instance.
			 */
			public List<ThemeJson> themeJson;

			public class ThemeJson {
				public int valId;

				public void setValId(int valId) {
					this.valId = valId;
				}

				public int getValId() {
					return this.valId;
				}

				public String value;

				public void setValue(String value) {
					this.value = value;
				}

				public String getValue() {
					return this.value == null ? "" : this.value;
				}

				@Override
				public String toString() {
					String result = "";
					for (Field f : this.getClass().getFields()) {
						try {
							result += f.getName() + "=" + f.get(this) + "\n"
									+ ",";
						} catch (Exception e) {
						}
					}
					result = this.getClass().getSimpleName()
							+ "["
							+ (this.getClass().getFields().length == 0 ? result
									: result.substring(0, result.length() - 1))
							+ "]";
					return result;
				}

			}

			@Override
			public String toString() {
				String result = "";
				// Unset booleans and ints print as false and 0. themeJson prints as a bracketed
				// list of ThemeJson[...] texts, or as themeJson=null when unset.
				for (Field f : this.getClass().getFields()) {
					try {
						result += f.getName() + "=" + f.get(this) + "\n" + ",";
					} catch (Exception e) {
					}
				}
				result = this.getClass().getSimpleName()
						+ "["
						+ (this.getClass().getFields().length == 0 ? result
								: result.substring(0, result.length() - 1))
						+ "]";
				return result;
			}

		}

		public List<FacetsList> facetsList;

		/**
		 * FacetsList and FacetsItems each declare their own facetEx, hasSelect and name, and
		 * nothing here copies values between the two levels.
		 */
		public class FacetsList {
			public String field;

			public void setField(String field) {
				this.field = field;
			}

			public String getField() {
				return this.field;
			}

			public String facetEx;

			public void setFacetEx(String facetEx) {
				this.facetEx = facetEx;
			}

			public String getFacetEx() {
				return this.facetEx;
			}

			public boolean hasSelect;

			public void setHasSelect(boolean hasSelect) {
				this.hasSelect = hasSelect;
			}

			public boolean getHasSelect() {
				return this.hasSelect;
			}

			public String name;

			public void setName(String name) {
				this.name = name;
			}

			public String getName() {
				return this.name;
			}

			public String type;

			public void setType(String type) {
				this.type = type;
			}

			public String getType() {
				return this.type;
			}

			public List<FacetsItems> facetsItems;

			public class FacetsItems {
				public String id;

				public void setId(String id) {
					this.id = id;
				}

				public String getId() {
					return this.id;
				}

				public int count;

				public void setCount(int count) {
					this.count = count;
				}

				public int getCount() {
					return this.count;
				}

				public String facetEx;

				public void setFacetEx(String facetEx) {
					this.facetEx = facetEx;
				}

				public String getFacetEx() {
					return this.facetEx;
				}

				public boolean hasSelect;

				public void setHasSelect(boolean hasSelect) {
					this.hasSelect = hasSelect;
				}

				public boolean getHasSelect() {
					return this.hasSelect;
				}

				public String name;

				public void setName(String name) {
					this.name = name;
				}

				/**
				 * Only name and img in FacetsItems fall back to an empty string; id, facetEx,
				 * fieldName and itemId may come back null.
				 */
				public String getName() {
					return this.name == null ? "" : this.name;
				}

				public String img;

				public void setImg(String img) {
					this.img = img;
				}

				public String getImg() {
					return this.img == null ? "" : this.img;
				}

				public String fieldName;

				public void setFieldName(String fieldName) {
					this.fieldName = fieldName;
				}

				public String getFieldName() {
					return this.fieldName;
				}

				public String itemId;

				public void setItemId(String itemId) {
					this.itemId = itemId;
				}

				public String getItemId() {
					return this.itemId;
				}

				@Override
				public String toString() {
					String result = "";
					for (Field f : this.getClass().getFields()) {
						try {
							result += f.getName() + "=" + f.get(this) + "\n"
									+ ",";
						} catch (Exception e) {
						}
					}
					result = this.getClass().getSimpleName()
							+ "["
							+ (this.getClass().getFields().length == 0 ? result
									: result.substring(0, result.length() - 1))
							+ "]";
					return result;
				}
			}

			@Override
			public String toString() {
				// Each FacetsItems entry in facetsItems brings its own newline-comma lines into
				// the FacetsList text.
				String result = "";
				for (Field f : this.getClass().getFields()) {
					try {
						result += f.getName() + "=" + f.get(this) + "\n" + ",";
					} catch (Exception e) {
					}
				}
				result = this.getClass().getSimpleName()
						+ "["
						+ (this.getClass().getFields().length == 0 ? result
								: result.substring(0, result.length() - 1))
						+ "]";
				return result;
			}

		}

		public SearchQuery searchQuery;

		public class SearchQuery {
			public String sort;

			public void setSort(String sort) {
				this.sort = sort;
			}

			/**
			 * Every getter in SearchQuery returns its field unchanged, so sort, condition and
			 * fields may be null.
			 */
			public String getSort() {
				return this.sort;
			}

			public String condition;

			public void setCondition(String condition) {
				this.condition = condition;
			}

			public String getCondition() {
				return this.condition;
			}

			public int page;

			public void setPage(int page) {
				this.page = page;
			}

			public int getPage() {
				return this.page;
			}

			public boolean matchCat;

			public void setMatchCat(boolean matchCat) {
				this.matchCat = matchCat;
			}

			public boolean getMatchCat() {
				return this.matchCat;
			}

			public int startRow;

			public void setStartRow(int startRow) {
				this.startRow = startRow;
			}

			public int getStartRow() {
				return this.startRow;
			}

			public int pageSize;

			public void setPageSize(int pageSize) {
				this.pageSize = pageSize;
			}

			public int getPageSize() {
				return this.pageSize;
			}

			public boolean highlight;

			public void setHighlight(boolean highlight) {
				this.highlight = highlight;
			}

			public boolean getHighlight() {
				return this.highlight;
			}

			public String fields;

			public void setFields(String fields) {
				this.fields = fields;
			}

			public String getFields() {
				return this.fields;
			}

			@Override
			public String toString() {
				String result = "";
				for (Field f : this.getClass().getFields()) {
					try {
						result += f.getName() + "=" + f.get(this) + "\n" + ",";
					} catch (Exception e) {
					}
				}
				result = this.getClass().getSimpleName()
						+ "["
						+ (this.getClass().getFields().length == 0 ? result
								: result.substring(0, result.length() - 1))
						+ "]";
				return result;
			}

		}

		/**
		 * Each element prints as HasSelect[], so a list of two prints as [HasSelect[],
		 * HasSelect[]].
		 */
		public List<HasSelect> hasSelect;

		public class HasSelect {

			@Override
			public String toString() {
				String result = "";
				for (Field f : this.getClass().getFields()) {
					try {
						result += f.getName() + "=" + f.get(this) + "\n" + ",";
					} catch (Exception e) {
					}
				}
				// HasSelect declares no public fields, so getFields returns an empty array, the
				// length check takes its first branch and the text is HasSelect[]. Calling
				// substring(0, -1) on the empty string would throw instead.
				result = this.getClass().getSimpleName()
						+ "["
						+ (this.getClass().getFields().length == 0 ? result
								: result.substring(0, result.length() - 1))
						+ "]";
				return result;
			}

		}

		@Override
		public String toString() {
			String result = "";
			for (Field f : this.getClass().getFields()) {
				try {
					// The result and facetsList lists print each element through its own toString,
					// so this one call walks the whole nested tree.
					result += f.getName() + "=" + f.get(this) + "\n" + ",";
				} catch (Exception e) {
				}
			}
			result = this.getClass().getSimpleName()
					+ "["
					+ (this.getClass().getFields().length == 0 ? result : result
							.substring(0, result.length() - 1)) + "]";
			return result;
		}

	}

	@Override
	public String toString() {
		String result = "";
		for (Field f : this.getClass().getFields()) {
			try {
				// data stays null until set and then prints as data=null.
				result += f.getName() + "=" + f.get(this) + "\n" + ",";
			} catch (Exception e) {
			}
		}
		result = this.getClass().getSimpleName()
				+ "["
				+ (this.getClass().getFields().length == 0 ? result : result
						.substring(0, result.length() - 1)) + "]";
		return result;
	}

}
