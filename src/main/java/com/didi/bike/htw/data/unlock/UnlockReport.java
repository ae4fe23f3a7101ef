package com.didi.bike.htw.data.unlock;

/**
 * Reply of UnlockReportReq ("htw.o.assistUnlockReport"). The reply carries nothing the caller
 * reads.
 */
public class UnlockReport {
}
