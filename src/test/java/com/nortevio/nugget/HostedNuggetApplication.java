package com.nortevio.nugget;

import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The manifest's Application with the host's part done first: the manifest's permissions are
 * granted, its content providers exist, the services it declares answer bindService before
 * the app's start binds to them, the shared storage is mounted and the phone's image store is there, as on a device.
 */
public class HostedNuggetApplication extends NuggetApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PhoneImageStore.class, MediaStore.AUTHORITY);
        try {
            AndroidHost.grantDeclaredPermissions(this);
            AndroidHost.createDeclaredProviders(this);
            AndroidHost.bindDeclaredServices(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
