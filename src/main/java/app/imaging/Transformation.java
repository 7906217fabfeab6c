package app.imaging;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Because this extends Key, every implementation must also supply updateDiskCacheKey.
 */
public interface Transformation<T> extends Key {
    Resource transform(final Context context, final Resource resource, final int width, final int height);
}
