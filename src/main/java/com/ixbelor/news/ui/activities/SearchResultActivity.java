/*
 * Shows a paged list of news items matching a filter string handed in through the launching
 * intent, and opens a detail screen for a tapped item. onCreate reads or restores the filter, then
 * init wires the list's refresh, load-more and retry callbacks to fetchData. It also builds the
 * adapter and starts the first load. fetchData posts the filter plus a date cursor kept in time.
 * Each response with data replaces that cursor, so the next load-more continues from it, while
 * first loads and refreshes reset it to empty.
 */
package com.ixbelor.news.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.adapter.BaseViewHolder;
import com.jsecode.library.ui.adapter.SmartAdapter;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.ixbelor.news.MyApplication;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.response.NewsResp;
import com.ixbelor.news.global.Constants;
import com.ixbelor.news.global.UrlConstants;
import com.ixbelor.news.ui.fragments.HomeTabFragment;
import com.ixbelor.news.widgets.CustomListView2;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.cust_listView)
    CustomListView2 mCustListView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    SmartAdapter<NewsResp.NewsEntity> mAdapter;

    /**
     * Filter string posted as "filters"; when initValue finds it empty, the screen closes without
     * searching.
     */
    String selections = "";
    String[] searchKeywords;
    /**
     * Paging cursor posted as "date". An empty value asks for the first page, and each response
     * with data replaces it with the response's time.
     */
    String time = "";
    boolean isFocus = false;

    private boolean isPrepared;

    private boolean isLoaded;

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        // A fresh start reads the parameters from the intent; after recreation they come back from
        // the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            initValue();
        } else {
            selections = savedInstanceState.getString("selections");
            searchKeywords = savedInstanceState.getStringArray("searchKeywords");
            isFocus = savedInstanceState.getBoolean("isFocus", false);
        }
        // initValue() closes the screen without a filter; nothing is searched then.
        if (!isFinishing()) {
            init();
        }
    }

    void init() {
        setTitle("舆我有关");

        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        // Pull-to-refresh, load-more and the error button map to request flags 1, 2 and 0, whose
        // handling is in fetchData.
        mCustListView.setOnCommonListener(new CustomListView2.OnCommonListener() {
            @Override
            public void onRefresh() {
                fetchData(1);
            }

            @Override
            public void onLoadMore() {
                fetchData(2);
            }

            @Override
            public void onErrButtonClick() {
                fetchData(0);
            }
        });
        mCustListView.setOnItemClickListener(new CustomListView2.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A position equal to the adapter's count is not an index of any news item, so
                // such a click opens nothing.
                if (position != mAdapter.getCount()) {
                    showActivity(NewsDetail.class, false,mAdapter.getItem(position),searchKeywords);
                    //修改此文章为已读
                    mAdapter.getItem(position).setInfo_read(1);
                    // Redrawing makes fillData paint the just-read title in the gray read color.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mAdapter = new SmartAdapter<NewsResp.NewsEntity>() {
            @Override
            public BaseViewHolder<NewsResp.NewsEntity> createViewHolder() {
                return new ViewHolder();
            }
        };
        mCustListView.setAdapter(mAdapter);

        mCustListView.hideFooterView();

        fetchData(0);
    }

    void initValue() {
        // The transferred list must hold the filter string, the keyword array and the focus flag
        // at indexes 0 to 2; other types at those positions make the casts throw.
        List data = getTransferDataBundle(getIntent());
        if (data != null && data.size() > 0) {
            selections = (String) data.get(0);
            searchKeywords = (String[]) data.get(1);
            isFocus = (boolean) data.get(2);

        }
        // Both a missing list and a list whose first entry is empty or null end here.
        if (TextUtils.isEmpty(selections)) {
            toast("参数错误");
            finish();
        }
    }

    public class ViewHolder extends BaseViewHolder<NewsResp.NewsEntity> {
        @BindView(R.id.iv_category)
        ImageView mIvCategory;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.iv_sensitive)
        ImageView mIvSensitive;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_category)
        TextView mTvCategory;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        @Override
        public int reusableLayoutRes() {
            return R.layout.listitem_dispatch_technician_task;
        }

        @Override
        public void fillData(NewsResp.NewsEntity data, int position) {
            if (data.getLevel_id() == -1) {
                mIvSensitive.setVisibility(View.VISIBLE);
            } else {
                mIvSensitive.setVisibility(View.GONE);
            }
            mTvTitle.setText(data.getTitle().trim());
            mTvContent.setText(data.getContent().trim());
            String dateTemp;
            // Longer publish times are cut to their first 16 characters, so a 19-character value
            // loses its last 3; shorter ones are shown whole.
            if (data.getPub_time().length() >= 16) {
                dateTemp = data.getPub_time().substring(0, 16);
            }else {
                dateTemp = data.getPub_time();
            }
            mTvTime.setText(dateTemp);
            mTvCategory.setText(data.getSite());
            // info_read is set to 1 by the item click handler, which grays the title on the next
            // redraw.
            if (data.getInfo_read() == 1) {
                mTvTitle.setTextColor(getResources().getColor(R.color.gray_text_dark));
            } else {
                mTvTitle.setTextColor(getResources().getColor(R.color.black_text));
            }
            // Any source_id outside the seven listed categories gets the generic icon.
            switch (data.getSource_id()) {
                case Constants.CATEGORY_NEWS://新闻
                    mIvCategory.setImageResource(R.mipmap.ico_xinwen);

                    break;
                case Constants.CATEGORY_FORUM://论坛
                    mIvCategory.setImageResource(R.mipmap.ico_luntan);

                    break;
                case Constants.CATEGORY_BLOG://博客
                    mIvCategory.setImageResource(R.mipmap.ico_boke);

                    break;
                case Constants.CATEGORY_VIDEO://视频
                    mIvCategory.setImageResource(R.mipmap.ico_shipin);
                    break;
                case Constants.CATEGORY_MICROBLOGGING://微博
                    mIvCategory.setImageResource(R.mipmap.ico_weibo);
                    break;

                case Constants.CATEGORY_WECHAT://微信
                    mIvCategory.setImageResource(R.mipmap.ico_weixin);

                    break;
                case Constants.CATEGORY_MOBILE_NEWS://移动资讯
                    mIvCategory.setImageResource(R.mipmap.ico_yidongzixun);

                    break;
                default:
                    mIvCategory.setImageResource(R.mipmap.ico_qita);
                    break;
            }
        }
    }

    /**
     * Posts one page request. reqFlag 0 is a first load or retry, 1 a refresh and 2 the next page.
     * The flag decides what is reset before sending and whether rows are cleared on success.
     */
    public void fetchData(final int reqFlag) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("filters", selections);
        requestParams.put("limit", Constants.PAGE_SIZE);
        // The session token travels as a cookie header set on the shared client before each post.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());


        // Flag 0 empties the list and shows the progress bar at once. Flag 1 only restarts the
        // cursor and keeps old rows on screen until the response clears them. Flag 2 keeps the
        // cursor from the last response.
        if (reqFlag == 0) {
            time = "";
            mAdapter.setData(null);
            mCustListView.hideFooterView();
            //添加动画
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (reqFlag == 1) {
            time = "";
        }
        requestParams.put("date", time);
        HttpUtils.DEFAULT_URL = UrlConstants.getNewsUrl();
        HttpUtils.post(requestParams, new ObjectResponseHandler<NewsResp>(getApplicationContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, NewsResp result) {
                if (result.isSuccess()) {
                    Object val = result.getValue();
                    // The untyped value is serialized back to JSON and parsed as NewsResp.Value to
                    // get typed fields.
                    NewsResp.Value dataM = GsonUtils.fromJson(GsonUtils.toJson(val), NewsResp.Value.class);
                    // A response without a data list changes neither the rows nor the cursor.
                    if (dataM.getDatas() != null) {
                        time = dataM.getTime();

                        Logger.d(HomeTabFragment.class.getSimpleName(), "=====" + time);

                        if (reqFlag == 0 || reqFlag == 1) {
                            mAdapter.clear();
                        }

                        // The target count stays at 10000 while pages keep arriving; an empty page
                        // sets it to the number of rows already shown, as the NONE_INFO code below
                        // does.
                        mCustListView.setTargetCount(10000);
                        if (dataM.getDatas().size() > 0) {
                            mAdapter.addAll(dataM.getDatas());
                        } else {
                            mCustListView.setTargetCount(mAdapter.getCount());
                        }
                    }
                } else {
                    int codeTemp = -1;
                    try {
                        // On a failed result, the value is read as a number, so "3.0" gives 3. A
                        // non-numeric value leaves -1, and the whole result is then shown as a
                        // toast.
                        float val = Float.valueOf(String.valueOf(result.getValue()));
                        codeTemp = (int) val;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (codeTemp == Constants.NONE_INFO)
                        mCustListView.setTargetCount(mAdapter.getCount());
                    else
                        toast(result.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    // The body is parsed for a message; a null or malformed body, or a null value,
                    // falls to the generic unknown-error text.
                    NewsResp dataResp = GsonUtils.fromJson(responseString, NewsResp.class);
                    toast(dataResp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(getString(R.string.unknown_error));
                }
                // Only a failed first load switches the list to its error state, whose button
                // retries with flag 0.
                if (reqFlag == 0) {
                    mCustListView.firstRequestError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the indicators are stopped and the
                // progress bar hidden whatever the outcome.
                isLoaded = true;
                mCustListView.stopRefresh();
                mCustListView.stopLoadMore();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("selections", selections);
        outState.putStringArray("searchKeywords", searchKeywords);
        super.onSaveInstanceState(outState);
    }


}
