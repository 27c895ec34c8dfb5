/**
 * Integer motion in thousandths. startPosition 2 gives 2000, and four steps at speed 250 give
 * 3000, so getPosition returns 3.
 */
public class Mover
{
    int position;

    int speed;
    int acceleration;

    public Mover(int startPosition, int initialVelocity, int accelerationAmount)
    {
        // Positions are stored times 1000, so speeds and accelerations below one unit per step
        // still add up.
        position = startPosition * 1000;

        speed = initialVelocity;
        acceleration = accelerationAmount;
    }

    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    public void setAcceleration(int acceleration)
    {
        this.acceleration = acceleration;
    }

    public void step()
    {
        // Speed is updated before position, so the acceleration already affects this step's move.
        speed += acceleration;

        position += speed;
    }

    public int getPosition()
    {
        return position / 1000;
    }

    public void setPosition(int start)
    {
        position = start * 1000;
    }

    public int reflect(int bouncePercent)
    {
        // Speed 400 with bouncePercent 50 becomes -200; acceleration is returned unchanged.
        speed = -((speed * bouncePercent) / 100);
        return acceleration;
    }
}
