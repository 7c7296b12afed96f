/*
 * Bridges Glide to the app's module without annotation processing. Each callback Glide makes on
 * GeneratedAppGlideModule is forwarded to one NuggetAppGlideModule instance, so options, component
 * registration and the manifest-parsing switch are decided there. Request managers come from the
 * factory built below.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.nortevio.nugget.GlideRequestManager;
import com.nortevio.nugget.NuggetAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for an app module (the build runs no processor): Glide
 * finds this class by name, applies NuggetAppGlideModule and makes every request manager a
 * GlideRequestManager, which GlideUtil.with() casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Holding one instance per generated module means applyOptions and registerComponents both
     * reach the same object.
     */
    private final NuggetAppGlideModule appGlideModule = new NuggetAppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no other module class.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory is made per call, and each build wraps the same four arguments in a
        // GlideRequestManager, the type a cast to it relies on.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
