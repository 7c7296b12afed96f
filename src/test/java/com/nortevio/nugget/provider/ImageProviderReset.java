package com.nortevio.nugget.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

import com.nortevio.nugget.util.ImageProviderHelper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the folders it resolved per authority for the whole process, while each
 * Robolectric test has folders of its own: forget the earlier ones and create the image provider
 * the manifest declares again, for the running test's folders.
 */
public final class ImageProviderReset {

    private ImageProviderReset() {
    }

    public static void forThisTest(Application app) throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ProviderInfo declared = app.getPackageManager().resolveContentProvider(
                ImageProviderHelper.getImageProviderAuthority(app), PackageManager.GET_META_DATA);
        assertEquals(ImagePathProvider.class.getName(), declared.name);
        Robolectric.buildContentProvider(ImagePathProvider.class).create(declared);
    }
}
