/*
 * Holds a news detail response: a code, a message and a Result with the title, description, title
 * image, channel, body text and author details. Most Result getters turn null into an empty string
 * with an inline check. Each level prints its public fields through a reflective toString.
 */
package com.valberix.app.bean;

import java.lang.reflect.Field;

public class NewsDetailData {
	public int code; /*错误编码*/
	public String msg;
    public Result result;
	/**错误编码的方法*/
	public void setCode(int code) { this.code = code; }
	public int getCode() { return code; }
	/**"错误信息"的方法*/
	public void setMsg(String msg) { this.msg = msg; }
	/**
	 * Returns the stored value unchanged, so it can be null, unlike the null-checked Result
	 * getters.
	 */
	public String getMsg() { return this.msg; }
	
	public class Result{
		public String title; /*新闻的标题*/
		public String description;/*新闻的描述*/
		public String titleImg; /*新闻的标题图片*/
		public String channel; /*新闻的栏目*/
		public String txt; /*新闻的内容正文*/
		public String icon;/*作者头像*/
		public String author;/*作者*/
		/**
		 * icon and author have getters but no setters, so they are filled by writing the fields
		 * directly.
		 */
		public String getIcon(){
			return icon==null?"":icon;
		}
		public String getAuthor(){
			return author==null?"":author;	
		}
		public void setTitle(String title){this.title=title;}
		public String getTitle(){return title==null?"":title;}
		public void setDescription(String description){this.description=description;}
		public String getDescription(){return description==null?"":description;}
		public void setTitleImg(String titleImg){this.titleImg=titleImg;}
		public String getTitleImg(){return titleImg==null?"":titleImg;}
		public void setChannel(String channel){this.channel=channel;}
		/**
		 * Unlike its neighbours, this getter has no null check and returns null when channel is
		 * unset.
		 */
		public String getChannel(){return this.channel;}
		public void setTxt(String txt){this.txt=txt;}
		public String getTxt(){return txt==null?"":txt;}
		/*下面是通用的toString方法*/
		public String toString() {
			String temp = "";
			// Each public field adds "name=value\n,", with unset fields printing "null", and the
			// final comma is removed before the closing bracket.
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
	public String toString () {
        String temp = "";
		// result prints through Result.toString, or as "null" when it was never assigned.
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
