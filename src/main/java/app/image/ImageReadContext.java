/*
 * Bundles what a Glide image read needs: header parsers, bitmap and array pools, and a
 * ContentResolver, all fixed when the object is built.
 */
package app.image;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.List;

public final class ImageReadContext {
    public final ArrayPool arrayPool;
    public final ContentResolver contentResolver;
    public final BitmapPool pool;
    public final List<ImageHeaderParser> parsers;

    /**
     * The list is stored as passed, so later changes the caller makes to it show through parsers.
     */
    public ImageReadContext(List<ImageHeaderParser> list, BitmapPool bitmapPool, ArrayPool arrayPool, ContentResolver contentResolver) {
        this.pool = bitmapPool;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.parsers = list;
    }
}
