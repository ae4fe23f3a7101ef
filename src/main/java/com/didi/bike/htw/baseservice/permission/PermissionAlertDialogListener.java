/*
 * Single callback that receives an int permission type for an alert.
 */
package com.didi.bike.htw.baseservice.permission;

public interface PermissionAlertDialogListener {
    void alertDialog(int type);
}
