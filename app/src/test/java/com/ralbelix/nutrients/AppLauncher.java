/*
 * Acts as a small host that runs the app under Robolectric. launch resolves the launcher activity
 * and passes it to start, which builds the activity and pushes its controller onto stack. follow
 * settles the main looper, then either starts the next in-package intent or pops finished
 * activities and prints the new top. For each requested click, the view is looked up with find on
 * screen(top), tapped or typed into, and then follow runs again; stack, screens and toasts are the
 * state these steps share.
 */
package com.ralbelix.nutrients;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (not a test): plays the host's part. It starts the manifest's launcher activity,
 * lets the main looper run its timers, starts each activity the app asks for, and prints each
 * screen's title and texts, with a PNG of it under target/screens. -Dclicks=a,b,... then taps,
 * in turn, the view with that id name or text, in a dialog if one shows, as a list's row if it is
 * one ("back" presses back; name=value types into a field or sets a rating). A toast prints too.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dclicks=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the live activities, with the top one first. start pushes onto it and follow
     * pops finished ones, and peek() gives the activity that clicks and prints work on.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Numbers the PNG files in the order the screens were printed, for example 1-MainActivity.png
     * and then 2-BMICalculatorActivity.png.
     */
    private int screens = 0;
    /**
     * The shown-toast count seen at the last print; print reports the latest toast only when the
     * count has risen, so each toast is printed once.
     */
    private int toasts = 0;

    @Test
    public void launch() throws Exception {
        // Removes PNGs from an earlier run so the numbering from 1 doesn't mix with older files;
        // if the directory is missing, listFiles gives null, which is treated as no files.
        File[] old = new File("target/screens").listFiles();
        for (File png : old == null ? new File[0] : old) {
            png.delete();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity in this package that resolves ACTION_MAIN with the LAUNCHER
        // category; get(0) throws if the manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        start(main.setClassName(app, launcher.activityInfo.name));
        String clicks = System.getProperty("clicks", "");
        for (String click : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            // Once the last activity has finished, the remaining clicks are dropped.
            if (stack.isEmpty()) {
                break;
            }
            System.out.println("-- tap " + click);
            Activity activity = stack.peek().get();
            // Splits at the first "=" only, so "note=a=b" types "a=b" into the view named note;
            // input without "=" has length 1, and the view is tapped instead.
            String[] input = click.trim().split("=", 2);
            View view = find(screen(activity), input[0]);
            if (click.equals("back")) {
                activity.onBackPressed();
            } else if (view instanceof RatingBar && input.length == 2) {
                ((RatingBar) view).setRating(Float.parseFloat(input[1]));
            } else if (view instanceof TextView && input.length == 2) {
                ((TextView) view).setText(input[1]);
            } else {
                // Walks up from the matched view, often a TextView inside a row, to its nearest
                // clickable ancestor. It stops early at a direct child of an AdapterView, so list
                // rows go through performItemClick instead of performClick.
                while (view != null && !view.isClickable() && !(view.getParent() instanceof AdapterView)) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view == null) {
                    throw new AssertionError("nothing to tap: " + click);
                } else if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    // An AdapterView item click needs the row's position and id, so both are
                    // looked up from the row view.
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
            }
            // After each tap, follow picks up any activity the tap started or finished and prints
            // the screen now on top.
            follow();
        }
    }

    /** Starts the activity as Android would, pausing the one below it, then follows what it starts. */
    private void start(Intent intent) throws Exception {
        // below is the current top; it is paused before the new activity is built, the same order
        // Android uses.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the new activity through create, start and resume, so it is resumed before
        // the one below is stopped.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        // An activity that called finish() while starting this one is destroyed and dropped from
        // the stack; otherwise it is only stopped, and follow can restart it later.
        if (below != null && below.get().isFinishing()) {
            below.stop().destroy();
            stack.remove(below);
        } else if (below != null) {
            below.stop();
        }
        follow();
    }

    private void follow() throws Exception {
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // If the activity that sent next is finishing, it is printed now, because it will be
        // destroyed before follow would print it.
        if (next != null && stack.peek().get().isFinishing()) {
            print(stack.peek().get());
        }
        // Only intents for a component in this app are started; any other intent, such as a store
        // link, mail or share chooser, is printed as sent and not opened.
        if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
            start(next);
            // start already ends with follow, so returning here keeps the same screen from being
            // printed twice.
            return;
        } else if (next != null) {
            System.out.println("-> sent " + next + (next.getExtras() != null ? " " + next.getExtras() : ""));
        }
        ActivityController<? extends Activity> top = stack.peek();
        if (top.get().isFinishing()) {
            // A finished top activity is driven through pause, stop and destroy; the one below is
            // then restarted and resumed, as back navigation would do.
            stack.pop().pause().stop().destroy();
            if (stack.isEmpty()) {
                System.out.println("== the app has left");
                return;
            }
            stack.peek().restart().resume();
            // Lets the resumed activity's posted work and network replies run before its screen is
            // printed.
            settle();
        }
        print(stack.peek().get());
    }

    /** Runs the main looper's timers while the network and image threads answer. */
    private static void settle() throws InterruptedException {
        // Forty rounds of 100 ms of looper time and 50 ms of real sleep give about 4 s of virtual
        // time and 2 s of wall time for background threads to post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void print(Activity activity) throws Exception {
        // Uses the support action bar's title, which activities set at runtime (for example, to a
        // food's name), in place of the activity label when the bar exists.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + title);
        View root = screen(activity);
        if (root != activity.getWindow().getDecorView()) {
            System.out.println("   (a dialog)");
        }
        printTexts(root);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
        }
        // Draws the root view into an ARGB bitmap of its laid-out size and saves it at quality
        // 100; PNG compression ignores the quality value.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [" + png.getAbsolutePath() + "]");
    }

    /** The dialog on top of the activity, if one shows, else the activity's window. */
    private static View screen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static void printTexts(View view) {
        // Hidden or gone subtrees are skipped, so only the texts the screen would show are
        // printed, in depth-first order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View find(View view, String name) {
        // Names are compared only for views whose id passes both checks, so a view with no id
        // never matches by name.
        boolean named = view.getId() != View.NO_ID && view.getId() > 0x7f000000
                && view.getResources().getResourceEntryName(view.getId()).equals(name);
        // A visible view matches by its id name or by its exact full text. The first match in
        // depth-first order wins, so an earlier label hides a later view with the same text.
        if (view.isShown() && (named || view instanceof TextView && ((TextView) view).getText().toString().equals(name))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
