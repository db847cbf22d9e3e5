/*
 * Runs first at process start: onCreate stores the singleton, sets up the shared image loader with
 * default settings, builds the one AsyncHttpClient that ApiHttpClient uses, and reads the API base
 * URL from the manifest meta-data. The static helpers for preferences, the phone id and toasts all
 * go through the stored instance, so they work only after onCreate has run. Login state lives in
 * the private app_config preferences file. saveUserInfo writes the session keys, the getters read
 * them with fallbacks, and Logout removes them.
 */
package com.valberix.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valberix.app.api.ApiClientHelper;
import com.valberix.app.api.ApiHttpClient;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.UUID;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends Application {

	private static final String APP_CONFIG = "app_config";
	private static final String KEY_APP_ID = "APP_UNIQUEID";
	private static final String KEY_UID = "user.uid";
	private static final String KEY_TOKEN = "user.token";
	private static final String KEY_TIMEOUT = "user.timeOut";
	private static final String KEY_NICKNAME = "user.nickName";
	private static final String KEY_ICON = "user.icon";

	/**
	 * Set in onCreate and never cleared. The static helpers dereference it, so calling them before
	 * onCreate throws a NullPointerException.
	 */
	private static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The adapters call ImageLoader.getInstance() and need init to have run first; the
		// Application's onCreate runs before any activity, so the loader is ready when they bind.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		AsyncHttpClient client = new AsyncHttpClient() {
			// httpclient keeps a request's connection in its context; requests that run at the same
			// time each get their own context over the shared one, or one reads another's connection
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
				return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
						responseHandler, context);
			}
		};
		// The user agent is set before the client is handed to ApiHttpClient, so every request
		// made through it carries that agent.
		client.setUserAgent(ApiClientHelper.getUserAgent(this));
		ApiHttpClient.setHttpClient(client);
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// API_URL must be set before the first ApiHttpClient.get or post, because both prepend
			// it to every relative path.
			ApiHttpClient.API_URL = info.metaData.getString("api_url");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static AppContext getInstance() {
		return instance;
	}

	private static SharedPreferences getPreferences() {
		// Every key constant above lives in this one file; MODE_PRIVATE keeps the file readable
		// only by this app.
		return instance.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// On failure callers get an empty PackageInfo rather than an exception, so its fields
			// read as null or 0.
			return new PackageInfo();
		}
	}

	/**
	 * 客户端唯一标识：第一次使用时生成并保存
	 */
	public String getAppId() {
		// On the first call nothing is stored yet, so a random UUID is generated and saved. Every
		// later call, across restarts, returns that same string for as long as the preferences
		// file exists.
		String uniqueID = getPreferences().getString(KEY_APP_ID, "");
		if (uniqueID.length() == 0) {
			uniqueID = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is on disk before the method returns and a
			// second call cannot generate a different one.
			getPreferences().edit().putString(KEY_APP_ID, uniqueID).commit();
		}
		return uniqueID;
	}

	public static String getPhoneId() {
		// Returns the same value as getAppId, exposed as a static method so callers need no
		// context.
		return instance.getAppId();
	}

	public static boolean get(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public void saveUserInfo(Long uid, String token, String timeOut, String nickName, String icon) {
		// A null uid is stored as -1, the same value getUserUid returns when no user is saved, so
		// the two cases read alike. The five keys go into one editor commit, so a reader sees
		// either the old session or the new one, never a mix.
		getPreferences().edit().putLong(KEY_UID, uid == null ? -1 : uid)
				.putString(KEY_TOKEN, token).putString(KEY_TIMEOUT, timeOut)
				.putString(KEY_NICKNAME, nickName).putString(KEY_ICON, icon).commit();
	}

	public Long getUserUid() {
		// The stored long is boxed on return, so the result is never null; -1 means there is no
		// uid.
		return getPreferences().getLong(KEY_UID, -1);
	}

	public String getUserToken() {
		return getPreferences().getString(KEY_TOKEN, "");
	}

	public void Logout() {
		// Removes exactly the keys that saveUserInfo writes and leaves KEY_APP_ID in place, so the
		// client id survives a logout.
		getPreferences().edit().remove(KEY_UID).remove(KEY_TOKEN).remove(KEY_TIMEOUT)
				.remove(KEY_NICKNAME).remove(KEY_ICON).commit();
	}

	public static boolean isMethodsCompat(int VersionCode) {
		// Example: on an API 21 device, isMethodsCompat(19) is true and isMethodsCompat(23) is
		// false.
		return Build.VERSION.SDK_INT >= VersionCode;
	}

	private static void showToast(String message, int duration, int gravity) {
		// Built with the application context, so no activity is needed. It still has to run on a
		// thread with a Looper, normally the main thread.
		Toast toast = Toast.makeText(instance, message, duration);
		// NO_GRAVITY keeps the system's default toast position; any other gravity places the toast
		// there with zero x and y offset.
		if (gravity != Gravity.NO_GRAVITY)
			toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public static void showToast(String message) {
		showToast(message, Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
	}

	public static void showToastShort(String message) {
		showToast(message, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
	}

	public static void showCenterShortToast(String message) {
		showToast(message, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	public static void showCenterLongToast(String message) {
		showToast(message, Toast.LENGTH_LONG, Gravity.CENTER);
	}
}
