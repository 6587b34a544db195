/* Stand-in for FlycoAnimation (com.flyco.animation), not served by any registry: the project
   only constructs this enter animation, so it carries nothing. */
package com.flyco.animation.BounceEnter;

public class BounceTopEnter {
}
