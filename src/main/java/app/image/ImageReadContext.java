package app.image;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import defaults.ImageReadDefaults;

import java.util.List;

import pool.ByteArrayPool;

public final class ImageReadContext {
    public final ByteArrayPool arrayPool;
    public final ContentResolver contentResolver;
    public final BitmapPool pool;
    public final List<ImageHeaderParser> parsers;

    static {
        // Runs once when the class loads. The instance is discarded, so only the constructor's
        // effects matter.
        new ImageReadDefaults(0);
    }

    /**
     * Keeps the list reference as given, so later changes to it show up here.
     */
    public ImageReadContext(List<ImageHeaderParser> list, BitmapPool bitmapPool, ByteArrayPool arrayPool, ContentResolver contentResolver) {
        this.pool = bitmapPool;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.parsers = list;
    }
}
