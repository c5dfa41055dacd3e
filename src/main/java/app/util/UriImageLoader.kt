package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import e.d.a.h_2
import e.v.a.d.a
import f.u.c

class UriImageLoader : a {
    override fun a(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        val request = c.j(context).e()
        // the uri is set directly as the request's model
        request.K = uri
        request.Q = true
        request.a(width, height).a_7(h_2.HIGH).a(imageView)
    }

    /**
     * Unlike the other overloads, the uri goes through the chained a(uri) call, and Q is left
     * untouched.
     */
    override fun b(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        c.j(context).a(uri).a(width, height).a_7(h_2.HIGH).a(imageView)
    }

    /**
     * Runs the same steps as the overload below. Keep the two identical when editing either one.
     */
    override fun b(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val request = c.j(context).c()
        request.K = uri
        request.Q = true
        request.a(placeholder).a(size, size).b_5().a(imageView)
    }

    override fun a(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val request = c.j(context).c()
        request.K = uri
        request.Q = true
        request.a(placeholder).a(size, size).b_5().a(imageView)
    }

}
