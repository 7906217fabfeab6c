package app.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import g2.l_2;

public final class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, g2.h_2 lifecycle, l_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder l(Class resourceClass) {
        // Builds the subclass directly so that the casts in ImageRequestBuilder hold for builders
        // this manager creates.
        return new ImageRequestBuilder<>(b, this, resourceClass, c);
    }

    @Override
    public final RequestBuilder m() {
        // This cast succeeds only if the superclass creates its builder through l above.
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public final RequestBuilder n() {
        return (ImageRequestBuilder) super.n();
    }

    @Override
    public final RequestBuilder p(String string) {
        return (ImageRequestBuilder) super.p(string);
    }

    @Override
    public final void s(j2.g_2 options) {
        // Any other options type is copied into a new ImageRequestOptions so the stored value is
        // always this class.
        if (!(options instanceof ImageRequestOptions)) {
            options = (new ImageRequestOptions()).a(options);
        }
        // Written under the manager's own lock so concurrent readers of k see a complete value.
        synchronized (this) {
            k = options.d_5().b();
        }
    }
}
