/*
 * Holds a response with a numeric code, a message and a Data payload, which carries one Result of
 * user profile fields and a list of Style entries. Values arrive through the public fields or the
 * setters. The string, Long and sex getters return their stored value after passing it through a
 * ValueUtils helper, not the raw field. Each level has its own reflective toString, so printing
 * the outer object also prints Data, its Result and each Style. Data, Result and Style are
 * non-static inner classes, so each instance needs an instance of the class that encloses it.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;
import java.util.List;

public class AuthUserInfoData {

	public Data data;
	/**
	 * This is a primitive, so it reads 0 when it has never been set.
	 */
	public int code;
	public String msg;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return ValueUtils.StringNotNull(msg);
	}

	public class Data {

		public Result result;
		public List<Style> style;

		public class Result {

			public String icon;
			/**
			 * The field is a boxed Integer while setSex takes an int, which is autoboxed on
			 * assignment; getSex unboxes whatever ValueUtils.IntegerNotNull returns.
			 */
			public Integer sex;
			public Long cityId;
			public String email;
			public String nickName;
			public String styleLikes;
			public String intro;
			public String userType;
			public Long provinceId;
			
			public void setProvinceId(Long provinceId){
				this.provinceId = provinceId;
			}
			
			public Long getProvinceId(){
				return ValueUtils.LongNotNull(provinceId);
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getIcon() {
				return ValueUtils.StringNotNull(icon);
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public int getSex() {
				return ValueUtils.IntegerNotNull(sex);
			}

			public void setCityId(Long cityId) {
				this.cityId = cityId;
			}

			public Long getCityId() {
				return ValueUtils.LongNotNull(cityId);
			}

			public void setEmail(String email) {
				this.email = email;
			}

			public String getEmail() {
				return ValueUtils.StringNotNull(email);
			}

			public void setNickName(String nickName) {
				this.nickName = nickName;
			}

			public String getNickName() {
				return ValueUtils.StringNotNull(nickName);
			}

			public void setStyleLikes(String styleLikes) {
				this.styleLikes = styleLikes;
			}

			public String getStyleLikes() {
				return ValueUtils.StringNotNull(styleLikes);
			}

			public void setIntro(String intro) {
				this.intro = intro;
			}

			public String getIntro() {
				return ValueUtils.StringNotNull(intro);
			}

			public void setUserType(String userType) {
				this.userType = userType;
			}

			public String getUserType() {
				return ValueUtils.StringNotNull(userType);
			}

			@Override
			public String toString() {
				String data = "";
				Field[] fields = getClass().getFields();
				for (Field field : getClass().getFields()) {
					try {
						// If reading a field throws, the empty catch skips that field, so it is
						// left out of the output with no sign of the failure.
						data += field.getName() + "=" + field.get(this) + "\n,";
					} catch (Exception e) {
					}
				}
				// The length check keeps substring from running on an empty string when the class
				// has no public fields. Otherwise only the last comma is cut, so each pair still
				// ends with a newline.
				return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
			}
		}

		public class Style {

			public int id;
			public String name;

			public void setId(int id) {
				this.id = id;
			}

			public int getId() {
				return id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getName() {
				return ValueUtils.StringNotNull(name);
			}

			@Override
			public String toString() {
				// As an example, a Style with id 3 and name a builds "id=3\n,name=a\n," and then
				// returns Style[id=3\n,name=a\n]. The order of the pairs follows getFields, which
				// does not promise any particular order.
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
					// String concatenation prints result through Result.toString and style through
					// List.toString, which calls Style.toString for each element, so the output
					// nests brackets.
					data += field.getName() + "=" + field.get(this) + "\n,";
				} catch (Exception e) {
				}
			}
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
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}

}
