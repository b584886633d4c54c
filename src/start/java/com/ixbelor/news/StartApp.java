package com.ixbelor.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ixbelor.news.ui.activities.LoginActivity;
import com.ixbelor.news.ui.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the local server, launches WelcomeActivity under Robolectric, optionally
 * logs in with the given user and password, then prints the screen it landed on and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] arguments) {
        // The test runs in Robolectric's own class loader, so the arguments travel as a system property.
        System.setProperty("start.args", String.join(" ", arguments));
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        AppDriver driver = new AppDriver();
        driver.launch(WelcomeActivity.class, null);
        settle(driver);
        if (args.length >= 2 && driver.current instanceof LoginActivity) {
            driver.submitLogin(args[0], args[1]);
            settle(driver);
        }
        View root = driver.current.getWindow().getDecorView();
        System.out.println("Screen: " + driver.current.getClass().getSimpleName());
        for (String text : AppDriver.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        driver.server.stop();
    }

    /** Waits until no new screen has opened for two seconds; an update notice is answered "later", as a user would. */
    static void settle(AppDriver driver) {
        Activity[] last = {driver.current};
        long[] since = {System.currentTimeMillis()};
        driver.waitFor(() -> {
            Dialog dialog = driver.dialog();
            if (dialog instanceof AlertDialog) {
                System.out.println("Dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()) + " -> later");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            if (driver.current != last[0]) {
                last[0] = driver.current;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 2000;
        }, 20000);
    }
}
