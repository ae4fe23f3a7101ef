package com.didi.onecar.data.home;

/** Stand-in for the host app's home form store (host framework): keeps the form's input text; not part of the plug-in. */
public class FormStore {
    private static final FormStore INSTANCE = new FormStore();
    private String mInputText;

    public static FormStore getInstance() {
        return INSTANCE;
    }

    public String getInputText() {
        return mInputText;
    }

    public void setInputText(String text) {
        mInputText = text;
    }
}
