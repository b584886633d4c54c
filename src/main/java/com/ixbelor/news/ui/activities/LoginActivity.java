/*
 * Login screen that checks the typed user name and password, posts them to the server, and on
 * success chains two more requests before opening the home screen. attemptLogin saves the
 * credentials, timestamp and token to shared preferences and calls getCategory. getCategory stores
 * the channel list and calls getPushSetting, which stores push settings and starts HomeActivity.
 * Each step stops with a toast on an unsuccessful result, and each request first reassigns the
 * shared static HttpUtils.DEFAULT_URL. Eight quick taps on the background open a dialog that
 * stores a server host, and resetPushSetting posts push settings for a given status.
 */
package com.ixbelor.news.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.MyProgressDialog;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixbelor.news.MyApplication;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.PushCacheEntity;
import com.ixbelor.news.entities.PushCacheList;
import com.ixbelor.news.entities.response.BaseRespOnly;
import com.ixbelor.news.entities.response.ChannelResp;
import com.ixbelor.news.entities.response.LoginResp;
import com.ixbelor.news.entities.response.PushsetttingResp;
import com.ixbelor.news.global.Config;
import com.ixbelor.news.global.Constants;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.global.UrlConstants;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页面
 */

public class LoginActivity extends Activity {
    /**
     * Most recently created activity, returned by getInstance; it is null before onCreate runs and
     * after that activity is destroyed.
     */
    private static LoginActivity instance;

    public static synchronized LoginActivity getInstance() {
        return instance;
    }


