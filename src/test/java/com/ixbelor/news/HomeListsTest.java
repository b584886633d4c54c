/*
 * Exercises Home's channel lists against the local server. It covers first load, pull to refresh,
 * read marks, a failing first load with retry, the toolbar for each bottom tab, back handling, and
 * closing Home while requests are running. It also covers the attachment page of a focus item and
 * load-more paging with its end and error cases. Helpers select a channel tab and find its page by
 * title, count data rows without the footer, and force an immediate layout after scrolling so the
 * footer's loading text can be checked at once. Tests share one HTTP client reached through a
 * static accessor, which is why tearDown removes any proxy a test set.
 */
package com.ixbelor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelor.news.entities.response.NewsResp;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.ui.activities.HomeActivity;
import com.ixbelor.news.ui.activities.NewsDetail;
import com.ixbelor.news.ui.activities.SearchActivity;
import com.ixbelor.news.ui.activities.WebViewActivity;
import com.ixbelor.news.ui.fragments.HomeFragment;
import com.ixbelor.news.ui.fragments.HomeTabFragment;
import com.ixbelor.news.widgets.CustomListView2;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;

import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * Ids of Home's search and clear menu items, used by the toolbar checks below.
     */
    private static final int MENU_SEARCH = 0x3E9, MENU_CLEAR = 0x3EA;
    private AppDriver driver;
    private HomeActivity home;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // The client comes from a static accessor and outlives the test, so a proxy left set here
        // would make the next test's requests fail.
        HttpUtils.getClient().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        driver.server.stop();
    }

    private void login() {
        home = driver.loginToHome();
    }

    private TabLayout tabs() {
        return (TabLayout) home.findViewById(R.id.tabs);
    }

    /** The list widget of the channel tab at index, after selecting that tab (re-tapping refreshes). */
    private CustomListView2 open(int index) {
        // Selects the tab only when it is not already chosen, which avoids a re-tap that would
        // start a refresh.
        if (tabs().getSelectedTabPosition() != index) tabs().getTabAt(index).select();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    // Pages are matched to the tab by title rather than by position. Every child
                    // fragment of HomeFragment is cast to HomeTabFragment here.
                    if (tabs().getTabAt(index).getText().equals(((HomeTabFragment) p).getTitle()))
                        return (CustomListView2) p.getView().findViewById(R.id.cust_listView);
                }
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static int rows(ListView lv) {
        // getCount includes footer views, so they are subtracted.
        return lv.getCount() - lv.getFooterViewsCount();
    }

    /** Scrolls the list so that row is on top, lays it out at once, and tells whether "加载中…" shows. */
    private static boolean scrollTo(ListView lv, int row) {
        lv.setSelection(row);
        // Measuring and laying out at the current size right away makes the new position take
        // effect now, so the footer check sees the rows a user would see after scrolling.
        lv.measure(MeasureSpec.makeMeasureSpec(lv.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lv.getHeight(), MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        return loading(lv);
    }

    private static boolean scrollToEnd(ListView lv) {
        // The last position is the footer, so count minus two is the last data row. With 20 rows
        // and one footer, that is row 19.
        return scrollTo(lv, lv.getCount() - 2);
    }

    private static boolean loading(ListView lv) {
        // The footer is the last adapter position, built fresh here, and its text shows whether a
        // load is running.
        return AppDriver.texts(lv.getAdapter().getView(lv.getCount() - 1, null, lv)).contains("加载中…");
    }

    private int titleColor(ListView lv, int row) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    private static NewsResp.NewsEntity item(ListView lv, int row) {
        return (NewsResp.NewsEntity) lv.getItemAtPosition(row);
    }

    @Test
    public void homeTabsLoadRefreshAndOpenItems() throws Exception {
        login();
        String[] names = new String[tabs().getTabCount()];
        for (int i = 0; i < names.length; i++) names[i] = tabs().getTabAt(i).getText().toString();
        assertEquals(Arrays.asList("本地要闻", "政务动态", "教育医疗", "交通出行", "重点关注"), Arrays.asList(names));
        CustomListView2 w = open(0);
        ListView lv = w.getmListview();
        assertTrue(driver.waitFor(() -> rows(lv) == 20, 15000));
        // The chart WebView sits in the list widget's parent and has JavaScript turned on.
        assertTrue(((WebView) ((View) w.getParent()).findViewById(R.id.chart_view)).getSettings().getJavaScriptEnabled());

        SwipeRefreshLayout srl = w.getmSwipeRefreshLayout();
        // SwipeRefreshLayout gives no getter for its listener, so the listener is read by
        // reflection and called as a pull would call it, after the spinner is shown.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true); // a pull shows the spinner, then calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        assertTrue(driver.waitFor(() -> !srl.isRefreshing(), 15000));
        assertEquals(20, rows(lv));

        NewsResp.NewsEntity first = item(lv, 0);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertTrue(driver.waitForActivity(NewsDetail.class));
        // Opening row 0 marks it read on the server, and the list then draws its title gray while
        // the untouched row 1 stays black.
        assertTrue(driver.waitFor(() -> driver.server.isRead("demo", first.getId()), 15000));
        int gray = home.getResources().getColor(R.color.gray_text_dark);
        assertEquals(gray, titleColor(lv, 0));
        assertEquals(home.getResources().getColor(R.color.black_text), titleColor(lv, 1));

        // Scrolling to row 10 stays far from the end, so no load-more starts. Re-tapping the
        // selected tab then refreshes the list and scrolls back to the top.
        assertFalse(scrollTo(lv, 10));
        tabs().getTabAt(0).select();
        assertTrue(srl.isRefreshing());
        assertTrue(driver.waitFor(() -> !srl.isRefreshing() && lv.getFirstVisiblePosition() == 0, 15000));
        assertNotSame(first, item(lv, 0)); // the rows were reloaded
        assertEquals(gray, titleColor(lv, 0)); // read mark now comes from the server
    }

    @Test
    public void firstLoadErrorShowsRetryThatReloads() throws Exception {
        login();
        int closed;
        // Binding to port 0 and closing at once yields a port nothing listens on, so a proxy there
        // makes every request fail.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        HttpUtils.getClient().setProxy("127.0.0.1", closed); // the network is down
        // Home is launched again so that its first load runs through the failing proxy.
        home = driver.launch(HomeActivity.class, null);
        CustomListView2 w = open(0);
        assertTrue(driver.waitFor(() -> AppDriver.texts(w).contains("加载失败，点击重试"), 15000));
        assertEquals(home.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(w.getmListview()));

        HttpUtils.getClient().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        // After the proxy is removed, tapping the retry button loads the first page.
        ViewGroup error = (ViewGroup) w.getChildAt(w.getChildCount() - 1); // the error view, then its retry button
        error.getChildAt(1).performClick();
        assertTrue(driver.waitFor(() -> rows(w.getmListview()) == 20, 15000));
        assertFalse(AppDriver.texts(w).contains("加载失败，点击重试"));
    }

    private boolean titled(Toolbar bar, String title) {
        return title.equals(String.valueOf(bar.getTitle()));
    }

    @Test
    public void bottomTabsTitlesMenusAndBack() {
        login();
        Toolbar bar = (Toolbar) home.findViewById(R.id.toolbar);
        // On the first channel the toolbar title is empty and the search item is present. Channel
        // tab 4 removes search, the favourites tab shows its title and only the clear item, and
        // settings has no items.
        assertTrue(driver.waitFor(() -> titled(bar, "") && bar.getMenu().findItem(MENU_SEARCH) != null, 15000));
        open(4);
        assertTrue(driver.waitFor(() -> bar.getMenu().findItem(MENU_SEARCH) == null, 15000));
        TabLayout bottom = (TabLayout) home.findViewById(R.id.mainActivity_tabs);
        bottom.getTabAt(1).select();
        assertTrue(driver.waitFor(() -> titled(bar, "收藏"), 15000));
        assertEquals(1, bar.getMenu().size());
        assertEquals("清空", bar.getMenu().findItem(MENU_CLEAR).getTitle().toString());
        bottom.getTabAt(2).select();
        assertTrue(driver.waitFor(() -> titled(bar, "设置"), 15000));
        assertEquals(0, bar.getMenu().size());
        bottom.getTabAt(0).select();
        open(0);
        assertTrue(driver.waitFor(() -> titled(bar, "") && bar.getMenu().findItem(MENU_SEARCH) != null, 15000));
        assertNotNull(bar.getNavigationIcon()); // the chart/text switch is back

        shadowOf(home).clickMenuItem(MENU_SEARCH);
        assertTrue(driver.waitForActivity(SearchActivity.class));
        View panel = home.findViewById(R.id.rl_add_category);
        home.findViewById(R.id.iv_add).performClick();
        assertTrue(driver.waitFor(() -> panel.getVisibility() == View.VISIBLE, 15000));
        // The first back closes the open category panel and keeps Home. The second back finishes
        // Home, and the screen the driver tracks finishes too.
        home.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(driver.current.isFinishing());

        // Home closes while its news refresh and the favourites load are in flight; their replies come later.
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        home = left.get();
        ListView news = open(0).getmListview();
        assertTrue(driver.waitFor(() -> rows(news) == 20, 15000));
        tabs().getTabAt(0).select();
        ((TabLayout) home.findViewById(R.id.mainActivity_tabs)).getTabAt(1).select();
        left.pause().stop().destroy();
        ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpUtils.getClient().getThreadPool();
        // Waits for the HTTP pool to go idle, then drains the main looper so the late callbacks
        // run against the destroyed Home. The test passes if none of them throws.
        assertTrue(driver.waitFor(() -> requests.getActiveCount() == 0, 15000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void focusItemOpensItsAttachmentPage() {
        login();
        ListView lv = open(4).getmListview();
        // The focus tab lists six items, and opening one shows a web page titled with that item.
        assertTrue(driver.waitFor(() -> rows(lv) == 6, 15000));
        NewsResp.NewsEntity first = item(lv, 0);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertTrue(driver.waitForActivity(WebViewActivity.class));
        WebViewActivity page = (WebViewActivity) driver.current;
        assertEquals(first.getTitle(), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        String host = SharedPreferencesHelper.getDefaultInstance(driver.app).getString(PrefersKey.SERVER_HOST);
        // The page URL is the server host with yuqingmanage/ replaced by dummyPath/, followed by
        // focus-, the item id and .html.
        assertEquals(host.replace("yuqingmanage/", "dummyPath/") + "focus-" + first.getId() + ".html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void loadMoreFollowsCursorAndStopsOnlyAtEndCodes() {
        login();
        ListView news = open(0).getmListview();
        assertTrue(driver.waitFor(() -> rows(news) == 20, 15000));
        assertTrue(scrollToEnd(news));
        // The second page adds four rows. The twenty-four distinct ids show that it did not repeat
        // the first page.
        assertTrue(driver.waitFor(() -> rows(news) == 24 && !loading(news), 15000));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 24; i++) ids.add(item(news, i).getId());
        assertEquals(24, ids.size()); // the second page continued after the reply's time
        // A further scroll starts another load. Once it ends, scrolling no longer shows loading in
        // the footer, and the row count is unchanged.
        assertTrue(scrollToEnd(news));
        assertTrue(driver.waitFor(() -> !loading(news), 15000)); // 23001
        assertFalse(scrollToEnd(news));
        assertEquals(24, rows(news));

        ListView focus = open(4).getmListview();
        assertTrue(driver.waitFor(() -> rows(focus) == 6, 15000));
        // The focus tab reaches its end the same way, with no toast shown.
        assertTrue(scrollToEnd(focus));
        assertTrue(driver.waitFor(() -> !loading(focus), 15000)); // 22001
        assertFalse(scrollToEnd(focus));
        assertNull(ShadowToast.getTextOfLatestToast());

        ListView other = open(2).getmListview();
        assertTrue(driver.waitFor(() -> rows(other) == 6, 15000));
        // With a bad token the load-more fails: a toast names the error code and the rows stay at
        // six. The footer still shows loading on the next scroll.
        SharedPreferencesHelper.getDefaultInstance(driver.app).putString(PrefersKey.TOKEN, "bad");
        assertTrue(scrollToEnd(other));
        assertTrue(driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !loading(other), 15000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("12001"));
        assertEquals(6, rows(other));
        assertTrue(scrollToEnd(other));
    }
}
