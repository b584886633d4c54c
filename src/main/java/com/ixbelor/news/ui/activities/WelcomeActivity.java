/*
 * Runs the launch sequence that decides whether the app opens the home screen or the login screen.
 * After onCreate reads the saved auto-login flag and token, initAppData stores the device ID and
 * starts a chain of network requests: version check, optional update dialog, token check, channel
 * list fetch and push setting fetch. Each request starts from the previous one's success callback.
 * All requests share the static HttpUtils.DEFAULT_URL and the client's Cookie header, so each
 * method sets both just before posting. Failures along the chain either close the activity or open
 * LoginActivity.
 */
package com.ixbelor.news.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.permission.PermissionResult;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.jsecode.library.utils.PackageUtils;
import com.jsecode.library.utils.SystemUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixbelor.news.MyApplication;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.response.AppVersionResp;
import com.ixbelor.news.entities.response.BaseRespOnly;
import com.ixbelor.news.entities.response.ChannelResp;
import com.ixbelor.news.entities.response.PushsetttingResp;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.global.UrlConstants;
import com.ixbelor.news.ui.appupdate.UpdateApkManager;

import cz.msebera.android.httpclient.Header;

public class WelcomeActivity extends BaseActivity {
    /**
     * Read in onCreate from a preference whose key is the auto-login key joined with the stored
     * user name, so the flag is kept per account; for the stored name "user1" the key is
     * PrefersKey.AUTO_LOGIN + "user1". Together with a non-empty token it decides between
     * checkToken and the login screen.
     */
    boolean isAutoLogin = false;
    SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Saved session token read in onCreate; checkToken sends it both as a form field and as a
     * cookie.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        clearActivity();
        // Any open LoginActivity is finished before this screen is built, so the launch flow alone
        // decides which screen comes next.
        if (LoginActivity.getInstance() != null) {
            LoginActivity.getInstance().finish();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        mRootView.setBackgroundColor(Color.parseColor("#00000000"));
        Window window = getWindow();
        // Translucent status and navigation bars exist only from KitKat on, so the flags are set
        // only there. With the transparent root background, the welcome layout draws behind the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        sharedPreferencesHelper = SharedPreferencesHelper.getDefaultInstance(mContext);
        isAutoLogin = sharedPreferencesHelper.getBoolean(PrefersKey.AUTO_LOGIN + 
                SharedPreferencesHelper.getDefaultInstance(this).getString(PrefersKey.NAME),false);
        token = sharedPreferencesHelper.getString(PrefersKey.TOKEN);
        // Must run after isAutoLogin and token are loaded, because the callbacks it starts read
        // both fields.
        initAppData();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the simple class name; onPageStart here pairs with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        MobclickAgent.enableEncrypt(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
    /**
     * Stores the device ID and then starts checkUpdate by one of three routes with the same body:
     * the permission callback, the direct path when checkPermission returns true, or directly
     * below Android 6.0, where there are no runtime permissions. An exception while reading the ID
     * shows a toast and closes the activity, which ends the launch flow.
     */
    void initAppData() {
        //判断是否有读取手机状态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When this returns false nothing runs here, and the flow continues only through
            // granted or denied.
            if (checkPermission(new PermissionResult() {
                        @Override
                        public void granted() {
                            try {
                                MyApplication.getInstance().setDeviceID(SystemUtils.getDeviceId(mContext));
                                checkUpdate();
                            } catch (Exception e) {
                                toast("当前应用缺少读取设备ID权限，无法完成操作");
                                finish();
                            }
                        }
                        @Override
                        public void denied() {
                            toast("请打开权限");
                            finish();
                        }
                    }, "当前应用缺少读取设备ID权限，无法完成操作",
                    new String[] {Manifest.permission.READ_PHONE_STATE})) {
                try {
                    MyApplication.getInstance().setDeviceID(SystemUtils.getDeviceId(mContext));
                    checkUpdate();
                } catch (Exception e) {
                    toast("当前应用缺少读取设备ID权限，无法完成操作");
                    finish();
                }
            }
        }else {
            try {
                MyApplication.getInstance().setDeviceID(SystemUtils.getDeviceId(mContext));
                checkUpdate();
            } catch (Exception e) {
                toast("当前应用缺少读取设备ID权限，无法完成操作");
                finish();
            }
        }
    }

    /**
     * Validates the saved token with the server. A successful reply moves on to getCategory. An
     * unsuccessful reply or a network failure opens LoginActivity and closes this screen.
     */
    private void checkToken(String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        // DEFAULT_URL is static and shared by every request method here, so it must be set before
        // post. Each request is started from the previous one's callback, so they do not overwrite
        // each other's URL.
        HttpUtils.DEFAULT_URL = UrlConstants.checkToken();
        HttpUtils.getClient().addHeader("Cookie","token=" + token);
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(getApplicationContext()){
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if (result.isSuccess()){
                    getCategory();
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /**
     * First network step, which sends the installed app version. A successful reply is shown in an
     * update dialog, where cancelling the update or the download leads to the same auto-login
     * decision used when the server reports no success. A network failure shows a generic error
     * and closes the activity.
     */
    public void checkUpdate() {

        RequestParams requestParams = new RequestParams();
        requestParams.put("version", PackageUtils.appVersion(this));
        HttpUtils.getClient().addHeader("Cookie","token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.getNewestVersion();
        HttpUtils.post(requestParams, new ObjectResponseHandler<AppVersionResp>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AppVersionResp result) {
                if (result.isSuccess()) {

                    // Converts the returned value through a JSON round trip into VersionEntity so
                    // its info, version and url can be read.
                    AppVersionResp.VersionEntity versionEntity = GsonUtils.fromJson(GsonUtils.toJson(result.getValue()),AppVersionResp.VersionEntity.class);
                    UpdateApkManager updateApkManager = new UpdateApkManager(WelcomeActivity.this,true);
                    updateApkManager.setOnOperationListener(new UpdateApkManager.OnOperationListener() {
                        @Override
                        public void cancelUpdate() {
                            // Auto-login needs both the flag and a non-empty token, and if either
                            // is missing the login screen opens. For example, a true flag with an
                            // empty token still goes to LoginActivity.
                            if (isAutoLogin && !TextUtils.isEmpty(token)) {
                                checkToken(token);

                            } else {
                                showActivity(LoginActivity.class);
                                finish();
                            }

                        }

                        @Override
                        public void cancelDownload() {
                            if (isAutoLogin && !TextUtils.isEmpty(token)) {
                                checkToken(token);
                            } else {
                                showActivity(LoginActivity.class);
                                finish();
                            }

                        }

                        @Override
                        public void downloadFailed() {
                            toast("下载失败，请重试");
                            checkPermission(new PermissionResult() {
                                @Override
                                public void granted() {
                                   finish();
                                }
                                @Override
                                public void denied() {
                                    toast("请打开SD卡读写");
                                    finish();
                                }
                            }, "当前应用缺少SD卡读写，无法完成操作",
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }
                    });
                    updateApkManager.showNoticeDialog(versionEntity.getInfo(), versionEntity.getVersion(),versionEntity.getUrl(),"ywyg_cust");
                } else {
                    if (isAutoLogin && !TextUtils.isEmpty(token)) {
                        checkToken(token);

                    } else {
                        showActivity(LoginActivity.class);
                        finish();
                    }
                }
            }



            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Unlike a non-success reply, a transport failure does not fall back to the login
                // screen; the activity just closes.
                toast(getString(R.string.unknown_error));
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    void toast(String msg) {
        Toast.makeText(WelcomeActivity.this,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the channel list with the application token and stores it as JSON under
     * NEWS_CATEGORY. Only after that is stored does it call getPushSetting. A non-success reply or
     * a failure opens LoginActivity.
     */
    void getCategory() {
        HttpUtils.getClient().addHeader("Cookie","token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.getCategory();
        Logger.d(this,HttpUtils.DEFAULT_URL);
        HttpUtils.post(new RequestParams(), new ObjectResponseHandler<ChannelResp>(getApplicationContext()){
            @Override
            public void onSuccess(int statusCode, Header[] headers, ChannelResp result) {
                if (result.isSuccess()) {
                    ChannelResp.ChannelList channelList = GsonUtils.fromJson(GsonUtils.toJson(result.getValue()),
                            ChannelResp.ChannelList.class);
                    SharedPreferencesHelper.getDefaultInstance(WelcomeActivity.this)
                            .putString(PrefersKey.NEWS_CATEGORY, GsonUtils.toJson(channelList));
                    //完成后加载推送设置
                    getPushSetting();
                } else {
                    startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /**
     * 加载推送接口
     */
    private void getPushSetting() {
        // Fetches the push settings, stores them as JSON under PUSH_CATEGORY and then opens
        // HomeActivity, passing on any notification data from the launching intent.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.getPushSetting();
        Logger.d(this, HttpUtils.DEFAULT_URL);
        HttpUtils.post(new RequestParams(), new ObjectResponseHandler<PushsetttingResp>(getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, PushsetttingResp result) {
                if (result.isSuccess()) {
                    PushsetttingResp.PushChannelList channelList = GsonUtils.fromJson(GsonUtils.toJson(result.getValue()),
                            PushsetttingResp.PushChannelList.class);
                    SharedPreferencesHelper.getDefaultInstance(WelcomeActivity.this)
                            .putString(PrefersKey.PUSH_CATEGORY, GsonUtils.toJson(channelList));
                    //完成后进入首页

                    String type = getIntent().getStringExtra("type");
                    String id = getIntent().getStringExtra("id");
                    String url = getIntent().getStringExtra("url");
                    String title = getIntent().getStringExtra("title");
                    String content = getIntent().getStringExtra("content");

                    Intent intent = new Intent(WelcomeActivity.this,HomeActivity.class);
                    // Notification data is forwarded only when a type is present together with an
                    // id or a url. For example, type "1" with an empty id and a present url
                    // forwards all five extras, while type "1" with both id and url empty opens
                    // HomeActivity plainly. Title and content are passed only along with them.
                    if (!TextUtils.isEmpty(type) && (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(url))) {
                        intent.putExtra("type",type);
                        intent.putExtra("id",id);
                        intent.putExtra("url",url);
                        intent.putExtra("title",title);
                        intent.putExtra("content",content);
                    }
                    Logger.e(WelcomeActivity.this,"id is " + id + " type is " + type + " url is " + url + " content is " + content + " title is " + title);
                    startActivity(intent);
                } else {
                    // This branch does not call finish itself; onFinish below closes the activity
                    // after success and failure alike.
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every outcome of this last request, so the welcome screen closes
                // whichever of the home or login screen was opened.
                finish();
            }
        });
    }



}
