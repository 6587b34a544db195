/*
 * Shows an image in an ImageView, preferring a copy of it under a local directory and falling back
 * to Glide with a placeholder. LoadImg only forwards to LoadPImg.
 */
package vip.mae.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;

import vip.mae.GlideApp;
import vip.mae.R;

public class GlideLocalUtils {
	private static String TAG = "GlideLocalUtils=====";

	public static void LoadImg(Context context, String url, ImageView imageView, String path) {
		LoadPImg(context, url, imageView, path);
	}

	public static void LoadPImg(Context context, String url, ImageView imageView, String path) {
		// An empty path skips the local lookup; a null path throws here.
		if (path.equals("")) {
			GlideApp.with(context).load(url).placeholder(R.drawable.first_img).into(imageView);
		} else {
			// The local name is the URL with the fixed image host prefix removed, so a URL ending
			// in a/b.jpg under that host maps to path/a/b.jpg.
			String str = url.replace("http://pic.photo-app.example/", "");
			str = path + "/" + str;
			if (FileUtils.isFileExists(str)) {
				Bitmap bitmap = getLoacalBitmap(str); //从本地取图片
				// Decoded on the calling thread with no placeholder; if decoding yields null, the
				// view shows no image.
				imageView.setImageBitmap(bitmap); //设置Bitmap
			} else {
				GlideApp.with(context).load(url).placeholder(R.drawable.first_img).into(imageView);
			}
		}
	}

	public static Bitmap getLoacalBitmap(String path) {
		try (FileInputStream fis = new FileInputStream(path)) {
			// Returns null when the file is not a decodable image; an IO error also returns null.
			return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
