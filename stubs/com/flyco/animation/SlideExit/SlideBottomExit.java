/* Stand-in for FlycoAnimation (com.flyco.animation), not served by any registry: the project
   only constructs this exit animation, so it carries nothing. */
package com.flyco.animation.SlideExit;

public class SlideBottomExit {
}
