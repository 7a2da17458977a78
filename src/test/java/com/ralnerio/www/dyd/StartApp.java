/*
 * Walks the app from its launcher intent through every screen that it starts on its own until
 * MainActivity, then taps each bottom tab and saves a numbered PNG of every screen reached.
 * Screens move forward by themselves while the main looper is advanced; the loop steps in only to
 * accept the privacy dialog once and to press the guide's start button. When a tab starts a login
 * screen, that screen is saved, a logged-in user is written in, and the same tab is tapped again.
 */
package com.ralnerio.www.dyd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`), not a test: with the stand-in servers
 * running it launches the manifest's launcher activity, agrees to the privacy terms, follows every
 * screen the app opens itself up to MainActivity, opens each tab (logging in where a tab asks for it)
 * and writes a PNG of each screen into target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    /**
     * shot numbers the files in the order they are taken, and the two-digit prefix keeps the names
     * sorting in that order up to 99.
     */
    private final File screens = new File("target/screens");
    private int shot;
    /**
     * Set once the privacy dialog is accepted, so that a later dialog with the same button is not
     * clicked again.
     */
    private boolean agreed;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Activity screen = open(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        while (!(screen instanceof MainActivity)) {
            Activity current = screen;
            // Each poll handles the privacy dialog and the guide, then moves the clock on 100 ms,
            // until the current screen has started the next one.
            waitFor("the next screen of " + name(current), () -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (!agreed && dialog != null && dialog.findViewById(R.id.rl_positive) != null) {
                    agreed = true;
                    save(dialog.getWindow().getDecorView(), "privacy");
                    dialog.findViewById(R.id.rl_positive).performClick();
                }
                if (current instanceof GuideActivity) {
                    current.findViewById(R.id.tv_start).performClick();
                }
                advance(100);
                return shadowOf(current).peekNextStartedActivity() != null;
            });
            save(current.getWindow().getDecorView(), name(current));
            // getNextStartedActivity takes the intent that the peek above saw.
            screen = open(shadowOf(current).getNextStartedActivity());
        }
        MainActivity main = (MainActivity) screen;
        String[] tabs = main.getResources().getStringArray(R.array.tab_home_bottom);
        for (int tab = 0; tab < tabs.length; tab++) {
            advance(2000);
            // The tab bar is a RecyclerView, and clicking the holder's item view acts as a tap on
            // that tab.
            main.mRecycler.findViewHolderForAdapterPosition(tab).itemView.performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            if (login != null) {
                Activity loginScreen = open(login);
                advance(1000);
                save(loginScreen.getWindow().getDecorView(), name(loginScreen));
                loggedIn("13800000001");
                // Stepping back makes the loop tap the same tab again, now with a login in the
                // preferences.
                tab--;
                continue;
            }
            advance(3000);
            save(main.getWindow().getDecorView(), "MainActivity-" + tab + "-" + tabs[tab]);
        }
    }

    /** The activity an intent names, created and shown as the system would. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so the activity is built with the same
        // intent it was started with.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private void save(View view, String name) {
        // createBitmap rejects a zero width or height, so a view that is not laid out still gets a
        // 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen reached: " + name + " -> " + file);
    }
}
