package app.base;

import android.graphics.drawable.Drawable;

import e.d.a.h_2;
import e.d.a.p.g_2;
import e.d.a.p.l_2;
import e.d.a.p.n.k_2;
import e.d.a.p.p.c.m_2;

/**
 * Every override delegates to super and narrows the result to this class. The casts hold only
 * while super returns this instance or one of the same runtime class. Otherwise chained calls
 * throw ClassCastException.
 */
public final class AppRequestOptions extends e.d.a.t.f_2 implements Cloneable {

    @Override
    public e.d.a.t.a a(g_2 option, Object value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public e.d.a.t.a a(e.d.a.p.f_2 option) {
        return (AppRequestOptions) super.a(option);
    }

    @Override
    public e.d.a.t.a a(float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public e.d.a.t.a a(Drawable errorDrawable) {
        return (AppRequestOptions) super.a(errorDrawable);
    }

    @Override
    public e.d.a.t.a b(int errorId) {
        return (AppRequestOptions) super.b(errorId);
    }

    @Override
    public e.d.a.t.a a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public e.d.a.t.a a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public e.d.a.t.a b(boolean option) {
        return (AppRequestOptions) super.b(option);
    }

    @Override
    public e.d.a.t.a g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public e.d.a.t.a c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public e.d.a.t.a h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public e.d.a.t.a a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public e.d.a.t.a a(long value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public e.d.a.t.a a(h_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public e.d.a.t.a a(int value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public e.d.a.t.a a(k_2 strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public e.d.a.t.a a(m_2 transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    public e.d.a.t.a a(Class decodeClass) {
        return (AppRequestOptions) super.a(decodeClass);
    }

    @Override
    public e.d.a.t.a clone() {
        // The cast holds only if the inherited clone keeps the runtime class.
        return (AppRequestOptions) super.clone();
    }

    /**
     * Unlike the other overrides, this does not call super.e(). It only sets the inherited field t
     * and returns this same instance.
     */
    @Override
    public e.d.a.t.a e() {
        t = true;
        return this;
    }

    @Override
    public e.d.a.t.a f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public e.d.a.t.a b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * Declared with a covariant return, so a(e.d.a.t.a) can be chained without a cast.
     */
    @Override
    public AppRequestOptions a(e.d.a.t.a<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    /**
     * Goes through the two-argument a of this class with true, not through
     * super.a(transformation).
     */
    @Override
    public e.d.a.t.a a(l_2 transformation) {
        return (AppRequestOptions) a(transformation, true);
    }
}
