/*
 * Implements every PermissionResultCallBack method as a no-op, so an abstract subclass overrides
 * only the notifications it needs.
 */
package com.elnono.permission.util.lib.callback;

public abstract class PermissionResultAdapter implements PermissionResultCallBack {

    @Override
    public void onPermissionGranted(String... pPermissions) {
    }

    @Override
    public void onPermissionDenied(String... pPermissions) {
    }

    @Override
    public void onPermissionNeverAskAgain(String... pPermissions) {
    }

    @Override
    public void onAllGranted() {
    }
}
