/*
 * Holds a response describing another user: a code and message, then a Data payload with a
 * UserInfo profile and a follow flag. Data and UserInfo are non-static inner classes, so each
 * needs an enclosing instance to be created. String getters pass through ValueUtils.StringNotNull.
 * Every level prints its public fields through the same reflective toString.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;

/**
 * 他人的用户信息的实体类
 */
public class OtherUserInfoData {
	public int code; /*错误编码*/
	public String msg;
	public Data data;
	/**错误编码的方法*/
	public void setCode(int code){this.code=code;}
	public int getCode(){return code;}
	/**"错误信息"的方法*/
	public void setMsg(String msg){this.msg=msg;}
	public String getMsg(){return ValueUtils.StringNotNull(this.msg);}
	/*data字段的实体类*/
	public class Data{
		public UserInfo userInfo;
		/**
		 * isFollow is a boxed Boolean, so it can be absent (null). setIsFollow always stores a
		 * non-null value because it boxes its primitive argument.
		 */
		public Boolean isFollow;
		public void setIsFollow(boolean isFollow){this.isFollow=isFollow;}
		/**
		 * A null isFollow is read as false, and otherwise the stored value is unboxed. For
		 * example, null gives false and Boolean.TRUE gives true.
		 */
		public boolean getIsFollow(){return isFollow==null?false:isFollow.booleanValue();}
	   /*UserInfo的实体类*/
		public class UserInfo {
			public String nickName; /* 用户昵称 */
			public String icon;/* 头像 */
			public String intro;/* 用户简介 */
			public String userType; /* 用户类型(普通用户:0,专业用户:1) */
			// 下面是相关的方法
			public void setIcon(String icon){
				this.icon=icon;
			}
			public String getIcon(){
				return ValueUtils.StringNotNull(this.icon);
			}
			public void setNickName(String nickName){
				this.nickName=nickName;
			}
			public String getNickName(){
				return ValueUtils.StringNotNull(this.nickName);
			}
			public void setIntro(String intro){
				this.intro=intro;
			}
			public String getIntro(){
				return ValueUtils.StringNotNull(this.intro);
			}
			public void setUserType(String userType){
				this.userType=userType;
			}
			public String getUserType(){
				return ValueUtils.StringNotNull(this.userType);
			}
			/*其他的方法*/
			public String toString () {
		        String temp = "";
				// Lists nickName, icon, intro and userType as "name=value\n," pairs, then drops
				// the final comma; unset fields print "null".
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
			// isFollow is read from the field rather than through getIsFollow, so an absent flag
			// prints as "null" instead of false.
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
		// data prints through Data.toString, and msg comes from the raw field, bypassing getMsg.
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
