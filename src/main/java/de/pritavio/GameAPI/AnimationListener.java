package de.pritavio.GameAPI;

/**
 * Listener for sprite animations
 */
public interface AnimationListener{
   /**
    * Called on every paint while the animation is finished.
    */
   void onAnimationEnd(AnimatedSprite sprite);
   /**
     * Called if animation is running off the screen.
     * The frame is not automatically reset.
     */
   void onOffscreen(AnimatedSprite sprite);
}
