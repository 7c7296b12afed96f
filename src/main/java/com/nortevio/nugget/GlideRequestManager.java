package com.nortevio.nugget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.e.e;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;

import java.io.File;

public class GlideRequestManager extends j {
    public GlideRequestManager(Glide glide, h requestTracker, l lifecycle,
                               Context context) {
        super(glide, requestTracker, lifecycle, context);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // Calls super.h() because h() is overridden below to call back here. The same super prefix
        // rule applies to every as... and download method.
        return (GlideRequestBuilder<Bitmap>) super.h();
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> asResource(@NonNull Class<ResourceType> resourceClass) {
        // Constructed directly instead of through super, passing this manager. Fields a and b fill
        // the glide and context positions of the builder constructor.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadModel(@Nullable Object o) {
        return (GlideRequestBuilder<Drawable>) super.b(o);
    }

    @Override
    protected void a(@NonNull e options) {
        // Whatever reaches super.a is always a GlideRequestOptions. Any other instance is first
        // passed through applyOptions on a new GlideRequestOptions.
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            super.a(new GlideRequestOptions().applyOptions(options));
        }
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.g();
    }

    @Override
    public i b(Class resourceClass) {
        return asResource(resourceClass);
    }

    @Override
    public i b(Object o) {
        return loadModel(o);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.f();
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequestBuilder<File> download() {
        return (GlideRequestBuilder<File>) super.e();
    }

    @Override
    public i e() {
        return download();
    }

    @Override
    public i f() {
        return asFile();
    }

    @Override
    public i g() {
        return asDrawable();
    }

    @Override
    public i h() {
        return asBitmap();
    }

}
