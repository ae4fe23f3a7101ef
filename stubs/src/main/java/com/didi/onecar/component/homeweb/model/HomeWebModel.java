package com.didi.onecar.component.homeweb.model;

/** Stand-in for the host app's home web-card model (host framework); only its callback types are used. Not part of the plug-in. */
public class HomeWebModel {
    public interface CloseListener {
        void onClose();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
