package com.lib.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lib.glide.request.RequestOptions;
import com.lib.glide.request.target.SimpleTarget;

/**
 * Stand-in for the image loader the app uses under com.lib.glide (not served by any registry): loads
 * a local picture file (a path or a file:// address), scaled down to fit the options' size, keeps it
 * in a memory cache unless told to skip it, and hands it over on the main thread.
 */
public class Glide {

	static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private String path;
	private RequestOptions options = new RequestOptions();

	private Glide(Context context) {
		this.context = context;
	}

	public static Glide with(Context context) {
		return new Glide(context);
	}

	public Glide asDrawable() {
		return this;
	}

	public Glide load(String path) {
		this.path = path != null && path.startsWith("file://") ? path.substring(7) : path;
		return this;
	}

	public Glide apply(RequestOptions options) {
		this.options = options;
		return this;
	}

	public void into(final SimpleTarget<Drawable> target) {
		final Drawable drawable = decode();
		MAIN.post(new Runnable() {
			public void run() {
				target.onResourceReady(drawable, null);
			}
		});
	}

	public void into(final ImageView view) {
		final Drawable drawable = decode();
		MAIN.post(new Runnable() {
			public void run() {
				if (drawable != null) {
					view.setImageDrawable(drawable);
				}
			}
		});
	}

	private Drawable decode() {
		Bitmap bitmap = options.skipMemoryCache ? null : MEMORY.get(path);
		if (bitmap == null && path != null) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			BitmapFactory.Options decode = new BitmapFactory.Options();
			decode.inSampleSize = 1;
			while (options.maxWidth > 0 && bounds.outWidth / (decode.inSampleSize * 2) >= options.maxWidth
					|| options.maxHeight > 0 && bounds.outHeight / (decode.inSampleSize * 2) >= options.maxHeight) {
				decode.inSampleSize *= 2;
			}
			bitmap = BitmapFactory.decodeFile(path, decode);
			if (bitmap != null && !options.skipMemoryCache) {
				MEMORY.put(path, bitmap);
			}
		}
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
