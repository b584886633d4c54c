/*
 * Tests the Settings tab of Home: opening each entry, a stored text size reaching the news detail
 * HTML, push switches posting to the stub server and persisting, password change, and the About
 * screen's dial and copy actions. setUp logs in once per test and selects tab 2. open resets
 * driver.current to that same Home before each tap, so one test can open several screens in turn.
 * click idles the main looper after each click so that posted work and ButterKnife's debounce
 * settle before the next step. The stored values are read back through the default
 * SharedPreferencesHelper.
 */
package com.ixbelor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelor.news.entities.response.PushsetttingResp;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.ui.activities.AboutActivity;
import com.ixbelor.news.ui.activities.ChangePwdActivity;
import com.ixbelor.news.ui.activities.HomeActivity;
import com.ixbelor.news.ui.activities.LoginActivity;
import com.ixbelor.news.ui.activities.NewsDetail;
import com.ixbelor.news.ui.activities.PushSettingActivity;
import com.ixbelor.news.ui.activities.TextSizeActivity;
import com.ixbelor.news.widgets.CustomListView2;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppDriver driver;
    /**
     * Kept for the whole test because every settings screen is opened from this Home instance.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        driver = new AppDriver();
        home = driver.loginToHome();
        ((TabLayout) home.findViewById(R.id.mainActivity_tabs)).getTabAt(2).select();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's static click debounce re-enable
        driver.server.stop();
    }

    /** Taps a Settings tab entry on Home and waits for its screen. */
    private <T extends Activity> T open(int entry, Class<T> cls) {
        // Resets the tracked activity to Home, so waitForActivity watches for the screen opened by
        // this tap and not by an earlier one.
        driver.current = home;
        click(home.findViewById(entry));
        assertTrue(driver.waitForActivity(cls));
        return cls.cast(driver.current);
    }

    private void click(View view) {
        view.performClick();
        // Runs the work that the click posted to the main looper, so its effects can be asserted
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getDefaultInstance(driver.app);
    }

    private int icon(ImageView view) {
        // Robolectric records the resource a drawable came from, so icons are compared as R.mipmap
        // ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsTabOpensEachScreen() {
        assertEquals(2, ((TabLayout) home.findViewById(R.id.mainActivity_tabs)).getSelectedTabPosition());
        assertEquals("字体大小", open(R.id.tv_text_size, TextSizeActivity.class).getTitle().toString());
        assertEquals("推送设置", open(R.id.tv_push_setting, PushSettingActivity.class).getTitle().toString());
        assertEquals("更改密码", open(R.id.tv_change_pwd, ChangePwdActivity.class).getTitle().toString());
        assertEquals("关于", open(R.id.tv_about, AboutActivity.class).getTitle().toString());
    }

    @Test
    public void textSizeIsStoredAndUsedByTheDetailPage() {
        // Each pair is an option and the TEXT_SIZE value it stores: small 3, normal 2, large 1.
        int[][] picks = {{R.id.tv_small, 3}, {R.id.tv_normal, 2}, {R.id.tv_large, 1}};
        for (int[] pick : picks) {
            Activity sizes = open(R.id.tv_text_size, TextSizeActivity.class);
            click(sizes.findViewById(pick[0]));
            // Picking a size closes the screen right away.
            assertTrue(sizes.isFinishing());
            // The default 0 matches none of the stored values, so a missing key would fail here.
            assertEquals(pick[1], prefs().getInt(PrefersKey.TEXT_SIZE, 0));
        }
        TextView large = open(R.id.tv_text_size, TextSizeActivity.class).findViewById(R.id.tv_large);
        // Index 2 of the compound drawables is the right-hand one, which marks large as the
        // current choice.
        assertTrue(large.getCompoundDrawables()[2] != null);

        driver.current = home;
        ListView list = ((CustomListView2) home.findViewById(R.id.cust_listView)).getmListview();
        // Waits up to 15 s for the Home news list to load more than one row.
        assertTrue(driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 15000));
        list.performItemClick(null, 0, 0);
        assertTrue(driver.waitForActivity(NewsDetail.class));
        String html = shadowOf(driver.current.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // With large (1) stored last, the detail HTML is expected to use font size 4; the message
        // shows the HTML on failure.
        assertTrue(html, html.contains("<font size = '4'>"));
    }

    @Test
    public void pushSwitchesPostTheChangeThenStoreAndShowIt() {
        PushSettingActivity push = open(R.id.tv_push_setting, PushSettingActivity.class);
        ListView list = push.findViewById(R.id.push_listview);
        ImageView master = push.findViewById(R.id.iv_push);
        // Five push channels, and the master switch starts off (btn_guanbi).
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(R.mipmap.btn_guanbi, icon(master));

        // Row "5" (教育医疗, push 0) turns on.
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.iv_push));
        // The server records push 1 for user demo and channel "5"; the preference copy must catch
        // up as well.
        assertTrue(driver.waitFor(() -> Integer.valueOf(1).equals(driver.server.pushOf("demo", "5")), 15000));
        assertTrue(driver.waitFor(() -> stored().get(2).getPush() == 1, 15000));
        // A freshly built row view for position 2 now shows the on icon.
        assertEquals(R.mipmap.btn_kai, icon(list.getAdapter().getView(2, null, list).findViewById(R.id.iv_push)));

        // Not all on ("6" is off): the master sends 1 for every id; then all on: it sends 0 for every id.
        String[] ids = {"3", "4", "5", "6", "9"};
        // First pass: not all on, so the master sends 1. Second pass: all on, so it sends 0.
        for (int value : new int[]{1, 0}) {
            click(push.findViewById(R.id.iv_push));
            // Waits until every stored channel holds the sent value before checking the server.
            assertTrue(driver.waitFor(() -> stored().stream().allMatch(c -> c.getPush() == value), 15000));
            for (String id : ids) assertEquals(Integer.valueOf(value), driver.server.pushOf("demo", id));
            assertEquals(value == 1 ? R.mipmap.btn_kai : R.mipmap.btn_guanbi, icon(push.findViewById(R.id.iv_push)));
            // Row 4 ("9") follows the master switch as well.
            assertEquals(value == 1 ? R.mipmap.btn_kai : R.mipmap.btn_guanbi,
                    icon(list.getAdapter().getView(4, null, list).findViewById(R.id.iv_push)));
        }
    }

    private List<PushsetttingResp.PushChannelEntity> stored() {
        // PUSH_CATEGORY holds the channel list as JSON; it is parsed on each call, so the waits
        // see the latest write.
        return GsonUtils.fromJson(prefs().getString(PrefersKey.PUSH_CATEGORY), PushsetttingResp.PushChannelList.class).getPush();
    }

    @Test
    public void changePasswordChecksFieldsShowsRefusalAndReturnsToLogin() {
        ChangePwdActivity change = open(R.id.tv_change_pwd, ChangePwdActivity.class);
        EditText old = change.findViewById(R.id.et_old_pwd);
        EditText neu = change.findViewById(R.id.et_new_pwd);
        View confirm = change.findViewById(R.id.btn_confirm);
        // Confirm stays disabled until both fields have text.
        assertFalse(confirm.isEnabled());
        neu.setText("new456");
        assertFalse(confirm.isEnabled());
        // Whitespace enables the button, but the click then rejects it with a field error.
        old.setText("  ");
        assertTrue(confirm.isEnabled());
        click(confirm);
        assertEquals("请输入旧密码", String.valueOf(old.getError()));
        old.setText("demo123");
        neu.setText(" ");
        click(confirm);
        assertEquals("请输入新密码", String.valueOf(neu.getError()));
        // Emptying a field disables confirm again.
        neu.setText("");
        assertFalse(confirm.isEnabled());

        // The server refuses a wrong old password: a toast appears and the stored password is
        // unchanged.
        old.setText("wrong");
        neu.setText("new456");
        click(confirm);
        assertTrue(driver.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals("demo123", driver.server.passwordOf("demo"));

        old.setText("demo123");
        // With the right old password the server stores the new one, and the app closes this
        // screen and returns to login.
        click(confirm);
        assertTrue(driver.waitForActivity(LoginActivity.class));
        assertEquals("new456", driver.server.passwordOf("demo"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void aboutShowsVersionDialsAndCopies() {
        AboutActivity about = open(R.id.tv_about, AboutActivity.class);
        assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        click(about.findViewById(R.id.tel));
        // A dial intent opens the dialer with the number filled in; it places no call.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        TextView qq = about.findViewById(R.id.qq);
        // A long click copies the label's text to the clipboard and confirms with a toast.
        qq.performLongClick();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(qq.getText().toString(), clip.getText().toString());
        assertEquals("已经复制：" + qq.getText(), ShadowToast.getTextOfLatestToast());
    }
}
