/*
 * Extends the library's request builder so that option calls keep returning this subclass and work
 * on GlideRequestOptions. Each option method checks getMutableOptions(). If it is already a
 * GlideRequestOptions, the typed setter runs on it. Otherwise the current requestOptions are first
 * copied into a new GlideRequestOptions through applyOptions. Either way the result is stored back
 * in requestOptions. The apply/applyOptions pair and the clone/copy pair each forward one way to a
 * super call, so the overrides never recurse. GlideRequestManager creates these builders and hands
 * them out from its as..., load and download methods.
 */
package com.nortevio.nugget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;

/**
 * Every option setter here leaves requestOptions as a GlideRequestOptions and returns this same
 * builder, so the returned value and the receiver are one object.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so code outside this package gets builders from GlideRequestManager, whose
     * asResource passes itself as the requestManager argument.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                     Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        // If getMutableOptions() is a GlideRequestOptions, the typed setter is called on it. Else
        // requestOptions goes through applyOptions on a new GlideRequestOptions, so the setter
        // is available before it runs.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).centerCrop();
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int placeholder) {
        // The id goes to setPlaceholderRes, which calls RequestOptions.placeholder(int) on the
        // options object; the builder keeps no copy of the id itself.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setPlaceholderRes(placeholder);
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).setPlaceholderRes(placeholder);
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height pass unchanged through setOverrideSize to RequestOptions.override, so
        // override(200, 100) records 200 by 100; no range check is made here.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setOverrideSize(width, height);
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).setOverrideSize(width, height);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(RequestOptions o) {
        // Must call super.apply, not apply, because apply is overridden below to call this method.
        // load relies on the same rule.
        return (GlideRequestBuilder<TranscodeType>) super.apply(o);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Only Bitmap transformations fit this signature. The call ends in
        // RequestOptions.transform through setTransformation, and the raw transform override in
        // GlideRequestOptions leads to the same setter.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setTransformation(transformation);
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).setTransformation(transformation);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object m) {
        // The downcast narrows the return type so that chained calls keep this class's setters. It
        // throws ClassCastException if super.load returns a builder of another class; load(String)
        // works the same way.
        return (GlideRequestBuilder<TranscodeType>) super.load(m);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String path) {
        return (GlideRequestBuilder<TranscodeType>) super.load(path);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestBuilder<TranscodeType> setBooleanOption(boolean flagValue) {
        // Ends in RequestOptions.onlyRetrieveFromCache via GlideRequestOptions.setBooleanOption.
        // Both true and false are passed through, so a later call can turn the flag back off.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setBooleanOption(flagValue);
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).setBooleanOption(flagValue);
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).centerInside();
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> error(@DrawableRes int fallbackId) {
        // The id is passed to setFallbackRes, which calls RequestOptions.error(int), so this sets
        // the drawable used when loading fails.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setFallbackRes(fallbackId);
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).setFallbackRes(fallbackId);
        }
        return this;
    }

    /**
     * This override forwards to applyOptions, which calls super.apply. If it called apply, the
     * two would recurse into each other.
     */
    @Override
    public RequestBuilder apply(RequestOptions o) {
        return applyOptions(o);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Uses the same two-branch pattern as centerCrop and ends in
            // RequestOptions.dontAnimate through the final method in GlideRequestOptions.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).dontAnimate();
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).optionalFitCenter();
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // clone() ends in copy(), which calls super.clone(). Calling clone() there instead
        // would loop back here.
        return copy();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional... variants reach RequestOptions.optionalCenterCrop and optionalFitCenter
        // through GlideRequestOptions; the builder does nothing beyond choosing the branch and
        // storing the result.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> copy() {
        // The cast throws ClassCastException if super.clone() returns a builder of any other class.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
