/*
 * Plain stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no package
 * registry serves. Written from this project's callers: only the members they use.
 */
package me.yokeyword.fragmentation;

/**
 * A fragment that SupportActivity and SupportFragment can load, start and pop, and that is told
 * when it becomes the visible top fragment and when a back press reaches it.
 */
public interface ISupportFragment {

    /**
     * Called when the fragment becomes the visible top fragment: on first show, and again when
     * the fragment above it is popped.
     */
    void onSupportVisible();

    /**
     * Called when the fragment stops being the visible top fragment.
     */
    void onSupportInvisible();

    /**
     * Offered every back press while this is the top fragment; true consumes it.
     */
    boolean onBackPressedSupport();
}
