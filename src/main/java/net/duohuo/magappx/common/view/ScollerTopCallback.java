package net.duohuo.magappx.common.view;

/**
 * Called when the user taps a top bar to go back to the top.
 */
public interface ScollerTopCallback {
    void scollToTop();
}
