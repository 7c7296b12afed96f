/*
 * Public entry point: it builds an IoPackageManager around itself and shares its store with it,
 * then forwards sends, setup and lifecycle calls. The manager hands packages back through
 * notifyCallback.
 */
package com.nortevio.iocore;

/**
 * <p>
 * 对外接口类
 */
public class IoHandler {

    public PackageStore store = new PackageStore();

    private IoPackageManager manager = new IoPackageManager(this);

    private PackageCallback callback;

    /**
     * Field initializers have already given the manager a store of its own; this swaps in the
     * public store field so both read the same object.
     */
    public IoHandler() {
        manager.setStore(store);
    }

    public void start() {
        manager.start();
    }

    public void setHeartBeatHandler(HeartBeatHandler heartBeatHandler) {
        manager.setHeartBeatHandler(heartBeatHandler);
    }

    public void send(IoPackage ioPackage) {
        manager.send(new PendingPackage(ioPackage));
    }

    public void setCallback(PackageCallback callback) {
        this.callback = callback;
    }

    public void setPackageSender(PackageSender packageSender) {
        manager.setPackageSender(packageSender);
    }

    void notifyCallback(PendingPackage packet) {
        if (callback != null) {
            callback.onReceive(packet.getPacket());
        }
    }

    public void stop() {
        manager.stop();
    }

    /**
     * Passes an incoming reply to the manager, which cancels the timer kept under its primary key.
     */
    public void dispatch(IoPackage packet) {
        manager.handleResponse(packet);
    }

    public void clear() {
        manager.clear();
    }
}
