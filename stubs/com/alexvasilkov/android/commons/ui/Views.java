/* Stand-in for android-commons (com.alexvasilkov.android.commons.ui), not served by any
   registry: layout inflation helper. */
package com.alexvasilkov.android.commons.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class Views {

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
