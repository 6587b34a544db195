/* Stand-in for Matisse (com.zhihu.matisse), not served by any registry: starts the system picker
   (see SelectionCreator) and reads the picked Uris from its result; a content Uri's path is its
   MediaStore file path, or else a copy in the app's cache. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private static Context appContext;
    final Activity activity;
    final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.requireActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> types) {
        return new SelectionCreator(this, types);
    }

    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        // Uris that give no path are dropped, so the list can be shorter than the picks, unlike
        // Matisse, which returns one path per selected item.
        for (Uri uri : uris(data)) {
            String path = path(uri);
            if (path != null) paths.add(path);
        }
        return paths;
    }

    private static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        return uris;
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Before any from() call no context is known, so a content Uri gives no path.
        if (appContext == null) return null;
        try (Cursor c = appContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead()) return c.getString(0);
        } catch (RuntimeException ignored) {
        }
        File copy = new File(appContext.getCacheDir(), "picked_" + Math.abs(uri.toString().hashCode()) + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
