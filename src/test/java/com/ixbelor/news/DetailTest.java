/*
 * Covers the news detail screen and the favourites page against the local server that AppDriver
 * starts. It checks what the detail shows for an item, its menu actions, link and copy, and the
 * favourites list's paging, removal and clearing. It also checks how text size, highlighting,
 * source, level and time are rendered. Tests reach fragments and lists through the helpers at the
 * bottom, read the WebView body that Robolectric recorded, and track the favourite menu icon by
 * its drawable resource. Favourites for the second test are posted straight to the server over
 * HTTP with the session token before the page loads them.
 */
package com.ixbelor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelor.news.entities.response.NewsResp;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.ui.activities.HomeActivity;
import com.ixbelor.news.ui.activities.NewsDetail;
import com.ixbelor.news.ui.fragments.FavoritesFragment;
import com.ixbelor.news.ui.fragments.HomeFragment;
import com.ixbelor.news.ui.fragments.HomeTabFragment;
import com.ixbelor.news.widgets.CustomListView2;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.ui.base.BaseFragment;
import com.jsecode.library.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's static click debounce re-enable
        driver.server.stop();
    }

    @Test
    public void detailShowsItemTogglesFavouriteSharesCopiesAndIsRead() {
        HomeActivity home = driver.loginToHome();
        // The news list belongs to the HomeTabFragment held in HomeFragment's child fragment
        // manager. Waiting for more than one row means the first page has loaded.
        ListView news = list(find(find(home.getSupportFragmentManager(), HomeFragment.class).getChildFragmentManager(), HomeTabFragment.class));
        assertTrue(driver.waitFor(() -> count(news) > 1, 15000));
        NewsResp.NewsEntity item = (NewsResp.NewsEntity) news.getAdapter().getItem(0);
        shadowOf(news).performItemClick(0);
        assertTrue(driver.waitForActivity(NewsDetail.class));
        NewsDetail detail = (NewsDetail) driver.current;
        assertEquals(item.getTitle(), text(detail, R.id.tv_title));
        assertEquals("论坛", text(detail, R.id.tv_from));
        // The screen shows pub_time cut to 16 characters, so 2024-05-06 07:08:09 becomes
        // 2024-05-06 07:08. The source and sensitivity texts are fixed by the item the local
        // server returns.
        assertEquals(item.getPub_time().substring(0, 16), text(detail, R.id.tv_time));
        assertEquals("敏感", text(detail, R.id.tv_property));
        assertEquals(item.getSite(), text(detail, R.id.tv_site));
        assertEquals(item.getSource_url(), text(detail, R.id.tv_url));
        // The content is wrapped in a font tag in the HTML body the WebView was given.
        assertTrue(body(detail).contains("<font size = '3'>" + item.getContent() + "</font>"));
        // Opening the item marks it read on the server, and the favourite icon starts as the
        // unfilled one.
        assertTrue(driver.waitFor(() -> driver.server.isRead("demo", item.getId()), 15000));
        assertTrue(driver.waitFor(() -> favouriteIcon(detail) == R.mipmap.nav_shoucang, 15000));

        FavoritesFragment favourites = find(home.getSupportFragmentManager(), FavoritesFragment.class);
        // Menu item 1002 toggles the favourite. The first call adds it, which shows in the
        // favourites list, on the server, as a toast and as the filled icon. The second call
        // reverses each of these.
        detail.onOptionsItemSelected(new RoboMenuItem(1002));
        assertTrue(driver.waitFor(() -> count(list(favourites)) == 1, 15000));
        assertTrue(driver.server.isFavourite("demo", item.getId()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.waitFor(() -> favouriteIcon(detail) == R.mipmap.nav_shoucang_s, 15000));
        detail.onOptionsItemSelected(new RoboMenuItem(1002));
        assertTrue(driver.waitFor(() -> count(list(favourites)) == 0, 15000));
        assertFalse(driver.server.isFavourite("demo", item.getId()));
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());

        // Menu item 1001 shares through a chooser that wraps an ACTION_SEND whose text carries the
        // source link.
        detail.onOptionsItemSelected(new RoboMenuItem(1001));
        assertTrue(driver.waitFor(() -> last().getAction().equals(Intent.ACTION_CHOOSER), 15000));
        Intent send = last().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(item.getSource_url()));

        // The copy text lists the title, property, source, site, time, link and content on
        // separate lines, in that order.
        String copy = item.getTitle() + "\n属性：敏感\n来源：论坛\n站点：" + item.getSite() + "\n时间：" + item.getPub_time().substring(0, 16)
                + "\n原链接：" + item.getSource_url() + "\n内容：" + item.getContent();
        // Tapping the link opens it with ACTION_VIEW and also puts the copy text on the clipboard.
        // The clipboard is then cleared, which shows that the long press below copies on its own.
        detail.findViewById(R.id.tv_url).performClick();
        assertTrue(driver.waitFor(() -> last().getAction().equals(Intent.ACTION_VIEW), 15000));
        assertEquals(item.getSource_url(), last().getDataString());
        assertEquals(copy, clipboard().getText().toString());
        clipboard().setText("");
        detail.findViewById(R.id.ll_content).performLongClick();
        assertEquals(copy, clipboard().getText().toString());
        assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesPageOpenRemoveAndClear() throws Exception {
        HomeActivity home = driver.loginToHome();
        // One favourite exists before the favourites tab is first shown, so the list loads with
        // one row.
        addFavourites(1001, 1001);
        ((TabLayout) home.findViewById(R.id.mainActivity_tabs)).getTabAt(1).select();
        FavoritesFragment favourites = find(home.getSupportFragmentManager(), FavoritesFragment.class);
        ListView rows = list(favourites);
        assertTrue(driver.waitFor(() -> count(rows) == 1, 15000));
        // Removing the last favourite by long press empties the list.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        confirm("取消收藏？");
        assertTrue(driver.waitFor(() -> count(rows) == 0 && AppDriver.texts(favourites.getView()).contains("暂无记录"), 15000));

        // Twenty-one favourites, 1001 to 1021, are now stored. The page holds twenty, and
        // selecting the last row loads the twenty-first.
        addFavourites(1001, 1021);
        ((TabLayout) home.findViewById(R.id.mainActivity_tabs)).getTabAt(1).select(); // re-tapping refreshes
        assertTrue(driver.waitFor(() -> count(rows) == 20, 15000));
        rows.setSelection(19);
        assertTrue(driver.waitFor(() -> count(rows) == 21, 15000));

        // The newest favourite comes first, so 1021 is on top.
        NewsResp.NewsEntity newest = (NewsResp.NewsEntity) rows.getAdapter().getItem(0);
        assertEquals("1021", newest.getId());
        shadowOf(rows).performItemClick(0);
        assertTrue(driver.waitForActivity(NewsDetail.class));
        NewsDetail detail = (NewsDetail) driver.current;
        assertEquals(newest.getTitle(), text(detail, R.id.tv_title));
        assertTrue(driver.waitFor(() -> favouriteIcon(detail) == R.mipmap.nav_shoucang_s, 15000));
        assertTrue(driver.waitFor(() -> driver.server.isRead("demo", "1021"), 15000));
        detail.finish();
        driver.current = home;

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        confirm("取消收藏？");
        // Removing the top row leaves twenty rows, with 1020 now first.
        assertTrue(driver.waitFor(() -> count(rows) == 20
                && ((NewsResp.NewsEntity) rows.getAdapter().getItem(0)).getId().equals("1020"), 15000));
        assertFalse(driver.server.isFavourite("demo", "1021"));

        // 0x3EA is the clear item of Home's menu on the favourites tab. After confirming, both the
        // list and the server are emptied. A second clear on the empty list shows only a toast.
        home.onOptionsItemSelected(new RoboMenuItem(0x3EA));
        confirm("确定要清空吗？");
        assertTrue(driver.waitFor(() -> count(rows) == 0 && AppDriver.texts(favourites.getView()).contains("暂无记录"), 15000));
        assertFalse(driver.server.isFavourite("demo", "1001"));
        home.onOptionsItemSelected(new RoboMenuItem(0x3EA));
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Posts each id from from to to, both inclusive, to the server's favor/add endpoint with the
     * login token as a cookie. Reading the response stream makes each request complete before the
     * next one is sent.
     */
    private void addFavourites(int from, int to) throws Exception {
        String base = SharedPreferencesHelper.getDefaultInstance(driver.app).getString(PrefersKey.SERVER_HOST);
        for (int id = from; id <= to; id++) {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "favor/add").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", "token=" + MyApplication.getInstance().getToken());
            c.getOutputStream().write(("id=" + id).getBytes());
            c.getInputStream().close();
        }
    }

    @Test
    public void detailRulesTextSizeHighlightSourceLevelAndTime() {
        String[] sources = {"新闻", "论坛", "博客", "视频", "微博", "微信", "移动资讯", "其他"};
        Intent intent = null;
        for (int source = 1; source <= 8; source++) {
            // For sources 1 to 8 the size cycles 2, 3, 1, 2, 3, 1, 2, 3, and the page's font size
            // is expected to be 5 minus that size. For example, size 2 gives font 3.
            int size = 1 + source % 3;
            SharedPreferencesHelper.getDefaultInstance(driver.app).putInt(PrefersKey.TEXT_SIZE, size);
            // level_id is source % 3 - 1, giving 0, 1 or -1, and only level 1 (sources 2, 5 and 8)
            // reads non-sensitive. Source 8 has a date with no time, which is shown as it is,
            // while the others are cut to minutes.
            NewsResp.NewsEntity entity = GsonUtils.fromJson("{\"id\":\"1001\",\"title\":\"T\",\"content\":\"雨后 公交\\n停运 公交 #3 50%\",\"site\":\"S\","
                    + "\"source_url\":\"u\",\"hot\":true,\"level_id\":" + (source % 3 - 1) + ",\"source_id\":" + source
                    + ",\"pub_time\":\"" + (source == 8 ? "2024-05-06" : "2024-05-06 07:08:09") + "\"}", NewsResp.NewsEntity.class);
            intent = BaseFragment.buildTransferIntent(driver.app, NewsDetail.class, false, entity, new String[]{"公交", "雨"});
            NewsDetail detail = driver.launch(NewsDetail.class, intent);
            assertEquals(sources[source - 1], text(detail, R.id.tv_from));
            assertEquals(source == 8 ? "2024-05-06" : "2024-05-06 07:08", text(detail, R.id.tv_time));
            assertEquals(source % 3 == 2 ? "非敏感" : "敏感", text(detail, R.id.tv_property));
            String red = "<span style='background-color:red'>";
            // Every occurrence of either keyword gets a red background span, the newline becomes a
            // br tag, and the # and % characters pass through unchanged.
            assertTrue(body(detail).contains("<font size = '" + (5 - size) + "'>" + red + "雨</span>后 " + red + "公交</span><br>停运 "
                    + red + "公交</span> #3 50%</font>"));
        }
        // Recreated (after a rotation, say), the page shows the item again.
        NewsDetail again = Robolectric.buildActivity(NewsDetail.class, intent).setup().recreate().get();
        assertEquals("T", text(again, R.id.tv_title));
        assertTrue(body(again).contains("停运 "));

        // The link of a pushed item that has not arrived yet opens nothing.
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        // The true flag with only an id builds a push-style intent. Before the item's data has
        // arrived, a tap on the link starts no activity.
        NewsDetail pushed = driver.launch(NewsDetail.class, BaseFragment.buildTransferIntent(driver.app, NewsDetail.class, true, "1001"));
        pushed.findViewById(R.id.tv_url).performClick();
        assertNull(shadowOf(pushed).getNextStartedActivity());
    }

    private void confirm(String message) {
        // The dialog's message is checked before its positive button confirms it.
        AlertDialog dialog = (AlertDialog) driver.dialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the first fragment of that class in the manager, and fails with the class name when
     * there is none.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        for (Fragment f : manager.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName());
    }

    private static ListView list(Fragment fragment) {
        return ((CustomListView2) fragment.getView().findViewById(R.id.cust_listView)).getmListview();
    }

    private static int count(ListView list) {
        // Footer views are subtracted so that only data rows count.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String text(NewsDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static String body(NewsDetail detail) {
        // Robolectric records the last HTML passed to loadDataWithBaseURL. Its data is what the
        // page was asked to display.
        return shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private static int favouriteIcon(NewsDetail detail) {
        android.view.MenuItem item = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(1002);
        // Returns 0 while the toolbar menu has no favourite item yet, so waits keep polling until
        // the menu is built. Otherwise it returns the resource id the icon was created from.
        return item == null ? 0 : shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private Intent last() {
        // The most recent intent the driver recorded as started.
        return driver.started.get(driver.started.size() - 1);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) driver.app.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
