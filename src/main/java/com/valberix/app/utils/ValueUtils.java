/*
 * Static helpers that format doubles to two decimals, replace null wrappers with default values,
 * map sex codes to Chinese labels, and add uid, sign and timestamp to an HTTP request's
 * parameters.
 */
package com.valberix.app.utils;

import com.loopj.android.http.RequestParams;
import com.valberix.app.AppContext;

import java.text.DecimalFormat;

/**
 * 值工具类
 * 
 */
public class ValueUtils {
	
	public static String D2(double value){
	// The pattern "0.00" always gives two decimals and at least one integer digit, so 0.5 becomes
	// "0.50".
	DecimalFormat df=new DecimalFormat("0.00");
	return df.format(value);
	}
	
	public static String StringNotNull(String value) {        
        return value==null?"":value;        
    }	
	
	public static Double DoubleNotNull(Double value) {        
        // Null becomes -1 here and in LongNotNull, but 0 in IntegerNotNull.
        return value==null?(double) -1:value;        
    }
	
	public static Integer IntegerNotNull(Integer value) {        
        return value==null?0:value;        
    }
	
	public static Long LongNotNull(Long value) {        
        return value==null?(long)-1:value;        
    }	
	
	/**
	 * 将性别的1替换为男,将性别的2替换为女
	 * @param sex 性别代码
	 * @return 男、女或空字符串
	 */
	public static String changeToSexString(String sex){
		// sex must be non-null, because trim() is called on it; any code other than 1 or 2 falls
		// through to the empty string.
		if("1".equalsIgnoreCase(sex.trim())){
			return "男";
		}else if("2".equalsIgnoreCase(sex.trim())){
			return "女";
		}
		return "";
	}
	
	/**
	 * 添加认证参数 uid、sign、timestamp；
	 * sign=MD5(token + uid + phoneId + timestamp + token + salt)
	 * @param params
	 * @param uid
	 * @param token
	 * @param timestamp
	 */
	public static void addAuthParams(RequestParams params, Long uid, String token,String timestamp) {
		params.put("uid", uid);
		// The MD5 input is the token, uid, trimmed phone id, timestamp, the token again and then a
		// fixed suffix, in that order.
		params.put("sign", StringUtils.stringToMD5(token+uid+AppContext.getPhoneId().trim()+timestamp+token+"<SIGN_SALT>"));
		params.put("timestamp", timestamp.trim());
	}
	
}
