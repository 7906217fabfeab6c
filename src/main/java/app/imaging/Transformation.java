package app.imaging;

import t1.w_2;

/**
 * Because this extends Key, every implementation must also supply updateDigest.
 */
public interface Transformation<T> extends Key {
    w_2 transform(final com.bumptech.glide.i_2 glide, final w_2 resource, final int width, final int height);
}
