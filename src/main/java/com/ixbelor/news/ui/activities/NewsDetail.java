/*
 * Shows one news item in detail (title, source, time, sensitivity, site, source link and an HTML
 * body with highlighted search keywords) and lets the user share it, toggle it as a favorite and
 * copy its details to the clipboard. The item arrives either inside the launching intent or, for a
 * push message, as an id that fetchData loads from the server; in both cases init fills the views
 * and doRead reports the item as read. mNewsEntity is the state the other methods read, so
 * onPrepareOptionsMenu, onViewClicked and onLongClick check it for null first. isFavo, set by the
 * favorite requests, selects the favorite icon and action.
 */
package com.ixbelor.news.ui.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.ixbelor.news.MyApplication;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.BaseResp;
import com.ixbelor.news.entities.response.BaseRespOnly;
import com.ixbelor.news.entities.response.NewsResp;
import com.ixbelor.news.entities.response.SingleNewsResp;
import com.ixbelor.news.global.Constants;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.global.UrlConstants;
import com.ixbelor.news.ui.fragments.FavoritesFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class NewsDetail extends BaseActivity {
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_from_label) TextView mTvFromLabel;
    @BindView(R.id.tv_from) TextView mTvFrom;
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.tv_property_label) TextView mTvPropertyLabel;
    @BindView(R.id.tv_property) TextView mTvProperty;
    @BindView(R.id.tv_url_label) TextView mTvUrlLabel;
    @BindView(R.id.tv_url) TextView mTvUrl;
    @BindView(R.id.webView) WebView mWebView;
    @BindView(R.id.tv_site) TextView mTvSite;
    @BindView(R.id.ll_content) LinearLayout mLlContent;
    @BindView(R.id.view) View mView;

    /**
     * Read from preferences in init and mapped to an HTML font size for the body.
     */
    int textSize;

    /**
     * Menu item ids; onPrepareOptionsMenu adds items with them and onOptionsItemSelected switches
     * on them.
     */
    private static final int MENU_SHARE = 1001;
    private static final int MENU_FAVORITE = 1002;
    NewsResp.NewsEntity mNewsEntity;
    /**
     * Terms from the search that led here; each one found in the body is wrapped in a red
     * highlight, and they are saved with the entity across recreation.
     */
    String[] searchKeywords;
    /**
     * Whether the server reports the item as a favorite; it picks the favorite icon and decides
     * whether the favorite action adds or removes.
     */
    boolean isFavo = false;
    /**
     * True when the intent carries an id to fetch rather than the entity itself.
     */
    boolean isPushMsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail2);
        ButterKnife.bind(this);
        // On recreation the entity and keywords are read back from the bundle and shown again;
        // a pushed item that had not arrived yet is fetched again through initValue().
        if(savedInstanceState == null || savedInstanceState.get("data") == null) {
            initValue();
        } else {
            mNewsEntity = (NewsResp.NewsEntity) savedInstanceState.get("data");
            searchKeywords = savedInstanceState.getStringArray("searchKeywords");
            init();
        }
    }

    /**
     * Reads the intent's transfer list, whose first element is the push flag. For a normal item,
     * element 1 is the entity and an optional element 2 holds the search keywords; for a push
     * message, element 1 is the id to fetch. A null or empty list leaves the screen unfilled.
     */
    void initValue() {
        List<?> data = getTransferDataBundle(getIntent());
        if(data != null && data.size() >0) {
            // Unboxed from a Boolean, so the first element must be a non-null Boolean.
            isPushMsg = (Boolean) data.get(0);
            if(!isPushMsg) {
                mNewsEntity = (NewsResp.NewsEntity) data.get(1);
                if(data.size() > 2) {
                    searchKeywords = (String[])data.get(2);
                }
                // A missing entity closes the screen after a toast, before init could dereference
                // it.
                if(mNewsEntity == null) {
                    toast("未获取到内容");
                    finish();
                } else {
                    init();
                    doRead(mNewsEntity.getId(), 0);
                }
            } else {
                String id = (String) data.get(1);
                fetchData(id);
            }

        }
    }

    /**
     * Loads a pushed item by id with the user's token sent as a cookie; the progress indicator
     * shown here is dismissed in onFinish.
     */
    public void fetchData(final String id) {
        showProgress();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        // Each request adds the token Cookie header on the shared client and then sets the static
        // DEFAULT_URL before posting, so the endpoint is written immediately before its own post
        // call.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.getNewsDetail();
        HttpUtils.post(requestParams, new ObjectResponseHandler<SingleNewsResp>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SingleNewsResp result) {
                if(result.isSuccess()) {
                    // The value is serialised to JSON and parsed back as NewsEntity; after init,
                    // invalidateOptionsMenu rebuilds the menu, which had no items while
                    // mNewsEntity was null.
                    mNewsEntity = GsonUtils.fromJson(GsonUtils.toJson(result.getValue()), NewsResp.NewsEntity.class);
                    init();
                    doRead(mNewsEntity.getId(), 0);
                    invalidateOptionsMenu();
                } else {
                    toast("获取信息失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    // The failure body is parsed as a NewsResp and its value is shown; a body that
                    // is not such JSON, or that has a null value, falls through to the generic
                    // error toast.
                    NewsResp newsResp = GsonUtils.fromJson(responseString, NewsResp.class);
                    toast(newsResp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(getString(R.string.unknown_error));
                }
            }
        });
    }

    /**
     * Fills each view from mNewsEntity, so it must run only after that field is set; it then
     * builds the body HTML, starts the favorite check and loads the WebView.
     */
    void init() {
        setTitle("详情");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // Falls back to TEXT_SIZE_NORMAL when the preference was never stored.
        textSize = SharedPreferencesHelper.getDefaultInstance(this).getInt(PrefersKey.TEXT_SIZE, Constants.TEXT_SIZE_NORMAL);
        List<String> keywords = new ArrayList<>();
        mTvTitle.setText(mNewsEntity.getTitle());
        mTvFrom.setText(getSourceName(mNewsEntity.getSource_id()));
        String time = mNewsEntity.getPub_time();
        // Keeps the first 16 characters of the publish time: a 19-character value is cut to 16,
        // while a shorter one is shown whole.
        if(time.length() >= 16) {
            time = time.substring(0, 16);
        }
        mTvTime.setText(time);
        if(mNewsEntity.getLevel_id() == Constants.NON_SENSITIVE) {
            mTvProperty.setText("非敏感");
        } else {
            mTvProperty.setText("敏感");
        }
        mTvSite.setText(mNewsEntity.getSite());
        mTvUrl.setText(mNewsEntity.getSource_url());
        // Newlines become <br> because the body is rendered as HTML, where raw newlines collapse
        // into spaces.
        String content = mNewsEntity.getContent().replace("\n", "<br>");
        String realContent = content;
        // TEXT_SIZE_LARGE, NORMAL and SMALL wrap the body in font sizes 4, 3 and 2; any other
        // stored value leaves it unwrapped.
        switch (textSize) {
            case Constants.TEXT_SIZE_LARGE:
                realContent = "<font size = '4'>" + realContent + "</font>";
                break;
            case Constants.TEXT_SIZE_NORMAL:
                realContent = "<font size = '3'>" + realContent + "</font>";
                break;
            case Constants.TEXT_SIZE_SMALL:
                realContent = "<font size = '2'>" + realContent + "</font>";
                break;
        }
        List<String> keywordsTemp = new ArrayList<>();
        for(String k: keywords) {
            if(!keywordsTemp.contains(k)) {
                keywordsTemp.add(k);
            }
        }
        for(String k: keywordsTemp) {
            if(!TextUtils.isEmpty(k)) {
                if(searchKeywords != null && searchKeywords.length > 0) {
                    for(String kk: searchKeywords) {
                        if(!k.equals(kk)) {
                            realContent = realContent.trim().replace(k, "<span style='background-color:yellow'>" + k + "</span>");
                        }
                    }
                } else {
                    realContent = realContent.trim().replace(k, "<span style='background-color:yellow'>" + k + "</span>");
                }
            }
        }
        // Each non-empty search keyword is replaced everywhere in the body, literally and
        // case-sensitively, with a red-background span: for keyword abc, every abc becomes <span
        // style='background-color:red'>abc</span>.
        if(searchKeywords != null && searchKeywords.length > 0) {
            for(String kk: searchKeywords) {
                if(!TextUtils.isEmpty(kk)) {
                    realContent = realContent.trim().replace(kk, "<span style='background-color:red'>" + kk + "</span>");
                }
            }
        }
        // Favorite state is checked only for items that are not hot; for hot items, isFavo keeps
        // its current value.
        if(!mNewsEntity.isHot()) {
            checkFavorite(mNewsEntity.getId());
        }

        // UTF-8 is set as the default encoding for content that declares no charset of its own.
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        // Let the WebView autosize text where the platform supports it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        Logger.d(this, realContent);
        // Loaded as is, not as a data: URL, so '#' and '%' in the content stay text.
        mWebView.loadDataWithBaseURL(null, getHtmlData(realContent), "text/html", "utf-8", null);
    }

    /**
     * Wraps the body in a page whose viewport matches the device width and whose images are capped
     * at the page width, so wide pictures scale down instead of overflowing.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(mNewsEntity != null) {
            if(mNewsEntity.isFocus()) {
                menu.add(0, MENU_SHARE, 0, "分享").setIcon(R.mipmap.nav_fenxiang).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                if(isFavo) {
                    menu.add(0, MENU_SHARE, 0, "分享").setIcon(R.mipmap.nav_fenxiang).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menu.add(0, MENU_FAVORITE, 1, "收藏").setIcon(R.mipmap.nav_shoucang_s).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    menu.add(0, MENU_SHARE, 0, "分享").setIcon(R.mipmap.nav_fenxiang).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menu.add(0, MENU_FAVORITE, 1, "收藏").setIcon(R.mipmap.nav_shoucang).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SHARE:
                // Shares the source link with the title and a description made from the content
                // with every space character removed, falling back to the title when nothing
                // remains; only QQ and WeChat are offered, and the outcome goes to
                // umShareListener.
                UMWeb uMWeb = new UMWeb(mNewsEntity.getSource_url());
                uMWeb.setTitle(mNewsEntity.getTitle());
                String content = mNewsEntity.getContent().trim().replace(" ", "");
                if(TextUtils.isEmpty(content)){
                    content = mNewsEntity.getTitle();
                }
                uMWeb.setDescription(content);
                new ShareAction(this).withMedia(uMWeb).
                        setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).
                        setCallback(umShareListener).open();
                break;
            case MENU_FAVORITE:
                // isFavo decides whether this posts a removal or an addition, and isFavo itself
                // changes only when the server reports success.
                if(isFavo) {
                    removeFavorite(mNewsEntity.getId());
                } else {
                    doFavorite(mNewsEntity.getId());
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the server whether the item is a favorite. A successful result whose value equals the
     * string true sets isFavo, and any other successful value clears it; the menu is rebuilt in
     * both cases. An unsuccessful result shows its value as a toast.
     */
    void checkFavorite(String favoriteId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", favoriteId);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.checkFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if(result.isSuccess()) {
                    if(result.getValue().equals("true")) {
                        isFavo = true;
                        invalidateOptionsMenu();
                    } else {
                        isFavo = false;
                        invalidateOptionsMenu();
                    }
                } else {
                    toast(result.getValue());
                }
            }
        });
    }

    void removeFavorite(String favoriteId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", favoriteId);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.removeFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if(result.isSuccess()) {
                    isFavo = false;
                    invalidateOptionsMenu();
                    // The broadcast lets receivers of FavoritesFragment.REFRESH_FAVORITES_ACTION
                    // reload after the change.
                    sendBroadcast(new Intent(FavoritesFragment.REFRESH_FAVORITES_ACTION));
                    toast("已取消");
                } else {
                    toast("取消失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toast(getString(R.string.unknown_error));
            }
        });
    }

    /**
     * Same flow as removeFavorite but against the add endpoint; on success, isFavo becomes true
     * and the favorites broadcast is sent.
     */
    void doFavorite(String favoriteId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", favoriteId);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.addFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if(result.isSuccess()) {
                    isFavo = true;
                    invalidateOptionsMenu();
                    sendBroadcast(new Intent(FavoritesFragment.REFRESH_FAVORITES_ACTION));
                    toast("收藏成功");
                } else {
                    toast("收藏失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toast(getString(R.string.unknown_error));
            }
        });
    }

    /**
     * Maps a source id to its display label; any id outside the listed categories yields the
     * catch-all label, so the result is never null.
     */
    String getSourceName(int sourceId) {
        String source;
        switch(sourceId) {
            case Constants.CATEGORY_NEWS: //新闻
                source = "新闻";
                break;
            case Constants.CATEGORY_FORUM: //论坛
                source = "论坛";
                break;
            case Constants.CATEGORY_BLOG: //博客
                source = "博客";
                break;
            case Constants.CATEGORY_VIDEO: //视频
                source = "视频";
                break;
            case Constants.CATEGORY_MICROBLOGGING: //微博
                source = "微博";
                break;
            case Constants.CATEGORY_WECHAT:
                source = "微信";
                break;
            case Constants.CATEGORY_MOBILE_NEWS:
                source = "移动资讯";
                break;
            default:
                source = "其他";
                break;
        }
        return source;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Share callbacks: only an error reaches the user, as a toast naming the platform; a result is
     * only logged, and start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform"+platform);
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsDetail.this,platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw", "throw:" + t.getMessage());
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @OnClick(R.id.tv_url)
    public void onViewClicked() {
        if(mNewsEntity != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(mNewsEntity.getSource_url());
            intent.setData(content_url);
            startActivity(intent);

            String time = mNewsEntity.getPub_time();
            if(time.length() >= 16) {
                time = time.substring(0, 16);
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(mNewsEntity.getTitle())
                    .append("\n属性：" + (mNewsEntity.getLevel_id() == Constants.NON_SENSITIVE ? "非敏感" : "敏感"))
                    .append("\n来源：" + getSourceName(mNewsEntity.getSource_id()))
                    .append("\n站点：" + mNewsEntity.getSite())
                    .append("\n时间：" + time)
                    .append("\n原链接：" + mNewsEntity.getSource_url())
                    .append("\n内容：" + mNewsEntity.getContent());

            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(buffer.toString());
            toast("内容已复制到剪切板");
        }
    }

    @OnLongClick({R.id.view, R.id.ll_content, R.id.view2, R.id.tv_url, R.id.tv_url_label, R.id.scrollView})
    public boolean onLongClick(View view) {
        if(mNewsEntity != null) {
            String time = mNewsEntity.getPub_time();
            if(time.length() >= 16) {
                time = time.substring(0, 16);
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(mNewsEntity.getTitle())
                    .append("\n属性：" + (mNewsEntity.getLevel_id() == Constants.NON_SENSITIVE ? "非敏感" : "敏感"))
                    .append("\n来源：" + getSourceName(mNewsEntity.getSource_id()))
                    .append("\n站点：" + mNewsEntity.getSite())
                    .append("\n时间：" + time)
                    .append("\n原链接：" + mNewsEntity.getSource_url())
                    .append("\n内容：" + mNewsEntity.getContent());

            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(buffer.toString());
            toast("内容已复制到剪切板");
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("data", mNewsEntity);
        outState.putStringArray("searchKeywords", searchKeywords);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reports the item as read. An entity with a positive favor id goes to the favorite-read
     * endpoint keyed by favorId, and id and infoType are then not sent. Otherwise, id and infoType
     * go to the general read endpoint with the token cookie. Both callers here pass 0, and the
     * response is ignored.
     */
    public void doRead(String id, int infoType){
        RequestParams requestParams = new RequestParams();
        if(mNewsEntity.getFavor_id() > 0) {
            requestParams.put("favorId", mNewsEntity.getFavor_id());
            HttpUtils.DEFAULT_URL = UrlConstants.favorRead();
        } else {
            requestParams.put("infoId", id);
            requestParams.put("infoType", infoType);
            HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
            HttpUtils.DEFAULT_URL = UrlConstants.read();
        }
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseResp>(NewsDetail.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseResp result) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
