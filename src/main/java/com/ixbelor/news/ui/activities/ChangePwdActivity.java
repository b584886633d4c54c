/*
 * Lets a signed-in user change their password by entering the old and new password and posting
 * both with the stored token. Text watchers on both fields enable the confirm button and restore
 * its normal background only while both fields hold text. The button then triggers the request. A
 * row toggles whether the new-password field is shown in plain text. A successful change sends the
 * user to the login screen and closes this screen.
 */
package com.ixbelor.news.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.TextWatcher;
import com.jsecode.library.utils.GsonUtils;
import com.loopj.android.http.RequestParams;
import com.ixbelor.news.MyApplication;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.response.BaseRespOnly;
import com.ixbelor.news.entities.response.PasswordResp;
import com.ixbelor.news.global.UrlConstants;

import cz.msebera.android.httpclient.Header;

public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.et_old_pwd)
    EditText mEtOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.iv_visible)
    ImageView mIvVisible;
    /**
     * Tracks whether the new password is currently shown in plain text; it starts hidden.
     */
    private boolean pwdVisiable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Views must be bound before init, because init attaches watchers to the bound fields.
        ButterKnife.bind(this);
        init();
    }

    void init() {
        setTitle("更改密码");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mEtOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing this field always disables the button. Non-empty text enables it only
                // when the other field is non-blank after trimming. For example, typing "abc" here
                // while the new-password field is empty leaves the button in whatever state it
                // already had.
                if (s.length() == 0) {
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.circle_gray);
                } else if (!TextUtils.isEmpty(mEtNewPwd.getText().toString().trim())) {
                    mBtnConfirm.setBackgroundResource(R.drawable.button_selector);
                    mBtnConfirm.setEnabled(true);
                }
            }
        });
        mEtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the old-password watcher with the roles of the two fields swapped.
                if (s.length() == 0) {
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.circle_gray);
                } else if (!TextUtils.isEmpty(mEtOldPwd.getText().toString().trim())) {
                    mBtnConfirm.setBackgroundResource(R.drawable.button_selector);
                    mBtnConfirm.setEnabled(true);
                }
            }
        });
    }

    /**
     * Validates in order, so only the first empty field gets an error. Values are trimmed, which
     * means an input of only spaces counts as empty and surrounding spaces are never sent.
     */
    public void updatePwd() {
        String oldPwd = mEtOldPwd.getText().toString().trim();
        String newPwd = mEtNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            mEtOldPwd.setError("请输入旧密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            mEtNewPwd.setError("请输入新密码");
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("old", oldPwd);
            requestParams.put("password", newPwd);
            // The token cookie and the target URL are set on shared HttpUtils state, so both must
            // be in place before the post is issued.
            HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
            HttpUtils.DEFAULT_URL = UrlConstants.getUpdatePwdUrl();
            HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(getApplicationContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                    // A response that arrives but reports no success only shows a generic failure
                    // toast, and the screen stays open.
                    if (result.isSuccess()) {
                        toast("修改成功");
                        showActivity(LoginActivity.class);
                        finish();
                    } else {
                        toast("修改失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    try {
                        // The failure body is parsed as a PasswordResp, and its value is shown as
                        // the message. A body that fails to parse, or any other exception here,
                        // falls back to the unknown-error string.
                        PasswordResp resp = GsonUtils.fromJson(responseString, PasswordResp.class);
                        toast(resp.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.unknown_error));
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @OnClick({R.id.btn_confirm, R.id.ll_pwd_visible})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                updatePwd();
                break;
            case R.id.ll_pwd_visible:
                // Only the new-password field is toggled. The icon is swapped to match the new
                // state.
                if (pwdVisiable) {
                    pwdVisiable = false;
                    mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvVisible.setImageResource(R.mipmap.login_ico_bukejian);
                } else {
                    pwdVisiable = true;
                    mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvVisible.setImageResource(R.mipmap.login_ico_kejian);
                }
                mEtNewPwd.postInvalidate();
                CharSequence charSequence = mEtNewPwd.getText();
                // The caret is moved to the end of the text after the transformation changes. For
                // example, with six characters the selection becomes 6.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            default:
                break;
        }
    }
}
