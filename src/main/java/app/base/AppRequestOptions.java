/*
 * A Glide RequestOptions subclass that overrides each listed option setter to return
 * AppRequestOptions. A chain such as new AppRequestOptions().centerCrop().override(100, 100)
 * therefore keeps this type and needs no cast. Each override forwards to the inherited call and
 * casts its result, which holds while that call returns this object or a copy made by clone. The
 * class is final, and AppRequestManager converts other options into it before storing them.
 */
package app.base;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(com.bumptech.glide.load.Key option) {
        return (AppRequestOptions) super.signature(option);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions placeholder(Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    public AppRequestOptions error(int errorId) {
        return (AppRequestOptions) super.error(errorId);
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        // Width and height are target pixel sizes; override(100, 100) loads at 100 by 100 whatever
        // the view measures.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions dontTransform() {
        // Clears any transformation already set, such as centerCrop, so the image keeps its
        // decoded shape.
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean option) {
        // Only the memory cache is skipped; disk caching still follows diskCacheStrategy.
        return (AppRequestOptions) super.skipMemoryCache(option);
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public AppRequestOptions frame(long value) {
        // value is a video frame time in microseconds; for example, 2000000 picks the frame near
        // two seconds.
        return (AppRequestOptions) super.frame(value);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions placeholder(int value) {
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy transformation) {
        return (AppRequestOptions) super.downsample(transformation);
    }

    @Override
    public AppRequestOptions decode(Class decodeClass) {
        return (AppRequestOptions) super.decode(decodeClass);
    }

    @Override
    public AppRequestOptions clone() {
        // The copy keeps this runtime class, which keeps the cast valid.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions autoClone() {
        // After autoClone, later setter calls work on a clone instead of this object; the cast
        // still holds because the clone has the same class.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    /**
     * Declared with a covariant return, so apply can be chained without a cast.
     */
    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Options set in the argument override the same options already set here.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions transform(Transformation<android.graphics.Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }
}
