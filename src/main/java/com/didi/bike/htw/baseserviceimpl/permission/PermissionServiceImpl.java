/*
 * Decides, per permission request code, whether a runtime permission is granted and what to do
 * when it is not. attachContext must run first: it stores the context that checkPermission queries
 * and seeds two maps keyed by request code. Both alertPermissionDialog overloads check the
 * permission first. When Android advises a rationale, they ask the system for the permission
 * directly; otherwise they go through shouldSkipAlert, which records the notification and calls
 * the listener so the caller can show its own dialog.
 */
package com.didi.bike.htw.baseserviceimpl.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.permission.PermissionAlertDialogListener;
import com.didi.bike.htw.baseservice.permission.PermissionService;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责权限弹窗逻辑
 */
@ServiceProvider(PermissionService.class)
public class PermissionServiceImpl implements PermissionService {
    private Context context;
    /**
     * Alert mode per request code; a code missing here is treated like EveryTime, because only
     * Once triggers a skip.
     */
    private Map<Integer,AlertMode> alertModes;
    /**
     * Whether shouldSkipAlert has notified the listener for a code; only attachContext sets
     * entries back to false.
     */
    private Map<Integer,Boolean> dialogShown;
    private static final String logTag = "PermissionService";

    @Override
    public void attachContext(Context context) {
        this.context = context;
        //设置每种指定权限是否是一次性，默认都是每次，即每次调用都去询问
        this.alertModes = new HashMap<>();
        this.alertModes.put(PermissionService.PERMISSION_BLUETOOTH, AlertMode.EveryTime);//蓝牙
        this.alertModes.put(PermissionService.PERMISSION_CAMERA, AlertMode.EveryTime);//相机
        this.alertModes.put(PermissionService.PERMISSION_DATA, AlertMode.EveryTime);//网络
        this.alertModes.put(PermissionService.PERMISSION_LOCATION, AlertMode.Once);//定位
        this.alertModes.put(PermissionService.PERMISSION_EXTERNAL_STORAGE, AlertMode.EveryTime);//存储


        //每种权限弹窗是否展示过了
        this.dialogShown = new HashMap<>();
        this.dialogShown.put(PermissionService.PERMISSION_BLUETOOTH,false);
        this.dialogShown.put(PermissionService.PERMISSION_CAMERA,false);
        this.dialogShown.put(PermissionService.PERMISSION_DATA,false);
        this.dialogShown.put(PermissionService.PERMISSION_LOCATION,false);
        this.dialogShown.put(PermissionService.PERMISSION_EXTERNAL_STORAGE,false);
    }

    /**
     *
     * @param requestCode 权限有关的请求码，每个权限对应一个code
     * @return 权限是否已授予
     */
    @Override
    public boolean checkPermission(int requestCode) {
        // A request code outside the five known ones maps to an empty permission name.
        String eachPermission = getPermissionName(requestCode);
        int permissionStatus = PermissionChecker.checkSelfPermission(context,eachPermission);
        LogHelper.d(logTag, eachPermission + " permission status is "+permissionStatus);
        return PermissionChecker.PERMISSION_GRANTED == permissionStatus;
    }

    /**
     * Returns true when the permission is granted, and also when it is missing but a Once code was
     * already notified. Otherwise it returns false after requesting or notifying. Example for
     * location (Once), denied, no rationale: the first call notifies and returns false, and a
     * second call returns true silently.
     */
    @Override
    public boolean alertPermissionDialog(Activity activity, int requestCode, PermissionAlertDialogListener listener) {

        boolean isPermissionOk = checkPermission(requestCode);//同步检测权限是否有
        //如果权限不OK并且需要弹出弹窗，弹出对应权限弹窗
        if(!isPermissionOk){
            //如果需要展示权限说明，直接请求权限
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, getPermissionName(requestCode))){
                //展示具体权限的弹窗
                ActivityCompat.requestPermissions(activity,
                        new String[]{getPermissionName(requestCode)},
                        requestCode);
            }else {
                // Android advises no rationale both before the first request and after a permanent
                // denial, so here the listener decides what to show.
                if(shouldSkipAlert(requestCode,listener))
                    return true;
            }
        }

        return isPermissionOk;
    }

    /**
     * Same decision as the Activity overload, but the rationale check and the request go through
     * the support Fragment, so the result is delivered to that fragment.
     */
    @Override
    public boolean alertPermissionDialog(Fragment fragment, int requestCode, PermissionAlertDialogListener listener) {
        
        boolean isPermissionOk = checkPermission(requestCode);//同步检测权限是否有
        //如果权限不OK并且需要弹出弹窗，弹出对应权限弹窗
        if(!isPermissionOk){
            //如果需要展示权限说明，直接请求权限
            if(fragment.shouldShowRequestPermissionRationale(getPermissionName(requestCode))){
                //展示具体权限的弹窗
                fragment.requestPermissions(new String[]{getPermissionName(requestCode)},
                        requestCode);
            }else {
                if(shouldSkipAlert(requestCode,listener))
                    return true;
            }
        }

        return isPermissionOk;
    }

    /**
     * Returns true only for a Once code already notified. The && short-circuits, so the Boolean
     * from dialogShown is unboxed only for Once codes, all of which attachContext seeds.
     */
    private boolean shouldSkipAlert(int requestCode,PermissionAlertDialogListener listener){
        //如果已经展示过了，并且一次性就是True的话，就跳过
        if(alertModes.get(requestCode) == AlertMode.Once && dialogShown.get(requestCode) == true){
            return true;
        }
        //否则，更新已展示表为true，然后通过callback回调的方式通知调用方
        dialogShown.put(requestCode,true);
        // The code is marked as shown before the callback runs, so a listener that re-enters for a
        // Once code is skipped.
        if(listener != null)
            listener.alertDialog(requestCode);
        return false;
    }

    private String getPermissionName(int requestCode){
        String result = "";
        switch (requestCode){
            case PermissionService.PERMISSION_CAMERA:
                result = Manifest.permission.CAMERA;
                break;
            case PermissionService.PERMISSION_BLUETOOTH:
                result = Manifest.permission.BLUETOOTH;
                break;
            case PermissionService.PERMISSION_DATA:
                result = Manifest.permission.INTERNET;
                break;
            case PermissionService.PERMISSION_LOCATION:
                result = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case PermissionService.PERMISSION_EXTERNAL_STORAGE:
                result = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            default:
                break;
        }

        return result;
    }



    /**
     * On API 23 and later, requests the location group with request code 0 when the check does not
     * report granted.
     */
    private void requestLocationPermission(Activity activity){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission_group.LOCATION);

            if(permission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission_group.LOCATION},
                        0);
            }
        }

    }

    /**
     * 判断定位是否启用
     * @return
     */
    private boolean isLocationEnabled() {
        // Both the SystemUtil GPS check and the GPS provider must be enabled; network-only
        // location counts as disabled.
        if (SystemUtil.isGpsEnabled()) {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开位置设置
     * @param context
     */
    private void openLocationSettings(Context context) {
        if (context != null) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK lets startActivity work from a non-Activity context; a missing screen or a
            // SecurityException is only printed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开无线设置
     * @param context
     */
    private void openWirelessSettings(Context context) {
        try {
            if (context != null) {
                // Above API 10 this opens Wi-Fi settings, otherwise the wireless settings; any
                // failure is swallowed.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } else {
                    context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        } catch (Exception e) {
        }
    }

}
