/**
 * Integer motion in thousandths. startingDelay 2 gives 2000, and four steps at speed 250 give
 * 3000, so getElapsedSeconds returns 3.
 */
public class Mover
{
    int elapsed;

    int speed;
    int acceleration;

    public Mover(int startingDelay, int initialVelocity, int accelerationAmount)
    {
        elapsed = startingDelay * 1000;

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
        speed += acceleration;

        elapsed += speed;
    }

    public int getElapsedSeconds()
    {
        return elapsed / 1000;
    }

    public void setElapsedSeconds(int secondsStart)
    {
        elapsed = secondsStart * 1000;
    }

    public int reflect(int bouncePercent)
    {
        {
            // Reverses and scales speed, truncating toward zero: 37 at 50 percent gives -18.
            // Acceleration is returned unchanged.
            speed = -((speed * bouncePercent) / 100);
            return (acceleration);
        }
    }
}
