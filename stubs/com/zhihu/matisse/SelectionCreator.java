/* Stand-in for Matisse (com.zhihu.matisse), not served by any registry: forResult() opens the
   system picker (ACTION_GET_CONTENT for the chosen types, multiple when maxSelectable > 1). The
   system picker has no theme, grid, counter, camera or orientation options, so those setters
   only keep the chain. */
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> types;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        this.types = types;
    }

    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public SelectionCreator countable(boolean countable) { return this; }

    public SelectionCreator capture(boolean enable) { return this; }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }

    public SelectionCreator originalEnable(boolean enable) { return this; }

    public SelectionCreator theme(int themeId) { return this; }

    public SelectionCreator spanCount(int count) { return this; }

    public SelectionCreator restrictOrientation(int orientation) { return this; }

    public SelectionCreator thumbnailScale(float scale) { return this; }

    public SelectionCreator imageEngine(ImageEngine engine) { return this; }

    public void forResult(int requestCode) {
        String[] mimes = new String[types.size()];
        int i = 0;
        for (MimeType t : types) mimes[i++] = t.mime;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (matisse.fragment != null) matisse.fragment.startActivityForResult(intent, requestCode);
        else matisse.activity.startActivityForResult(intent, requestCode);
    }
}
