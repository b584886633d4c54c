/*
 * Drives the search screen under Robolectric against the driver's stub server, checking the order
 * of its validation toasts and the filter JSON it forwards. The first test starts from Home and
 * clears each missing-choice toast in turn. It then reads the result ids and the highlighted
 * detail page. The second test launches the screen directly and turns the "0" string of each
 * outgoing transfer bundle into "column op value" lines through filters. The helpers share the
 * driver: pick confirms today's date in the picker dialog, confirm presses menu item 1001 and
 * returns the started bundle, and confirmToasts presses it and expects to stay put.
 */
package com.ixbelor.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbelor.news.entities.response.NewsResp;
import com.ixbelor.news.ui.activities.NewsDetail;
import com.ixbelor.news.ui.activities.SearchActivity;
import com.ixbelor.news.ui.activities.SearchResultActivity;
import com.ixbelor.news.widgets.CustomListView2;
import com.jsecode.library.ui.base.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Column, op and the start of the value for the keyword filter line; the test appends the
     * joined keywords, for example "(a|b)".
     */
    private static final String KEYWORD = "concat( title, \" \" ,content) 4 ";
    /**
     * Set once per test instance in LocalDate's ISO yyyy-MM-dd form, which the picker fields and
     * the pub_time values are expected to match.
     */
    private final String today = LocalDate.now().toString();
    private AppDriver driver;

    @Before
    public void setUp() {
        // A new driver for each test, so activities, dialogs and server state do not carry over
        // between tests.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the stub server is always stopped.
        driver.server.stop();
    }

    @Test
    public void searchFromHomeAsksForEachChoiceThenShowsResultsAndHighlightedDetail() {
        // Logs in, then selects Home's options item with this id, which is expected to open
        // SearchActivity.
        driver.loginToHome().onOptionsItemSelected(new RoboMenuItem(0x3E9));
        assertTrue(driver.waitForActivity(SearchActivity.class));
        SearchActivity search = (SearchActivity) driver.current;
        // Home passes tag "3" under key "0" of the transfer bundle; the expected result ids below
        // depend on that tag.
        assertEquals("3", search.getIntent().getBundleExtra("transfer_data").getString("0"));

        ((EditText) search.findViewById(R.id.et_search)).setText("暴雨  居民");
        // Nothing is chosen yet, so the first complaint is about time.
        confirmToasts(search, "请选择时间");
        // An end date alone is not enough; the screen now asks for a start date.
        pick(search, R.id.tv_end_time);
        confirmToasts(search, "请选择开始时间");
        search.findViewById(R.id.cb_1d).performClick();
        // Checking a preset and then picking a start date still leaves the end date missing,
        // because a picked date unchecks the presets.
        pick(search, R.id.tv_start_time);
        confirmToasts(search, "请选择结束时间");
        pick(search, R.id.tv_end_time);
        // Time is complete, so the checks move on to the property and then the source choices.
        confirmToasts(search, "请选择属性");
        search.findViewById(R.id.cb_positive).performClick();
        search.findViewById(R.id.cb_negative).performClick();
        confirmToasts(search, "请选择来源");
        search.findViewById(R.id.cb_1).performClick();
        search.findViewById(R.id.cb_2).performClick();
        // All choices are now set, so the same press starts SearchResultActivity instead of
        // showing a toast.
        search.onOptionsItemSelected(new RoboMenuItem(1001));

        assertTrue(driver.waitForActivity(SearchResultActivity.class));
        ListView results = ((CustomListView2) driver.current.findViewById(R.id.cust_listView)).getmListview();
        List<String> ids = new ArrayList<>();
        // The list fills asynchronously from the server, so this waits up to 15 s until it holds
        // more rows than footers, meaning at least one news row.
        assertTrue(driver.waitFor(() -> results.getAdapter().getCount() > results.getFooterViewsCount(), 15000));
        // Stops before the footer rows, which are not NewsEntity items and would fail the cast.
        for (int i = 0; i < results.getAdapter().getCount() - results.getFooterViewsCount(); i++) {
            ids.add(((NewsResp.NewsEntity) results.getAdapter().getItem(i)).getId());
        }
        assertEquals(Arrays.asList("1004", "1003"), ids); // today's items of tag 3 with 暴雨 or 居民, levels 0/-1, sources 1/2
        // Row 0 is item 1004, whose detail page is checked next.
        shadowOf(results).performItemClick(0);
        assertTrue(driver.waitForActivity(NewsDetail.class));
        // Reads the HTML the detail page last passed to loadDataWithBaseURL.
        String body = shadowOf((WebView) driver.current.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("昨夜<span style='background-color:red'>暴雨</span>导致"));
    }

    @Test
    public void filterJsonFromKeywordsPeriodsPropertiesSourcesAndTag() {
        // Builds the transfer intent with tag "5" directly, so no login or Home screen is needed.
        SearchActivity search = driver.launch(SearchActivity.class, BaseFragment.buildTransferIntent(driver.app, SearchActivity.class, "5"));
        ((EditText) search.findViewById(R.id.et_search)).setText(" a  b ");
        for (int id : new int[]{R.id.cb_1d, R.id.cb_positive, R.id.cb_negative, R.id.cb_1, R.id.cb_3, R.id.cb_8}) {
            search.findViewById(id).performClick();
        }
        Bundle sent = confirm(search);
        // Traced: keywords give KEYWORD+"(a|b)", cb_1d gives today|today, positive plus negative
        // give "0,-1", sources give "1,3,8", and the tag from the intent comes last.
        assertEquals(Arrays.asList(KEYWORD + "(a|b)", "pub_time 12 " + today + "|" + today, "level_id 8 0,-1", "source_id 8 1,3,8",
                "tag_id 2 5"), filters(sent));
        // The split keywords are also sent on their own under key "1".
        assertArrayEquals(new String[]{"a", "b"}, sent.getStringArray("1"));

        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // The second clicks uncheck positive, negative, 3 and 8 and add neutral, leaving level "1"
        // and source "1" (cb_1 stays checked).
        for (int id : new int[]{R.id.cb_positive, R.id.cb_negative, R.id.cb_neutral, R.id.cb_3, R.id.cb_8}) search.findViewById(id).performClick();
        // Each pair is a preset and its days back from today. For example cb_3d gives a pub_time
        // from today minus 2 days through today.
        int[][] presets = {{R.id.cb_2d, 1}, {R.id.cb_3d, 2}, {R.id.cb_1w, 6}}; // each ends today
        for (int[] preset : presets) {
            search.findViewById(preset[0]).performClick();
            sent = confirm(search);
            assertEquals(Arrays.asList("pub_time 12 " + LocalDate.now().minusDays(preset[1]) + "|" + today, "level_id 8 1",
                    "source_id 8 1", "tag_id 2 5"), filters(sent));
            assertNull(sent.getStringArray("1"));
        }
        // cb_all sends no pub_time line at all, leaving three filters.
        search.findViewById(R.id.cb_all).performClick();
        assertEquals(Arrays.asList("level_id 8 1", "source_id 8 1", "tag_id 2 5"), filters(confirm(search)));

        pick(search, R.id.tv_start_time);
        pick(search, R.id.tv_end_time);
        // Picking either date clears every preset, cb_all included.
        assertEquals(0, checked(search, R.id.cb_all, R.id.cb_1d, R.id.cb_2d, R.id.cb_3d, R.id.cb_1w).length); // a picked date unchecks the presets
        assertEquals("pub_time 12 " + today + "|" + today, filters(confirm(search)).get(0));
    }

    /**
     * Presses confirm and expects the toast, with driver.current still being the search screen,
     * meaning no new screen took over.
     */
    private void confirmToasts(SearchActivity search, String toast) {
        search.onOptionsItemSelected(new RoboMenuItem(1001));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(search, driver.current);
    }

    /** Opens the date picker on a date field and confirms the date it shows (today). */
    private void pick(SearchActivity search, int field) {
        search.findViewById(field).performClick();
        // Without this idle the next click on the dialog button could be swallowed.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's static debounce takes clicks again after a main-loop turn
        // Searches the dialog's view tree for the view whose text is 确定 and clicks it.
        find(driver.dialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(today, ((TextView) search.findViewById(field)).getText().toString());
    }

    private static View find(View view, String text) {
        // contentEquals compares the CharSequence itself, so styled text still matches by its
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Depth-first over children; returns the first match, or null if none of the subtree
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Bundle confirm(SearchActivity search) {
        search.onOptionsItemSelected(new RoboMenuItem(1001));
        // Robolectric removes the intent it returns from its queue, so each confirm reads the
        // intent started by its own press.
        return shadowOf(search).getNextStartedActivity().getBundleExtra("transfer_data");
    }

    /** The filter array as "column op value" lines, in order. */
    private static List<String> filters(Bundle sent) {
        List<String> lines = new ArrayList<>();
        // The "0" string is a JSON array of objects with columnName, op and value.
        for (JsonElement e : JsonParser.parseString(sent.getString("0")).getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            lines.add(f.get("columnName").getAsString() + " " + f.get("op").getAsInt() + " " + f.get("value").getAsString());
        }
        return lines;
    }

    private static int[] checked(SearchActivity search, int... ids) {
        // Keeps only the ids whose CheckBox is checked; an empty array means none of them is
        // checked.
        return Arrays.stream(ids).filter(id -> ((android.widget.CheckBox) search.findViewById(id)).isChecked()).toArray();
    }
}
