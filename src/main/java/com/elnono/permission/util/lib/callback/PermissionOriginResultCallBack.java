/*
 * Callback contract that receives a permission request's outcome in one call, as three lists of
 * PermissionInfo: granted, denied and never-ask-again.
 */
package com.elnono.permission.util.lib.callback;

import com.elnono.permission.util.lib.PermissionInfo;

import java.util.List;

public interface PermissionOriginResultCallBack {
    /**
     * 返回处理原始结果
     * @param granted 已经授权的权限
     * @param denied 拒绝授权的权限
     * @param neverAskAgain 永远不再询问的权限列表
     */
    void onOriginalResults(List<PermissionInfo> granted,
                           List<PermissionInfo> denied,
                           List<PermissionInfo> neverAskAgain);

}
