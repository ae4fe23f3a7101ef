/** Stand-in for the host location SDK's error detail (com.didichuxing.bigdata.dp.locsdk); not part of the plug-in. */
package com.didichuxing.bigdata.dp.locsdk;

public class ErrInfo {

    private int errNo;
    private String errMessage;

    public ErrInfo() {
    }

    public ErrInfo(int errNo, String errMessage) {
        this.errNo = errNo;
        this.errMessage = errMessage;
    }

    @Override
    public String toString() {
        return "ErrInfo[" + errNo + " " + errMessage + "]";
    }
}
