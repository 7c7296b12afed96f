package com.nortevio.nugget;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.e.e;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.a.h;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.c.a.k;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.m;

/**
 * Typed wrapper: each public method calls the superclass variant with the same arguments and casts
 * the result back to this class. The overrides further down route the superclass entry points to
 * those typed methods, so either call path yields this class.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class GlideRequestOptions extends e implements Cloneable {
    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions copy() {
        // Must stay super.t(), not t(). t() is overridden below to call copy(), so dropping
        // "super" recurses until the stack overflows. The cast throws ClassCastException if
        // super.t() returns any other type.
        return (GlideRequestOptions) super.t();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setSizeMultiplier(float sizeMultiplier) {
        // Every typed method follows the same rule: the call has to go to super, because the
        // matching override in this class calls back into the typed method.
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setPlaceholderRes(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.d(resourceId);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setOverrideSize(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions applyOptions(e options) {
        return (GlideRequestOptions) super.b(options);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setPriority(@NonNull g_2 priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setDiskCacheStrategy(@NonNull h diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setDecodeFormat(@NonNull b_2 decodeFormat) {
        return (GlideRequestOptions) super.b(decodeFormat);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setDownsampleStrategy(@NonNull k strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setOption(@NonNull com.bumptech.glide.load.h option) {
        return (GlideRequestOptions) super.b(option);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final <T> GlideRequestOptions setOptionValue(@NonNull i<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setTransformation(@NonNull m<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setBooleanOption(boolean flagValue) {
        // This goes to super.d(boolean), while setBooleanFlag goes to super.c(boolean). They are
        // separate entry points, and swapping them changes which flag gets set.
        return (GlideRequestOptions) super.d(flagValue);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.s();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setFallbackRes(@DrawableRes int fallbackRes) {
        return (GlideRequestOptions) super.c(fallbackRes);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions setBooleanFlag(boolean flagValue) {
        return (GlideRequestOptions) super.c(flagValue);
    }

    // Library entry points are routed to the typed variants of this class.
    @Override
    public e b(float sizeMultiplier) {
        // The declared return type is the base type, but the object returned is always the typed
        // instance from setSizeMultiplier.
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public e b(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public e b(e options) {
        return applyOptions(options);
    }

    @Override
    public e b(g_2 priority) {
        return setPriority(priority);
    }

    @Override
    public e b(h diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public e b(b_2 decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    @Override
    public e b(k strategy) {
        return setDownsampleStrategy(strategy);
    }

    @Override
    public e b(com.bumptech.glide.load.h option) {
        return setOption(option);
    }

    @Override
    public e b(i option, Object value) {
        // The raw parameters make this an unchecked call, so a value whose type does not match the
        // option's T is not caught here.
        return setOptionValue(option, value);
    }

    @Override
    public e b(m transformation) {
        return setTransformation(transformation);
    }

    @Override
    public e b(Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.r();
    }

    @Override
    public e c(int fallbackRes) {
        return setFallbackRes(fallbackRes);
    }

    @Override
    public e c(boolean flagValue) {
        return setBooleanFlag(flagValue);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws CloneNotSupportedException itself. It returns copy(), so clone() and t()
        // produce the same kind of result.
        return copy();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.q();
    }

    // d is overloaded on int and boolean. The int form sets the placeholder resource and the
    // boolean form goes to setBooleanOption; overload resolution picks by argument type.
    @Override
    public e d(int resourceId) {
        return setPlaceholderRes(resourceId);
    }

    @Override
    public e d(boolean flagValue) {
        return setBooleanOption(flagValue);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.p();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.o();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.n();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.m();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.l();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.k();
    }

    // Each single-letter override below forwards to the typed method that calls super on that same
    // letter. Keep the pairs matched, or a call through the base type lands on a different
    // setting.
    @Override
    public e k() {
        return dontAnimate();
    }

    @Override
    public e l() {
        return dontTransform();
    }

    @Override
    public e m() {
        return optionalCenterCrop();
    }

    @Override
    public e n() {
        return optionalCenterInside();
    }

    @Override
    public e o() {
        return optionalFitCenter();
    }

    @Override
    public e p() {
        return circleCrop();
    }

    @Override
    public e q() {
        return centerInside();
    }

    @Override
    public e r() {
        return fitCenter();
    }

    @Override
    public e s() {
        return centerCrop();
    }

    @Override
    public e t() {
        return copy();
    }
}
