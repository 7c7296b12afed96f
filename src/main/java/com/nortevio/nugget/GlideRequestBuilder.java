package com.nortevio.nugget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.e.e;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.m;

/**
 * Every option setter here leaves field b holding a GlideRequestOptions and returns this same
 * builder, so the returned value and the receiver are one object.
 */
public class GlideRequestBuilder<TranscodeType> extends i<TranscodeType> implements Cloneable {
    /**
     * Package-private, so builders are created only inside this package, for example by
     * GlideRequestManager.asResource.
     */
    GlideRequestBuilder(Glide glide, j requestManager,
                     Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        // If g() is already a GlideRequestOptions, the typed setter is called on it. Otherwise b
        // is first passed through applyOptions on a new GlideRequestOptions, so the typed setter
        // is available before it runs.
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).centerCrop();
        } else {
            b = new GlideRequestOptions().applyOptions(b).centerCrop();
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setPlaceholderRes(@DrawableRes int placeholder) {
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).setPlaceholderRes(placeholder);
        } else {
            b = new GlideRequestOptions().applyOptions(b).setPlaceholderRes(placeholder);
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).setOverrideSize(width, height);
        } else {
            b = new GlideRequestOptions().applyOptions(b).setOverrideSize(width, height);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(e o) {
        // Must call super.b, not b, because b(e) is overridden below to call this method.
        // loadModel and loadPath rely on the same rule.
        return (GlideRequestBuilder<TranscodeType>) super.b(o);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setTransformation(@NonNull m<Bitmap> transformation) {
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).setTransformation(transformation);
        } else {
            b = new GlideRequestOptions().applyOptions(b).setTransformation(transformation);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> loadModel(Object m) {
        return (GlideRequestBuilder<TranscodeType>) super.b(m);
    }

    public GlideRequestBuilder<TranscodeType> loadPath(String path) {
        return (GlideRequestBuilder<TranscodeType>) super.b(path);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestBuilder<TranscodeType> setBooleanOption(boolean flagValue) {
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).setBooleanFlag(flagValue);
        } else {
            b = new GlideRequestOptions().applyOptions(b).setBooleanFlag(flagValue);
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerInside() {
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).centerInside();
        } else {
            b = new GlideRequestOptions().applyOptions(b).centerInside();
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setFallbackRes(@DrawableRes int fallbackId) {
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).setFallbackRes(fallbackId);
        } else {
            b = new GlideRequestOptions().applyOptions(b).setFallbackRes(fallbackId);
        }
        return this;
    }

    /**
     * These overrides forward to methods that call super.b. If those methods called b instead, the
     * two would recurse into each other.
     */
    @Override
    public i b(e o) {
        return applyOptions(o);
    }

    @Override
    public i b(Object m) {
        return loadModel(m);
    }

    @Override
    public i b(String path) {
        return loadPath(path);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).optionalFitCenter();
        } else {
            b = new GlideRequestOptions().applyOptions(b).optionalFitCenter();
        }
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone() and f() both end in copy(), which calls super.f(). Calling f() there instead
        // would loop back here.
        return copy();
    }

    @Override
    public i f() {
        return copy();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        if (g() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) g()).optionalCenterCrop();
        } else {
            b = new GlideRequestOptions().applyOptions(b).optionalCenterCrop();
        }
        return this;
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> copy() {
        // The cast throws ClassCastException if super.f() returns a builder of any other class.
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }
}
