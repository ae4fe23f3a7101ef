/*
 * Shows nothing for a null context or info; the message wins over the text, any duration but
 * Toast.LENGTH_LONG shows short, and the type is ignored.
 */
package com.didi.onecar.base;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the host app's toast handler (host framework); not part of the plug-in. Shows a plain Android toast. */
public class ToastHandler {

    public static void show(Context context, ToastInfo info) {
        if (context == null || info == null) {
            return;
        }
        CharSequence text = info.getMessage() != null ? info.getMessage() : info.getText();
        int duration = info.getDuration() == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, text, duration).show();
    }

    public enum ToastType {
        INFO, COMPLETE, ERROR
    }

    public static class ToastInfo {
        private CharSequence mMessage;
        private String mText;
        private ToastType mType = ToastType.INFO;
        private int mDuration = Toast.LENGTH_SHORT;

        public ToastInfo() {
        }

        public ToastInfo setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public ToastInfo setText(String text) {
            mText = text;
            return this;
        }

        public ToastInfo setType(ToastType type) {
            mType = type;
            return this;
        }

        public ToastInfo setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public CharSequence getMessage() {
            return mMessage;
        }

        public String getText() {
            return mText;
        }

        public ToastType getType() {
            return mType;
        }

        public int getDuration() {
            return mDuration;
        }
    }
}
