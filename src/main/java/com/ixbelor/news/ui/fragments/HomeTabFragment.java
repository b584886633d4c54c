/*
 * Shows one tab of a news list together with a WebView chart panel, loading pages of news from a
 * server and chart data for the same filter. Arguments from newInstance set filter, url, isFocus
 * and title; onCreateView binds the views, sets up the list and WebView, and lazyLoad starts the
 * first fetchData only when the tab is visible, its view exists and nothing has loaded yet.
 * fetchData and the four chart methods post through the shared HttpUtils client, each setting its
 * static DEFAULT_URL and cookie header just before posting. A receiver registered in onCreate
 * either rewrites the filter and redraws, or just reloads, and ViewHolder renders each news row.
 */
package com.ixbelor.news.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.ixbelor.news.entities.response.ChartResp;
import com.ixbelor.news.entities.response.NewsResp;
import com.ixbelor.news.global.Constants;
import com.ixbelor.news.global.UrlConstants;
import com.ixbelor.news.ui.activities.BaseActivity;
import com.ixbelor.news.ui.activities.NewsDetail;
import com.ixbelor.news.ui.activities.WebViewActivity;
import com.ixbelor.news.widgets.CustomListView2;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 首页选项卡子fragment
 */
public class HomeTabFragment extends BaseFragment {

    /**
     * Actions handled by MessageReceiver: the first rewrites the property part of filter and
     * redraws list and charts, the second only reloads the list.
     */
    public static final String REFRESH_NEWS_ACTION = "refresh_news_action";
    public static final String REFRESH_NEWS_ACTION2 = "refresh_news_action2";
    /**
     * Request filter, sent as tag_id when isFocus is set and as filters otherwise; MessageReceiver
     * may rewrite it in place.
     */
    String filter;
    /**
     * Endpoint for the list request, copied into HttpUtils.DEFAULT_URL before every fetchData
     * post.
     */
    String url;
    /**
     * isLoaded becomes true when any list request finishes and then stops lazyLoad from fetching
     * again; isPrepared is true only between onCreateView and onDestroyView.
     */
    private boolean isFocus;
    private boolean isLoaded;
    private boolean isPrepared;

    /**
     * MessageReceiver clears this when a refresh arrives while the tab is hidden or has no view,
     * so the next lazyLoad fetches with the new filter.
     */
    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public String getTitle() {
        return title;
    }

    public String getFilter() {
        return filter;
    }

