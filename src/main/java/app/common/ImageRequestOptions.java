/*
 * Glide request options whose chaining methods return this subclass, so a chain started here stays
 * typed as ImageRequestOptions at every step. ImageRequestManager.setRequestOptions stores only
 * this class and converts other options into it. Each override except lock leaves the option logic
 * to RequestOptions and casts its result.
 */
package app.common;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions {

    @Override
    public final ImageRequestOptions transform(Transformation<Bitmap> x) {
        return (ImageRequestOptions) super.transform(x);
    }

    /**
     * Once auto-clone is set, the superclass makes each later change on a copy, so options shared
     * between requests are not altered in place.
     */
    @Override
    public final ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    /**
     * The copy keeps this runtime class, and that is what lets the cast succeed.
     */
    @Override
    public final ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public final ImageRequestOptions decode(Class resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final ImageRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * DownsampleStrategy sets how the decoded image is scaled toward the requested size.
     */
    @Override
    public final ImageRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public final ImageRequestOptions lock() {
        // Sets the inherited lock flag through the superclass and returns this.
        super.lock();
        return this;
    }

    @Override
    public final ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    /**
     * Sizes pass through as given, e.g. override(64, 64) asks for a 64 by 64 pixel result.
     */
    @Override
    public final ImageRequestOptions override(int overrideWidth, int overrideHeight) {
        return (ImageRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    /**
     * resourceId is an Android drawable resource, passed on unchanged.
     */
    @Override
    public final ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    /**
     * Stores value under option in the superclass's option set; a later set with the same option
     * replaces the earlier value.
     */
    @Override
    public final ImageRequestOptions set(Option option, Object value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public final ImageRequestOptions signature(Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    /**
     * true bypasses the memory cache for requests that use these options.
     */
    @Override
    public final ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public final ImageRequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * Narrowed return type; ImageRequestManager.setRequestOptions relies on it to convert foreign
     * options into this class.
     */
    @Override
    public final ImageRequestOptions apply(BaseRequestOptions<?> apply) {
        return (ImageRequestOptions) super.apply(apply);
    }
}
