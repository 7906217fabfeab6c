package app.common;

import a2.k_2;

import t1.l_2;

/**
 * Each override only casts the superclass result back to this type, so chained calls keep the
 * subclass. The casts hold only while the superclass returns this instance or an object of the
 * same runtime class.
 */
public final class ImageRequestOptions extends j2.g_2 {

    @Override
    public final j2.a_2 u(a2.h_2 x) {
        // Calls the superclass x with true rather than the superclass u.
        return (ImageRequestOptions) super.x(x, true);
    }

    @Override
    public final j2.a_2 b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public final Object clone() {
        // clone() and d_5() make the same superclass call, so they must stay in step.
        return (ImageRequestOptions) super.d_5();
    }

    @Override
    public final j2.a_2 d_5() {
        return (ImageRequestOptions) super.d_5();
    }

    @Override
    public final j2.a_2 e(Class resourceClass) {
        return (ImageRequestOptions) super.e(resourceClass);
    }

    @Override
    public final j2.a_2 f(l_2 diskCacheStrategy) {
        return (ImageRequestOptions) super.f(diskCacheStrategy);
    }

    @Override
    public final j2.a_2 g(k_2 downsampleStrategy) {
        return (ImageRequestOptions) super.g(downsampleStrategy);
    }

    @Override
    public final j2.a_2 i() {
        // Sets the inherited flag u directly and returns this without calling the superclass.
        u = true;
        return this;
    }

    @Override
    public final j2.a_2 j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    public final j2.a_2 k() {
        return (ImageRequestOptions) super.k();
    }

    @Override
    public final j2.a_2 l() {
        return (ImageRequestOptions) super.l();
    }

    @Override
    public final j2.a_2 n(int overrideWidth, int overrideHeight) {
        return (ImageRequestOptions) super.n(overrideWidth, overrideHeight);
    }

    @Override
    public final j2.a_2 o() {
        return (ImageRequestOptions) super.o();
    }

    @Override
    public final j2.a_2 p() {
        return (ImageRequestOptions) super.p();
    }

    @Override
    public final j2.a_2 r(r1.g_2 option, Object value) {
        return (ImageRequestOptions) super.r(option, value);
    }

    @Override
    public final j2.a_2 s(m2.b_2 transformation) {
        return (ImageRequestOptions) super.s(transformation);
    }

    @Override
    public final j2.a_2 t() {
        return (ImageRequestOptions) super.t();
    }

    @Override
    public final j2.a_2 y() {
        return (ImageRequestOptions) super.y();
    }

    /**
     * Narrowed return type; ImageRequestManager.s relies on it to convert foreign options into
     * this class.
     */
    @Override
    public final ImageRequestOptions a(j2.a_2<?> apply) {
        return (ImageRequestOptions) super.a(apply);
    }
}
