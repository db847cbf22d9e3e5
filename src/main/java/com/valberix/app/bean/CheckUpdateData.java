/*
 * Holds an update-check response with a code, a message and a Data payload describing a release:
 * its text, size, version, type, URL, flags and a nested PublishTime of date parts. Most getters
 * replace null with a default: an empty string, -1, -1.0 or false. getId, getDoublero and every
 * PublishTime getter return the stored value unchanged. Each level prints its public fields
 * through the same reflective toString pattern.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;

public class CheckUpdateData {

	public Data data;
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
		// Null becomes an empty string here through an inline check. Data's getAppUrl, getContent,
		// getAppVersion and getCheckCode do the same.
		return msg == null ? "" : msg;
	}

	public class Data {

		public String content;
		public Double appSize;
		public String appVersion;
		public Integer appVersionCode;
		public String checkCode;
		public Boolean forceup;
		public String name;
		public String appUrl;
		public String appType;
		public String Doublero;
		public Double id;

		public void setAppUrl(String appUrl) {
			this.appUrl = appUrl;
		}

		/**
		 * An unset URL comes back as an empty string, not null, so callers do not have to check
		 * for null.
		 */
		public String getAppUrl() {
			return appUrl == null ? "" : appUrl;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content == null ? "" : content;
		}

		public void setId(Double id) {
			this.id = id;
		}

		/**
		 * Returns the boxed field as stored, so callers can receive null.
		 */
		public Double getId() {
			return id;
		}

		public void setAppSize(Double appSize) {
			this.appSize = appSize;
		}

		public Double getAppSize() {
			// If no size was stored this returns -1.0 instead of null. A stored 0.0 comes back as
			// 0.0, so the two cases stay distinct.
			return appSize == null ? -1.0 : appSize;
		}

		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}

		public String getAppVersion() {
			return appVersion == null ? "" : appVersion;
		}

		public Integer getAppVersionCode() {
			// Returns -1 when the boxed field is null; otherwise the stored value is auto-unboxed
			// into the Integer result.
			return appVersionCode == null ? -1 : appVersionCode;
		}

		public void setCheckCode(String checkCode) {
			this.checkCode = checkCode;
		}

		public String getCheckCode() {
			return checkCode == null ? "" : checkCode;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			// getName and getAppType pass the field through ValueUtils.StringNotNull instead of
			// using the inline null check of the other getters.
			return ValueUtils.StringNotNull(name);
		}

		public void setForceup(boolean forceup) {
			this.forceup = forceup;
		}

		public boolean getForceup() {
			// A null flag reads as false. Unboxing it directly would throw a NullPointerException.
			return forceup == null ? false : forceup;
		}

		public void setAppType(String appType) {
			this.appType = appType;
		}

		public String getAppType() {
			return ValueUtils.StringNotNull(appType);
		}

		public void setDoublero(String Doublero) {
			this.Doublero = Doublero;
		}

		public String getDoublero() {
			// Unlike the other String getters in Data, this returns the field exactly as stored,
			// null included.
			return Doublero;
		}

		/**
		 * This field is declared after the methods but is still public, so Data.toString includes
		 * it and prints it through PublishTime.toString.
		 */
		public PublishTime publishTime;

		/**
		 * Every part except time is a boxed Double that its getter returns unchanged, so any of
		 * them may be null. time is a primitive long and reads 0 when unset.
		 */
		public class PublishTime {

			public Double nanos;
			public long time;
			public Double minutes;
			public Double seconds;
			public Double hours;
			public Double month;
			public Double timezoneOffset;
			public Double year;
			public Double day;
			public Double date;

			public void setNanos(Double nanos) {
				this.nanos = nanos;
			}

			public Double getNanos() {
				return nanos;
			}

			public void setTime(long time) {
				this.time = time;
			}

			public long getTime() {
				return time;
			}

			public void setMinutes(Double minutes) {
				this.minutes = minutes;
			}

			public Double getMinutes() {
				return minutes;
			}

			public void setSeconds(Double seconds) {
				this.seconds = seconds;
			}

			public Double getSeconds() {
				return seconds;
			}

			public void setHours(Double hours) {
				this.hours = hours;
			}

			public Double getHours() {
				return hours;
			}

			public void setMonth(Double month) {
				this.month = month;
			}

			public Double getMonth() {
				return month;
			}

			public void setTimezoneOffset(Double timezoneOffset) {
				this.timezoneOffset = timezoneOffset;
			}

			public Double getTimezoneOffset() {
				return timezoneOffset;
			}

			public void setYear(Double year) {
				this.year = year;
			}

			public Double getYear() {
				return year;
			}

			public void setDay(Double day) {
				this.day = day;
			}

			public Double getDay() {
				return day;
			}

			public void setDate(Double date) {
				this.date = date;
			}

			public Double getDate() {
				return date;
			}

			@Override
			public String toString() {
				String data = "";
				Field[] fields = getClass().getFields();
				for (Field field : getClass().getFields()) {
					try {
						// A field whose read throws is skipped silently by the empty catch.
						data += field.getName() + "=" + field.get(this) + "\n,";
					} catch (Exception e) {
					}
				}
				// Only the final comma is removed, so for example "year=1.0\n," becomes
				// PublishTime[year=1.0\n] when year is the only field that has a value.
				return getClass().getSimpleName() + "[" + (fields.length != 0 ? data.substring(0, data.length() - 1) : data) + "]";
			}
		}

		@Override
		public String toString() {
			String data = "";
			Field[] fields = getClass().getFields();
			for (Field field : getClass().getFields()) {
				try {
					// publishTime goes through string concatenation, so it prints as null or as
					// PublishTime[...] nested inside Data[...].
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
				// The data field prints through Data.toString, or as null when no payload was set.
				datas += field.getName() + "=" + field.get(this) + "\n,";
			} catch (Exception e) {
			}
		}
		return getClass().getSimpleName() + "[" + (fields.length != 0 ? datas.substring(0, datas.length() - 1) : datas) + "]";
	}
}
