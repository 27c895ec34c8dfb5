package de.pritavio.GameAPI;

/**
 * Listener for scrolling text
 */
public interface ScrollListener {
    /**
     * Called on every paint once the text has scrolled to its end.
     */
    void onScrollEnd(ScrollingText text);
}
