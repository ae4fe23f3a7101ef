/*
 * Checks runtime permissions named by the int type constants below. It can also show a dialog that
 * guides the user to the system settings page, called from either an Activity or a support
 * Fragment. The result of that dialog is reported through a PermissionAlertDialogListener.
 */
package com.didi.bike.htw.baseservice.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.didi.bike.htw.baseservice.Service;

public interface PermissionService extends Service {


    /**
     *  STORAGE_DATA
     */
    int PERMISSION_DATA = 0;

    /**
     *  LOCATION_PERMISSION_REQUEST_CODE
     */
    int PERMISSION_LOCATION = 1;

    /**
     *  PEMISSION_CAMERA
     */
    int PERMISSION_CAMERA = 2;

    /**
     *  PERMISSION_BLUETOOTH_CODE
     */
    int PERMISSION_BLUETOOTH = 3;

    /**
     *  external storage
     */
    int PERMISSION_EXTERNAL_STORAGE = 4;

    /**
     *  refresh
     */
    int REFRESH_PERMISSION_CODE = 1000;

    /**
     * 权限检查
     *
     * @param type
     */
    public boolean checkPermission(int type);

    /**
     * 需要权限时，弹出指引到系统设置页提示
     *
     * @param type
     */
    public boolean alertPermissionDialog(Activity activity, int type, PermissionAlertDialogListener listener);

    /**
     * Fragment variant of the settings-guide dialog, taking the same type codes and listener.
     */
    public boolean alertPermissionDialog(Fragment fragment, int type, PermissionAlertDialogListener listener);

}
