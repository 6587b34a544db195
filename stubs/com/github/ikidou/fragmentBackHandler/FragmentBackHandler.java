/* Stand-in for FragmentBackHandler (com.github.ikidou.fragmentBackHandler), not served by any
   registry: a fragment that may consume the back press. */
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
