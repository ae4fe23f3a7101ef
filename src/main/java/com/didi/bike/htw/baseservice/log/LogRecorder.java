package com.didi.bike.htw.baseservice.log;

public interface LogRecorder {
    int I = 1;
    int D = 2;
    int W = 3;
    int E = 4;

    void log(int level, String tag, String msg);
}
