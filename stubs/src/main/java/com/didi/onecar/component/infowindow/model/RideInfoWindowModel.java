package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's ride info window content (host framework); not part of the plug-in. */
public class RideInfoWindowModel extends CommonInfoWindowModel {
    private CharSequence firstText;
    private CharSequence secondText;
    private CharSequence thirdText;

    public void setFirstText(CharSequence text) {
        firstText = text;
    }

    public CharSequence getFirstText() {
        return firstText;
    }

    public void setSecondText(CharSequence text) {
        secondText = text;
    }

    public CharSequence getSecondText() {
        return secondText;
    }

    public void setThirdText(CharSequence text) {
        thirdText = text;
    }

    public CharSequence getThirdText() {
        return thirdText;
    }
}
