package com.ixbelor.news;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.ui.activities.HomeActivity;
import com.ixbelor.news.ui.activities.LoginActivity;
import com.jsecode.library.helper.SharedPreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.MonitorServer;

/**
 * Runs the app's screens under Robolectric the way Android would: it starts the local server, points the
 * server-host setting at it, and follows each activity that a screen starts. Used by the start command and
 * the tests.
 */
public class AppDriver {
    public final MonitorServer server = new MonitorServer();
    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;
    /** Every intent a followed screen started, in order (also those that open no activity of the app). */
    public final List<Intent> started = new ArrayList<>();

    public AppDriver() {
        SharedPreferencesHelper.getDefaultInstance(app).putString(PrefersKey.SERVER_HOST, server.start());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Launches an activity as the launcher or another screen would. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup().get();
        current = activity;
        return activity;
    }

    /**
     * Idles the main looper (loopj calls back on it) and opens each activity the current one starts,
     * until the condition holds; false after the deadline.
     */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            followStarted();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > deadline) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until the given screen is the current one. */
    public boolean waitForActivity(Class<? extends Activity> cls) {
        return waitFor(() -> cls.isInstance(current), 15000);
    }

    void followStarted() {
        if (current == null) return;
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) return;
        started.add(next);
        if (next.getComponent() == null) return;
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Types the name and password into the login screen (the current one, or a new one) and taps login; the looper
     * then runs once, which re-arms ButterKnife's click debounce.
     */
    public LoginActivity submitLogin(String name, String password) {
        LoginActivity login = current instanceof LoginActivity ? (LoginActivity) current : launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Logs in as the demo user through the login screen and returns Home. */
    public HomeActivity loginToHome() {
        submitLogin("demo", "demo123");
        if (!waitForActivity(HomeActivity.class)) throw new AssertionError("Home did not open after login");
        return (HomeActivity) current;
    }

    /** The dialog on screen, if any. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
