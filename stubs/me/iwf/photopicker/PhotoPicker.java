/* Stand-in for PhotoPicker (me.iwf.photopicker), not served by any registry: start() opens the
   system picker (ACTION_GET_CONTENT, images, multiple when photoCount > 1) through a headless
   fragment, which turns the picked Uris into file paths (a copy in the app's cache) and hands
   the activity onActivityResult(requestCode, RESULT_OK, intent with KEY_SELECTED_PHOTOS), or
   RESULT_CANCELED. Camera, gif and preview options belong to the missing picker screen. */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private int count = 9;

        public PhotoPickerBuilder setPhotoCount(int count) {
            this.count = count;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean show) { return this; }

        public PhotoPickerBuilder setShowGif(boolean show) { return this; }

        public PhotoPickerBuilder setPreviewEnabled(boolean enabled) { return this; }

        public void start(Activity activity, int requestCode) {
            Bundle args = new Bundle();
            args.putInt("code", requestCode);
            args.putInt("count", count);
            PickFragment f = new PickFragment();
            f.setArguments(args);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, "photo_picker").commitAllowingStateLoss();
        }
    }

    public static class PickFragment extends Fragment {

        @Override
        public void onCreate(@Nullable Bundle state) {
            super.onCreate(state);
            // The count only switches EXTRA_ALLOW_MULTIPLE on or off, so the system picker can
            // return more images than photoCount; the library's own picker screen stops selection
            // at photoCount.
            if (state == null) startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requireArguments().getInt("count") > 1), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            ArrayList<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) copy(clip.getItemAt(i).getUri(), paths);
                else if (data.getData() != null) copy(data.getData(), paths);
            }
            Activity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requireArguments().getInt("code"), paths.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        paths.isEmpty() ? null : new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private void copy(Uri uri, ArrayList<String> paths) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                return;
            }
            File file = new File(requireContext().getCacheDir(), "picked_" + Math.abs(uri.toString().hashCode()) + ".jpg");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) return;
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                paths.add(file.getPath());
            } catch (Exception ignored) {
            }
        }
    }
}
