/*
 * Subclasses the library's RequestOptions so that every setter returns GlideRequestOptions instead
 * of the base type. Each library method such as override or priority is overridden to forward to a
 * typed set... method. That method calls the library version through super and casts the result,
 * and the super prefix keeps the two from calling each other forever. Methods whose name already
 * matches the library, such as centerCrop or dontAnimate, override it directly with the narrower
 * return type. GlideRequestBuilder and GlideRequestManager turn plain options into this class by
 * calling applyOptions on a new instance.
 */
package com.nortevio.nugget;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Declared final, so no subclass can override the routing methods and break the pairing between
 * library names and typed setters.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions copy() {
        // Must stay super.clone(), not clone(). clone() is overridden to call copy(), so dropping
        // "super" recurses until the stack overflows. The cast throws ClassCastException if
        // super.clone() returns any other type.
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setSizeMultiplier(float sizeMultiplier) {
        // For sizeMultiplier(0.5f), the override below calls this method, which calls
        // super.sizeMultiplier(0.5f) and casts the returned RequestOptions back. The cast throws
        // ClassCastException if the library returns another class.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setPlaceholderRes(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setOverrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions applyOptions(RequestOptions options) {
        // Merges the given options into this instance through RequestOptions.apply. Callers use
        // new GlideRequestOptions().applyOptions(plain) to get a typed object that carries the
        // plain options' settings.
        return (GlideRequestOptions) super.apply(options);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setPriority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setDownsampleStrategy(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setOption(@NonNull com.bumptech.glide.load.Key option) {
        // The key given here ends in RequestOptions.signature, so it sets the request signature.
        // The signature override below also leads here.
        return (GlideRequestOptions) super.signature(option);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final <T> GlideRequestOptions setOptionValue(@NonNull Option<T> option, @NonNull T value) {
        // The type parameter ties the value to the option's type at compile time. The raw set
        // override below passes any Object and skips that check.
        return (GlideRequestOptions) super.set(option, value);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        // Ends in RequestOptions.decode with the given class. The raw decode override routes here
        // with an unchecked class.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setBooleanOption(boolean flagValue) {
        // This goes to onlyRetrieveFromCache, and setBooleanFlag goes to skipMemoryCache. They are
        // separate entry points, and swapping them changes which flag gets set.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flagValue);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setFallbackRes(@DrawableRes int fallbackRes) {
        // Calls RequestOptions.error(int), which sets the drawable used when loading fails;
        // error(int) below routes here.
        return (GlideRequestOptions) super.error(fallbackRes);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setBooleanFlag(boolean flagValue) {
        return (GlideRequestOptions) super.skipMemoryCache(flagValue);
    }

    // Library entry points are routed to the typed variants of this class.
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        // Reached when the library or a caller uses apply on this instance. Forwarding to
        // applyOptions keeps the result typed as GlideRequestOptions.
        return applyOptions(options);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions format(DecodeFormat decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return setDownsampleStrategy(strategy);
    }

    @Override
    public RequestOptions signature(com.bumptech.glide.load.Key option) {
        return setOption(option);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        // The raw Option and Object parameters mean the value's type is not checked against the
        // option here. A mismatch passes through to super.set unchanged.
        return setOptionValue(option, value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        // Same name and parameters as the library method, so this is an override with a narrower
        // return type and needs no separate routing method. centerCrop, centerInside and the shape
        // methods below work the same way.
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public RequestOptions error(int fallbackRes) {
        return setFallbackRes(fallbackRes);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean flagValue) {
        return setBooleanFlag(flagValue);
    }

    @Override
    public GlideRequestOptions clone() {
        // Never throws CloneNotSupportedException itself. It returns copy(), so clone() and copy()
        // produce the same kind of result.
        return copy();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    // placeholder(int) sets the placeholder resource, and onlyRetrieveFromCache(boolean) goes
    // to setBooleanOption.
    @Override
    public RequestOptions placeholder(int resourceId) {
        return setPlaceholderRes(resourceId);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean flagValue) {
        return setBooleanOption(flagValue);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        // GlideRequestBuilder.dontAnimate calls this either on the builder's current options or on
        // a fresh copy made by applyOptions.
        return (GlideRequestOptions) super.dontAnimate();
    }
}
