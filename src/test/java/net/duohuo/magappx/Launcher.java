/*
 * Opens one screen by hand instead of asserting anything. System property "launch" names either an
 * activity class or, when it contains "://", a link resolved through UrlScheme. "extras" adds
 * comma-separated name=value string extras. After setup it settles network work, advances the main
 * clock two seconds and settles again. It then prints visible texts depth-first and draws the
 * decor view into the PNG named by "png". The server property falls back to localhost port 8080
 * when unset.
 */
package net.duohuo.magappx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.NetIdle;

/**
 * The host's part: starts an Activity (with string extras) or an {@code appcode://} link under
 * Robolectric against the running stand-in server, lets the answers arrive, prints the screen's
 * visible texts and saves a PNG of it. Not a test: run it by name, as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        if (TextUtils.isEmpty(System.getProperty(Net.SERVER_PROPERTY))) {
            System.setProperty(Net.SERVER_PROPERTY, "http://127.0.0.1:8080");
        }
        String target = System.getProperty("launch", "");
        Intent intent;
        // A link UrlScheme does not recognise gives a null intent, and the first use of intent
        // below then throws a NullPointerException.
        if (target.contains("://")) {
            intent = UrlScheme.getIntent(RuntimeEnvironment.getApplication(), target);
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(target));
        }
        // Each item splits at its first '=', so a value may contain '=' but not a comma. Items
        // without '=', including the empty default, are skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        NetIdle.settle();
        // Advancing the main clock two seconds runs delayed posts, and any request they start is
        // waited for by the second settle.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        NetIdle.settle();

        View root = activity.getWindow().getDecorView();
        int width = root.getWidth();
        int height = root.getHeight();
        System.out.println("== " + type.getName());
        print(root);
        // The bitmap takes the decor view's laid-out size, which the screen qualifiers on the
        // class determine.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png);
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees print
        // nothing. A view's own text prints before its children's, giving tree order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
