/*
 * Shows the user's favorited news items in a paged list that loads its first page lazily,
 * refreshes on pull-down, appends on load-more and retries from an error view. Every load goes
 * through fetchData, which posts a page size and a time cursor; the reply's time becomes the next
 * cursor, and an empty page stops further paging. The isPrepared and isLoaded flags, shared by
 * lazyLoad, onDestroyView, fetchData's onFinish and the broadcast receiver, decide whether a load
 * is due. A long press confirms and removes a favorite, then refreshes, and network callbacks
 * return early once the bound list view has been cleared.
 */
package com.ixbelor.news.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.adapter.BaseViewHolder;
import com.jsecode.library.ui.adapter.SmartAdapter;
import com.jsecode.library.ui.base.BaseFragment;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixbelor.news.MyApplication;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.response.BaseRespOnly;
import com.ixbelor.news.entities.response.FavoritesResp;
import com.ixbelor.news.entities.response.NewsResp;
import com.ixbelor.news.global.Constants;
import com.ixbelor.news.global.UrlConstants;
import com.ixbelor.news.ui.activities.BaseActivity;
import com.ixbelor.news.ui.activities.NewsDetail;
import com.ixbelor.news.utils.DialogHelper;
import com.ixbelor.news.widgets.CustomListView2;

import cz.msebera.android.httpclient.Header;

