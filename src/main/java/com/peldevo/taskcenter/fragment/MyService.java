/*
 * Runs as a sticky started service that holds one receiver for package-install broadcasts and
 * rebroadcasts each installed package name. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it lives exactly as long as the service does.
 */
package com.peldevo.taskcenter.fragment;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.peldevo.taskcenter.constant.ConstantTask;

/**
 * Watches app installs while the tasks run: each installed package is passed on as the
 * ConstantTask.updateInstallPkg broadcast (extra "pkg"), which the task screens wait for.
 */
public class MyService extends Service {

    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data != null) {
                // For a package URI the scheme-specific part is the package name, e.g.
                // package:com.example.app gives com.example.app.
                sendBroadcast(new Intent(ConstantTask.updateInstallPkg).putExtra("pkg", data.getSchemeSpecificPart()));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries its package as intent data, so a filter without the package
        // scheme would match none of them.
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to restart the service after it is killed, with a null intent, which
        // this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }
}
