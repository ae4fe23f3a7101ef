/** Stand-in for the host location SDK's update option (com.didichuxing.bigdata.dp.locsdk); not part of the plug-in. */
package com.didichuxing.bigdata.dp.locsdk;

public class DIDILocationUpdateOption {

    private IntervalMode interval = IntervalMode.NORMAL;

    public IntervalMode getInterval() {
        return interval;
    }

    public void setInterval(IntervalMode interval) {
        this.interval = interval;
    }

    /** How often locations are delivered; {@link #getValue()} is the interval in milliseconds. */
    public enum IntervalMode {
        HIGH_FREQUENCY(1000L),
        NORMAL(3000L),
        LOW_FREQUENCY(9000L),
        BATTERY_SAVE(36000L);

        private final long value;

        IntervalMode(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
