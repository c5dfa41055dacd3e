package app.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import e.d.a.h_2;
import e.d.a.j_2;
import e.d.a.k_2;
import e.d.a.p.g_2;
import e.d.a.p.l_2;
import e.d.a.p.p.c.m_2;

/**
 * Narrows each inherited call to this builder type. The casts are unchecked for TranscodeType, and
 * they fail if super returns a builder of another class.
 */
public class AppRequestBuilder<TranscodeType> extends j_2 implements Cloneable {

    public AppRequestBuilder(e.d.a.c glide, k_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(int defaultByteSize) {
        return ((AppRequestBuilder<TranscodeType>) super.b(defaultByteSize));
    }

    /**
     * Named alias for the a(h_2) overload, so callers need not cast.
     */
    public AppRequestBuilder<TranscodeType> priority(h_2 priority) {
        return ((AppRequestBuilder<TranscodeType>) super.a(priority));
    }

    @Override
    public e.d.a.t.a a(h_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    public AppRequestBuilder<TranscodeType> diskCacheStrategy(e.d.a.p.n.k_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    /**
     * Same call as the inherited b() with no argument, under a readable name.
     */
    public AppRequestBuilder<TranscodeType> skipTransition() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }


    /**
     * Returns this regardless of what super returns, so the chain stays on this builder.
     */
    @Override
    public j_2 a(e.d.a.t.e_2 requestListener) {
        super.a(requestListener);
        return this;
    }

    @Override
    public j_2 a(Integer errorId) {
        return (AppRequestBuilder<TranscodeType>) super.a(errorId);
    }

    /**
     * Both apply and a(e.d.a.t.a) route to a_5, not to the inherited a(e.d.a.t.a). Changing this
     * target changes how options are merged for every caller.
     */
    public AppRequestBuilder<TranscodeType> apply(e.d.a.t.a<?> o) {
        return (AppRequestBuilder<TranscodeType>) super.a_5(o);
    }

    @Override
    public e.d.a.t.a a(Class resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public e.d.a.t.a a(e.d.a.t.a requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @Override
    public j_2 a_5(e.d.a.t.a requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @Override
    public j_2 a(Object model) {
        super.a(model);
        return this;
    }

    @Override
    public j_2 a(String model) {
        super.a(model);
        return this;
    }

    /**
     * Does not call super. It writes K and Q directly, so any other work the inherited a(Uri) does
     * is skipped for Uri models.
     */
    @Override
    public j_2 a(Uri model) {
        K = model;
        Q = true;
        return this;
    }

    @Override
    public e.d.a.t.a b(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.b(flag);
    }

    @Override
    public e.d.a.t.a g() {
        return (AppRequestBuilder<TranscodeType>) super.g();
    }

    @Override
    public e.d.a.t.a h() {
        return (AppRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    public e.d.a.t.a f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.a(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int sizeMultiplier) {
        return ((AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier));
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Drawable errorDrawable) {
        return (AppRequestBuilder<TranscodeType>) super.a(errorDrawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int width, int height) {
        return ((AppRequestBuilder<TranscodeType>) super.a(width, height));
    }

    @Override
    public e.d.a.t.a a(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public e.d.a.t.a a(e.d.a.p.n.k_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public e.d.a.t.a a(e.d.a.p.f_2 option) {
        return (AppRequestBuilder<TranscodeType>) super.a(option);
    }

    @Override
    public e.d.a.t.a a(g_2 option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    /**
     * Dispatches through this object's two-argument a with true, not through
     * super.a(transformation).
     */
    @Override
    public e.d.a.t.a a(l_2 transformation) {
        return (AppRequestBuilder<TranscodeType>) a(transformation, true);
    }

    @Override
    public e.d.a.t.a a(m_2 transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }
}
