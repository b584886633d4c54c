/*
 * Shows one push switch per channel plus a master switch, all built from a channel list cached as
 * JSON in shared preferences. init reads that cache, fills the adapter and sets the master icon. A
 * tap on the master image or on a row sends tag ids and a 0/1 push value to the server through
 * updatePushSetting. On a successful reply the cache is patched for those ids and written back,
 * and init runs again, so the screen is redrawn from the cache rather than from the tapped row.
 */
package com.ixbelor.news.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.adapter.BaseViewHolder;
import com.jsecode.library.ui.adapter.SmartAdapter;
import com.jsecode.library.utils.GsonUtils;
import com.loopj.android.http.RequestParams;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.response.BaseRespOnly;
import com.ixbelor.news.entities.response.PushsetttingResp;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.global.UrlConstants;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class PushSettingActivity extends BaseActivity {


    @BindView(R.id.push_listview)
    ListView mPushListview;
    @BindView(R.id.iv_push)
    ImageView mIvPush;

    SmartAdapter<PushsetttingResp.PushChannelEntity> mAdapter;
    List<PushsetttingResp.PushChannelEntity> mDatas;

    /**
     * Master state: 1 when no cached channel has push 0, and 0 when one does or when no list is
     * read. It decides which value the master tap sends.
     */
    private Integer isPushAll = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);

        ButterKnife.bind(this);
        init();
    }

    void init() {
        // init also runs after each successful update, so this reset is needed. Without it, one
        // channel that was once off would keep the master state at 0 after every channel is turned
        // back on.
        isPushAll = 1;
        setTitle("推送设置");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mAdapter = new SmartAdapter<PushsetttingResp.PushChannelEntity>() {
            @Override
            public BaseViewHolder<PushsetttingResp.PushChannelEntity> createViewHolder() {
                return new ViewHolder();
            }
        };
        mPushListview.setAdapter(mAdapter);
        String pushJson = SharedPreferencesHelper.getDefaultInstance(mContext).getString(PrefersKey.PUSH_CATEGORY);
        PushsetttingResp.PushChannelList pushCacheList = GsonUtils.fromJson(pushJson, PushsetttingResp.PushChannelList.class);
        // When no list comes from the cache, the master value becomes 0, the adapter gets no data
        // and the master icon is not touched.
        if (pushCacheList == null) {
            isPushAll = 0;

        } else {
            // the master switch is on only when every channel is on
            for (PushsetttingResp.PushChannelEntity pushCacheEntity : pushCacheList.getPush()) {
                if (pushCacheEntity.getPush() == 0) {
                    isPushAll = 0;
                }
            }
            if (isPushAll == 0) {
                mIvPush.setImageResource(R.mipmap.btn_guanbi);

            } else {
                mIvPush.setImageResource(R.mipmap.btn_kai);
            }
            if (pushCacheList != null && pushCacheList.getPush() != null && pushCacheList.getPush().size() > 0) {
                mAdapter.setData(pushCacheList.getPush());
            }
        }


    }

    @OnClick(R.id.iv_push)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_push:
                // The master tap does nothing while the adapter is empty. Otherwise it gathers ids
                // from the cache, not from the adapter.
                if (mAdapter.getCount() > 0) {
                    String ids;
                    String pushJson = SharedPreferencesHelper.getDefaultInstance(mContext).getString(PrefersKey.PUSH_CATEGORY);
                    PushsetttingResp.PushChannelList pushCacheList = GsonUtils.fromJson(pushJson, PushsetttingResp.PushChannelList.class);
                    // Joins every cached tag id with commas, so one request covers all channels;
                    // e.g. tags 3, 5 and 7 give "3,5,7".
                    StringBuffer sb = new StringBuffer();
                    if (pushCacheList.getPush().size() > 0) {
                        for (int i = 0; i < pushCacheList.getPush().size(); i++) {
                            if (i == 0) {
                                sb.append(pushCacheList.getPush().get(i).getTag_id());
                            } else {
                                sb.append("," + pushCacheList.getPush().get(i).getTag_id());
                            }
                        }
                        ids = sb.toString();
                    } else {
                        ids = pushCacheList.getPush().get(0).getTag_id();
                    }
                    // Sends the opposite of the master state. When it is 1, every channel is set
                    // to 0; otherwise every channel is set to 1, even ones already at 1.
                    if (isPushAll == 1) {
                        updatePushSetting(ids, 0);
                    } else if (isPushAll == 0) {
                        updatePushSetting(ids, 1);
                    }
                }
                break;
        }
    }


    /**
     * ids is one tag id or a comma-joined list, and push is the value to store for all of them.
     * The progress shown here is dismissed in onFinish, which runs on success and on failure
     * alike.
     */
    void updatePushSetting(final String ids, final int push) {
        showProgress();
        RequestParams requestParams = new RequestParams();
        requestParams.put("tag_id", ids);
        requestParams.put("push", push);

        // post takes no URL argument, so the shared static endpoint is set right before the call.
        HttpUtils.DEFAULT_URL = UrlConstants.updatePushSetting();

        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {

                // Only a reply reporting success changes the cache; any other reply shows its
                // value as a toast and stores nothing.
                if (result.isSuccess()) {
                    String pushJson = SharedPreferencesHelper.getDefaultInstance(mContext).getString(PrefersKey.PUSH_CATEGORY);
                    PushsetttingResp.PushChannelList pushCacheList = GsonUtils.fromJson(pushJson, PushsetttingResp.PushChannelList.class);
                    if (pushCacheList != null && pushCacheList.getPush() != null && pushCacheList.getPush().size() > 0) {
                        for (int i = 0; i < pushCacheList.getPush().size(); i++) {
                            // Each cached entry whose tag id is among the sent ids takes the new
                            // value. E.g. ids "3,7" with push 0 over cached tags 3, 5 and 7 turns
                            // off 3 and 7 and leaves 5 unchanged.
                            String[] idArr = ids.split(",");
                            for (String id : idArr) {
                                if (pushCacheList.getPush().get(i).getTag_id().equals(id)) {
                                    pushCacheList.getPush().get(i).setPush(push);
                                }
                            }
                        }
                    }
                    // Writes the patched list back, then init re-reads it, refreshing both the
                    // rows and the master icon.
                    SharedPreferencesHelper.getDefaultInstance(PushSettingActivity.this).putString(PrefersKey.PUSH_CATEGORY, GsonUtils.toJson(pushCacheList));
                    init();
                } else {
                    toast(result.getValue());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Parses the error body as a BaseRespOnly to show its value. Any exception on the
                // way, such as a body that does not parse or has no value, falls back to the
                // unknown-error text.
                try {
                    BaseRespOnly resp = GsonUtils.fromJson(responseString, BaseRespOnly.class);
                    toast(resp.getValue().toString());
                } catch (Exception e) {
                    toast(getString(R.string.unknown_error));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });

    }


    public class ViewHolder extends BaseViewHolder<PushsetttingResp.PushChannelEntity> {

        @BindView(R.id.tv_label)
        TextView mTvLabel;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_push)
        ImageView mIvPush;
        @BindView(R.id.activity_push_setting)
        LinearLayout mActivityPushSetting;

        @Override
        public int reusableLayoutRes() {
            return R.layout.item_push;
        }

        @Override
        public void fillData(final PushsetttingResp.PushChannelEntity data, int position) {

            mTvLabel.setText("");
            mTvLabel.setVisibility(View.GONE);
            mTvName.setText(data.getName());
            if (data.getPush() == 1) {
                mIvPush.setImageResource(R.mipmap.btn_kai);

            } else {
                mIvPush.setImageResource(R.mipmap.btn_guanbi);
            }
            // Each fill sets a new listener, so the tap acts on the entity this row currently
            // shows.
            mIvPush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the row's entity with push flipped (1 becomes 0, anything else
                    // becomes 1) and sends only its tag id and new value. data itself stays
                    // unchanged until a successful reply rewrites the cache and init reloads the
                    // list.
                    PushsetttingResp.PushChannelEntity pushCacheEntity = new PushsetttingResp.PushChannelEntity();
                    pushCacheEntity.setType(data.getType());
                    pushCacheEntity.setName(data.getName());
                    pushCacheEntity.setTag_id(data.getTag_id());
                    if (data.getPush() == 1) {
                        pushCacheEntity.setPush(0);
                    } else {
                        pushCacheEntity.setPush(1);
                    }


                    updatePushSetting(pushCacheEntity.getTag_id(), pushCacheEntity.getPush());
                }
            });
        }


    }
}
