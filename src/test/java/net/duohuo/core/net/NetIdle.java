/*
 * Repeatedly drains the main looper and polls Net.executor until its queue is empty, no task is
 * running and the looper is idle, sleeping 5 ms between rounds. Both sides are checked each round
 * because an answer run on main may start a new request. After 500 rounds it fails.
 */
package net.duohuo.core.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: lets every request of {@link Net} end and its answer reach the main thread.
 */
public class NetIdle {

    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int round = 0; round < 500; round++) {
            main.idle();
            if (idle() && main.isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("requests did not end");
    }

    private static boolean idle() {
        return Net.executor.getQueue().isEmpty() && Net.executor.getActiveCount() == 0;
    }
}
