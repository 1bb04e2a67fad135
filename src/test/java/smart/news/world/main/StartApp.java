/*
 * Runs the app's launcher activity once and reports its first screen. main runs the single test
 * through JUnitCore. start resolves and builds the activity and idles the main looper. It draws
 * the window, and any dialog still showing, into one bitmap, prints a text summary and writes the
 * bitmap out as a PNG. describe turns a dialog's view tree into that summary text.
 */
package smart.news.world.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.SiteServer;

/**
 * The start command (README): Android's launcher intent starts the manifest's launcher activity
 * under Robolectric with the real application, the network stand-in installed. Saves
 * target/screen.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class StartApp {

    /**
     * Lets the test run as a plain program: each failure's trace is printed, and the exit status
     * is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        SiteServer.install();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Limiting the intent to the app's own package makes resolveActivity return this app's
        // launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        // The intent is made explicit, so the built activity gets an intent that names it.
        launch.setClassName(context, info.activityInfo.name);
        // setup() drives the activity through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Idling runs the work the activity posted while starting, so the screen drawn below
        // includes it.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a decor that has not been laid out
        // would have, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent; the white fill stands behind areas the views leave
        // unpainted.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        System.out.println("Activity: " + activity.getClass().getName() + ", title: " + activity.getTitle());
        if (activity instanceof BrowserActivity) {
            BrowserActivity browser = (BrowserActivity) activity;
            System.out.println("Address field: \"" + browser.addressBar.getText() + "\"");
            ExpandableListView list = browser.siteListView;
            for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
                // The cast assumes the adapter's groups are SectionTitle objects; any other group
                // type throws ClassCastException.
                System.out.println("Drawer section: " + ((app.model.SectionTitle) list.getExpandableListAdapter().getGroup(i)).name
                        + " (" + list.getExpandableListAdapter().getChildrenCount(i) + " sites)");
            }
            System.out.println("Drawer open: " + browser.drawerLayout.isDrawerOpen(browser.leftDrawer));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is returned even after it is dismissed, so only one still showing is
        // drawn.
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog: a 1080-wide bitmap and an 880-wide dialog put it at x = 100;
            // save and restore keep this shift off later drawing.
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
            System.out.println("Dialog: " + dialog.getClass().getSimpleName() + " " + describe(dialogView));
        }
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that collects the text of each shown, non-empty TextView in brackets.
     */
    private static String describe(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) {
            text.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // The 600-character limit only stops further children at this level; one child's text
            // can still run past it.
            for (int i = 0; i < group.getChildCount() && text.length() < 600; i++) {
                text.append(describe(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}
