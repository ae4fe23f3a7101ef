/*
 * A lazily created singleton wrapping one private SharedPreferences file, opened from the
 * application context, with a typed setter and getter for each stored flag or value. Every write
 * goes through one shared Editor followed by apply(), so the in-memory value changes at once while
 * the disk write is queued asynchronously. Getters fall back to false, "" or 0 when a key was
 * never written.
 */
package com.didi.ofo.business.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.app.DIDIApplication;

public class OfoPreferences {
    private static OfoPreferences instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Synchronized so that concurrent first calls create only one instance and open the
     * preferences file once.
     */
    public static synchronized OfoPreferences getInstance() {
        if (instance == null) {
            instance = new OfoPreferences();
        }

        return instance;
    }

    private OfoPreferences() {
        Context context = DIDIApplication.getAppContext();
        preferences = context.getSharedPreferences("didiofo_preferences", Context.MODE_PRIVATE);
        // The Editor is created once and reused by every setter; each apply() commits whatever
        // that editor holds at that moment.
        editor = preferences.edit();
    }

    public void setFormPopShownFlag(boolean shown) {
        editor.putBoolean("ofo_form_pop_text_shown", shown).apply();
    }

    public boolean getFormPopShownFlag() {
        return preferences.getBoolean("ofo_form_pop_text_shown", false);
    }

    public void setRouteRecordOrderNo(String orderNo) {
        editor.putString("ofo_route_record_order_no", orderNo).apply();
    }

    public String getRouteRecordOrderNo() {
        return preferences.getString("ofo_route_record_order_no", "");
    }

    public void setMisOperationArea(int area) {
        editor.putInt("ofo_business_db_area", area).apply();
    }

    public int getMisOperationArea() {
        // Returns 0 when no area has been saved yet.
        return preferences.getInt("ofo_business_db_area", 0);
    }

    public void setFoundSmartBicycleDialogShown(boolean shown) {
        editor.putBoolean("ofo_found_smart_bicycle_dialog_shown", shown).apply();
    }

    public boolean getFoundSmartBicycleDialogShown() {
        return preferences.getBoolean("ofo_found_smart_bicycle_dialog_shown", false);
    }

    public void setQualifyFlag(boolean qualified) {
        editor.putBoolean("ofo_qualify_flag", qualified).apply();
    }

    public boolean getQualifyFlag() {
        return preferences.getBoolean("ofo_qualify_flag", false);
    }

    public void setHomeInputShownFlag(boolean shown) {
        editor.putBoolean("ofo_home_input_shown", shown).apply();
    }

    public void setWalletPopShownFlag(boolean shown) {
        editor.putBoolean("ofo_wallet_pop_text_shown", shown).apply();
    }

    public boolean getWalletPopShownFlag() {
        return preferences.getBoolean("ofo_wallet_pop_text_shown", false);
    }

    public void setReportPopShownFlag(boolean shown) {
        editor.putBoolean("ofo_report_pop_text_shown", shown).apply();
    }

    public boolean getReportPopShownFlag() {
        return preferences.getBoolean("ofo_report_pop_text_shown", false);
    }

    public void setMisOperationDBVersion(String version) {
        editor.putString("ofo_business_db_version", version).apply();
    }
}
