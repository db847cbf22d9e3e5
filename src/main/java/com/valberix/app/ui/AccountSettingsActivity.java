/*
 * Settings screen. On creation it adds up the sizes of the app's internal files directory and
 * cache directory, plus the external cache directory when the version check passes, and shows the
 * formatted total. Clicks are dispatched by view id: they clear the cache after a confirm dialog,
 * open the about page or the version screen, or log out and go home.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.utils.DialogHelp;
import com.valberix.app.utils.FileUtil;
import com.valberix.app.utils.MethodsCompat;
import com.valberix.app.utils.UIHelper;

import java.io.File;

public class AccountSettingsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Assigned in onCreate before initData, which passes it to calculateCacheSize.
     */
    private Context mContext = null;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    TextView mTvCacheSize=null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        mContext = this;
        getScreenSize();
        initView();
        initData();
    }

    void initView() {
        mTvCacheSize=(TextView)findViewById(R.id.cacheSize);
    }
    void initData(){
        calculateCacheSize(mContext);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The parameter shadows the field of the same name. FileUtil.getDirSize results are summed
     * into one long before any formatting.
     */
    private void calculateCacheSize(Context mContext) {
        long fileSize = 0;
        String cacheSize = "0KB";
        File filesDir = mContext.getFilesDir();
        File cacheDir = mContext.getCacheDir();

        fileSize += FileUtil.getDirSize(filesDir);
        fileSize += FileUtil.getDirSize(cacheDir);
        // 2.2版本才有将应用缓存转移到sd卡的功能
        if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = MethodsCompat
                    .getExternalCacheDir(mContext);
            fileSize += FileUtil.getDirSize(externalCacheDir);
        }
        // A total of 0 keeps the literal "0KB" instead of going through FileUtil.formatFileSize.
        if (fileSize > 0)
            cacheSize = FileUtil.formatFileSize(fileSize);
        mTvCacheSize.setText(cacheSize);
    }

    /**
     * The confirm dialog does nothing until the positive button runs the listener; only then is
     * the cache cleared.
     */
    private void onClickCleanCache(Context mContext) {
        DialogHelp.getConfirmDialog(mContext, "是否清空缓存?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIHelper.clearAppCache(AccountSettingsActivity.this);
                        // Writes the label directly instead of measuring the directories again
                        // after UIHelper.clearAppCache.
                        mTvCacheSize.setText("0.00KB");
                    }
                }).show();
    }

    /**
     * Fills the static size fields; in this class they are only logged.
     */
    void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh="
                + screenHeight);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Declared before the switch so the about-us case can build its extras without an extra
        // block.
        Bundle bundle ;
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_top_back: {
                onBackPressed();
                Log.v("zxxaccount", ">>>>>>>back");
                break;
            }
            case R.id.clear_cache_layout:
                Log.v("zxxaccount", ">>>>>>>clean cache");
                onClickCleanCache(mContext);
                break;
            // AboutUsActivity receives its settings in a Bundle under the "bundle" key, with the
            // page address in "siteId" and empty "from" and "siteType" values.
            case R.id.about_us_layout:
                Log.v("zxxaccount", ">>>>>>>about us");
                intent = new Intent(mContext,AboutUsActivity.class);
                bundle = new Bundle();
                bundle.putString("from", "");
                bundle.putString("title", "关于我们");
                bundle.putString("siteType", "");
                bundle.putString("siteId", "http://m.app-host.example/aboutUsApp.html");
                intent.putExtra("bundle", bundle);
                mContext.startActivity(intent);
                break;
            case R.id.version_info_layout:
                Log.v("zxxaccount", ">>>>>>>version info");
                startActivity(new Intent(mContext,VersionInfoActivity.class));
                break;
            // Clears the session through AppContext before the toast and the jump to the home
            // screen.
            case R.id.loginOut:
                Log.v("zxxaccount", ">>>>>>>login out");
                AppContext.getInstance().Logout();
                AppContext.showCenterLongToast("成功退出登录");
                UIHelper.goToHome(mContext);
                break;
            default:

        }
    }
}
