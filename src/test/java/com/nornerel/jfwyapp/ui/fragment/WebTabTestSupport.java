package com.nornerel.jfwyapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.h5.WVJBWebViewClient;
import com.nornerel.jfwyapp.ui.MainActivity;
import com.nornerel.jfwyapp.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;

/** The neighbour and activity tabs: bundled pages that talk to the app through the bridge. */
public abstract class WebTabTestSupport extends AppTestSupport {

    /** The page calls a handler; returns the last JavaScript evaluated in the page after that. */
    private static String call(ShadowWebView web, String handler, String data, String callbackId) {
        ((WVJBWebViewClient.JsBridge) web.getJavascriptInterface("WVJBInterface")).callHandler(handler, data, callbackId);
        // Handlers may answer on the main looper; idling runs them before the last JavaScript is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastEvaluatedJavascript();
    }

    /**
     * Opens the tab as the app does and checks that its page loads with the token and community and
     * that the page's bridge calls reach the fragment's handlers and their answers come back.
     */
    protected void checkWebTab(int tabId, Class<? extends Fragment> type, String route) throws JSONException {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager()
                .getFragments().stream().filter(type::isInstance).findFirst().get();
        ShadowWebView web = shadowOf((WebView) fragment.getView().findViewById(R.id.web_view));
        String token = CommonUtils.getUserToken(app);
        assertEquals("file:///android_asset/dist/index.html#/" + route + "?token=" + token
                + "&communityCode=" + COMMUNITY_CODE, web.getLastLoadedUrl());

        String answer = "window.WebViewJavascriptBridge._handleResponse(";
        // Answers take the form _handleResponse("callbackId",value), with the value as a JSON
        // string.
        assertEquals(answer + "\"cb_1\",\"" + token + "\")", call(web, "getToken", null, "cb_1"));
        assertEquals(answer + "\"cb_2\",\"" + CERTIFIED_PHONE + "\")", call(web, "getPhoneNumber", null, "cb_2"));
        // Gives back some history; exactly one goBack is then expected.
        web.setCanGoBack(true);
        call(web, "back", null, "");
        assertEquals(1, web.getGoBackInvocations());

        // Empties the queue of started activities so the next one read is the dial.
        while (nextStarted(activity) != null) { } // what the main screen started
        // An empty callback id: the result is checked through the started intent, not through an
        // answer.
        call(web, "phoneCall", "{\"phone\":\"10086\"}", "");
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        call(web, "selectPhotoFromAlbum", null, "cb_3");
        Intent pick = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the host's media store has no row for the picked picture: it is read through its Uri
        Uri picked = albumPicture();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        String answered = web.getLastEvaluatedJavascript();
        assertTrue(answered, answered.startsWith(answer + "\"cb_3\","));
        // The arguments are wrapped in brackets and parsed as a JSON array, e.g.
        // ["cb_3","data:..."]; index 1 is the data URL.
        String dataUrl = new JSONArray("[" + answered.substring(answer.length(), answered.length() - 1) + "]").getString(1);
        assertTrue(dataUrl, dataUrl.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = Base64.decode(dataUrl.substring("data:image/jpeg;base64,".length()), Base64.DEFAULT);
        assertEquals(16, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        // the host has no media provider: the gallery entry the save inserts gets this stream
        ShadowContentResolver gallery = shadowOf(app.getContentResolver());
        // Ids start at 1 so the inserted entry's Uri ends in /1, the one the stream is registered
        // for.
        gallery.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), picture);
        call(web, "savePhotoToAlbum", "{\"base64ImageStr\":\"data:image/png;base64,"
                + Base64.encodeToString(png(), Base64.NO_WRAP) + "\"}", "");
        // The save is waited for; it counts as done once the gallery entry gets an update.
        waitUntil("picture saved", () -> !gallery.getUpdateStatements().isEmpty());
        assertTrue(picture.size() > 0);
    }
}
