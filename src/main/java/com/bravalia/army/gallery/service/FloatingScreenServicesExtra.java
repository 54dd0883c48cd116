/*
 * Stops FloatingScreenService from any Context. It scans the running services for that class name
 * and calls stopService on a match, which leads to the service's onDestroy.
 */
package com.bravalia.army.gallery.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class FloatingScreenServicesExtra {
    Context context;

    public FloatingScreenServicesExtra(Context c){
        this.context = c;
    }
    public void stopifservicesrunning(){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingScreenService.class.getName().equals(service.service.getClassName())) {
                context.stopService(new Intent(context, FloatingScreenService.class));
            }
        }
    }
}
