/*
 * Wraps each server endpoint as a static call that fills a RequestParams and hands it, with the
 * caller's AsyncHttpResponseHandler, to ApiHttpClient.get or post with a path relative to the
 * client, so results arrive only through the handler's callbacks. Most string arguments are
 * trimmed before they are added, so a null string throws NullPointerException unless a
 * TextUtils.isEmpty guard skips it. Optional values use sentinels: a pageSize of 0, a catId or
 * groupNum of -1, or an empty fields, facetEx or nextRows leaves the parameter out. Calls for the
 * signed-in user append uid, token and a current timestamp through ValueUtils.addAuthParams.
 */
package com.valberix.app.api.remote;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valberix.app.AppContext;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.utils.StringUtils;
import com.valberix.app.utils.ValueUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class WTJApi {

	/**
	 * act must not be null; fields is optional and is sent only when non-empty.
	 */
	public static void getWDSingleItem(final String act, final Long id,final String fields, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("id", id);
		if(!TextUtils.isEmpty(fields))
			params.put("fields", fields.trim());
		
		ApiHttpClient.get("api/mybuild.do".trim(), params, handler);
	}
	
	/**
	 * page is always sent; pageSize is added only when nonzero, so passing 0 omits it from the
	 * request.
	 */
	public static void getHomePageData(final String act, final int page,final int pageSize, AsyncHttpResponseHandler handler) {
		
		RequestParams params = new RequestParams();
		params.put("page", page);
		if(0 != pageSize){
			Log.v("zxxfresh", ">>>>>>>>>pageSize="+pageSize);
			params.put("pageSize", pageSize);
		}
		
		ApiHttpClient.get("api/mobileIndex.do".trim(), params, handler);
	}
	
	/**
	 * Shares its endpoint with getWDSingleItem and getMyBuildDetailData, so the act value and the
	 * other parameters are all that tell these requests apart.
	 */
	public static void getMyBuildData(final String act, final int page, final int pageSize, final String facetEx, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("page", page);
		if(0 != pageSize){
			Log.v("zxxfresh", ">>>>>>>>>pageSize="+pageSize);
			params.put("pageSize", pageSize);
		}
		
		if(!TextUtils.isEmpty(facetEx))
			params.put("facetEx", facetEx.trim());
		
		ApiHttpClient.get("api/mybuild.do".trim(), params, handler);
		
	}
	
	
	/**
	 * Same pattern as getMyBuildData against the inspire endpoint: optional pageSize when nonzero,
	 * optional facetEx when non-empty.
	 */
	public static void getInspireData(final String act, final int page, final int pageSize, final String facetEx, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("page", page);
		if(0 != pageSize){
			Log.v("zxxfresh", ">>>>>>>>>pageSize="+pageSize);
			params.put("pageSize", pageSize);
		}
		
		if(!TextUtils.isEmpty(facetEx))
			params.put("facetEx", facetEx.trim());
		
		ApiHttpClient.get("api/inspire.do".trim(), params, handler);
		
	}
	
	/**
	 * Shares its endpoint with getNewsDetailData; act and the presence of page or id separate list
	 * from detail requests.
	 */
	public static void getNewsData(final String act, final int page, final int pageSize, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("page", page);
		if(0 != pageSize){
			Log.v("zxxfresh", ">>>>>>>>>pageSize="+pageSize);
			params.put("pageSize", pageSize);
		}
		
		ApiHttpClient.get("api/zixun.do".trim(), params, handler);
	}
	
	/**
	 * Each filter is optional; for example catId -1, groupNum 2, nextRows "" and facetEx null send
	 * only groupNum=2.
	 */
	public static void getProductData(final long catId, final int groupNum, final String nextRows, final String facetEx, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		if(-1 != catId)
			params.put("catId", catId);
		if(-1 != groupNum)
			params.put("groupNum", groupNum);
		if(!TextUtils.isEmpty(nextRows))
			params.put("nextRows", nextRows.trim());
		
		if(!TextUtils.isEmpty(facetEx))
			params.put("facetEx", facetEx.trim());
		
		ApiHttpClient.get("api/product/listWaterfall.do".trim(), params, handler);
	}
	
	/**
	 * id must not be null; width is sent only when positive, so 0 or a negative value omits it.
	 */
	public static void getNewsDetailData(final String act, final String id, final int width, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("id", id.trim());
		if(width > 0)
			params.put("width", width);
		
		ApiHttpClient.get("api/zixun.do".trim(), params, handler);
	}
	
	/**
	 * productId must not be null and is the only parameter.
	 */
	public static void getProductDetailData(final String productId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();		
		params.put("productId", productId.trim());		
		ApiHttpClient.get("api/product/get.do".trim(), params, handler);
	}
	
	/**
	 * Both act and projectId are required and trimmed before being sent.
	 */
	public static void getMyBuildDetailData(final String act, final String projectId, AsyncHttpResponseHandler handler) {
		
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("projectId", projectId.trim());		
		ApiHttpClient.get("api/mybuild.do".trim(), params, handler);
	}
	
	public static void getInspireDetailData(final String act, final String projectId, AsyncHttpResponseHandler handler) {
		
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("projectId", projectId.trim());		
		ApiHttpClient.get("api/inspire.do".trim(), params, handler);
	}
	
	/**
	 * Credentials are posted in the request body with app_type fixed to Android; all three strings
	 * must be non-null.
	 */
	public static void postLoginData(final String app_key, final String username,final String password, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		params.put("app_key", app_key.trim());
		params.put("app_type", "Android".trim());
		params.put("username", username.trim());
		params.put("password", password.trim());
		ApiHttpClient.post("api/login.do".trim(), params, handler);
	}
	
	/**
	 * size is sent as given, with no check on its range.
	 */
	public static void getAuthCodeImg(final String app_key, final int size, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("app_key", app_key.trim());
		params.put("app_type", "Android".trim());
		params.put("size", size);
		ApiHttpClient.get("api/imgCaptcha.do".trim(), params, handler);
	}
	
	
	/**
	 * Shares the fpwd.do endpoint with resetPwd and reSendPwdEmail; act decides which step of the
	 * flow this post is.
	 */
	public static void postUserName(final String act, final String app_key, final String userName, final String code, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("app_key", app_key.trim());
		params.put("app_type", "Android".trim());
		params.put("userName", userName.trim());
		params.put("code", code.trim());
		ApiHttpClient.post("api/fpwd.do".trim(), params, handler);
	}
	
	/**
	 * Posts a single appType parameter to the version endpoint.
	 */
	public static void checkUpdate(final String act, final String app_key,  AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		params.put("appType", "Android".trim());
		ApiHttpClient.post("api/appVersion.do".trim(), params, handler);
	}
	
	/**
	 * Every string argument is trimmed, so all of them must be non-null even when a field has no
	 * value.
	 */
	public static void register(final String act, final String app_key, final String userName, final String password,final String nickName,final String regType,final String code, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		params.put("app_key", app_key.trim());
		params.put("app_type", "Android".trim());
		params.put("userName", userName.trim());
		params.put("password", password.trim());
		params.put("nickName", nickName.trim());
		params.put("regType", regType.trim());
		params.put("code", code.trim());
		ApiHttpClient.post("api/regSmsOrEmail.do".trim(), params, handler);
	}
	
	/**
	 * userId must not be null, because comparing it with -1 unboxes it; passing -1 leaves userId
	 * out of the post.
	 */
	public static void sendSMSCode(final String act, final String phone,final String sType, Double userId, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		params.put("phone", phone.trim());
		params.put("app_type", "Android".trim());
		params.put("cType", "App");
		params.put("sType", sType.trim());
		if(userId != -1){
			params.put("userId", userId);
		}
		ApiHttpClient.post("api/sendCaptcha.do".trim(), params, handler);
	}
	
	/**
	 * keycode, phone, smsCode and the new password must all be non-null; they go to the same
	 * fpwd.do endpoint as the other reset steps.
	 */
	public static void resetPwd(final String act, final String app_key, String keycode, final String phone,final String smsCode, final String password, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("app_key", app_key.trim());
		params.put("app_type", "Android".trim());
		params.put("keycode", keycode.trim());
		
		params.put("phone", phone.trim());
		params.put("smsCode", smsCode.trim());
		
		params.put("password", password.trim());		
		ApiHttpClient.post("api/fpwd.do".trim(), params, handler);
	}
	
	/**
	 * Posts only act, app_key, app_type and keycode to the fpwd.do endpoint.
	 */
	public static void reSendPwdEmail(final String act, final String app_key, String keycode, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		params.put("act", act.trim());
		params.put("app_key", app_key.trim());
		params.put("app_type", "Android".trim());
		params.put("keycode", keycode.trim());
		ApiHttpClient.post("api/fpwd.do".trim(), params, handler);
	}
	
	/**
	 * Builds every text parameter first, serializes them into the URL, then replaces params with a
	 * fresh set holding only the file. Throws FileNotFoundException when the portrait file cannot
	 * be added; portrait must be non-null since it is logged.
	 */
	public static void updatePortrait(final String act, final Long uid, final String token, final File portrait, AsyncHttpResponseHandler handler) throws FileNotFoundException {		
		RequestParams params = new RequestParams();	
		
		params.put("act", act.trim());		
		params.put("uid", uid);		
		String timestamp = StringUtils.getCurDateString().trim();
		
		// The digest covers token, uid, phone id, timestamp, token again and a fixed suffix in
		// exactly this order; changing any piece or the order gives a different sign.
		String sign = StringUtils.stringToMD5(token+uid+AppContext.getPhoneId().trim()+timestamp+token+"YOUR_SIGN_SALT");
		params.put("sign", sign);
		
		params.put("timestamp", timestamp.trim());		
		params.put("app_type", "Android".trim());
		params.put("app_key", AppContext.getPhoneId().trim());
		
		
		Log.v("zxxc", ">>>>"+uid+">>>>"+portrait.toString()+">>>>"+timestamp+">>>>"+"Android"+">>>>"+AppContext.getPhoneId().trim());
		// addAuthParams receives its own getCurDateString call rather than the timestamp variable
		// used for sign.
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		
		// the auth params travel in the query string, the file in the multipart body
		String url = "api/auth/userBaseInfo.do?".trim() + params.toString();			
		// Any spaces left in the serialized parameters are replaced with %20 so the path stays a
		// usable URL.
		url = url.replaceAll(" ", "%20").trim();
		
		// A new instance keeps the auth fields out of the multipart body; without it they would be
		// sent both in the query string and the body.
		params = new RequestParams();			
		params.put("myfile", portrait);		
		ApiHttpClient.post(url, params, handler);
	}
	
	/**
	 * newPassword is sent twice, as password and rePassword, so the confirmation always matches.
	 */
	public static void changePwd(final String act, final Long uid, final String token, final String oldPassword, final String newPassword,  AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();	
		
		params.put("act", act.trim());	
		params.put("oldPassword", oldPassword.trim());
		params.put("password", newPassword.trim());
		params.put("rePassword", newPassword.trim());
		
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		ApiHttpClient.post("api/auth/userBaseInfo.do".trim(), params, handler);
	}
	
	/**
	 * Sends only act plus the auth parameters, as a GET.
	 */
	public static void getAuthUserInfo(final String act, final Long uid, final String token, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();	
		
		params.put("act", act.trim());			
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		ApiHttpClient.get("api/auth/userBaseInfo.do".trim(), params, handler);
	}
	
	/**
	 * page and pageSize are strings here and are trimmed, so they must be non-null; tuid is sent
	 * as uid and no auth parameters are added.
	 */
	public static void getUserPublish(final String act, final Long tuid, final String page, final String pageSize, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();	
		
		params.put("act", act.trim());		
		params.put("uid", tuid);
		params.put("page", page.trim());
		params.put("pageSize", pageSize.trim());
		
		ApiHttpClient.get("api/mypublish.do".trim(), params, handler);
	}
	
	
	/**
	 * Paged list for the signed-in user; page and pageSize are required strings rather than the
	 * int sentinels used elsewhere.
	 */
	public static void getAuthUserMyLike(final String act,final Long uid, final String token,final String page,final String pageSize, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		
		params.put("act", act.trim());	
		params.put("page", page.trim());
		params.put("pageSize", pageSize.trim());
		
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		ApiHttpClient.get("api/auth/mylike.do".trim(), params, handler);
	}
	
	/**
	 * Same shape as getAuthUserMyLike against the follow endpoint.
	 */
	public static void getAuthUserMyFollow(final String act,final Long uid, final String token,final String page,final String pageSize, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		
		params.put("act", act.trim());
		
		params.put("page", page.trim());
		params.put("pageSize", pageSize.trim());				
		
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		ApiHttpClient.get("api/auth/myfollow.do".trim(), params, handler);
	}
	
	/**
	 * Public lookup by uid with no auth parameters.
	 */
	public static void getUserInfo(final String act, final Long uid, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		
		params.put("act", act.trim());
		params.put("uid", uid);
		
		ApiHttpClient.get("api/userInfo.do".trim(), params, handler);
	}

	/**
	 * Sends both tid and uid as Long values; neither is checked for null here.
	 */
	public static void getUserInfoV1(final String act,final Long tid, final Long uid, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();		
		params.put("act", act.trim());		
		params.put("tid", tid);		
		params.put("uid", uid);		
		ApiHttpClient.get("api/userInfo.do".trim(), params, handler);
	}
	
	/**
	 * Paged message list for the signed-in user, built like getAuthUserMyLike.
	 */
	public static void getAuthUserMsg(final String act,final Long uid, final String token, final String page, final String pageSize, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		
		params.put("act", act.trim());		
		
		params.put("page", page.trim());
		params.put("pageSize", pageSize.trim());
		
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		ApiHttpClient.get("api/auth/myInfo.do".trim(), params, handler);
	}
	
	
	
	/**
	 * sex is an Integer passed as is; it is posted along with the auth parameters.
	 */
	public static void changeAuthUserSex(final String act,final Long uid, final String token, final Integer sex,  AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		
		params.put("act", act.trim());				
		params.put("sex", sex);
		
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		ApiHttpClient.post("api/auth/userBaseInfo.do".trim(), params, handler);
	}
	
	/**
	 * followUser and unfollowUser post identical parameters to the same endpoint, so only the act
	 * value supplied by the caller separates them.
	 */
	public static void followUser(final String act,final Long uid, final String token, final String tuid,  AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		
		params.put("act", act.trim());		
		params.put("type", "User".trim());		
		params.put("tid", tuid.trim());
		
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		ApiHttpClient.post("api/auth/myfollow.do".trim(), params, handler);
	}
	
	/**
	 * tuid must be non-null because it is trimmed into tid.
	 */
	public static void unfollowUser(final String act,final Long uid, final String token, final String tuid,  AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		
		params.put("act", act.trim());		
		params.put("type", "User".trim());		
		params.put("tid", tuid.trim());
		
		ValueUtils.addAuthParams(params, uid, token,StringUtils.getCurDateString().trim());
		ApiHttpClient.post("api/auth/myfollow.do".trim(), params, handler);
	}
	
	/**
	 * act, accountType, thirdToken, openId and nickName are required; sex and icon are sent only
	 * when non-empty.
	 */
	public static void thirdLogin(final String act,final String accountType, final String thirdToken, final String openId,  final String nickName, final String sex, final String icon, AsyncHttpResponseHandler handler) {		
		RequestParams params = new RequestParams();
		
		params.put("act", act.trim());		
		params.put("accountType", accountType.trim());
		params.put("thirdToken", thirdToken.trim());
		params.put("openId", openId.trim());
		params.put("nickName", nickName.trim());
		
		if(!TextUtils.isEmpty(sex))
			params.put("sex", sex.trim());
		
		if(!TextUtils.isEmpty(icon))
			params.put("icon", icon.trim());
		
		// The check code joins thirdToken, accountType, phone id, openId and a fixed suffix, each
		// trimmed, in this order, and is then MD5 hashed before posting.
		String checkCode = thirdToken.trim()+accountType.trim()+AppContext.getInstance().getPhoneId().trim()+openId.trim()+"YOUR_THIRD_LOGIN_SALT";
		
		
		checkCode =  StringUtils.stringToMD5(checkCode.trim());
		
		
		params.put("checkCode", checkCode);
		
		ApiHttpClient.post("api/login.do".trim(), params, handler);
	}
	
}
