package de.pritavio.GameAPI.highscore;

/**
 * Receives what a ScoreLoader's worker thread reports.
 */
public interface ScoreListener {
	/**
	 * A status text, one of ScoreLoader's MSG_ values or the server's answer.
	 */
	void showMessage(String message);
	void setProgress(int percent);
	/**
	 * The rank the server gave the submitted entry, -1 when it failed.
	 */
	void submitDone(int rank);
	/**
	 * The received table, or null when the request failed or was aborted.
	 */
	void tableReceived(ScoreTable table, int action);
}
