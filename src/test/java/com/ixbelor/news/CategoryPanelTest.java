/*
 * Drives the category panel on Home end to end. setUp logs in, waits for the channel pages, opens
 * the panel and checks its default state. Each test then taps, drags or edits categories and
 * compares three views of the result: the grids' cell texts, Home's tab titles and the category
 * list saved in preferences for the user demo. Every change to the panel is followed by
 * awaitPages, because the change rebuilds Home's pages and a new load starts. Custom categories
 * are edited in AddCustCategoryActivity, whose result is handed back to Home by hand, and the
 * server's record is read through AppDriver.
 */
package com.ixbelor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixbelor.news.entities.PushCacheEntity;
import com.ixbelor.news.entities.PushCacheList;
import com.ixbelor.news.entities.response.CategoryResp;
import com.ixbelor.news.entities.response.NewsResp;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.ui.activities.AddCustCategoryActivity;
import com.ixbelor.news.ui.activities.HomeActivity;
import com.ixbelor.news.ui.activities.PushSettingActivity;
import com.ixbelor.news.ui.fragments.HomeFragment;
import com.ixbelor.news.widgets.CustomListView2;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryPanelTest {
    private AppDriver driver;
    private HomeActivity home;
    private GridView selected;
    private GridView hot;
    private GridView cust;

    @Before
    public void setUp() {
        driver = new AppDriver();
        home = driver.loginToHome();
        awaitPages();
        selected = home.findViewById(R.id.activity_grid_view_sort_main);
        hot = home.findViewById(R.id.hot_gridview);
        cust = home.findViewById(R.id.cust_gridview);
        // The add button shows the panel. The asserts fix the starting state that every test
        // relies on: five selected categories in this order and an empty hot grid.
        click(home.findViewById(R.id.iv_add));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_add_category).getVisibility());
        assertEquals(Arrays.asList("本地要闻", "政务动态", "教育医疗", "交通出行", "重点关注"), names(selected));
        assertEquals(0, hot.getAdapter().getCount());
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's static click debounce re-enable
        driver.server.stop();
    }

    /**
     * Performs the click, then runs the main looper for 100 ms of simulated time so that posted
     * work and short delays take effect before the checks.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits for Home's reload whenever home is set, so a click inside AddCustCategoryActivity
        // also waits for Home's pages.
        if (home != null) awaitPages();
    }

    /** Each panel change rebuilds Home's pages and the shown one loads again: waits for that reply, as a user sees it. */
    private void awaitPages() {
        // Polls until no visible progress bar is left anywhere in Home's window, and gives up
        // after 15 seconds so that the assert fails.
        assertTrue(driver.waitFor(() -> !loading(home.getWindow().getDecorView()), 15000));
    }

    private static boolean loading(View view) {
        // A hidden view hides its whole subtree, so the search stops here without visiting its
        // children. Only a visible progressBar counts.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view.getId() == R.id.progressBar) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (loading(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // Each cell is built fresh with no recycled view, and its first text is taken. A cell with
        // no text, such as the custom grid's add tile, yields an empty string, which is why custom
        // lists end in "".
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            List<String> texts = AppDriver.texts(grid.getAdapter().getView(i, null, grid));
            names.add(texts.isEmpty() ? "" : texts.get(0));
        }
        return names;
    }

    /** Home's channel tab titles. */
    private List<String> tabs() {
        TabLayout tabs = home.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        return titles;
    }

    /** The titles and contents of the rows that Home's tab at index lists once it is shown and loaded. */
    private List<String> rows(int index) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(index).select();
        awaitPages();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The fragment for the tab comes from the pager adapter at the same index. The row list is
        // the inner ListView of its CustomListView2.
        ListView list = ((CustomListView2) ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getItem(index).getView()
                .findViewById(R.id.cust_listView)).getmListview();
        List<String> rows = new ArrayList<>();
        // Footer rows are left out, so only data rows are counted. Each row is reported as its
        // title and content joined by a space.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            NewsResp.NewsEntity item = (NewsResp.NewsEntity) list.getItemAtPosition(i);
            rows.add(item.getTitle() + " " + item.getContent());
        }
        return rows;
    }

    private List<CategoryResp.NewsCategory> stored() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getDefaultInstance(driver.app);
        // Reads the category list saved under NEWS_CATEGORY plus the user name demo, so it
        // reflects what Home persisted rather than what the grids show.
        return GsonUtils.fromJson(prefs.getString(PrefersKey.NEWS_CATEGORY + "demo"), CategoryResp.NewsCategoryList.class).getNewsCategories();
    }

    /** The stored list as "name:selected:sort" (hot categories by tag name). */
    private List<String> storedRows() {
        List<String> rows = new ArrayList<>();
        for (CategoryResp.NewsCategory c : stored()) {
            // Hot categories are named by their tag name. A selected entry shows s plus its sort
            // index, and any other entry shows its news type instead. For example, a category
            // dropped from the selected grid reads "政务动态:1".
            String name = c.getNewsType() == CategoryResp.NewsCategory.HOT ? c.getTag_name() : c.getName();
            rows.add(name + ":" + (c.isSelected() ? "s" + c.getNewsSort() : c.getNewsType()));
        }
        return rows;
    }

    private void touch(int action, View cell) {
        // Builds an event at the centre of the cell in the grid's own coordinates and dispatches
        // it to the grid rather than the cell, so the grid's drag handling sees it. Both times are
        // zero and no meta keys are set.
        selected.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
    }

    @Test
    public void pickDragAndDeleteAreSavedAndRebuildThePushCache() {
        // Presses the first cell, then lets one second of simulated time pass so the press becomes
        // a long press. Moving to the third cell and releasing there drops the first category at
        // that position.
        touch(MotionEvent.ACTION_DOWN, selected.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_MOVE, selected.getChildAt(2));
        touch(MotionEvent.ACTION_UP, selected.getChildAt(2));
        awaitPages();
        assertEquals(Arrays.asList("政务动态", "教育医疗", "本地要闻", "交通出行", "重点关注"), names(selected));
        // The drop rewrites every sort index. The old first entry now has sort 2, the two entries
        // it passed move up to 0 and 1, and Home's tabs follow the same order.
        assertEquals(Arrays.asList("政务动态:s0", "教育医疗:s1", "本地要闻:s2", "交通出行:s3", "重点关注:s4"), storedRows());
        assertEquals(names(selected), tabs());
        // The long press also turned on delete mode.
        CheckBox sort = home.findViewById(R.id.cb_sort);
        assertTrue(sort.isChecked());
        assertEquals("完成", sort.getText().toString());

        // In delete mode a tap on a selected cell moves it out. The tapped 政务动态 goes to the hot
        // grid and is stored with its type, and the remaining four are renumbered 0 to 3.
        selected.performItemClick(null, 0, 0);

        awaitPages();
        assertEquals(Collections.singletonList("政务动态"), names(hot));
        assertEquals(Arrays.asList("教育医疗:s0", "本地要闻:s1", "交通出行:s2", "重点关注:s3", "政务动态:1"), storedRows());
        assertEquals(Arrays.asList("教育医疗", "本地要闻", "交通出行", "重点关注"), tabs());

        // Tapping the hot cell adds it back at the end of the selected list with sort 4. With the
        // hot grid now empty, its label is hidden.
        hot.performItemClick(null, 0, 0);

        awaitPages();
        assertEquals(0, hot.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.tv_hot_label).getVisibility());
        assertEquals(Arrays.asList("教育医疗:s0", "本地要闻:s1", "交通出行:s2", "重点关注:s3", "政务动态:s4"), storedRows());

        // The push cache saved in preferences is rebuilt in this exact order with five entries,
        // the same count that PushSettingActivity lists.
        String push = SharedPreferencesHelper.getDefaultInstance(driver.app).getString(PrefersKey.PUSH_CATEGORY);
        List<String> modules = new ArrayList<>();
        for (PushCacheEntity e : GsonUtils.fromJson(push, PushCacheList.class).getList()) modules.add(e.getType() + ":" + e.getModule());
        assertEquals(Arrays.asList("1:5", "1:3", "1:6", "1:9", "1:4"), modules);
        PushSettingActivity settings = driver.launch(PushSettingActivity.class, null);
        assertEquals(5, ((ListView) settings.findViewById(R.id.push_listview)).getAdapter().getCount());
        // A new login keeps the saved order.
        home = driver.loginToHome();
        awaitPages();
        assertEquals(Arrays.asList("教育医疗", "本地要闻", "交通出行", "重点关注", "政务动态"), tabs());
    }

    /** Opens AddCustCategoryActivity from the custom grid, fills the name, taps a button and hands the result to Home. */
    private void editCustom(int position, String name, int button) {
        driver.current = home;
        cust.performItemClick(null, position, 0);
        awaitPages();
        assertTrue(driver.waitForActivity(AddCustCategoryActivity.class));
        Activity add = driver.current;
        // The intent that opened the editor is the latest one the driver recorded. It is needed to
        // pair the editor's result with Home's request.
        Intent request = driver.started.get(driver.started.size() - 1);
        // A null name leaves the fields empty, as when only deleting.
        if (name != null) {
            ((EditText) add.findViewById(R.id.et_name)).setText(name);
            ((EditText) add.findViewById(R.id.et_first_keyword)).setText("医院 医保");
        }
        click(add.findViewById(button));
        assertTrue(driver.waitFor(add::isFinishing, 15000));
        // Robolectric does not deliver the editor's result on its own, so the result code and
        // intent the editor set are passed to Home against the original request.
        shadowOf(home).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        driver.current = home;
        awaitPages();
    }

    @Test
    public void customCategoriesAreAddedModifiedAndDeletedAndSavedInOrder() {
        // The sort box turns on delete mode, and the tap on the second selected cell moves 政务动态 to
        // the hot grid. The custom grid then holds only its add tile, read as an empty name.
        click(home.findViewById(R.id.cb_sort));
        selected.performItemClick(null, 1, 0);
        awaitPages();
        assertEquals(Arrays.asList("政务动态", ""), Arrays.asList(names(hot).get(0), names(cust).get(0)));

        editCustom(0, "医疗", R.id.btn_save);
        assertEquals(Collections.singletonList("医疗"), driver.server.customCategoryNames("demo"));
        assertEquals(Arrays.asList("医疗", ""), names(cust));
        // Saved: selected (sorted), then hot, then custom, without the add tile.
        assertEquals(Arrays.asList("本地要闻:s0", "教育医疗:s1", "交通出行:s2", "重点关注:s3", "政务动态:1", "医疗:3"), storedRows());

        // With the update box clicked, tapping the custom cell opens the editor on the existing
        // entry, so saving renames it. The server still holds one name, and the stored entry keeps
        // its place after the hot one.
        click(home.findViewById(R.id.cb_update));
        editCustom(0, "医疗卫生", R.id.btn_save);
        assertEquals(Collections.singletonList("医疗卫生"), driver.server.customCategoryNames("demo"));
        assertEquals("医疗卫生:3", storedRows().get(5));

        // After the update box is clicked again, the next tap on the custom cell moves it into the
        // selected grid as its fifth entry with sort 4, and it becomes the fifth tab.
        click(home.findViewById(R.id.cb_update));
        cust.performItemClick(null, 0, 0);
        awaitPages();
        assertEquals("医疗卫生", names(selected).get(4));
        assertEquals("医疗卫生:s4", storedRows().get(4));
        assertEquals(Arrays.asList("本地要闻", "教育医疗", "交通出行", "重点关注", "医疗卫生"), tabs());
        // The custom tab lists the user's news that hold one of its keywords.
        List<String> rows = rows(4);
        // The custom tab lists five rows, and each one holds one of the keywords 医院 or 医保 typed in
        // the editor.
        assertEquals(5, rows.size());
        for (String row : rows) assertTrue(row, row.contains("医院") || row.contains("医保"));
        // Tapping that selected cell, with delete mode still on, sends it back to the custom grid
        // ahead of the add tile.
        selected.performItemClick(null, 4, 0);
        awaitPages();
        assertEquals(Arrays.asList("医疗卫生", ""), names(cust));

        click(home.findViewById(R.id.cb_update));
        // Deleting clears the server list and the tile. Five entries remain saved: the four
        // selected categories and the hot 政务动态.
        editCustom(0, null, R.id.btn_delete);
        assertEquals(Collections.emptyList(), driver.server.customCategoryNames("demo"));
        assertEquals(Collections.singletonList(""), names(cust));
        assertEquals(5, stored().size());
    }
}
