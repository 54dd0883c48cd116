// Stand-in for the com.nabinbhandari permissions library: told when every asked permission is granted.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}
