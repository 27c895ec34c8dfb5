/**
 * Single callback through which a FallingElement is handed over for removal.
 */
public interface ClickListener
{
    public void remove(FallingElement element);
}
