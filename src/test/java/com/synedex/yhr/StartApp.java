package com.synedex.yhr;

import android.app.Activity;

import com.synedex.yhr.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the app as Android would, under Robolectric as the host: the SOAP server stand-in on loopback, the
 * application, the launcher activity. Then reads the user's actions, one a line, and prints what the screen shows:
 *   tap ID | text LABEL | type ID TEXT | enter TEXT | focus ID | item LIST_ID N | row LIST_ID N ID | pick N [N N]
 *   menu TITLE | pull ID | scroll LIST_ID | page ELEMENT_ID
 *   allow | deny | back | up | start ACTIVITY | show | quit
 * Not part of the test run (pom.xml leaves it out); see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Host host = new Host().launch(SplashActivity.class);
        System.out.println(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "tap": host.tap(w[1]); break;
                    case "text": host.tapText(line.trim().substring(5)); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "enter": host.enter(line.trim().substring(6)); break;
                    case "focus": host.focus(w[1]); break;
                    case "item": host.item(w[1], Integer.parseInt(w[2])); break;
                    case "row":
                        String[] r = w[2].split(" ");
                        host.tapIn(w[1], Integer.parseInt(r[0]), r[1]);
                        break;
                    case "pick":
                        String[] n = line.trim().substring(5).split(" ");
                        int[] v = new int[n.length];
                        for (int i = 0; i < n.length; i++) v[i] = Integer.parseInt(n[i]);
                        host.pick(v);
                        break;
                    case "menu": host.menu(w[1]); break;
                    case "pull": host.pull(w[1]); break;
                    case "scroll": host.fling(w[1]).settle(); break;
                    case "page": host.tapPage(w[1]); break;
                    case "allow": host.permissions(true); break;
                    case "deny": host.permissions(false); break;
                    case "back": host.back(); break;
                    case "up": host.up(); break;
                    case "start": host.launch((Class<? extends Activity>) Class.forName("com.synedex.yhr.ui." + w[1])); break;
                    case "show": case "": host.settle(); break;
                    default: System.out.println("? " + line); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            if (host.closed()) {
                System.out.println("== the app has closed");
                return;
            }
            System.out.println(host.screen());
        }
    }
}
