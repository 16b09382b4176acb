/*
 * Robolectric tests of cold start and the screens reachable from it. They use ServerTestBase's
 * launch(), open(), fragment() and waitFor() helpers. The tests cover which screen a stored
 * contract selects and that recreation does not stack a second fragment. They also cover the two
 * shortcut buttons, the support chat's WebView and its file chooser round trip, and the splash
 * fade.
 */
package ru.zalvafen.rta.redbutton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.window.SplashScreenView;

import app.balance.ui.MainFragment;
import app.balance.ui.OnlineChatFragment;
import app.balance.ui.SplashExitListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends ServerTestBase {

    @Test
    public void launchWithoutContractShowsLoginScreen() {
        // With no contract stored, start-up shows the login screen, has already created the
        // notification channel and has asked for POST_NOTIFICATIONS.
        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.phone).isShown());
        assertTrue(activity.findViewById(R.id.login_button).isShown());
        assertTrue(activity.firstButton.isShown());
        assertTrue(activity.secondButton.isShown());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // HIGH shows that ChannelHelper.init() ran before createChannel; the default level would
        // mean the order was broken.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("Main").getImportance());
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void launchWithContractShowsMainScreen() throws Exception {
        // The stored contract makes launch() take the main-screen branch instead of login.
        storeContract101();
        MainActivity activity = launch();
        MainFragment main = fragment(activity, "FragmentContract");
        assertTrue(main.titleView.isShown());
        assertEquals("ул. Садовая, 12, кв. 4", main.titleView.getText().toString());
        // The option button appears only after the background option request returns, so the test
        // polls instead of asserting at once.
        waitFor(() -> main.optionButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recreatedScreensKeepTheirOneFragment() {
        // recreate() runs the save-and-restore cycle; a restored fragment plus a freshly added one
        // would make the count 2.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        // The TAG extra selects which fragment SlaveActivity builds.
        Intent chat = new Intent().putExtra("TAG", "FragmentBitrix24");
        SlaveActivity slave = Robolectric.buildActivity(SlaveActivity.class, chat).setup().recreate().get();
        assertEquals(1, slave.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void firstButtonDials() {
        MainActivity activity = launch();
        activity.firstButton.performClick();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:88001234567", dial.getDataString());
    }

    @Test
    public void supportChatLoadsAndItsFileChooserAnswersThePage() {
        MainActivity activity = launch();
        activity.secondButton.performClick();
        // open() starts the activity from the intent the button fired, as the system would.
        SlaveActivity chat = open(SlaveActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(chat.getString(R.string.support), chat.getSupportActionBar().getTitle());
        OnlineChatFragment fragment = fragment(chat, "FragmentBitrix24");
        assertEquals("https://chat.provider.example/online/android", shadowOf(fragment.webView).getLastLoadedUrl());
        assertTrue(fragment.webView.getSettings().getJavaScriptEnabled());
        assertTrue(fragment.webView.getSettings().getDomStorageEnabled());

        // Each entry is what one chooser's callback received, so the list shows how often and with
        // what the page was answered.
        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient client = shadowOf(fragment.webView).getWebChromeClient();
        Uri picked = Uri.parse("content://files/photo.jpg");
        // Returning true tells the WebView the app has taken over the chooser and will call the
        // callback itself.
        assertTrue(client.onShowFileChooser(fragment.webView, answers::add, new Chooser()));
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        client.onShowFileChooser(fragment.webView, answers::add, new Chooser());
        // A cancelled pick must still answer the callback, with null; otherwise the WebView would
        // not offer the chooser again.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Two entries show each chooser was answered exactly once: a one-element array for the
        // pick and null for the cancel.
        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        assertNull(answers.get(1));
    }

    @Test
    public void splashFadesOutAndIsRemoved() {
        MainActivity activity = launch();
        // The splash view is built directly and handed to the exit listener the way the system
        // hands it over.
        SplashScreenView splash = new SplashScreenView(activity);
        new SplashExitListener(activity).onSplashScreenExit(splash);
        // Advancing the main looper by 600 ms runs the whole fade, after which alpha is 0 and the
        // removed view is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, splash.getAlpha(), 0f);
        assertEquals(View.GONE, splash.getVisibility());
    }

    /** The page's file chooser, as the WebView hands it to the app. */
    private static final class Chooser extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * This is the image-only GET_CONTENT intent that the test expects to see started.
         */
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }
}
