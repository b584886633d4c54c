/*
 * Tests start-up and login against the stub MonitorServer. Covered are WelcomeActivity's version
 * check, its update dialog, the download with progress and the install handoff. Auto-login with a
 * stored token is checked, as is routing of push extras to the detail or web page. Manual login
 * must store the session, and refusals must show their messages. A hidden host switch opens after
 * eight taps. Each test gets a new AppDriver. A second server lives in other, is started only by
 * the host test and is stopped in tearDown when set. tap idles after each click and waitToast
 * polls the latest toast for up to 15 s.
 */
package com.ixbelor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.ui.activities.HomeActivity;
import com.ixbelor.news.ui.activities.LoginActivity;
import com.ixbelor.news.ui.activities.NewsDetail;
import com.ixbelor.news.ui.activities.WebViewActivity;
import com.ixbelor.news.ui.activities.WelcomeActivity;
import com.jsecode.library.helper.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import stubserver.MonitorServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private AppDriver driver;
    /**
     * Null unless a test starts a second server, hence the null check in tearDown.
     */
    private MonitorServer other;
    private SharedPreferencesHelper prefs;

    @Before
    public void setUp() {
        driver = new AppDriver();
        prefs = SharedPreferencesHelper.getDefaultInstance(driver.app);
    }

    @After
    public void tearDown() {
        driver.server.stop();
        if (other != null) other.stop();
    }


    /** Clicks and idles: ButterKnife's click debouncer re-enables clicks through the main looper. */
    private void tap(View view) {
        view.performClick();
        driver.waitFor(() -> true, 0);
    }

    private boolean waitToast(String text) {
        return driver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    private static EditText findEditText(View view) {
        // Depth-first; returns the first EditText found, or null if the tree has none.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void updateDownloadsWithProgressAndHandsTheApkToTheInstaller() throws Exception {
        // No release version is set here, and the stub then reports 1.1.0, newer than the app, so
        // the update dialog is expected.
        driver.launch(WelcomeActivity.class, null);
        assertTrue(driver.waitFor(() -> driver.dialog() != null, 15000));
        assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("发现新版本 1.1.0"));
        ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(driver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 15000));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The install handoff is an ACTION_VIEW intent among those the driver saw started.
        assertTrue(driver.waitFor(() -> driver.started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())), 15000));
        // By the time of the handoff the progress has reached 100 and the dialog is closed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        Intent install = driver.started.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().get();
        Uri uri = install.getData();
        // The APK goes out as a content URI from a file provider with the package-archive type.
        assertEquals("content", uri.getScheme());
        assertEquals("com.fensaVik.mobile.fileprovider", uri.getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file lies in the app's files dir; its name ends the URI path and its content begins
        // with the server's payload text.
        File apk = new File(driver.app.getFilesDir(), "ywyg_cust.apk");
        assertTrue(uri.getPath().endsWith("/" + apk.getName()));
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("news-monitor 1.1.0"));
    }

    @Test
    public void versionCheckBranches() {
        // The release equals the installed 1.0.0, so no dialog shows and the app goes straight to
        // login.
        driver.server.setReleaseVersion("1.0.0");
        driver.launch(WelcomeActivity.class, null);
        assertTrue(driver.waitForActivity(LoginActivity.class));
        assertNull(driver.dialog());

        driver.server.setReleaseVersion("1.1.0");
        driver.launch(WelcomeActivity.class, null);
        assertTrue(driver.waitFor(() -> driver.dialog() != null, 15000));
        ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(driver.waitForActivity(LoginActivity.class));

        WelcomeActivity welcome = driver.launch(WelcomeActivity.class, null);
        assertTrue(driver.waitFor(() -> driver.dialog() != null, 15000));
        // With the server stopped, the positive button leads to a failed-download toast and a
        // storage permission request.
        driver.server.stop();
        ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(driver.waitFor(() -> shadowOf(welcome).getLastRequestedPermission() != null, 15000));
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granting the request finishes WelcomeActivity.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(welcome.isFinishing());

        // With the server still stopped, the version check itself fails: an unknown_error toast,
        // then the screen finishes.
        WelcomeActivity failing = driver.launch(WelcomeActivity.class, null);
        assertTrue(waitToast(driver.app.getString(R.string.unknown_error)));
        assertTrue(failing.isFinishing());
    }

    @Test
    public void autoLoginChecksTokenStoresChannelsAndOpensThePushedItem() {
        driver.server.setReleaseVersion("1.0.0");
        driver.submitLogin("demo", "demo123");
        assertTrue(driver.waitForActivity(HomeActivity.class));
        // The auto-login flag is keyed by PrefersKey.AUTO_LOGIN plus the user name.
        assertTrue(prefs.getBoolean(PrefersKey.AUTO_LOGIN + "demo", false));
        // Blanking both category lists shows that auto-login fetches them again, as checked below.
        prefs.putString(PrefersKey.NEWS_CATEGORY, "");
        prefs.putString(PrefersKey.PUSH_CATEGORY, "");

        // Push type "0" with an id opens NewsDetail, and Home is started as well.
        Intent push = new Intent(driver.app, WelcomeActivity.class).putExtra("type", "0").putExtra("id", "1001");
        driver.launch(WelcomeActivity.class, push);
        assertTrue(driver.waitForActivity(NewsDetail.class));
        assertTrue(driver.started.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(HomeActivity.class.getName())));
        // The title is loaded from the server for item 1001, so this waits up to 15 s for it.
        assertTrue(driver.waitFor(() -> "市区新增三条公交线路 方便市民出行".equals(
                ((TextView) driver.current.findViewById(R.id.tv_title)).getText().toString()), 15000));
        assertTrue(prefs.getString(PrefersKey.NEWS_CATEGORY).contains("重点关注"));
        assertTrue(prefs.getString(PrefersKey.PUSH_CATEGORY).contains("\"push\":1"));

        // Push type "1" opens WebViewActivity, which takes its title from the extra.
        push = new Intent(driver.app, WelcomeActivity.class).putExtra("type", "1").putExtra("id", "1045")
                .putExtra("title", "化工园区异味事件持续引发关注").putExtra("url", "http://127.0.0.1/dummyPath/focus-1045.html");
        driver.launch(WelcomeActivity.class, push);
        assertTrue(driver.waitForActivity(WebViewActivity.class));
        assertEquals("化工园区异味事件持续引发关注", driver.current.getTitle().toString());

        // The server rejects this token, so auto-login falls back to the login screen.
        prefs.putString(PrefersKey.TOKEN, "bad-token");
        driver.launch(WelcomeActivity.class, null);
        assertTrue(driver.waitForActivity(LoginActivity.class));
    }

    @Test
    public void loginStoresTheSessionAndOpensHomeAndTheEyeTogglesThePassword() {
        LoginActivity login = driver.launch(LoginActivity.class, null);
        EditText password = login.findViewById(R.id.et_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The eye toggles between hidden and plain password text; two taps restore the hidden
        // state.
        tap(login.findViewById(R.id.ll_pwd_visible));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login.findViewById(R.id.ll_pwd_visible));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        driver.submitLogin("demo", "demo123");
        assertTrue(driver.waitForActivity(HomeActivity.class));
        // Name, password and token are stored, and both category lists come from the login.
        assertEquals("demo", prefs.getString(PrefersKey.NAME));
        assertEquals("demo123", prefs.getString(PrefersKey.LOGIN_PASSWORD));
        assertTrue(prefs.getString(PrefersKey.TOKEN).length() > 0);
        assertTrue(prefs.getString(PrefersKey.NEWS_CATEGORY).contains("本地要闻"));
        assertTrue(prefs.getString(PrefersKey.PUSH_CATEGORY).contains("\"tag_id\":\"9\""));
    }

    @Test
    public void loginRefusalsAndEmptyFields() {
        // An empty user name gives a field error on the form.
        LoginActivity login = driver.submitLogin("", "demo123");
        assertEquals("请输入用户名", String.valueOf(((EditText) login.findViewById(R.id.et_username)).getError()));
        // A password of one space counts as empty.
        login = driver.submitLogin("demo", " ");
        assertEquals("请输入密码", String.valueOf(((EditText) login.findViewById(R.id.et_password)).getError()));
        // The server refuses a wrong password and an expired account, each with its own toast.
        driver.submitLogin("demo", "wrong");
        assertTrue(waitToast("用户名或密码错误"));
        driver.submitLogin("expired", "expired123");
        assertTrue(waitToast("用户过期"));
        assertTrue(driver.current instanceof LoginActivity);
        // No token is stored after the refusals, and the app stays on login.
        assertEquals("", prefs.getString(PrefersKey.TOKEN));
    }

    @Test
    public void eightTapsOpenTheHostDialogAndRequestsFollowTheNewHost() {
        other = new MonitorServer();
        String host = other.start();
        LoginActivity login = driver.launch(LoginActivity.class, null);
        View background = login.findViewById(R.id.parent);
        // Seven taps open nothing; the eighth opens the host dialog.
        for (int i = 0; i < 7; i++) tap(background);
        assertNull(driver.dialog());
        tap(background);
        Dialog dialog = driver.dialog();
        // Fills the dialog's first EditText with the second server's host.
        findEditText(dialog.getWindow().getDecorView()).setText(host);
        tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(host, prefs.getString(PrefersKey.SERVER_HOST));

        // The original server is stopped, so a successful login shows that requests now go to the
        // new host.
        driver.server.stop();
        driver.submitLogin("demo", "demo123");
        assertTrue(driver.waitForActivity(HomeActivity.class));
    }
}
