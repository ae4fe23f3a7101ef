/** Stand-in for the host SDK's constant holder (com.didi.sdk.dependency); not part of the plug-in. */
package com.didi.sdk.dependency;

/** Holds the {@link ConstantListener}; one with no business ids until one is set. */
public class ConstantHolder {

    private static final ConstantHolder INSTANCE = new ConstantHolder();

    private volatile ConstantListener listener = new ConstantListener() {
        @Override
        public String[] getBusinessIds() {
            return new String[0];
        }
    };

    public static ConstantHolder getInstance() {
        return INSTANCE;
    }

    public ConstantListener getConstantListener() {
        return listener;
    }

    public void setConstantListener(ConstantListener listener) {
        this.listener = listener;
    }
}
