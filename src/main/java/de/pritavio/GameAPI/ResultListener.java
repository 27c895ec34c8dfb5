package de.pritavio.GameAPI;

/**
 * Listener for purchase screen results
 */
public interface ResultListener {
    /**
     * Receives a PurchaseScreen RESULT_ value, possibly from the SMS sending thread.
     */
    void onResult(int result);
}
