package de.pritavio.GameAPI;

/**
 * Listener for menus
 */
public interface Callback {
    /**
     * Called by the menu with the item that was activated.
     */
    void onMenuItem(MenuItem item);
}
