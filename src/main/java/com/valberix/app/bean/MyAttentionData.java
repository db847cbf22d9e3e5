/*
 * Holds a decoded list response as public, mutable fields with a setter and getter for each: a
 * code and msg at the top, then a Data object that carries a paging Pager and a list of
 * MyFollowItem entries. Data, Pager and MyFollowItem are non-static inner classes, so each
 * instance is tied to an enclosing instance and must be created through one, for example data.new
 * Pager(). Each level has its own reflective toString, and a field value is turned into text by
 * its own toString, so printing the root walks down through Data, the Pager and every list
 * element.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;
import java.util.List;

public class MyAttentionData {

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
	 * getMsg passes the field through ValueUtils.StringNotNull, while toString and direct access
	 * read msg as stored.
	 */
	public String getMsg() {
		return ValueUtils.StringNotNull(this.msg);
	}

	public Data data;

	public class Data {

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
				// Builds one name=value entry for each public field, each followed by a newline
				// and a comma, then drops only the final comma. With needPaging false and
				// totalRows 0 as the first two fields, the text starts
				// Pager[needPaging=false\n,totalRows=0\n and ends with the last entry's newline
				// before the closing bracket.
				String result = "";
				for (Field f : this.getClass().getFields()) {
					try {
						// If reading a field throws, that field is skipped and leaves no entry.
						result += f.getName() + "=" + f.get(this) + "\n" + ",";
					} catch (Exception e) {
					}
				}
				// The length check keeps substring from being called with -1 when a class has no
				// public fields; in that case the text is just the simple name followed by [].
				result = this.getClass().getSimpleName() + "["
						+ (this.getClass().getFields().length == 0 ? result
								: result.substring(0, result.length() - 1))
						+ "]";
				return result;
			}
		}

		/**
		 * Stays null until set, and then prints as myFollowList=null; a set list prints through
		 * List.toString, which calls MyFollowItem.toString on each element.
		 */
		public List<MyFollowItem> myFollowList;

		public class MyFollowItem {
			public String id;

			public void setId(String id) {
				this.id = id;
			}

			/**
			 * Every String getter in MyFollowItem goes through StringNotNull. The public fields
			 * themselves keep whatever was set, including null.
			 */
			public String getId() {
				return ValueUtils.StringNotNull(this.id);
			}

			public String image_url;

			public void setImage_url(String image_url) {
				this.image_url = image_url;
			}

			public String getImage_url() {
				return ValueUtils.StringNotNull(this.image_url);
			}

			public String user_type;

			public void setUser_type(String user_type) {
				this.user_type = user_type;
			}

			public String getUser_type() {
				return ValueUtils.StringNotNull(this.user_type);
			}

			public String name;

			public void setName(String name) {
				this.name = name;
			}

			public String getName() {
				return ValueUtils.StringNotNull(this.name);
			}

			public String following_type;

			public void setFollowing_type(String following_type) {
				this.following_type = following_type;
			}

			public String getFollowing_type() {
				return ValueUtils.StringNotNull(this.following_type);
			}

			public String target_id;

			public void setTarget_id(String target_id) {
				this.target_id = target_id;
			}

			public String getTarget_id() {
				return ValueUtils.StringNotNull(this.target_id);
			}

			@Override
			public String toString() {
				// Prints the fields as stored, so an unset id shows as id=null whatever getId
				// returns.
				String result = "";
				for (Field f : this.getClass().getFields()) {
					try {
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

		@Override
		public String toString() {
			String result = "";
			for (Field f : this.getClass().getFields()) {
				try {
					// pager and myFollowList print through their own toString methods, so their
					// entries, with their own newline-comma separators, appear nested inside
					// Data[...].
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
				// msg is read straight from the field here, not through getMsg.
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
