/*
 * Walks the app from its launcher intent through up to five screens under Robolectric, saving each
 * one as a PNG under target/screens and printing its shown texts. start() builds each started
 * activity and hands it to save(). It then calls next(), which advances the main looper until the
 * Application's shadow records a newly started activity or about three seconds of wall time pass.
 * save() lays the window out at a fixed pixel size, draws it and calls collectTexts() to gather
 * the shown texts depth-first. The run ends on a class missing from the build, an implicit intent,
 * a screen that starts nothing and shows no guide, or the fifth step.
 */
package com.obtaro.lonsdale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: does the host's part and no more. The manifest's Application starts,
 * then the launcher intent; each screen reached is saved as a PNG under target/screens/ and its
 * texts are printed, and time passes on the main looper so that a splash can move on. On a first
 * start the guide's "enter" is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity; the loop condition then skips
        // straight to the end.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // Each round needs an explicit component to build; an intent with only an action drops out
        // here and is reported after the loop. The step bound stops a chain of screens that keep
        // starting each other after five.
        for (int step = 1; intent != null && intent.getComponent() != null && step <= 5; step++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // A started class missing from the build ends the run early with a message instead
                // of failing the test; asSubclass throws ClassCastException if the component is
                // not an Activity.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("== " + name + " is not in the build yet");
                return;
            }
            // setup() drives create, start, post-create, resume and post-resume, and visible()
            // attaches the window so the decor view can be drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            // The step prefix makes the files sort in visit order; step 2 of a class named
            // MainActivity gives 2-MainActivity.png.
            String file = step + "-" + type.getSimpleName();
            save(activity, new File(screens, file + ".png"));
            // The first picture is taken right after setup; time then passes so that a timer or a
            // backend answer can start the next screen.
            intent = next(app, 3000);
            if (intent == null) {
                // The screen stays: saved again once settled. A first start shows the guide, whose
                // "enter" is then tapped, as a user would.
                View enter = activity.findViewById(R.id.tv_enter);
                // isShown() also needs every ancestor to be visible, so a guide that is inflated
                // but hidden does not count.
                boolean guide = enter != null && enter.isShown();
                // Without the guide this overwrites the first picture with the settled screen;
                // with it, a separate -guide file keeps both.
                save(activity, new File(screens, file + (guide ? "-guide" : "") + ".png"));
                if (guide) {
                    enter.performClick();
                    // If the tap starts nothing, intent stays null and the loop ends.
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        }
        // An intent without a component is the app asking the system or another app to handle an
        // action, so it is printed rather than built.
        if (intent != null && intent.getComponent() == null) {
            System.out.println("== the system is asked: " + intent.getAction() + " " + intent.getExtras());
        }
    }

    /**
     * Lets time pass on the main looper, where timers' messages and the backend's answers arrive,
     * until an activity is started or the given milliseconds have passed; returns its intent.
     */
    private static Intent next(Application app, long millis) throws InterruptedException {
        // The budget is wall-clock time. Each round moves the looper's clock on by 50 ms and also
        // sleeps 50 ms of real time so that background threads can post their answers; 3000 ms
        // allows at most about 60 rounds.
        long end = System.currentTimeMillis() + millis;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // getNextStartedActivity() removes the intent it returns, so each started activity is
            // seen only once.
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    private static void save(Activity activity, File file) throws Exception {
        // An activity that never set a content view has an empty content frame and would only draw
        // a blank picture, so it is reported and skipped.
        if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 0) {
            System.out.println("== " + activity.getClass().getSimpleName() + " shows no view of its own");
            return;
        }
        View root = activity.getWindow().getDecorView();
        // 720 x 1280 px matches the class's qualifiers: 360 x 640 dp at xhdpi, which is 2 px per
        // dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + file + "\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Skips a whole subtree once a view or any of its ancestors is not shown, so hidden pages
        // add no text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
