/*
 * Immutable outcome made of a code and a message, where only code 0 counts as success. SUCCESS and
 * FAIL are shared instances, while fail and success build new ones with whatever code they get, so
 * success(5, "") still reports isSuccess false.
 */
package com.didi.bike.htw.data.common;

public class Result {
    public static final Result SUCCESS = new Result(0, "");
    public static final Result FAIL = new Result(-1, "");

    public static final int ERROR_NEED_IMAGE_CODE = 1003;

    public final int code;
    public final String msg;

    private Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static Result fail(int code, String msg) {
        return new Result(code, msg);
    }

    public static Result success(int code, String msg) {
        return new Result(code, msg);
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
