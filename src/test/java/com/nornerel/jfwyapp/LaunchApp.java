/*
 * Drives one launch of the app inside Robolectric against BackendStub and dumps what the first
 * screen shows. The test resolves the launcher activity from the manifest, brings it up with
 * window focus, drains the main looper, then walks the view tree to print its texts and draws the
 * decor view, plus any popup still showing, into one PNG. The backend starts before the activity
 * so that the activity's first requests reach it, and it is stopped in finally even when a step
 * fails.
 */
package com.nornerel.jfwyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornerel.jfwyapp.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a launcher would: it starts the backend stand-in on the
 * configured port, resolves the LAUNCHER activity from the manifest, has Robolectric create and
 * show it with window focus, prints the texts on the screen and draws it to target/launch.png.
 * Run with: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The port is taken from the app's base_url resource, so the app's own requests land on
        // this server without changing any app code.
        BackendStub backend = BackendStub.start(Uri.parse(app.getString(R.string.base_url)).getPort());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            // The first resolved entry is used; the test needs at least one launcher activity in
            // the manifest.
            Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(start).setup();
            controller.windowFocusChanged(true);
            // Work posted during creation or on gaining focus runs only once the paused main
            // looper is idled.
            shadowOf(Looper.getMainLooper()).idle();

            Activity activity = controller.get();
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the laid-out decor size; at the configured 360x640dp and xhdpi that
            // is 720x1280 pixels.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            decor.draw(canvas);
            System.out.println("== " + activity.getClass().getName());
            printTexts(decor);
            android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                View content = popup.getContentView().getRootView();
                System.out.println("== popup");
                printTexts(content);
                canvas.save();
                // Centres the popup vertically: a 400-pixel popup over a 1280-pixel decor is drawn
                // from y = (1280 - 400) / 2 = 440.
                canvas.translate(0, (decor.getHeight() - content.getHeight()) / 2f);
                content.draw(canvas);
                canvas.restore();
            }
            // The path is relative to the working directory, so a target folder must exist there,
            // as it does under Maven.
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("drawn to target/launch.png");
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty fields print their hint in brackets, so a field without hint prints "(null)";
            // buttons and edit boxes are TextViews and print too.
            String text = tv.getText().length() > 0 ? tv.getText().toString() : "(" + tv.getHint() + ")";
            System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