    String title;
    private final int REQUEST_CODE = 1;
    /**
     * Filled by ButterKnife in onCreateView and nulled by the unbinder in onDestroyView, which is
     * why the reply callbacks test mCustListView for null.
     */
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.cust_listView) CustomListView2 mCustListView;
    @BindView(R.id.chart_view) WebView mChartView;
    @BindView(R.id.fragment_label) TextView mFragmentLabel;
    private Unbinder unbinder;

    /**
     * Puts all four values in the argument Bundle that onCreate reads back; onSaveInstanceState
     * writes the same keys.
     */
    public static HomeTabFragment newInstance(String title, boolean isFocus, String filter, String url) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putString("filter", filter);
        args.putString("url", url);
        args.putBoolean("isFocus", isFocus);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            filter = getArguments().getString("filter");
            url = getArguments().getString("url");
            isFocus = getArguments().getBoolean("isFocus", false);
            title = getArguments().getString("title");
        }
        // Registered on the host activity here and unregistered in onDestroy, so the receiver
        // spans the whole fragment lifetime rather than only the time a view exists.
        registerMessageReceiver();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so the analytics page
        // covers exactly the resumed period.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    SmartAdapter<NewsResp.NewsEntity> mAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("LazyLoad", "onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_child_tab, container, false);
        // Binding must come before any use of the view fields below; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Marks the view as ready, which lazyLoad requires before it fetches.
        isPrepared = true;
        mFragmentLabel.setText(title);
        initWebView();
        // List gestures map to fetchData flags: pull to refresh sends 1, reaching the end sends 2,
        // and the error button restarts as a first load with 0.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the item count lies past the last data row and opens
                // nothing.
                if (position == mAdapter.getCount())
                    return;
                NewsResp.NewsEntity newsEntity = mAdapter.getItem(position);
                // Focus items open the web view on a focus URL built from their source_url; all
                // others open NewsDetail with the whole entity.
                newsEntity.setFocus(isFocus);
                if (isFocus) {
                    showActivity(WebViewActivity.class, newsEntity.getId(), newsEntity.getTitle(), newsEntity.getContent(), UrlConstants.getFocusUrl(newsEntity.getSource_url()));
                } else {
                    showActivity(NewsDetail.class, false, newsEntity);
                }
                // Marks the item read and redraws, so fillData switches its title to the gray read
                // color.
                mAdapter.getItem(position).setInfo_read(1);
                mAdapter.notifyDataSetChanged();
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
        // Called last because fetchData(0) clears the adapter through setData, so the adapter must
        // already exist.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        Logger.e(this, "is Loaded " + isLoaded);
        // All three guards must pass: tab visible, view bound and no finished load. Example: a
        // view created while isVisible is false returns here without fetching.
        if (!isVisible || !isPrepared || isLoaded) {
            return;
        }
        fetchData(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; clearing isPrepared keeps lazyLoad and MessageReceiver from using
        // them until the next onCreateView.
        unbinder.unbind();
        isPrepared = false;
    }

    /**
     * Paging cursor taken from the last successful reply and sent as the date parameter; flags 0
     * and 1 reset it to empty and flag 2 keeps it, so only load-more continues from the previous
     * reply.
     */
    String time = "";
    /**
     * @param reqFlag 0 是第一次; 1 是下拉刷新; 2 是上拉加载
     */
    public void fetchData(final int reqFlag) {
        RequestParams requestParams = new RequestParams();
        // Focus tabs send the filter under tag_id, ordinary tabs under filters; limit is the
        // shared page size in both cases.
        if (isFocus) {
            requestParams.put("tag_id", filter);
        } else {
            requestParams.put("filters", filter);
        }
        requestParams.put("limit", Constants.PAGE_SIZE);
        // Adds the token cookie on the shared client before each request, the same client the
        // chart methods use.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        // Flag 0 resets everything and shows the spinner at once; flag 1 resets the cursor but
        // keeps the old rows on screen until the reply clears them; flag 2 leaves both untouched.
        if (reqFlag == 0) {
            time = "";
            mAdapter.setData(null);
            mCustListView.hideFooterView();
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (reqFlag == 1) {
            time = "";
        }
        requestParams.put("date", time);
        // DEFAULT_URL is a static shared by all posts, so it is set right before this post; the
        // chart methods overwrite it for their own requests.
        HttpUtils.DEFAULT_URL = url;
        HttpUtils.post(requestParams, new ObjectResponseHandler<NewsResp>(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, NewsResp result) {
                if (mCustListView == null) return; // the view was destroyed while loading
                if (result.isSuccess()) {
                    Object obj = result.getValue();
                    // The value arrives as a plain Object, so it is written back to JSON and read
                    // again as NewsResp.Value to get typed fields.
                    NewsResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(obj), NewsResp.Value.class);
                    if (value.getDatas() != null) {
                        time = value.getTime();
                        Logger.d(HomeTabFragment.class.getSimpleName(), "=====" + time);
                        // First load and refresh replace the rows; load-more (flag 2) appends to
                        // them.
                        if (reqFlag == 0 || reqFlag == 1) {
                            mAdapter.clear();
                        }
                        // The target count stays high while pages bring rows; an empty page pins
                        // it to the current item count, the same outcome as the no-info codes
                        // below.
                        mCustListView.setTargetCount(10000);
                        //将加载下来的数据放入Adapter里
                        if (value.getDatas() != null && value.getDatas().size() > 0) {
                            mAdapter.addAll(value.getDatas());
                        } else {
                            mCustListView.setTargetCount(mAdapter.getCount());
                        }
                    }
                } else {
                    int code = -1;
                    try {
                        // The failure value goes through float so a number printed as text like
                        // 3.0 still becomes 3; anything that does not parse leaves code at -1,
                        // which falls to the toast branch.
                        float codeTemp = Float.valueOf(String.valueOf(result.getValue()));
                        code = (int) codeTemp;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The two no-info codes are not shown as errors; they only cap the list at its
                    // current size.
                    if (code == Constants.NONE_INFO || code == Constants.NONE_FOCUS_INFO) {
                        mCustListView.setTargetCount(mAdapter.getCount());
                    } else {
                        ((BaseActivity) getActivity()).toast(result.toString());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Same destroyed-view check as in onSuccess, made before touching the list.
                if (mCustListView == null) return;
                try {
                    // Tries to read the error body as a NewsResp and toasts its value; a body that
                    // does not parse, or has no value, lands in the catch and shows the generic
                    // unknown-error text.
                    NewsResp resp = GsonUtils.fromJson(responseString, NewsResp.class);
                    ((BaseActivity) getActivity()).toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }
                // Only a failed first load switches the list to its error state, whose button
                // calls fetchData(0) again; a failed refresh or load-more keeps the rows already
                // shown.
                if (reqFlag == 0) {
                    mCustListView.firstRequestError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mCustListView == null) return;
                // Runs after success and failure alike, so lazyLoad will not retry by itself after
                // an error; a reply for a destroyed view leaves the next view to load.
                isLoaded = true;
                //停止刷新和加载
                mCustListView.stopRefresh();
                // Both indicators are stopped whichever flag started the request, and the spinner
                // shown for flag 0 is hidden as well.
                mCustListView.stopLoadMore();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that newInstance puts in the arguments.
        outState.putString("filter", filter);
        outState.putString("url", url);
        outState.putBoolean("isFocus", isFocus);
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }


    /**
     * Only hides the chart; passing true leaves its visibility as it is.
     */
    public void showChart(boolean isChart) {
        if (!isChart) {
            mChartView.setVisibility(View.GONE);
        }
    }

    private static String jsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length() + 2);
        out.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '&' || c == '%' || c == '\u2028' || c == '\u2029' || c > 0x7e) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('\'');
        return out.toString();
    }

    /**
     * JavaScript must be on because the charts are drawn by calling createChart functions of the
     * loaded page through javascript: URLs.
     */
    private void initWebView() {
        WebSettings ws = mChartView.getSettings();

        ws.setLoadWithOverviewMode(false);
        ws.setSaveFormData(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Wide viewport with an initial scale of 1 makes the page start fully zoomed out to the
        // view width; zoom gestures work but show no on-screen buttons.
        ws.setUseWideViewPort(true);
        mChartView.setInitialScale(1);


        //支持javascript
        ws.setJavaScriptEnabled(true);

        ws.setBlockNetworkImage(false);// 解决图片不显示

        ws.setDomStorageEnabled(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportMultipleWindows(true);

        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Fixes text at 100 percent so the system font size does not rescale the chart page.
        ws.setTextZoom(100);
    }

    /**
     * Requests up to 7 rows for the current filter and passes them to createChart1 as a y array,
     * an x array and a y-axis step.
     */
    public void chart1() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("filters", filter);
        requestParams.put("limit", 7);
        requestParams.put("asc", false);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.chart1();
        HttpUtils.post(requestParams, new ObjectResponseHandler<ChartResp>(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, ChartResp result) {
                if (result.isSuccess()) {
                    try {
                        // The whole response is serialized and read again as ChartResp.Value,
                        // whose value list holds the chart rows.
                        ChartResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(result), ChartResp.Value.class);
                        Logger.e(HomeTabFragment.class.getSimpleName(), "======" + GsonUtils.toJson(value));
                        List<ChartResp.ChartEntity> datas = value.getValue();
                        // Starts at 10, so the step below is computed from at least 10 even when
                        // every count is smaller.
                        int maxY = 10;
                        StringBuffer sbx = new StringBuffer();
                        StringBuffer sby = new StringBuffer();
                        // Walks the rows from last to first, so both arrays reach the chart in the
                        // reverse of the server's order; a count that is not an integer is skipped
                        // for the maximum but still listed.
                        for (int i = datas.size() - 1; i >= 0 ; i--) {
                            try {
                                if(Integer.valueOf(datas.get(i).getCount()) > maxY)
                                    maxY = Integer.valueOf(datas.get(i).getCount());//获取最大值
                            } catch (Exception e) {
                            }
                            sbx.append(jsString(datas.get(i).getField()) + ",");
                            sby.append(jsString(datas.get(i).getCount()) + ",");
                        }
                        String spaceY = "10";
                        // The step comes from one twentieth of the largest count: for maxY 450,
                        // 450/20 is 22, which is above 10 and at most 100, so the step is 100.
                        int spaceYtemp = maxY/20;
                        if(spaceYtemp <= 10){//10*20=200
                            spaceY = "10";
                        }else if(spaceYtemp <= 100){//100*20=2000
                            spaceY = "100";
                        }else if(spaceYtemp <= 1000){//1000*20=20000
                            spaceY = "1000";
                        }else if(spaceYtemp <= 10000){//10000*20=200000
                            spaceY = "10000";
                        }
                        String datax = sbx.toString();
                        String datay = sby.toString();
                        // Drops the trailing comma and wraps the rest in brackets to form an array
                        // literal: 'a','b', becomes ['a','b'].
                        if (datax.lastIndexOf(",") > 0 && datax.lastIndexOf(",") == datax.length() - 1) {
                            datax = "[" + datax.substring(0, datax.length() - 1) + "]";
                        }
                        if (datay.lastIndexOf(",") > 0 && datay.lastIndexOf(",") == datay.length() - 1) {
                            datay = "[" + datay.substring(0, datay.length() - 1) + "]";
                        }
                        // The arguments are spliced in as code: datay first, then datax, then the
                        // step as a bare number.
                        mChartView.loadUrl("javascript:createChart1(" + datay + ", " + datax + ", " + spaceY + ")");
                        Logger.d(HomeTabFragment.class.getSimpleName(), "datax is " + datax + " datay is " + datay);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).toast("数据格式错误");
                    }
                } else {
                    ((BaseActivity) getActivity()).toast(result.getValue().toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    NewsResp resp = GsonUtils.fromJson(responseString, NewsResp.class);
                    ((BaseActivity) getActivity()).toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Requests up to 5 rows and sends createChart2 an array of objects plus the same y-axis step
     * that chart1 computes.
     */
    public void chart2() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("filters", filter);
        requestParams.put("limit", 5);
        requestParams.put("asc", false);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.chart2();
        HttpUtils.post(requestParams, new ObjectResponseHandler<ChartResp>(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, ChartResp result) {
                if (result.isSuccess()) {
                    try {
                        ChartResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(result), ChartResp.Value.class);
                        Logger.e(HomeTabFragment.class.getSimpleName(), "======" + GsonUtils.toJson(value));
                        List<ChartResp.ChartEntity> datas = value.getValue();
                        StringBuffer sb = new StringBuffer();
                        int maxY = 10;
                        for (int i = 0; i < datas.size(); i++) {
                            try {
                                if(Integer.valueOf(datas.get(i).getCount()) > maxY)
                                    maxY = Integer.valueOf(datas.get(i).getCount());//获取最大值
                            } catch (Exception e) {
                            }
                            // For a row with field x and count 12 this appends
                            // {name:'x',value:'12',color:'#00B490'}, so the count travels as a
                            // string literal and every bar has the same color.
                            sb.append("{name:" + jsString(datas.get(i).getField()) + ",value:" + jsString(datas.get(i).getCount()) + ",color:'#00B490'},");
                        }
                        String data = sb.toString();
                        if (data.lastIndexOf(",") > 0 && data.lastIndexOf(",") == data.length() - 1) {
                            data = "[" + data.substring(0, data.length() - 1) + "]";
                        }
                        String spaceY = "10";
                        int spaceYtemp = maxY/20;
                        if(spaceYtemp <= 10){//10*20=200
                            spaceY = "10";
                        }else if(spaceYtemp <= 100){//100*20=2000
                            spaceY = "100";
                        }else if(spaceYtemp <= 1000){//1000*20=20000
                            spaceY = "1000";
                        }else if(spaceYtemp <= 10000){//10000*20=200000
                            spaceY = "10000";
                        }
                        mChartView.loadUrl("javascript:createChart2(" + data + ", " + spaceY + ")");
                        Logger.d(HomeTabFragment.class.getSimpleName(), "data is " + data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).toast("数据格式错误");
                    }
                } else {
                    ((BaseActivity) getActivity()).toast(result.getValue().toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    NewsResp resp = GsonUtils.fromJson(responseString, NewsResp.class);
                    ((BaseActivity) getActivity()).toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Requests up to 10 rows whose field holds a source category number, turns each number into
     * its label, colors each slice from a seven-color list and calls createChart3.
     */
    public void chart3() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("filters", filter);
        requestParams.put("limit", 10);
        requestParams.put("asc", false);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.chart3();
        HttpUtils.post(requestParams, new ObjectResponseHandler<ChartResp>(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, ChartResp result) {
                if (result.isSuccess()) {
                    try {
                        String[] color = new String[]{"#00B490", "#FDCA5F", "#46db69", "#7876db", "#f75d5f", "#1c98f8", "#ff9f37"};//7种颜色
                        ChartResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(result), ChartResp.Value.class);
                        Logger.e(HomeTabFragment.class.getSimpleName(), "======" + GsonUtils.toJson(value));
                        List<ChartResp.ChartEntity> datas = value.getValue();
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < datas.size(); i++) {
                            //新闻：1，论坛：2，博客：3，视频：4，微博：5，微信：6，移动资讯：7
                            String label;
                            // Integer.valueOf throws on a field that is not numeric, which aborts
                            // the whole chart into the format-error toast in the catch below.
                            switch (Integer.valueOf(datas.get(i).getField())){
                                case Constants.CATEGORY_NEWS:
                                    label = "新闻";
                                    break;
                                case Constants.CATEGORY_FORUM:
                                    label = "论坛";
                                    break;
                                case Constants.CATEGORY_BLOG:
                                    label = "博客";
                                    break;
                                case Constants.CATEGORY_VIDEO:
                                    label = "视频";
                                    break;
                                case Constants.CATEGORY_MICROBLOGGING:
                                    label = "微博";
                                    break;
                                case Constants.CATEGORY_WECHAT:
                                    label = "微信";
                                    break;
                                case Constants.CATEGORY_MOBILE_NEWS:
                                    label = "移动资讯";
                                    break;
                                default:
                                    label = "其他";
                                    break;
                            }
                            String colorItem;
                            // Rows 0 to 6 take their own color; from row 7 on the index is i minus
                            // 5, so row 7 uses color[2] and row 9 uses color[4].
                            if(i > color.length - 1){
                                colorItem = color[(i - (color.length-1)) + 1];
                            }else{
                                colorItem = color[i];
                            }
                            sb.append("{name:" + jsString(label) + ",value:" + jsString(datas.get(i).getCount()) + ",color:'" + colorItem + "'},");
                        }
                        String data = sb.toString();
                        if (data.lastIndexOf(",") > 0 && data.lastIndexOf(",") == data.length() - 1) {
                            data = "[" + data.substring(0, data.length() - 1) + "]";
                        }
                        mChartView.loadUrl("javascript:createChart3(" + data + ")");
                        Logger.d(HomeTabFragment.class.getSimpleName(), "data is " + data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).toast("数据格式错误");
                    }
                } else {
                    ((BaseActivity) getActivity()).toast(result.getValue().toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    NewsResp resp = GsonUtils.fromJson(responseString, NewsResp.class);
                    ((BaseActivity) getActivity()).toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Requests up to 10 rows and groups them only by level_id: the non-sensitive level gets one
     * label and color, every other level the sensitive label and color, then createChart4 is
     * called.
     */
    public void chart4() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("filters", filter);
        requestParams.put("limit", 10);
        requestParams.put("asc", false);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.chart4();
        HttpUtils.post(requestParams, new ObjectResponseHandler<ChartResp>(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, ChartResp result) {
                if (result.isSuccess()) {
                    String[] ss = new String[]{"#00B490", "#FDCA5F", "#46db69", "#7876db", "#f75d5f", "#1c98f8", "#ff9f37"};//7种颜色
                    ChartResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(result), ChartResp.Value.class);
                    Logger.e(HomeTabFragment.class.getSimpleName(), "======" + GsonUtils.toJson(value));
                    List<ChartResp.ChartEntity> datas = value.getValue();
                    StringBuffer sb = new StringBuffer();
                    // Each row becomes one slice even when several rows share a label, since rows
                    // are not merged by level.
                    for (int i = 0; i < datas.size(); i++) {
                        //1：非敏感，其他：敏感
                        if(Integer.valueOf(datas.get(i).getLevel_id()) == Constants.NON_SENSITIVE){
                            String label = "非敏感";
                            sb.append("{name:" + jsString(label) + ",value:" + jsString(datas.get(i).getCount()) + ",color:'#1C98F8'},");
                        }else{
                            String label = "敏感";
                            sb.append("{name:" + jsString(label) + ",value:" + jsString(datas.get(i).getCount()) + ",color:'#F75D5F'},");
                        }
                    }
                    String data = sb.toString();
                    if (data.lastIndexOf(",") > 0 && data.lastIndexOf(",") == data.length() - 1) {
                        data = "[" + data.substring(0, data.length() - 1) + "]";
                    }
                    mChartView.loadUrl("javascript:createChart4(" + data + ")");
                    Logger.d(HomeTabFragment.class.getSimpleName(), "data is " + data);
                } else {
                    ((BaseActivity) getActivity()).toast(result.getValue().toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    NewsResp resp = GsonUtils.fromJson(responseString, NewsResp.class);
                    ((BaseActivity) getActivity()).toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Both actions go into one filter at priority 1000; the receiver object is created once and
     * reused if this runs again.
     */
    public void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);//优先级最高
        filter.addAction(REFRESH_NEWS_ACTION);
        filter.addAction(REFRESH_NEWS_ACTION2);
        if (mMessageReceiver == null) {
            mMessageReceiver = new MessageReceiver();
        }
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    MessageReceiver mMessageReceiver;

    @Override
    public void onDestroy() {
        if (mMessageReceiver != null) {
            // Unregisters from the same activity the receiver was registered on in onCreate,
            // before super.onDestroy runs.
            getActivity().unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Scrolls to the top, turns on the swipe spinner by hand because no gesture started it, and
     * reloads as a refresh (flag 1), so the old rows stay until the reply.
     */
    public void toTopAndRefresh() {
        mCustListView.getmListview().smoothScrollToPosition(0);
        mCustListView.getmSwipeRefreshLayout().setRefreshing(true);
        fetchData(1);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first action changes the property part of the filter before reloading; the
            // second reloads with the filter unchanged.
            if (REFRESH_NEWS_ACTION.equals(intent.getAction())) {
                Logger.d(HomeTabFragment.this, "更新前filter:" + filter);
/*
 * property 参数取值：
 * 所有：-1,1
 * 敏感：-1
 * 非敏感：1
 *  */
                String property = "-1,1";
                // A missing property extra reads as 0, meaning both values; any code other than
                // -1, 0 or 1 also keeps -1,1.
                int propertyCode = intent.getIntExtra("property",0);
                switch (propertyCode){
                    case -1:
                        property = "-1";
                        break;
                    case 0:
                        property = "-1,1";
                        break;
                    case 1:
                        property = "1";
                        break;
                    default:
                        break;
                }
                // Keeps everything up to and including the quote after the last colon, inserts the
                // property, and keeps everything from the last double quote on. For a filter
                // ending in "property":"1"} and code -1 the result ends in "property":"-1"}. A
                // filter with no double quote makes the second substring throw.
                filter =
                    filter.substring(0, filter.lastIndexOf(":") + 2) + property
                    + filter.substring(filter.lastIndexOf("\""));
                Logger.d(HomeTabFragment.this, "更新后filter:" + filter);
                // A hidden or viewless tab only clears isLoaded, so the next lazyLoad fetches with
                // the new filter; a shown tab reloads the list and the chart page at once.
                if (!isVisible || !isPrepared) {
                    setLoaded(false);
                } else {
                    fetchData(0);
                    mChartView.loadUrl("file:///android_asset/Chart.htm");
                    // The 500 ms delay gives Chart.htm time to load before the four chart replies
                    // call its createChart functions.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mChartView == null) return; // the view was destroyed meanwhile
                            chart1();
                            chart2();
                            chart3();
                            chart4();
                        }
                    }, 500);
                }
            } else if (REFRESH_NEWS_ACTION2.equals(intent.getAction())) {
                // Same visibility rule as above: reload now if shown, otherwise leave it to the
                // next lazyLoad.
                if (!isVisible || !isPrepared) {
                    setLoaded(false);
                } else {
                    fetchData(0);
                }
            }
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        public static final String TAG = "MyBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("")) {

            }
        }

    }

    /**
     * Row view for one news entity; as an inner class it reads the fragment's isFocus and
     * resources in fillData.
     */
    public class ViewHolder extends BaseViewHolder<NewsResp.NewsEntity> {

        @BindView(R.id.iv_category) ImageView mIvCategory;
        @BindView(R.id.tv_title) TextView mTvTitle;
        @BindView(R.id.iv_sensitive) ImageView mIvSensitive;
        @BindView(R.id.tv_content) TextView mTvContent;
        @BindView(R.id.tv_category) TextView mTvCategory;
        @BindView(R.id.tv_time) TextView mTvTime;

        @Override
        public int reusableLayoutRes() {
            return R.layout.listitem_dispatch_technician_task;
        }

        @Override
        public void fillData(NewsResp.NewsEntity data, int position) {

            // Level -1 marks a sensitive item and shows its icon; any other level hides it.
            if(data.getLevel_id() == -1){
                mIvSensitive.setVisibility(View.VISIBLE);
            }else{
                mIvSensitive.setVisibility(View.GONE);
            }
            // Trims, removes tabs and newlines, and deletes runs of three spaces, so title and
            // content stay compact in the row.
            mTvTitle.setText(data.getTitle().trim().replace("\t", "").replace("\n", "").replace("   ", ""));
            mTvContent.setText(data.getContent().trim().replace("\t", "").replace("\n", "").replace("   ", ""));
            String dateTemp;
            // Keeps only the first 16 characters of the publish time; shorter strings are shown
            // whole.
            if(data.getPub_time().length()>=16){
                dateTemp = data.getPub_time().substring(0, 16);
            }else{
                dateTemp = data.getPub_time();
            }
            mTvTime.setText(dateTemp);
            mTvCategory.setText(data.getSite());
            if (data.getInfo_read() == 1) {
                mTvTitle.setTextColor(getResources().getColor(R.color.gray_text_dark));
            } else {
                mTvTitle.setTextColor(getResources().getColor(R.color.black_text));
            }

            //获取分类图标 新闻：1，论坛：2，博客：3，视频：4，微博：5，微信：6，移动资讯：7
            if (isFocus) {
                // Focus rows carry no source icon.
                mIvCategory.setVisibility(View.GONE);
            } else {
                mIvCategory.setVisibility(View.VISIBLE);
                // Each known source id has its own icon; any other id falls to the generic one.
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
    }
}
