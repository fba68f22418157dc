/*
 * Callback contract for permission results: each outcome method receives the matching permission
 * names as varargs, while onAllGranted takes no arguments.
 */
package com.elnono.permission.util.lib.callback;

public interface PermissionResultCallBack{
    /**
     * 处理授权后
     * @param pPermissions 授权后权限
     */
    void onPermissionGranted(String... pPermissions);

    /**
     * 处理拒绝权限
     * @param pPermissions 拒绝的权限
     */
    void onPermissionDenied(String... pPermissions);

    /**
     * 处理不再询问后权限
     * @param pPermissions 不再询问权限
     */
    void onPermissionNeverAskAgain(String... pPermissions);

    /**
     * 当权限校验和编辑后执行。
     */
    void onAllGranted();


}
