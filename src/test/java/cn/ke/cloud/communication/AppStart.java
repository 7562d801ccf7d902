/*
 * Starts the app as its launcher would and reports what the user first sees. It launches the
 * manifest's launch intent, runs two seconds of clock on each screen, and follows each activity
 * the current one started, up to five times. It then prints the final screen's class and the
 * visible texts of its window and of a dialog that is still showing, found by a recursive walk of
 * the view tree. Finally it draws both windows into one bitmap and writes it as a PNG.
 */
package cn.ke.cloud.communication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host (not one of the tests: surefire's default includes leave it out; build/start.sh
 * runs it by name). It launches the manifest's launcher activity through the manifest's Application, lets the
 * clock run past the splash delay, follows the activities it starts, then prints the screen that shows (with a
 * showing dialog) and its visible texts, and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The launch intent comes from the manifest's launcher activity, so the class started is
        // the one the manifest names.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // At most five hops, so activities that keep starting one another cannot loop forever; the
        // loop stops at the first screen that starts nothing.
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, and a dismissed one is neither printed nor
        // drawn.
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        System.out.println("Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.print(texts);
        if (dialog != null) {
            System.out.println("Dialog: " + dialog.getClass().getName());
            texts.setLength(0);
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.print(texts);
        }
        File png = new File("target/start.png");
        screenshot(activity, dialog, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs the splash delay (and any other short delay) on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown() is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, and a view with neither prints nothing.
            CharSequence s = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (s != null && s.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(s).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window and, dimmed behind it, a showing dialog's window centred on top. */
    private static void screenshot(Activity activity, Dialog dialog, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel, because createBitmap rejects a zero size when the window
        // was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Black at alpha 0x99, about 60 %, dims the screen behind the dialog.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog: a 600-pixel-wide window in a 720-pixel bitmap is shifted right
            // by (720 - 600) / 2 = 60.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // Creates the target directory if it is missing, since FileOutputStream does not.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
