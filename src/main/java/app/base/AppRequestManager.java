/*
 * A Glide RequestManager whose builders and stored options are the app's subclasses, so chained
 * calls made through it return AppRequestBuilder and AppRequestOptions.
 */
package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options that are not AppRequestOptions are copied onto a fresh AppRequestOptions through
        // apply, so both branches store an instance of that class.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    /**
     * Narrows the inherited return to AppRequestManager so callers can keep chaining; the options
     * reach the inherited method as given.
     */
    public synchronized AppRequestManager setDefaultRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        super.setDefaultRequestOptions(requestOptions);
        return this;
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        // GifDrawable is Glide's resource type for animated GIFs.
        return (AppRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        // Returns a Drawable builder with uri already set as its model.
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    /**
     * Every builder made here is an AppRequestBuilder. The casts in asBitmap, asDrawable, asGif and
     * load(Uri) hold only while the inherited methods create builders through as(Class).
     */
    @Override
    public RequestBuilder as(Class resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }
}