    @BindView(R.id.et_username)
    EditText mEtUsername;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_title_label)
    TextView mTvTitleLabel;
    @BindView(R.id.iv_fengexian)
    ImageView mIvFengexian;
    @BindView(R.id.parent)
    RelativeLayout mParent;
    @BindView(R.id.iv_visible)
    ImageView mIvVisible;
    /**
     * Whether the password is currently shown as plain text; it starts hidden.
     */
    private boolean pwdVisiable = false;
    /**
     * True from the first background tap until the five-second timer resets it or the tap target
     * is reached; see showDialogBy7Click.
     */
    private Boolean isCountingTaps = false;

    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * 进度
     */
    private MyProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(this, "===========splash");
        instance = this;
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        Window window = getWindow();
        // Translucent status and navigation bars are requested only on KitKat and newer, where
        // these flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        sharedPreferencesHelper = SharedPreferencesHelper.getDefaultInstance(LoginActivity.this);
        String userName = sharedPreferencesHelper.getString(PrefersKey.NAME);
        String pwd = sharedPreferencesHelper.getString(PrefersKey.LOGIN_PASSWORD);
        // The auto-login flag is stored per user under AUTO_LOGIN followed by the saved name, and
        // it reads as true when absent. For example, saved name "user1" reads the key AUTO_LOGIN +
        // "user1".
        boolean isAutoLogin = sharedPreferencesHelper.getBoolean(PrefersKey.AUTO_LOGIN + SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).getString(PrefersKey.NAME), true);
        // Auto-login here only pre-fills the fields; nothing is sent until the button is pressed.
        // With the flag off, only the user name is restored.
        if (isAutoLogin) {
            mEtUsername.setText(userName);
            mEtPassword.setText(pwd);
        } else {
            mEtUsername.setText(userName);
        }


    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points at this activity, so destroying
        // an older instance does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start/end and resume/pause are reported to the analytics agent in matching pairs
        // with onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * These three ids match the listeners the view binder attaches, so every click arrives here
     * already debounced.
     */
    @OnClick({R.id.btn_login, R.id.parent, R.id.ll_pwd_visible})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;

            case R.id.ll_pwd_visible:
                if (pwdVisiable) {
                    pwdVisiable = false;
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvVisible.setImageResource(R.mipmap.login_ico_bukejian);
                } else {
                    pwdVisiable = true;
                    // Plain-text display of the password, paired with the "visible" icon.
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvVisible.setImageResource(R.mipmap.login_ico_kejian);
                }
                mEtPassword.postInvalidate();

                // After the swap, the caret is placed at the end of the text; only Spannable text
                // accepts a selection.
                CharSequence text = mEtPassword.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.parent:
                showDialogBy7Click();

            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void attemptLogin() {
        // The fields are checked in order, and only the first empty one gets an error and focus.
        // Input that is only whitespace counts as empty.
        if (TextUtils.isEmpty(mEtUsername.getText().toString().trim())) {
            mEtUsername.setError("请输入用户名");
            mEtUsername.requestFocus();
        } else if (TextUtils.isEmpty(mEtPassword.getText().toString().trim())) {
            mEtPassword.setError("请输入密码");
            mEtPassword.requestFocus();
        } else {

            // The button stays disabled until onFinish re-enables it, so a second login cannot
            // start while one is in flight.
            showProgress();
            mBtnLogin.setEnabled(false);

            RequestParams requestParams = new RequestParams();
            requestParams.put("loginName", mEtUsername.getText().toString().trim());
            requestParams.put("password", mEtPassword.getText().toString().trim());
            // The timestamp is captured once, so the value sent is the same value later saved
            // under PrefersKey.TIME on success.
            final String time = "" + new Date().getTime();
            requestParams.put("timestamp", time);


            // The target URL is the shared static field, so it is set right before post; later
            // requests in this class overwrite it.
            HttpUtils.DEFAULT_URL = Config.getAbsUrl() + "user/login/";
            HttpUtils.post(requestParams, new ObjectResponseHandler<LoginResp>(getApplicationContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, LoginResp result) {
                    if (result.isSuccess()) {
                        try {
                            // The value arrives as a generic object and is round-tripped through
                            // JSON to get a typed LoginEntity. Any exception here or in the saves
                            // below lands in the catch and shows a generic error.
                            Object obj = result.getValue();
                            LoginResp.LoginEntity entity =
                                    GsonUtils.fromJson(
                                            GsonUtils.toJson(obj)
                                            , LoginResp.LoginEntity.class);
                            Logger.d(LoginActivity.class.getSimpleName(), obj.toString());

                            sharedPreferencesHelper.putString(PrefersKey.NAME, mEtUsername.getText().toString().trim());
                            sharedPreferencesHelper.putString(PrefersKey.LOGIN_PASSWORD, mEtPassword.getText().toString().trim());
                            sharedPreferencesHelper.putString(PrefersKey.TIME, time);
                            // The auto-login flag is read and then written back under the key for
                            // the name just saved. A user with no stored flag therefore gets an
                            // explicit true.
                            final boolean isAutoLogin = sharedPreferencesHelper.getBoolean(PrefersKey.AUTO_LOGIN + SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).getString(PrefersKey.NAME), true);
                            sharedPreferencesHelper.putString(PrefersKey.TOKEN, entity.getToken());
                            sharedPreferencesHelper.putBoolean(PrefersKey.AUTO_LOGIN + SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).getString(PrefersKey.NAME), isAutoLogin);

                            // 获取分栏
                            getCategory();

                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("未知错误");
                        }

                    } else {

                        // The failure code is the value parsed as a float and truncated, so "3"
                        // and "3.0" both give 3. Anything non-numeric keeps -1 and falls to the
                        // generic message.
                        int code = -1;
                        try {
                            float codeTemp = Float.valueOf(String.valueOf(result.getValue()));
                            code = (int) codeTemp;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        switch (code) {

                            case Constants.ERROR_ACCOUNT: // 用户名或密码错误
                                toast("用户名或密码错误");
                                break;
                            case Constants.ACCOUNT_TIME_OUT: // 用户过期
                                toast("用户过期");
                                break;
                            default:
                                toast("未知错误");
                                break;
                        }


                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    toast(getString(R.string.unknown_error));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after either outcome of the login request. The category and push
                    // requests it chained may still be running when the button is re-enabled.
                    mBtnLogin.setEnabled(true);
                    dismissProgress();
                }
            });
        }
    }


    /**
     * 获取分栏
     */
    void getCategory() {
        // The token is added as a cookie header on the shared client before the category request.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.getCategory();
        Logger.d(this, HttpUtils.DEFAULT_URL);
        HttpUtils.post(new RequestParams(), new ObjectResponseHandler<ChannelResp>(getApplicationContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, ChannelResp result) {
                if (result.isSuccess()) {
                    ChannelResp.ChannelList channelList =
                            GsonUtils.
                                    fromJson(GsonUtils.toJson(result.getValue())
                                            , ChannelResp.ChannelList.class);

                    // The channel list is stored as JSON under NEWS_CATEGORY before the
                    // push-setting request is chained; on any failure, the user stays on this
                    // screen.
                    SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).putString(PrefersKey.NEWS_CATEGORY, GsonUtils.toJson(channelList));

                    // 获取推送设置
                    getPushSetting();


                } else {
                    // The failure value is compared as a string, so only an exact "21001" selects
                    // the first message.
                    if (String.valueOf(result.getValue()).equals("21001")) {
                        toast("没有获取到频道信息");
                    } else {
                        toast("初始化数据失败");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toast(getString(R.string.unknown_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取推送设置
     */
    private void getPushSetting() {

        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.getPushSetting();
        Logger.d(this, HttpUtils.DEFAULT_URL);

        HttpUtils.post(new RequestParams(), new ObjectResponseHandler<PushsetttingResp>(getApplicationContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, PushsetttingResp result) {
                if (result.isSuccess()) {
                    PushsetttingResp.PushChannelList pushChannelList =
                            GsonUtils.
                                    fromJson(GsonUtils.toJson(result.getValue()), PushsetttingResp.PushChannelList.class);

                    SharedPreferencesHelper.getDefaultInstance(LoginActivity.this)
                            .putString(PrefersKey.PUSH_CATEGORY, GsonUtils.toJson(pushChannelList));

                    // Only a successful push-setting result stores the settings and opens the home
                    // screen; an unsuccessful result keeps the user here with a toast.
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                } else {
                    toast("获取推送设置失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toast(getString(R.string.unknown_error));
                // On a network or HTTP failure, the home screen is still opened without stored
                // push settings, unlike the unsuccessful-result branch above.
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * show toast
     *
     * @param character the character that will show
     */
    public void toast(CharSequence character) {
        Toast.makeText(this, character, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the dialog lazily and reuses it. The dialog is made non-cancelable and shown only
     * when not already visible, so repeated calls do not stack dialogs.
     */
    public MyProgressDialog showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    public void dismissProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Taps still needed after the first one before the host dialog opens.
     */
    int tapsLeft = 7;

    /**
     * The first tap only starts counting and a five-second timer. The next seven taps count
     * tapsLeft from 7 down to 0, so eight taps within five seconds open the editor, after which
     * the counters are reset.
     */
    private void showDialogBy7Click() {
        if (!isCountingTaps) {
            isCountingTaps = true;
            // A new Timer for each counting period; its task cancels the Timer after firing once.
            final Timer resetTimer = new Timer();
            resetTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The count is reset on the UI thread, which the taps run on; the timer's
                    // thread then ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isCountingTaps = false;
                            tapsLeft = 7;
                        }
                    });
                    resetTimer.cancel();
                }
            }, 5000);
        } else {
            tapsLeft--;
            if (tapsLeft == 0) {
                doServerUrlEditor();
                tapsLeft = 7;
                isCountingTaps = false;
            }
        }
    }

    private void doServerUrlEditor() {
        // Pre-fills the input with the stored host, or with Config.getAbsUrl() when none is
        // stored.
        String host = SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).getString(PrefersKey.SERVER_HOST);
        if (TextUtils.isEmpty(host)) {
            host = Config.getAbsUrl();
        }
        final EditText input = new EditText(LoginActivity.this);
        input.setText(host);
        new AlertDialog.Builder(this)
                .setTitle("设置HOST")
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String url = input.getText().toString();
                        // The entered text is stored as typed, and DEFAULT_URL is then recomputed
                        // from Config.getAbsUrl().
                        SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).putString(PrefersKey.SERVER_HOST, url);
                        HttpUtils.DEFAULT_URL = Config.getAbsUrl();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * 重置推送设置
     */
    void resetPushSetting(final int status) {
        // Status 1 sends the cached push list; any other status sends an empty JSON array.
        String postJson = "[]";
        if (status == 1) {
            String pushJson = SharedPreferencesHelper.getDefaultInstance(getApplicationContext()).getString(PrefersKey.PUSH_CATEGORY);
            PushCacheList pushCacheList = GsonUtils.fromJson(pushJson, PushCacheList.class);
            // A missing or empty cached list leaves postJson as "[]", even for status 1.
            if (pushCacheList != null && pushCacheList.getList() != null && pushCacheList.getList().size() > 0) {
                for (PushCacheEntity pushCacheEntity : pushCacheList.getList()) {
                    // Names are cleared on the parsed copy before it is serialised, so the cached
                    // preference string is unchanged.
                    pushCacheEntity.setName(null);
                }
                postJson = GsonUtils.toJson(pushCacheList.getList());
                Logger.d(LoginActivity.class.getSimpleName(), postJson);
            }
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("status", status);
        requestParams.put("items",postJson);
        HttpUtils.DEFAULT_URL = UrlConstants.resetPush();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if (result.isSuccess()) {
                    // Statuses 0 and 1 are handled alike: a value other than "true" shows a
                    // failure toast. Other statuses show nothing on success.
                    if (status == 0) {
                        if (!result.getValue().equals("true")) {
                            toast("初始化推送设置失败");
                        }
                    } else if (status == 1) {
                        if (!result.getValue().equals("true")) {
                            toast("初始化推送设置失败");
                        }

                    }

                } else {
                    // On an unsuccessful result, the server's value is shown directly as the
                    // message.
                    toast(result.getValue());
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                try {
                    // The error body is parsed for a message. A null or unparseable body, or a
                    // null value, ends in the catch and shows the generic error.
                    BaseRespOnly resp = GsonUtils.fromJson(responseString, BaseRespOnly.class);
                    toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.toString();
                    toast(getString(R.string.unknown_error));
                }
            }
        });
    }
}
