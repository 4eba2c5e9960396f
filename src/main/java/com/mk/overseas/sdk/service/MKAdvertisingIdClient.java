/*
 * Reads the advertising ID by binding to the Google Play services identifier service and calling
 * it over raw Binder parcels. The connection callback hands the binder to the waiting caller
 * through a one-slot queue. The caller blocks for up to 5 s, sends one transaction, and unbinds
 * afterwards whether it succeeds, times out or throws.
 */
package com.mk.overseas.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 通过Google Play服务的广告ID服务读取广告ID（须在后台线程调用）；
 * 服务不可用或超时则抛出异常，由调用方改用Android ID
 */
public class MKAdvertisingIdClient {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final long TIMEOUT_SECONDS = 5;

    public static String getGoogleAdId(Context context) throws Exception {
        // Capacity 1 used with offer: a second connection callback is dropped instead of blocking
        // the thread that delivers it.
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    queue.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION);
        // The explicit package restricts the intent so that only Google Play services can resolve
        // it.
        intent.setPackage(PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("advertising id service not available");
        }
        try {
            // Connection callbacks arrive on the main thread, so a caller blocking the main thread
            // here would wait the full 5 s and fail.
            IBinder binder = queue.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("advertising id service did not connect");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(1, data, reply, 0); // getId
                // Rethrows any exception the service wrote into the reply before the string is
                // read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
