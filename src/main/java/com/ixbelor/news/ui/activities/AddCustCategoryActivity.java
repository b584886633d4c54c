/*
 * Form screen for a custom news category. onCreate picks add or modify mode from the transfer
 * list. save checks the fields and posts to the add or update address, and delete posts the id.
 * Every request goes through post, which sets the token cookie and the shared HttpUtils address
 * before sending. Reply then routes the outcome. On success the screen finishes with RESULT_OK and
 * a flag, so the opener knows which change happened.
 */
package com.ixbelor.news.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.utils.GsonUtils;
import com.loopj.android.http.RequestParams;
import com.ixbelor.news.MyApplication;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.BaseResp;
import com.ixbelor.news.entities.response.BaseRespOnly;
import com.ixbelor.news.entities.response.CategoryResp;
import com.ixbelor.news.global.UrlConstants;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Adds a custom category, or, when opened with a NewsCategory, modifies or deletes it. Returns
 * RESULT_OK with "flag" 1 (added, "data"), 2 (modified, "data") or 3 (deleted, "id").
 */
public class AddCustCategoryActivity extends BaseActivity implements View.OnClickListener {
    EditText mEtName;
    EditText mEtFirstKeyword;
    EditText mEtSecondKeyword;
    /**
     * The category being modified; null when adding.
     */
    CategoryResp.NewsCategory mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cust_category);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtFirstKeyword = (EditText) findViewById(R.id.et_first_keyword);
        mEtSecondKeyword = (EditText) findViewById(R.id.et_second_keyword);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // When a transfer list is present, its first item is the category to edit. Any non-empty
        // list puts the screen in modify mode, and the cast fails if that item is another type.
        List<Object> data = getTransferDataBundle(getIntent());
        if (data != null && data.size() > 0) {
            mCategory = (CategoryResp.NewsCategory) data.get(0);
            setTitle("修改分类");
            mEtName.setText(mCategory.getName());
            mEtFirstKeyword.setText(mCategory.getFirst_keyword());
            mEtSecondKeyword.setText(mCategory.getSecond_keyword());
            // The delete button only appears and listens in modify mode, so delete() can rely on
            // mCategory being set.
            findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_delete).setOnClickListener(this);
        } else {
            setTitle("添加分类");
        }
    }

    @Override
    public void onClick(View view) {
        // Any other view with this listener is the save button, the only other one registered in
        // onCreate.
        if (view.getId() == R.id.btn_delete) {
            delete();
        } else {
            save();
        }
    }

    void save() {
        // Values are trimmed, so a field of only spaces counts as empty.
        final String name = mEtName.getText().toString().trim();
        final String first = mEtFirstKeyword.getText().toString().trim();
        final String second = mEtSecondKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mEtName.setError("请输入分类名称");
            return;
        }
        // Only the name and the first keyword are required. An empty second keyword is sent as an
        // empty string.
        if (TextUtils.isEmpty(first)) {
            mEtFirstKeyword.setError("请输入一级关键词");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("first_keyword", first);
        params.put("second_keyword", second);
        // A null mCategory means add mode, as set up in onCreate.
        if (mCategory == null) {
            post(UrlConstants.addCustCategory(), params, new Reply<CategoryResp>("保存失败") {
                @Override
                void done(CategoryResp result) {
                    // The reply value is the stored category: id, uid, name and keywords.
                    CategoryResp.NewsCategory category = GsonUtils.fromJson(GsonUtils.toJson(result.getValue()), CategoryResp.NewsCategory.class);
                    category.setNewsType(CategoryResp.NewsCategory.CUST);
                    finishWith(new Intent().putExtra("flag", 1).putExtra("data", category));
                }
            });
        } else {
            params.put("id", mCategory.getId());
            post(UrlConstants.updateCustCategory(), params, new Reply<BaseRespOnly>("保存失败") {
                @Override
                void done(BaseRespOnly result) {
                    // The update reply carries no category. The local copy takes the sent values
                    // and goes back as flag 2.
                    mCategory.setName(name);
                    mCategory.setFirst_keyword(first);
                    mCategory.setSecond_keyword(second);
                    finishWith(new Intent().putExtra("flag", 2).putExtra("data", mCategory));
                }
            });
        }
    }

    void delete() {
        RequestParams params = new RequestParams();
        params.put("id", mCategory.getId());
        post(UrlConstants.delCustCategory(), params, new Reply<BaseRespOnly>("删除失败") {
            @Override
            void done(BaseRespOnly result) {
                // Only the id goes back, since the category no longer exists on the server.
                finishWith(new Intent().putExtra("flag", 3).putExtra("id", mCategory.getId()));
            }
        });
    }

    void post(String url, RequestParams params, Reply<?> reply) {
        // The cookie goes on the shared client, so it is set again before each request with the
        // token currently stored.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        // HttpUtils.post takes its address from the static DEFAULT_URL, so the url has to be set
        // right before the call.
        HttpUtils.DEFAULT_URL = url;
        // Reply.onFinish closes the progress dialog.
        showProgress();
        HttpUtils.post(params, reply);
    }

    void finishWith(Intent result) {
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * A successful reply runs done; a refused one toasts failText, a failed request the unknown
     * error. The progress closes after either.
     */
    abstract class Reply<T extends BaseResp> extends ObjectResponseHandler<T> {
        private final String failText;

        Reply(String failText) {
            super(AddCustCategoryActivity.this);
            this.failText = failText;
        }

        abstract void done(T result);

        @Override
        public void onSuccess(int statusCode, Header[] headers, T result) {
            // isSuccess compares the reply code with Constants.RESP_CODE_SUCESS. Any other code
            // only toasts failText, and the screen stays open with the entered values.
            if (result.isSuccess()) {
                done(result);
            } else {
                toast(failText);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The base handler runs first, then the generic message. The screen stays open, so the
            // user can try again.
            super.onFailure(statusCode, headers, responseString, throwable);
            toast(getString(R.string.unknown_error));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgress();
        }
    }
}
