/**
 * MessageBox calls these when its fill animation reaches full or empty.
 */
public interface ScreenListener
{
    public void onFilled();
    public void onEmptied();
}
