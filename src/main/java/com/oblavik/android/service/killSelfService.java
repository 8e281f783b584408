/*
 * Relaunches a package after a delay. Each start command with an intent reads the package name and
 * delay from its extras, then posts a Runnable to the handler; the Runnable starts that package's
 * launch intent with FLAG_ACTIVITY_CLEAR_TASK and then stops the service.
 */
package com.oblavik.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class killSelfService extends Service {
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * service.
     */
    private final Handler handler = new Handler();
    private long delayMillis = 2000L;
    private String packageName;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it restarts a sticky service, and the return
        // value below can make the service sticky. Stopping only this start id leaves other starts
        // running.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Each start with an intent overwrites both fields, and the posted Runnable reads them when
        // it runs, so a pending relaunch uses the latest values.
        delayMillis = intent.getLongExtra("Delayed", 2000L);
        packageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = killSelfService.this.getPackageManager().getLaunchIntentForPackage
                        (packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                killSelfService.this.startActivity(intent);
                killSelfService.this.stopSelf();
            }
        }, delayMillis);
        // The base Service implementation decides whether the system restarts the service after
        // its process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
