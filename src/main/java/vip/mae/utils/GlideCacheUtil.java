package vip.mae.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;

/** Size and clearing of Glide's image caches. */
public class GlideCacheUtil {
	private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

	public static GlideCacheUtil getInstance() {
		return INSTANCE;
	}

	/* size of Glide's disk cache, e.g. "1.2MB" */
	public String getCacheSize(Context context) {
		double size = sizeOf(Glide.getPhotoCacheDir(context));
		String[] units = {"B", "KB", "MB", "GB"};
		int i = 0;
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return new DecimalFormat("0.#").format(size) + units[i];
	}

	private long sizeOf(File f) {
		if (f == null) return 0;
		File[] children = f.listFiles();
		if (children == null) return f.length();
		long sum = 0;
		for (File c : children) sum += sizeOf(c);
		return sum;
	}

	/* clears the memory cache and, on a worker thread that this waits for, the disk cache */
	public void clearImageAllCache(Context context) {
		Glide glide = Glide.get(context);
		glide.clearMemory();
		Thread t = new Thread(glide::clearDiskCache);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
