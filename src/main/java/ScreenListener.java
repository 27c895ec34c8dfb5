/**
 * Callbacks MessageBox makes when its grow or shrink animation ends.
 */
public interface ScreenListener
{
    public void onPlayAgain();
    public void onMessageClosed();
}
