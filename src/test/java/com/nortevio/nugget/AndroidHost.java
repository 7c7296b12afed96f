package com.nortevio.nugget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The part of Android that Robolectric leaves to the test: the manifest's content providers are
 * created first, services that the manifest declares answer bindService with their own binder, and
 * an activity is started from its intent.
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    /** Creates each service the manifest declares and hands its binder to whoever binds to it. */
    static void bindDeclaredServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo serviceInfo : info.services) {
            ComponentName component = new ComponentName(app.getPackageName(), serviceInfo.name);
            Intent intent = new Intent().setComponent(component);
            Service service = Robolectric.buildService(Class.forName(serviceInfo.name).asSubclass(Service.class), intent)
                    .create().get();
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        }
    }

    /**
     * Creates each content provider the manifest declares, as Android does before the Application
     * starts. FileProvider keeps the folders it resolved for the whole process, while each test has
     * folders of its own: the earlier ones are forgotten first.
     */
    static void createDeclaredProviders(Application app) throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo providerInfo : info.providers) {
            app.getContentResolver().acquireContentProviderClient(providerInfo.authority.split(";")[0]).close();
        }
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }
}
