/*
 * Hosts the main screen: three fragments (home, favorites, settings) in a pager driven by a bottom
 * tab bar. Every page change calls invalidateOptionsMenu, and onPrepareOptionsMenu then rebuilds
 * the toolbar menu, title, icons and colours for the current page. On the home page this rebuild
 * also depends on isFocus, which starts from the first cached channel's type and is later updated
 * by HomeFragment's callback. isChart records whether the home page shows charts or text and is
 * toggled from the toolbar navigation icon. The activity also opens a detail screen from launch
 * extras, forwards lifecycle calls to analytics and the push plugin, and handles the favorites
 * clear and filter menu actions.
 */
package com.ixbelor.news.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.utils.GsonUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixbelor.news.MyApplication;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.response.BaseRespOnly;
import com.ixbelor.news.entities.response.ChannelResp;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.global.UrlConstants;
import com.ixbelor.news.interfaces.OnPageChangeListener;
import com.ixbelor.news.ui.fragments.FavoritesFragment;
import com.ixbelor.news.ui.fragments.HomeFragment;
import com.ixbelor.news.ui.fragments.HomeTabFragment;
import com.ixbelor.news.ui.fragments.SettingFragment;
import com.ixbelor.news.utils.DialogHelper;
import com.ixbelor.news.widgets.ViewPagerCompat;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    private static final String TAG = "HomeActivity";

    /**
     * 打开详情页时使用的请求码。
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * These indices are both positions in fragmentList and pager pages. The casts by index
     * elsewhere rely on the list being filled in this order.
     */
    public static final int TAB_INDEX_HOME = 0;
    public static final int TAB_INDEX_FAVORITE = 1;
    public static final int TAB_INDEX_SETTINGS = 2;
    /**
     * Holds the single instance of each tab fragment. The adapter hands these same objects to the
     * pager, so the activity can call methods on them directly.
     */
    private List<Fragment> fragmentList;
    private ViewPagerCompat mViewPager;
    private TabLayout mBottomBars;
    private MainTabPagerAdapter mAdapter;
    ImageView mIvLogoText;
    /**
     * Being static, the chart/text mode is shared by every instance of this activity in the
     * process.
     */
    public static boolean isChart = false; //默认显示文本
    // for hms
    private JPluginPlatformInterface pHuaweiPushInterface;

    /**
     * MENU_SEARCH has the same value as REQUEST_CODE, but menu item ids and request codes are
     * matched separately, so they don't interfere.
     */
    static final int MENU_SEARCH = 1001;
    static final int MENU_CLEAR = 1002;
    static final int MENU_SHAIXUAN = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When launched with both an id and a type, a detail screen is opened immediately on top
        // of this one. Type "1" opens the web view with title, content and url, and any other type
        // opens NewsDetail with the id and type.
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        String url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                showActivityForResult(WebViewActivity.class, REQUEST_CODE, id, title, content, url);
            } else {
                showActivityForResult(NewsDetail.class, REQUEST_CODE, true, id, type);
            }

        }

        setContentView(R.layout.activity_home);
        mIvLogoText = (ImageView) findViewById(R.id.iv_logo_text);
        mIvLogoText.setImageResource(R.mipmap.nav_ixbelor);
        // Resumes JPush delivery each time this activity is created.
        registPush();
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());

        fragmentList = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        // HomeFragment reports changes to isFocus, and the menu is rebuilt so the search item
        // appears or disappears to match.
        homeFragment.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onChanged(boolean isFocus) {
                HomeActivity.this.isFocus = isFocus;
                invalidateOptionsMenu();
            }
        });
        // Adding with explicit indices in ascending order keeps the list positions equal to the
        // TAB_INDEX constants, since List.add(index) needs index <= size.
        fragmentList.add(TAB_INDEX_HOME, homeFragment);
        fragmentList.add(TAB_INDEX_FAVORITE, new FavoritesFragment());
        fragmentList.add(TAB_INDEX_SETTINGS, new SettingFragment());

        mViewPager = (ViewPagerCompat) findViewById(R.id.mainActivity_viewPager);
        mViewPager.setNoScroll(true);
        mAdapter = new MainTabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 is at least the page count minus one, so all three fragments stay attached
        // while tabs are switched.
        mViewPager.setOffscreenPageLimit(3);

        mBottomBars = (TabLayout) findViewById(R.id.mainActivity_tabs);
        mBottomBars.setTabGravity(TabLayout.GRAVITY_FILL);
        mBottomBars.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per adapter page. The custom views are applied
        // afterwards, once those tabs exist.
        mBottomBars.setupWithViewPager(mViewPager);

        for (int i = 0; i < mBottomBars.getTabCount(); i++) {
            TabLayout.Tab tab = mBottomBars.getTabAt(i);
            tab.setCustomView(mAdapter.getTabView(i));
        }
        mBottomBars.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int currentPosition = mBottomBars.getSelectedTabPosition();
                if (currentPosition == TAB_INDEX_HOME) {
                    ((HomeFragment) fragmentList.get(currentPosition)).toTopAndRefresh();
                } else if (currentPosition == TAB_INDEX_FAVORITE) {
                    ((FavoritesFragment) fragmentList.get(currentPosition)).toTopAndRefresh();
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(TAB_INDEX_HOME);
        // Reads the cached channel list JSON. If the first tag has type 1, isFocus is true and the
        // home toolbar shows no search item; any other type shows it.
        String response = SharedPreferencesHelper.getDefaultInstance(this).getString(PrefersKey.NEWS_CATEGORY);
        ChannelResp.ChannelList data = GsonUtils.fromJson(response, ChannelResp.ChannelList.class);
        if (data.getTags().get(0).getType() == 1) {
            isFocus = true;
        } else {
            isFocus = false;
        }
        invalidateOptionsMenu();
    }


    /**
     * The default applies only until onCreate reads the cached channel list.
     */
    private boolean isFocus = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on every invalidation, so items from the previous page
        // never linger. The home page adds search only when isFocus is false. The favorites page
        // adds clear. The settings page has no items.
        switch (mViewPager.getCurrentItem()) {
            case TAB_INDEX_HOME:
                menu.clear();
                if (!isFocus) {

                    menu.add(Menu.NONE, MENU_SEARCH, 0, "搜索").setIcon(R.mipmap.nav_search).setVisible(true)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                // The other tabs remove the chart/text switch; home shows it again in its state.
                toolbar.setNavigationIcon(isChart ? R.mipmap.nav_qiehuan_wenben : R.mipmap.nav_qiehuan_tubiao);
                toolbar.setBackgroundColor(getResources().getColor(R.color.trans));
                mIvLogoText.setVisibility(View.VISIBLE);
                setTitle("");
                // The toolbar container is hidden on all three pages.
                toolbarContainer.setVisibility(View.GONE);
                break;
            case TAB_INDEX_FAVORITE:
                menu.clear();
                menu.add(Menu.NONE, MENU_CLEAR, 0, "清空").setVisible(true)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                toolbar.setNavigationIcon(null);
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                mIvLogoText.setVisibility(View.GONE);
                setTitle("收藏");
                toolbarContainer.setVisibility(View.GONE);
                break;
            case TAB_INDEX_SETTINGS:
                menu.clear();
                toolbar.setNavigationIcon(null);
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                mIvLogoText.setVisibility(View.GONE);
                setTitle("设置");
                toolbarContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds search for the first menu creation. Later invalidations go through
        // onPrepareOptionsMenu, which clears the menu and decides again.
        if (!isFocus) {
            menu.add(Menu.NONE, MENU_SEARCH, 0, "搜索").setIcon(R.mipmap.nav_search).setVisible(true)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Posts with an empty id and the token cookie to the remove-favorites URL. On success the
     * favorites list reloads from page 0, and a reported failure only shows a toast.
     */
    void clearFavorites() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", "");
        // As with the other requests, the header and URL go on shared HttpUtils state and must be
        // set before the post.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.removeFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>(getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if (result.isSuccess()) {
                    ((FavoritesFragment) fragmentList.get(TAB_INDEX_FAVORITE)).fetchData(0);
                } else {
                    toast("清空失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toast(getString(R.string.unknown_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case MENU_SEARCH: {
                // Search is opened with the tag id currently selected in HomeFragment.
                showActivity(SearchActivity.class, getCurrentTagId());
                break;
            }
            case MENU_CLEAR: {
                // The confirm dialog appears only when the favorites list has entries; otherwise a
                // no-records toast is shown.
                if (((FavoritesFragment) fragmentList.get(TAB_INDEX_FAVORITE)).getCount() > 0) {
                    DialogHelper.getConfirmDialog(mContext, "确定要清空吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearFavorites();
                        }
                    }).show();
                } else {
                    toast("暂无记录");
                }
                break;
            }
            //筛选
            case MENU_SHAIXUAN: {
                // The options map to stored property values: index 0 to 0, index 1 to -1, and
                // index 2 to 1. Each case acts only when the item's title differs from the chosen
                // option. For example, picking index 1 while the title is the "all" option sets
                // the title and icon, saves -1 under PROPERTY and broadcasts REFRESH_NEWS_ACTION
                // with property -1. Picking the option already shown does nothing.
                DialogHelper.getSelectDialog(this, new String[]{"全部", "敏感", "非敏感"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HomeTabFragment.REFRESH_NEWS_ACTION);
                        switch (which) {
                            case 0:
                                if (!item.getTitle().equals("全部")) {
                                    item.setTitle("全部");
                                    item.setIcon(R.mipmap.icon_quan);
                                    SharedPreferencesHelper.getDefaultInstance(HomeActivity.this).putInt(PrefersKey.PROPERTY, 0);
                                    intent.putExtra("property", 0);
                                    sendBroadcast(intent);
                                }
                                break;
                            case 1:
                                if (!item.getTitle().equals("敏感")) {
                                    item.setTitle("敏感");
                                    item.setIcon(R.mipmap.icon_mingan);
                                    SharedPreferencesHelper.getDefaultInstance(HomeActivity.this).putInt(PrefersKey.PROPERTY, -1);
                                    intent.putExtra("property", -1);
                                    sendBroadcast(intent);
                                }
                                break;
                            case 2:
                                if (!item.getTitle().equals("非敏感")) {
                                    item.setTitle("非敏感");
                                    item.setIcon(R.mipmap.icon_bumingan);
                                    SharedPreferencesHelper.getDefaultInstance(HomeActivity.this).putInt(PrefersKey.PROPERTY, 1);
                                    intent.putExtra("property", 1);
                                    sendBroadcast(intent);
                                }
                                break;
                        }

                    }
                }).show();

                break;
            }
            //导航菜单
            case android.R.id.home:
                // The navigation icon toggles HomeFragment between chart and text, and isChart is
                // updated to match. The icon set here agrees with the one chosen in
                // onPrepareOptionsMenu for the same isChart value.
                if (isChart) {
                    ((HomeFragment) fragmentList.get(TAB_INDEX_HOME)).showChart(false);
                    isChart = false;
                    toolbar.setNavigationIcon(R.mipmap.nav_qiehuan_tubiao);
                } else {
                    ((HomeFragment) fragmentList.get(TAB_INDEX_HOME)).showChart(true);
                    toolbar.setNavigationIcon(R.mipmap.nav_qiehuan_wenben);
                    isChart = true;
                }
                break;
            default:
                break;
        }

        // Returns true for every item, including unknown ids, so the superclass never handles a
        // selection.
        return true;
    }

    @Override
    public void onBackPressed() {
        // If HomeFragment's open category panel consumes back by closing, nothing else happens.
        // Otherwise clearActivity runs.
        if (((HomeFragment) fragmentList.get(TAB_INDEX_HOME)).closeCategory()) return;
        clearActivity();
    }

    /**
     * Serves the fragments already built in fragmentList rather than creating new ones, so the
     * page count is always the list size.
     */
    private class MainTabPagerAdapter extends FragmentStatePagerAdapter {
        public MainTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public View getTabView(int position) {
            // Each call inflates a fresh tab view with no parent. The icon and label come from the
            // position, and positions other than the three tab indices get the layout unchanged.
            View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.item_dispatch_tab, null);
            AppCompatImageView image = (AppCompatImageView) view.findViewById(R.id.tabMain_iv);
            AppCompatTextView text = (AppCompatTextView) view.findViewById(R.id.tabMain_text);
            switch (position) {
                case TAB_INDEX_HOME:
                    image.setImageResource(R.drawable.ic_tab_home_selector);
                    text.setText("首页");
                    break;
                case TAB_INDEX_FAVORITE:
                    image.setImageResource(R.drawable.ic_tab_favorite_selector);
                    text.setText("收藏");
                    break;
                case TAB_INDEX_SETTINGS:
                    image.setImageResource(R.drawable.ic_tab_settings_selector);
                    text.setText("设置");
                    break;
            }
            return view;
        }
    }

    private void registPush() {
        /**极光推送*/
        JPushInterface.resumePush(getApplicationContext());
    }


    /**
     * Delegates to HomeFragment, so the result reflects the tag selected on the home page even
     * when another tab is showing.
     */
    public String getCurrentTagId() {
        return ((HomeFragment) fragmentList.get(TAB_INDEX_HOME)).getTagId();
    }

    /**
     * Starts the launcher's home screen with NEW_TASK, which moves the app to the background
     * without finishing this activity.
     */
    void toDesktop() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The push plugin needs the same start and stop calls as this activity, paired with onStop
        // below.
        pHuaweiPushInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pHuaweiPushInterface.onStop(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result is passed to the push plugin as well as the superclass, whatever the request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);

    }
}
