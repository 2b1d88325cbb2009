package com.solmetia.redquanta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmetia.redquanta.activities.SplashActivity;

import org.junit.Test;

/**
 * Runs the app as its host does: the backend stand-in on 127.0.0.1, then the launcher; with
 * -Dlogin=email:password it signs in. Prints the screen it reaches. Not a test: its name keeps it
 * out of `mvn test`; run it with
 * mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=email:password]
 */
public class LaunchApp extends AppTest {

    @Test
    public void run() {
        String login = System.getProperty("login", "");
        Activity screen;
        if (login.contains(":")) {
            screen = login(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
            SwipeRefreshLayout discover = screen.findViewById(R.id.swipe_refresh);
            waitUntil(() -> !discover.isRefreshing());
        } else {
            SplashActivity splash = launch();
            waitUntil(() -> splash.findViewById(R.id.btn_login) != null);
            screen = splash;
        }
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
