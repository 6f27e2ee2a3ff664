/*
 * The start (README "## Start"): runs the app in Robolectric against the backend stand-in, from RDApplication
 * and WelcomeActivity through the app's own navigation (welcome, login as seed user 13800000001, the main
 * screen and each of its tabs), printing each screen's visible texts and writing a PNG of it under
 * target/screens/. Run with: mvn -B test -Dtest=Start (its name keeps it out of the plain test run).
 */
package com.dorrobex.A6971778607788;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.A6971778607788.activity.LoginActivity;
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make draw() produce real pixels. The fixed qualifiers give the same window size
 * every run: 360dp at xhdpi is 720 px wide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private static final File SCREENS = new File("target/screens");
    private int shots;

    @Test
    public void walk() throws IOException {
        StandIn.start();
        // Clears a user left signed in by an earlier test in the same JVM.
        StandIn.reset();
        SCREENS.mkdirs();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome, "welcome");
        // Two seconds of looper time pass, so the welcome screen's delayed start of the next
        // screen has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.ac_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ac_login_pwd)).setText("123456");
        show(login, "login");
        login.findViewById(R.id.ac_login_login).performClick();
        // Login finishes itself once its request comes back; only then is the main screen's intent
        // started.
        StandIn.idleUntil(() -> login.isFinishing());
        next = shadowOf(login).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // tabs and ids are in the same order; the tab names go into the PNG file names.
        String[] tabs = {"home", "heat", "release", "me"};
        int[] ids = {R.id.main_tab_home, R.id.main_tab_heat, R.id.main_tab_release, R.id.main_tab_me};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            settle();
            show(main, "main-" + tabs[i]);
        }
    }

    /**
     * Lets requests and image loads started by the screen come back (about 2 s). The clock moves on too, for
     * Picasso's delayed delivery.
     */
    private static void settle() {
        // Twenty rounds of 100 ms looper time, each followed by 100 ms of real time for background
        // threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the settling early rather than failing the walk.
                return;
            }
        }
    }

    /** Prints the visible texts of the activity's window and writes its picture to target/screens/. */
    private void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Files are numbered in the order shown, e.g. 01-welcome.png, then 02-login.png.
        String file = String.format("%02d-%s.png", ++shots, name);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
        // The root must be laid out already; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(SCREENS, file));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                // Password fields are printed masked, never as typed.
                boolean password = text.getTransformationMethod() instanceof PasswordTransformationMethod;
                System.out.println("   " + (password ? "******" : text.getText()));
            } else if (text.getHint() != null) {
                System.out.println("   [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
