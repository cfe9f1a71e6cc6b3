package net.duohuo.magappx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.NetIdle;
import stubserver.StubServer;

/**
 * Tests against a fresh stand-in server on a free port, with the app's requests sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0, new File("stubs/data.json"));
        System.setProperty(Net.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // Lets posted work (ButterKnife re-enabling clicks) run before the looper is reset.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(Net.SERVER_PROPERTY);
        server.stop();
    }

    protected void settle() {
        NetIdle.settle();
    }

    /** Starts the screen that the link opens, as the program does, and lets its answers arrive. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(String url) throws ClassNotFoundException {
        Intent intent = UrlScheme.getIntent(RuntimeEnvironment.getApplication(), url);
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }
}
