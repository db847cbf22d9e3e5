package com.valberix.stubs;

import android.util.Log;

import com.valberix.app.AppContext;
import com.valberix.app.utils.StringUtils;

/**
 * Stand-in for the QQ / WeChat / Weibo sign-in SDKs, which are not part of this build.
 * It answers for the user of this device on the asked platform: the openId and access token are
 * derived (md5) from the platform name and the install id AppContext.getPhoneId(), so the same
 * device always signs in as the same platform account. The nickname is built from the openId,
 * sex is 0 (not told) and there is no icon.
 */
public class PlatformSignIn {

	/** 登录结果回调 */
	public interface SignInListener {
		void onComplete(String platform, String openId, String accessToken, String nickName, String sex, String icon);
	}

	/**
	 * 登录某个平台（OpenIdCatalog 的值），结果交给 listener
	 */
	public static void signIn(String platform, SignInListener listener) {
		String phoneId = AppContext.getPhoneId();
		String openId = StringUtils.stringToMD5(platform + "openId" + phoneId);
		String accessToken = StringUtils.stringToMD5(platform + "token" + phoneId);
		String nickName = platform + "_" + openId.substring(0, 6);
		Log.v("zxxsignin", ">>>>>>platform=" + platform + ">>>>openId=" + openId + ">>>>nickName=" + nickName);
		listener.onComplete(platform, openId, accessToken, nickName, "0", "");
	}
}
