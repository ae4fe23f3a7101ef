/*
 * Reads home-page entry options from the app_htw_open_toggle experiment: visibility flags plus the
 * banner text, icon URLs and titles for each entry, each falling back to its given default when no
 * experiment is attached.
 */
package com.didi.bike.htw.biz.apollo.feature;

import com.didi.bike.htw.biz.apollo.BikeApolloFeature;

public class BikeOpenApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_open_toggle";
    }

    /**
     * Only the exact text "true" enables it; the default "false", a missing experiment or e.g.
     * "TRUE" all return false.
     */
    public boolean isShowBlueGO() {
        return "true".equals(this.getParam("showBlue", "false"));
    }

    public boolean isShowQingju() {
        return "true".equals(this.getParam("showQingju", "false"));
    }

    /**
     * Inverted flag: returns true only when showOfo is exactly "false".
     */
    public boolean isOfoClose() {
        return "false".equals(this.getParam("showOfo", "true"));
    }

    public String getBannerText() {
        return this.getParam("homeBannerMsg", "");
    }

    public String getQingjuUrl() {
        return this.getParam("iconQingju", "");
    }

    public String getOfoUrl() {
        return this.getParam("iconOfo", "");
    }

    public String getBlueUrl() {
        return this.getParam("iconBlue", "");
    }

    public String getBlueTitle() {
        return this.getParam("titleBlue", "");
    }

    public String getQingjuTitle() {
        return this.getParam("titleQingju", "");
    }

    public String getOfoTitle() {
        return this.getParam("titleOfo", "");
    }
}
