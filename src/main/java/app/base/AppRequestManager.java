package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import e.d.a.j_2;
import e.d.a.k_2;
import e.d.a.q.h_2;
import e.d.a.q.m_2;

/**
 * Ensures options and builders handed out by this manager are of the App types above.
 */
public class AppRequestManager extends k_2 {

    public AppRequestManager(e.d.a.c glide, h_2 lifecycle, m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void b(e.d.a.t.f_2 requestOptions) {
        // Foreign options are first copied into a new AppRequestOptions, so the stored options are
        // always of that class.
        if (requestOptions instanceof AppRequestOptions) {
            super.b(requestOptions);
        } else {
            super.b(new AppRequestOptions().a(requestOptions));
        }
    }

    /**
     * Synchronized because it replaces shared options that requests built on other threads may
     * read.
     */
    public synchronized AppRequestManager setRequestOptions(e.d.a.t.f_2 requestOptions) {
        super.a(requestOptions);
        return this;
    }

    @Override
    public AppRequestBuilder<Bitmap> c() {
        return (AppRequestBuilder<Bitmap>) super.c();
    }

    @Override
    public j_2 d() {
        return (AppRequestBuilder<Drawable>) super.d();
    }

    @Override
    public AppRequestBuilder<e.d.a.p.p.g.c> e() {
        return (AppRequestBuilder<e.d.a.p.p.g.c>) super.e();
    }

    @Override
    public AppRequestBuilder<Drawable> a(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.a(uri);
    }

    /**
     * Every builder made here is an AppRequestBuilder. The casts in c, d, e and a(Uri) hold only
     * while the inherited methods create builders through a(Class).
     */
    @Override
    public j_2 a(Class resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }
}
