package com.nortevio.nugget;

/**
 * The manifest's Application with the host's part done first: the manifest's permissions are
 * granted, its content providers exist and the services it declares answer bindService before
 * the app's start binds to them.
 */
public class HostedNuggetApplication extends NuggetApplication {

    @Override
    public void onCreate() {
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
