/*
 * Extends Glide's RequestBuilder so that each chained option call returns AppRequestBuilder rather
 * than the base type, and callers can keep using the methods declared here. Most methods forward
 * to the inherited call and cast its result, which holds while that call returns this builder or a
 * copy of the same class. The listener override and the load overloads for Object, String and Uri
 * discard the inherited result and return this. Instances are created by AppRequestManager.as, and
 * that is how the manager's typed methods get this class.
 */
package app.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * transcodeClass is the resource type the finished request delivers, such as Bitmap or
     * Drawable.
     */
    public AppRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        // resourceId is a drawable resource shown when the load fails.
        return ((AppRequestBuilder<TranscodeType>) super.error(resourceId));
    }

    /**
     * Narrowed to this builder, so callers need not cast.
     */
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return ((AppRequestBuilder<TranscodeType>) super.priority(priority));
    }

    public AppRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * Same call as the inherited dontAnimate(), under a readable name.
     */
    public AppRequestBuilder<TranscodeType> skipTransition() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // super.clone copies the runtime class, so the copy is still an AppRequestBuilder and the
        // cast holds.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }


    @Override
    public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener requestListener) {
        // The listener is set on this builder, and this same instance is returned whatever the
        // inherited call returns.
        super.listener(requestListener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        // Casts the inherited result, unlike the Object, String and Uri overloads, which return
        // this.
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    /**
     * Options are merged through the inherited apply.
     */
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> o) {
        return (AppRequestBuilder<TranscodeType>) super.apply(o);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String model) {
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri model) {
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        // With flag true this load bypasses Glide's memory cache; the disk cache is governed
        // separately by diskCacheStrategy.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With flag true the request does not fetch from the source and fails when the resource is
        // not already cached.
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return ((AppRequestBuilder<TranscodeType>) super.placeholder(resourceId));
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are target pixel sizes that replace the size measured from the target
        // view.
        return ((AppRequestBuilder<TranscodeType>) super.override(width, height));
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide accepts multipliers from 0 to 1 and rejects others; for example, 0.5 on a
        // 200-pixel target loads about 100 pixels.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key option) {
        // The key becomes part of the cache key, so changing it makes Glide load again instead of
        // reusing a cached result.
        return (AppRequestBuilder<TranscodeType>) super.signature(option);
    }

    @Override
    public AppRequestBuilder<TranscodeType> set(Option option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<android.graphics.Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy transformation) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(transformation);
    }
}
