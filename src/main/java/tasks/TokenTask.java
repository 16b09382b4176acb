/*
 * Uploads the push token and ignores the server's answer, so a failed upload is neither retried
 * nor reported here.
 */
package tasks;

import android.net.Uri;

import ru.zalvafen.rta.redbutton.App;

/**
 * Runs off the UI thread: sends a new push token with the previous one (empty on the first run) to
 * the server, which keeps it for the stored contract.
 */
public final class TokenTask implements Runnable {

    public final String token;
    public final String oldToken;

    public TokenTask(String token, String oldToken) {
        this.token = token;
        this.oldToken = oldToken;
    }

    @Override
    public final void run() {
        // Both tokens are URL-encoded in case they hold reserved characters that would break the
        // form parameters.
        App.requestJson("setToken", 20000,
                "id=" + App.getId(),
                "hash=" + App.getHash(),
                "token=" + Uri.encode(token),
                "old_token=" + Uri.encode(oldToken));
    }
}
