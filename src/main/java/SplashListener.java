/**
 * Told once when the splash screen ends, by timeout or by a key.
 */
public interface SplashListener
{
    public void showMenu();
}
