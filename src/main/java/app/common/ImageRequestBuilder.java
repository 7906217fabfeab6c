/*
 * Glide request builder made by ImageRequestManager.as, on which callers chain options and then
 * load a model. All loading, decoding, caching and transformation logic stays in RequestBuilder.
 * What this class adds is its type: each chained call returns it again, so a chain begun from
 * ImageRequestManager keeps using these final overrides to the end.
 */
package app.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Builder subclass whose overrides only cast superclass results back to this type. Each cast holds
 * only when the superclass returns an ImageRequestBuilder, as builders made by
 * ImageRequestManager.as are.
 */
public final class ImageRequestBuilder<TranscodeType> extends RequestBuilder {

    @Override
    public final RequestBuilder load(String string) {
        // Both load overloads route to the superclass load, so a String and any other model take
        // the same path.
        return (ImageRequestBuilder) super.load(string);
    }

    @Override
    public final RequestBuilder load(Object model) {
        return (ImageRequestBuilder) super.load(model);
    }

    @Override
    public final ImageRequestBuilder transform(Transformation x) {
        return (ImageRequestBuilder) super.transform(x);
    }

    /**
     * All four arguments go straight to RequestBuilder; resourceClass is the class handed to
     * ImageRequestManager.as.
     */
    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    /**
     * The superclass merges these options into this builder; an ImageRequestOptions is accepted
     * like any other BaseRequestOptions.
     */
    @Override
    public final RequestBuilder apply(BaseRequestOptions requestOptions) {
        return (ImageRequestBuilder) super.apply(requestOptions);
    }

    /**
     * The copy is cast too, so a cloned builder keeps the same final overrides as the original.
     */
    @Override
    public final RequestBuilder clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public final ImageRequestBuilder centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    @Override
    public final ImageRequestBuilder decode(Class resourceClass) {
        return (ImageRequestBuilder) super.decode(resourceClass);
    }

    /**
     * The strategy controls what the superclass keeps in the disk cache for this request, e.g.
     * DiskCacheStrategy.NONE stores nothing on disk.
     */
    @Override
    public final ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final ImageRequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public final ImageRequestBuilder optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final ImageRequestBuilder optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final ImageRequestBuilder optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    /**
     * Sizes pass through as given, e.g. override(200, 100) asks for a 200 by 100 pixel result in
     * place of the target view's size.
     */
    @Override
    public final ImageRequestBuilder override(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    /**
     * resourceId is an Android drawable resource that is shown while the load runs.
     */
    @Override
    public final ImageRequestBuilder placeholder(int resourceId) {
        return (ImageRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final ImageRequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    public final ImageRequestBuilder set(Option option, Object value) {
        return (ImageRequestBuilder) super.set(option, value);
    }

    /**
     * The key is passed on unchanged; a different key gives this request's result a different
     * cache entry.
     */
    @Override
    public final ImageRequestBuilder signature(Key signature) {
        return (ImageRequestBuilder) super.signature(signature);
    }

    /**
     * true keeps this request out of the memory cache; false leaves the memory cache in use.
     */
    @Override
    public final ImageRequestBuilder skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public final ImageRequestBuilder useAnimationPool(boolean flag) {
        return (ImageRequestBuilder) super.useAnimationPool(flag);
    }

    @Override
    public final RequestBuilder addListener(RequestListener requestListener) {
        // Cast as elsewhere; the listener passed in is handed on unchanged.
        return (ImageRequestBuilder) super.addListener(requestListener);
    }
}
