/*
 * Passes the local server's URL and the PNG path through system properties to one Robolectric
 * test, which idles the main looper two seconds, draws the decor view to a PNG and prints visible
 * texts or hints, skipping hidden subtrees; exit code 1 means the test failed.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.zalvafen.rta.redbutton.MainActivity;
import stub.StubServer;

/**
 * The start here, a stand-in for a phone's launcher: starts the server from stubs/, launches
 * MainActivity under Robolectric (the app's host here) against it, writes a PNG of the screen and
 * prints the texts that it shows. `mvn -q test-compile exec:exec` runs it.
 */
public final class Start {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("redbutton.server", server.url());
        System.setProperty("start.png", args.length > 0 ? args[0] : "screen.png");
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Screen {

        @Test
        public void show() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + System.getProperty("start.png") + "; it shows:");
            printTexts(root);
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) System.out.println("  " + shown);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
