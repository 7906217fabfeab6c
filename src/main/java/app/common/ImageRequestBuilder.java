package app.common;

import a2.k_2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import t1.l_2;

/**
 * Builder subclass whose overrides only cast superclass results back to this type. Each cast holds
 * only when the superclass returns an ImageRequestBuilder, as builders made by
 * ImageRequestManager.l are.
 */
public final class ImageRequestBuilder<TranscodeType> extends RequestBuilder {

    @Override
    public final RequestBuilder F(String string) {
        // F and G both route to the superclass H, so a String and any other model take the same
        // path.
        return (ImageRequestBuilder) super.H(string);
    }

    @Override
    public final RequestBuilder G(p1.a_2 model) {
        return (ImageRequestBuilder) super.H(model);
    }

    @Override
    public final j2.a_2 u(a2.h_2 x) {
        // Calls the superclass x with true rather than the superclass u.
        return (ImageRequestBuilder) super.x(x, true);
    }

    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    @Override
    public final RequestBuilder A_2(j2.a_2 requestOptions) {
        return (ImageRequestBuilder) super.A_2(requestOptions);
    }

    @Override
    public final RequestBuilder C_2() {
        return (ImageRequestBuilder) super.C_2();
    }

    @Override
    public final j2.a_2 a(j2.a_2 requestOptions) {
        // a is kept equivalent to A_2; both apply the given options through the superclass A_2.
        return (ImageRequestBuilder) super.A_2(requestOptions);
    }

    @Override
    public final j2.a_2 c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public final Object clone() {
        // clone() and d_5() both go through C_2, so copies made by either call match.
        return (ImageRequestBuilder) super.C_2();
    }

    @Override
    public final j2.a_2 d_5() {
        return (ImageRequestBuilder) super.C_2();
    }

    @Override
    public final j2.a_2 e(Class resourceClass) {
        return (ImageRequestBuilder) super.e(resourceClass);
    }

    @Override
    public final j2.a_2 f(l_2 diskCacheStrategy) {
        return (ImageRequestBuilder) super.f(diskCacheStrategy);
    }

    @Override
    public final j2.a_2 g(k_2 downsampleStrategy) {
        return (ImageRequestBuilder) super.g(downsampleStrategy);
    }

    @Override
    public final j2.a_2 j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    public final j2.a_2 k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public final j2.a_2 l() {
        return (ImageRequestBuilder) super.l();
    }

    @Override
    public final j2.a_2 n(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder) super.n(overrideWidth, overrideHeight);
    }

    @Override
    public final j2.a_2 o() {
        return (ImageRequestBuilder) super.o();
    }

    @Override
    public final j2.a_2 p() {
        return (ImageRequestBuilder) super.p();
    }

    @Override
    public final j2.a_2 r(r1.g_2 option, Object value) {
        return (ImageRequestBuilder) super.r(option, value);
    }

    @Override
    public final j2.a_2 s(m2.b_2 transformation) {
        return (ImageRequestBuilder) super.s(transformation);
    }

    @Override
    public final j2.a_2 t() {
        return (ImageRequestBuilder) super.t();
    }

    @Override
    public final j2.a_2 y() {
        return (ImageRequestBuilder) super.y();
    }

    @Override
    public final RequestBuilder z(j2.f_2 maxThumbnailSizeRequest) {
        // Cast as elsewhere; the thumbnail request passed in is handed on unchanged.
        return (ImageRequestBuilder) super.z(maxThumbnailSizeRequest);
    }
}
