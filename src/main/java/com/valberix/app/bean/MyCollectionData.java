/*
 * Holds a response for a list of liked items: a numeric code and message at the top, and a Data
 * payload that carries a list of MylikeItem entries plus a Pager with paging figures. Data,
 * MylikeItem and Pager are all non-static inner classes, so each instance can only be created
 * against an instance of the class that encloses it. Every field is public and most also have a
 * setter and getter. The string getters route through ValueUtils.StringNotNull, so reading a field
 * directly and reading it through its getter are two separate paths. Each level has a reflective
 * toString that prints its public fields and nests into the children's own toString.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;
import java.util.List;

/** 我的点赞的实体类 */
public class MyCollectionData {
	/**
	 * Left unset, code is 0, Java's default for int, so a response that never filled it reads as
	 * code 0.
	 */
	public int code; /*错误编码*/
	public String msg;
	public Data data;
	/**错误编码的方法*/
	public void setCode(int code) { this.code = code; }
	public int getCode() { return code; }
	/**"错误信息"的方法*/
	public void setMsg(String msg) { this.msg = msg; }
	public String getMsg() { return ValueUtils.StringNotNull(this.msg); }
	public class Data{
		/**
		 * Stays null until assigned, in which case Data.toString prints "mylikeList=null".
		 */
		public List<MylikeItem> mylikeList;
		public Pager pager;
		public class MylikeItem {
			/**
			 * brand_logo has no setter, so it is written straight to the field. It is read through
			 * getBrand_Logo, whose capital L breaks the naming pattern of the other getters.
			 */
			public String brand_logo;/* 品牌logo */
			public String id;/* 主键 */
			public String user_name; /* 用户名称 */
			public String user_icon; /* 用户图像 */
			public String check_status;/* 审核状态(审核状态:0待审核,1审核成功 ,2审核失败) */
			public String image_url;/* 图片URL */
			public String user_type;/* 用户类型(普通用户:0,专业用户:1) */
			public String name;/* 名称(文章名称,专辑名称,焦点名称,品牌名称 ,活动名称,招聘名称,点赞名称) */
			public String themes; // 主题
			public String user_id;// 用户ID
			public String mylike_type;
			public String ptype; // 点赞入口
			public String target_id;/*
									 * 目标ID(文章ID,专辑ID 焦点ID,品牌ID ,活动ID,招聘ID,点赞ID)
									 */
			public void setId(String id){
				this.id=id;
			}
			public String getId(){
			   return ValueUtils.StringNotNull(this.id);
			}
			public void setUser_name(String user_name){
			   this.user_name=user_name;
			}
			public String getUser_name(){
				return ValueUtils.StringNotNull(this.user_name);
			}
			public void setUser_icon(String user_icon){
				this.user_icon=user_icon;
			}
			public String getUser_icon(){
				return ValueUtils.StringNotNull(this.user_icon);
			}
			public void setCheck_status(String check_status){
				this.check_status=check_status;
			}
			public String getCheck_status(){
				return ValueUtils.StringNotNull(this.check_status);
			}
			public void setImage_url(String image_url){
				this.image_url=image_url;
			}
			public String getImage_url(){
				return ValueUtils.StringNotNull(this.image_url);
			}
			public void setUser_type(String user_type){
				this.user_type=user_type;
			}
			public String getUser_type(){
				return ValueUtils.StringNotNull(this.user_type);
			}
			public void setName(String name){
				this.name=name;
			}
			public String getName(){
				return ValueUtils.StringNotNull(this.name);
			}
			public void setThemes(String themes){
				this.themes=themes;
			}
			public String getThemes(){
				return ValueUtils.StringNotNull(this.themes);
			}
			public void setUser_id(String user_id){
				this.user_id=user_id;
			}
			public String getUser_id(){
				return ValueUtils.StringNotNull(this.user_id);
			}
			public void setMylike_type(String mylike_type){
				this.mylike_type=mylike_type;
			}
			public String getMylike_type(){
				return ValueUtils.StringNotNull(this.mylike_type);
			}
			public void setPtype(String ptype){
				   this.ptype=ptype;
			}
			public String getPtype(){
			   return ValueUtils.StringNotNull(this.ptype);
			}
			public void setTarget_id(String target_id){
				   this.target_id=target_id;
			}
			public String getTarget_id(){
			   return ValueUtils.StringNotNull(this.target_id);
			}
            public String getBrand_Logo(){
            	return ValueUtils.StringNotNull(this.brand_logo);
            }
                       /*下面是通用的toString方法*/
			public String toString() {
				String temp = "";
				// getFields returns only public fields, so the hidden reference to the enclosing
				// Data instance is not printed.
				Field[] fds = this.getClass().getFields();
				for (Field f : this.getClass().getFields()) {
					try {
						// A field whose read throws is skipped without any output. A null value
						// prints as "null".
						temp += (f.getName() + "=" + f.get(this) + "\n,");
					} catch (Exception e) {
					}
				}
				// For example, with public fields a=1 and b=x, temp becomes "a=1\n,b=x\n,", and
				// dropping the last character gives "MylikeItem[a=1\n,b=x\n]". The length check
				// keeps substring(0, -1) from running when the class has no public fields and temp
				// is empty.
				return this.getClass().getSimpleName() + "["
						+ (fds.length == 0 ? temp : temp.substring(0, temp.length() - 1))
						+ "]";
			}
		}
			/*分页数据的实体类*/
			public class Pager{
				/**
				 * Each figure is stored exactly as set. Nothing here computes these values or
				 * checks that page, pageSize, startRow, totalRows and totalPage agree with each
				 * other.
				 */
				public boolean needPaging; // 是否需要分页
				public int totalRows; // 总记录数
				public boolean hasPrev; // 是否有前一页
				public int page; // 当前页
				public boolean hasNext; // 是否有后一页
				public int startRow; // 开始记录数
				public int pageSize; // 分页大小
				public int totalPage; // 总页数
				// 下面是相关的方法
				public void setNeedPaging(boolean needPaging){
					this.needPaging=needPaging;
				}
				public boolean getNeedPaging(){
					return this.needPaging;
				}
				public void setTotalRows(int totalRows){
					this.totalRows=totalRows;
				}
				public int getTotalRows(){
					return this.totalRows;
				}
				public void setHasPrev(boolean hasPrev){
					this.hasPrev=hasPrev;
				}
				public boolean getHasPrev(){
					return hasPrev;
				}
				public void setPage(int page){
					this.page=page;
				}
				public int getPage(){
					return page;
				}
				public void setHasNext(boolean hasNext){
					this.hasNext=hasNext;
				}
				public boolean getHasNext(){
					return hasNext;
				}
				public void setStartRow(int startRow){
					this.startRow=startRow;
				}
				public int getStartRow(){
					return this.startRow;
				}
				public void setPageSize(int pageSize){
					this.pageSize=pageSize;
				}
				public int getPageSize(){
					return this.pageSize;
				}
				public void setTotalPage(int totalPage){
					this.totalPage=totalPage;
				}
				public int getTotalPage(){
					return totalPage;
				}
				public String toString() {
					String temp = "";
					// Same reflective pattern as MylikeItem.toString. For a Pager the output lists
					// the eight paging fields as name=value pairs, each followed by a newline.
					Field[] fds = this.getClass().getFields();
					for (Field f : this.getClass().getFields()) {
						try {
							temp += (f.getName() + "=" + f.get(this) + "\n,");
						} catch (Exception e) {
						}
					}
					return this.getClass().getSimpleName() + "["
							+ (fds.length == 0 ? temp : temp.substring(0, temp.length() - 1))
							+ "]";
				}
			}
		/*其他的方法*/
		public String toString () {
	        String temp = "";
			// mylikeList prints through the list's own toString, which calls each MylikeItem's
			// toString, and pager prints through Pager.toString.
			Field[] fds = this.getClass().getFields();
			for (Field f : this.getClass().getFields()) {
				try {
					temp += (f.getName() + "=" + f.get(this) + "\n,");
				} catch (Exception e) {
				}
			}
			return this.getClass().getSimpleName() + "["
					+ (fds.length == 0 ? temp : temp.substring(0, temp.length() - 1))
					+ "]";
		}
		

	}
    /*下面是通用的toString方法*/
	public String toString() {
		String temp = "";
		// Reads msg from the raw field rather than through getMsg, so an unset message shows as
		// "null" here.
		Field[] fds = this.getClass().getFields();
		for (Field f : this.getClass().getFields()) {
			try {
				temp += (f.getName() + "=" + f.get(this) + "\n,");
			} catch (Exception e) {
			}
		}
		return this.getClass().getSimpleName() + "["
				+ (fds.length == 0 ? temp : temp.substring(0, temp.length() - 1))
				+ "]";
	}
}
