package com.didi.bike.htw.baseservice.map.bestview;

public interface ResetBtnListener {
    /**
     * Called when the reset button is clicked. It carries no arguments.
     */
    void onResetBtnClick();
}
