/* Stand-in for FlycoDialog (com.flyco.dialog), not served by any registry: a button listener. */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
