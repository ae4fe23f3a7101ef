/*
 * Reports whether a named permission appears in a permission-request result with a granted status.
 */
package com.didi.bike.htw.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PermissionUtil {

    /**
     * 权限是否授权
     */
    public static boolean hasPermission(String[] permissions,
                                        int[] grantResults,
                                        String permission)
    {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (int index = 0; index < permissions.length; index ++) {
            if(TextUtils.equals(permissions[index], permission)
                    && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