public class FavoritesFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.cust_listView)
    CustomListView2 mCustListView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Paging cursor sent as the "date" parameter: empty asks for the first page, and each
     * successful reply with data replaces it with the reply's time so the next load-more continues
     * from there.
     */
    String time = "";

    SmartAdapter<NewsResp.NewsEntity> mAdapter;

    //是否被加载完成
    private boolean isLoaded;
    //Fragment的View加载完毕的标记
    private boolean isPrepared;

    /**
     * Broadcast action that MessageReceiver answers by reloading the list; any sender using this
     * string triggers it.
     */
    public static final String REFRESH_FAVORITES_ACTION = "refresh_favorites_action";
    MessageReceiver mMessageReceiver;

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
            // A level id of -1 shows the mIvSensitive icon; any other value hides it, which also
            // resets a recycled row.
            if(data.getLevel_id() == -1)
                mIvSensitive.setVisibility(View.VISIBLE);
            else
                mIvSensitive.setVisibility(View.GONE);
            mTvTitle.setText(data.getTitle().trim());
            mTvContent.setText(data.getContent().trim());
            String dateTemp;
            // Only the first 16 characters of the publish time are shown, so a 19-character time
            // loses its last three; shorter strings are shown whole.
            if (data.getPub_time().length() >= 16)
                dateTemp = data.getPub_time().substring(0, 16);
            else
                dateTemp = data.getPub_time();
            mTvTime.setText(dateTemp);
            mTvCategory.setText(data.getSite());
            // A favor_read of 1 greys the title; the click handler sets it before opening the
            // detail.
            if (data.getFavor_read() == 1)
                mTvTitle.setTextColor(getResources().getColor(R.color.gray_text_dark));
            else
                mTvTitle.setTextColor(getResources().getColor(R.color.black_text));
            // Source ids are matched against the category constants; an id matching none of them
            // gets the generic icon.
            switch (data.getSource_id()) {
                case Constants.CATEGORY_NEWS:
                    mIvCategory.setImageResource(R.mipmap.ico_xinwen);
                    break;
                case Constants.CATEGORY_FORUM:
                    mIvCategory.setImageResource(R.mipmap.ico_luntan);
                    break;
                case Constants.CATEGORY_BLOG:
                    mIvCategory.setImageResource(R.mipmap.ico_boke);
                    break;
                case Constants.CATEGORY_VIDEO:
                    mIvCategory.setImageResource(R.mipmap.ico_shipin);
                    break;
                case Constants.CATEGORY_MICROBLOGGING:
                    mIvCategory.setImageResource(R.mipmap.ico_weibo);
                    break;
                case Constants.CATEGORY_WECHAT:
                    mIvCategory.setImageResource(R.mipmap.ico_weixin);
                    break;
                case Constants.CATEGORY_MOBILE_NEWS:
                    mIvCategory.setImageResource(R.mipmap.ico_yidongzixun);
                    break;
                default:
                    mIvCategory.setImageResource(R.mipmap.ico_qita);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives across view
        // recreations and can flag a reload while no view exists.
        registerMessageReceiver();

        Logger.d("LazyLoad", "onCreate");

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause as a pair, keyed by the class's
        // simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.d("LazyLoad", "onCreateView");

        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        // Binding fills mCustListView and mProgressBar; the unbinder kept here clears them in
        // onDestroyView, and the network callbacks test mCustListView for null to notice that.
        unbinder = ButterKnife.bind(this, view);

        // Marks the view ready before lazyLoad runs at the end of this method; the receiver also
        // reads this flag.
        isPrepared = true;

        // The three list actions map onto fetchData's request flags: pull-down refresh is 1,
        // load-more is 2 and the error-view retry button is 0, a full first load.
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
        mAdapter = new SmartAdapter<NewsResp.NewsEntity>() {
            @Override
            public BaseViewHolder<NewsResp.NewsEntity> createViewHolder() {
                return new ViewHolder();
            }

        };
        View nodata = LayoutInflater.from(getActivity()).inflate(R.layout.favorites_nodata, null);
        mCustListView.setNoDataView(nodata);
        mCustListView.setAdapter(mAdapter);
        mCustListView.hideFooterView();
        mCustListView.setOnItemClickListener(new CustomListView2.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A position equal to the item count is the row after the last item, which has no
                // data and is ignored.
                if (position != mAdapter.getCount()) {
                    // The item is marked read and the list redrawn before opening the detail, so
                    // the greyed title is visible on return.
                    mAdapter.getItem(position).setFavor_read(1);
                    mAdapter.notifyDataSetChanged();
                    showActivity(NewsDetail.class, false, mAdapter.getItem(position));
                }
            }
        });
        mCustListView.setOnItemLongClickListener(new CustomListView2.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row after the last item, as in the click handler above, has no item to remove.
                if (position == mAdapter.getCount())
                    return;
                // Removal starts only after the user confirms; the item's id is read when the
                // button is pressed, from the position captured at the long press.
                DialogHelper.getConfirmDialog(getActivity(), "取消收藏？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeFavorite(mAdapter.getItem(position).getId());
                    }
                }).show();
            }
        });

        // Called last because fetchData needs the adapter and list view set up above.
        lazyLoad();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the fragment is visible, its view exists and no load has finished yet;
        // otherwise the call does nothing and a later call may trigger it.
        if (!isVisible || !isPrepared || isLoaded)
            return;

        fetchData(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // With isPrepared false, a refresh broadcast only clears isLoaded instead of fetching, so
        // the next view loads afresh.
        isPrepared = false;
    }

    //fetch a url-encoded form.(reqFlag : 0 首次加载 1 下拉刷新 2 上拉加载更多)
    public void fetchData(final int reqFlag) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("limit", Constants.PAGE_SIZE);

        // The token cookie and the target URL are set on the shared client and static field right
        // before posting, since removeFavorite writes the same field with its own URL.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());

        HttpUtils.DEFAULT_URL = UrlConstants.getFavorites();

        // Flag 0 resets the cursor, empties the list and shows the progress bar; flag 1 only
        // resets the cursor, so the old rows stay until the reply replaces them; flag 2 keeps the
        // cursor to fetch the next page.
        if (reqFlag == 0) {
            time = "";
            mAdapter.setData(null);
            mCustListView.hideFooterView();
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (reqFlag == 1) {
            time = "";
        }
        requestParams.put("date", time);

        HttpUtils.post(requestParams, new ObjectResponseHandler<FavoritesResp>(getActivity().getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FavoritesResp result) {
                if (mCustListView == null) return; // the view was destroyed while loading
                if (result.isSuccess()) {
                    // The reply's value is serialized and parsed again to turn it into a typed
                    // Value object.
                    FavoritesResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(result.getValue()), FavoritesResp.Value.class);
                    if (value.getData() != null) {
                        // A first load or refresh replaces the rows; load-more appends to them.
                        if (reqFlag == 0 ||reqFlag == 1) {
                            mAdapter.clear();
                        }

                        // A large target count keeps load-more enabled; an empty page then sets
                        // the target to the current count, e.g. 25 rows loaded and an empty reply
                        // gives 25, which ends further paging.
                        mCustListView.setTargetCount(10000); // 未加载完，允许上拉加载更多
                        if (value.getData().size() > 0) {
                            mAdapter.addAll(value.getData());
                        } else {
                            mCustListView.setTargetCount(mAdapter.getCount()); // 已加载完不允许更多刷新
                        }
                        // The cursor advances on every reply with data, including an empty page.
                        time = value.getTime();
                    }
                } else {
                    int code = -1;
                    try {
                        // The failure value is read as text, parsed as a float and truncated, so
                        // "3.0" becomes 3; anything unparseable leaves -1 and falls through to the
                        // toast.
                        float codeTemp = Float.valueOf(String.valueOf(result.getValue()));
                        code = (int) codeTemp;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A NONE_FAVOR code ends paging at the current count without showing a
                    // message.
                    if (code == Constants.NONE_FAVOR) {
                        mCustListView.setTargetCount(mAdapter.getCount()); // 已加载完不允许更多刷新
                    } else {
                        ((BaseActivity) getActivity()).toast(result.toString());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (mCustListView == null) return;
                //获取数据失败，显示错误与重试
                if (reqFlag == 0) {
                    mCustListView.firstRequestError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mCustListView == null) return;
                // onFinish runs after both success and failure, so one attempt of either kind
                // stops lazyLoad from fetching again; a reply for a destroyed view leaves the next
                // view to load.
                isLoaded = true;
                mCustListView.stopRefresh();
                mCustListView.stopLoadMore();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    void removeFavorite(String id) {
        RequestParams requestParams = new RequestParams();
        // Sends only the favorite's id; the list is refreshed from the server instead of removing
        // the row locally.
        requestParams.put("id", id);

        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());

        HttpUtils.DEFAULT_URL = UrlConstants.removeFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(getActivity().getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if (mCustListView == null) return;
                if (result.isSuccess()) {
                    // Success needs both the success flag and a value equal to the string "true";
                    // only then is the list refreshed with flag 1, keeping the old rows until the
                    // new page arrives.
                    if (result.getValue().equals("true")) {
                        fetchData(1);
                    }else {
                        ((BaseActivity) getActivity()).toast(getString(R.string.error));
                    }
                } else {
                    ((BaseActivity) getActivity()).toast(getString(R.string.error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (mCustListView == null) return;
                try {
                    // The error body is parsed as a BaseRespOnly to show the server's message; if
                    // parsing or reading its value throws, a generic unknown-error message is
                    // shown instead.
                    BaseRespOnly resp = GsonUtils.fromJson(responseString, BaseRespOnly.class);
                    ((BaseActivity) getActivity()).toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }
            }

        });
    }

    public void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_FAVORITES_ACTION);
        // The receiver instance is reused if it already exists, so onDestroy unregisters the same
        // object that was registered.
        if (mMessageReceiver == null)
            mMessageReceiver = new MessageReceiver();
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Without a view, the next view loads afresh through lazyLoad.
            if (REFRESH_FAVORITES_ACTION.equals(action)) {
                if (isPrepared)
                    fetchData(0);
                else
                    isLoaded = false;
            }

        }
    }

    @Override
    public void onDestroy() {
        if (mMessageReceiver != null)
            getActivity().unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * mAdapter is assigned only in onCreateView, so this must not be called before the view has
     * been created.
     */
    public int getCount() {
        return mAdapter.getCount();
    }

    public void toTopAndRefresh() {
        // Scrolls to the first row and shows the swipe spinner directly, since this refresh is
        // started in code rather than by a pull.
        mCustListView.getmListview().smoothScrollToPosition(0);

        mCustListView.getmSwipeRefreshLayout().setRefreshing(true);
        fetchData(1);
    }
}
