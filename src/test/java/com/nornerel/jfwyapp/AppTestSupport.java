package com.nornerel.jfwyapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.nornerel.jfwyapp.backend.BackendStub;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.Md5Utils;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Shared setup of the app's tests: the backend stand-in runs on the configured port for the whole run,
 * and the main looper is run until the stand-in's answers have arrived. Pictures are decoded for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestSupport {
    /** Pre-made accounts of the stand-in's data file. */
    protected static final String CERTIFIED_PHONE = "13800000001";
    /**
     * These are plain text; loginAs hashes them with Md5Utils before sending.
     */
    protected static final String CERTIFIED_PASSWORD = "123456";
    protected static final String UNCERTIFIED_PHONE = "13800000003";
    protected static final String UNCERTIFIED_PASSWORD = "123456";
    protected static final String COMMUNITY_CODE = "1001";
    protected static final String COMMUNITY_NAME = "阳光花园";

    /**
     * Started by the first test and reused by every later one; nothing here stops it.
     */
    protected static BackendStub backend;
    /**
     * Seeded from the clock in blocks of 10000, so each run draws its own numbers. For example,
     * seed 123 makes the first number 13901230001.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);

    protected Application app;

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        if (backend == null) {
            backend = BackendStub.start(Uri.parse(app.getString(R.string.base_url)).getPort());
        }
    }

    /** Runs the main looper until the condition holds; the stand-in answers on other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Ten seconds in all. Each pass first runs what is queued on the main looper, then checks
        // the condition.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with exactly this text has been shown. */
    protected static void waitForToast(String text) {
        // Only the latest toast counts. A matching toast followed by another one is missed, and an
        // earlier toast with the same text satisfies the wait at once.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected Object pref(String key, Object defaultValue) {
        return SharedPreferenceUtil.getParam(app, key, defaultValue);
    }

    protected void setPref(String key, Object value) {
        SharedPreferenceUtil.setParam(app, key, value);
    }

    /** A phone number that no account uses yet. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A small PNG, as a picture that the album or a page hands over. */
    protected static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** A small PNG behind a content Uri, as the album returns it. */
    protected Uri albumPicture() {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // png() builds a new stream on each call, since reading one consumes it.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        return uri;
    }

    /** Registers this device with the stand-in and stores the terminal id, as LoginPresenterImp does. */
    protected String registerDevice() {
        String terminalId = new DataManager().DeviceRegist().toBlocking().first().getData().getTerminalId();
        setPref("H-TERMINAL-ID", terminalId);
        return terminalId;
    }

    /** Creates an account with a code the stand-in "sent", for tests that change an account. */
    protected String registerAccount(String password) {
        String terminalId = registerDevice();
        String phone = newPhone();
        DataManager manager = new DataManager();
        // A type 1 code is requested first so the backend has one to hand back through
        // lastCodeFor.
        manager.getCode(terminalId, phone, "1").toBlocking().first();
        String md5 = Md5Utils.encrypt(password);
        manager.userRegist(terminalId, phone, backend.lastCodeFor(phone), md5, md5).toBlocking().first();
        return phone;
    }

    /** Stores a logged-in user in the community the way a login does, without going through the screen. */
    protected void loginAs(String phone, String password) {
        String terminalId = registerDevice();
        User user = new DataManager().login(terminalId, phone, Md5Utils.encrypt(password)).toBlocking().first();
        // A refused login comes back with no data and only a result description.
        if (user.getData() == null) {
            fail("login refused: " + user.getResultDesc());
        }
        // Stored as the JSON of the whole login response.
        setPref("user_info", new Gson().toJson(user));
        setPref("phone_number", phone);
        setPref("have_agree", true);
        setPref("community_code", COMMUNITY_CODE);
        setPref("community_name", COMMUNITY_NAME);
    }
}
