/*
 * Glide request manager that produces ImageRequestBuilder objects and keeps its default options as
 * ImageRequestOptions. as builds each builder itself, while asBitmap, asDrawable and load take
 * theirs from the superclass and cast them. setRequestOptions converts any other options type
 * before storing it.
 */
package app.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Each call returns a new builder bound to this manager and its glide and context.
     */
    @Override
    public final RequestBuilder as(Class resourceClass) {
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        // This cast succeeds only if the superclass creates its builder through as above.
        return (ImageRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public final RequestBuilder load(String string) {
        return (ImageRequestBuilder) super.load(string);
    }

    @Override
    public final void setRequestOptions(RequestOptions options) {
        // Foreign options are copied onto a fresh ImageRequestOptions through apply, e.g. a plain
        // RequestOptions with a placeholder becomes an ImageRequestOptions with that placeholder;
        // options already of this class are stored as given.
        if (!(options instanceof ImageRequestOptions)) {
            options = (new ImageRequestOptions()).apply(options);
        }
        // Written under the manager's own lock so concurrent readers see a complete value.
        synchronized (this) {
            super.setRequestOptions(options);
        }
    }
}
