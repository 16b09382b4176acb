/*
 * Holds shared app state and helpers. onCreate opens the package-named SharedPreferences into the
 * static prefs field, which the activities and the messaging service read for the stored id, hash,
 * token and other keys. On a first run with no stored token, it starts Firebase, subscribes to the
 * "news" topic and requests a token. On API 26+ it also registers a notification channel.
 * requestJson sends a blocking form-style POST to a server script and always returns a JSONObject,
 * turning any failure into an error object.
 */
package ru.zalvafen.rta.redbutton;

import android.app.Application;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import notifications.ChannelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {

    /**
     * Null until onCreate assigns it, so the static getters below fail if they are called earlier.
     */
    public static SharedPreferences prefs;

    public static String getHash() {
        // Returns an empty string when no hash is stored, which MainActivity treats as not logged
        // in.
        return prefs.getString("hash", "");
    }

    public static int getId() {
        // Returns zero when no id is stored; MainActivity needs an id above zero to skip the login
        // screen.
        return prefs.getInt("id", 0);
    }

    /**
     * Blocks for up to ten seconds while connecting, plus timeout milliseconds per read, so
     * callers must run it off the main thread. On Android a call from the main thread fails and
     * comes back as an error object.
     */
    public static JSONObject requestJson(String php, int timeout, String... args) {

        JSONObject result = new JSONObject();
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        HttpURLConnection urlConnection = null;
        // The "redbutton.server" system property points the app at another server, such as the
        // replacement in stubs/.
        String urlString = System.getProperty("redbutton.server", "https://server.example") + "/android/redbutton/" + php + ".php"; // URL to call

        try {

            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(timeout); // Отваливаемся по таймауту, если сервер не ответил

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));

            StringBuilder httpGetData = new StringBuilder();
            // Each arg is sent exactly as given, so it must already be key=value with any escaping
            // done. For example, ("id=5", "hash=ab") becomes "id=5&hash=ab", and no args sends an
            // empty body.
            for (String arg : args) {
                if (httpGetData.length() > 0) {
                    httpGetData.append("&");
                }
                httpGetData.append(arg);
            }

            writer.write(httpGetData.toString());
            writer.flush();
            writer.close();
            os.flush();
            os.close();

            urlConnection.connect();

            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String inputLine;

            // The lines are rejoined with newlines, and the whole body must be a single JSON
            // object; an array or plain text makes the constructor throw.
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine).append("\n");
            }

            result = new JSONObject(sb.toString());

        } catch (Exception e) {
            try {
                // Any failure becomes result "error" with the exception message and whatever body
                // text was already read. This includes an HTTP error status, which makes
                // getInputStream throw, and an unparsable body. Callers therefore test result
                // instead of catching exceptions.
                result.put("result", "error");
                result.put("message", e.getMessage() != null ? e.getMessage() : "null");
                result.put("response", sb.toString());
            } catch (JSONException ignore) {}
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {}
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    public static void performLightHaptic(@NonNull View v) {
        // CONFIRM and REJECT exist only from API 30, so older devices get the same VIRTUAL_KEY
        // tick from both helpers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            v.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
        } else {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    public static void performStrongHaptic(@NonNull View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            v.performHapticFeedback(HapticFeedbackConstants.REJECT);
        } else {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // FMS.onNewToken stores the token, so this setup runs on each launch until a token has
        // arrived.
        if (prefs.getString("token", "").isEmpty()) {
            // FirebaseInitProvider creates the default app first where the host starts providers;
            // initializeApp then returns that app.
            FirebaseApp.initializeApp(this);
            // Both success listeners discard their results.
            FirebaseMessaging.getInstance().subscribeToTopic("news").addOnSuccessListener(unused -> {});
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {});
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.init();
            NotificationChannel channel = ChannelHelper.createChannel(getString(R.string.notify_channel));
            NotificationManagerCompat
                    .from(this)
                    .createNotificationChannel(channel);
        }
    }

}
