/*
 * Records how long numbered stages take. markStage stores the current time for stages 0 to 7, and
 * logElapsed stores the time since that mark into timings. Any other stage number is ignored by
 * both. The constructor seeds stages 0 to 6 with zero; stage 7 has no entry until logElapsed(7)
 * runs. A logElapsed with no earlier mark measures from 0, so it stores the full current time.
 */
package face.detect;

import java.util.HashMap;

/**
 * The class provide the time consume counting for critical code.
 */
public class FrameTimer {
    public long stage0Time;
    public long stage1Time;
    public long stage2Time;
    public long stage3Time;
    public long stage4Time;
    public long stage5Time;
    public long stage6Time;
    public long stage7Time;


    /**
     * String keys map to String values. Each new duration overwrites the last one, so only the
     * latest duration per stage is kept.
     */
    public HashMap timings;

    public boolean enabled;


    public FrameTimer() {

        enabled = true;
        if (timings == null) {
            synchronized (FrameTimer.class) {
                if (timings == null) {
                    timings = new HashMap();
                    this.putTiming(0, 0l);
                    this.putTiming(1, 0l);
                    this.putTiming(2, 0l);
                    this.putTiming(3, 0l);
                    this.putTiming(4, 0l);
                    this.putTiming(5, 0l);
                    this.putTiming(6, 0l);
                }
            }
        }
    }


    /**
     * Stores the time elapsed since the stage was marked; unknown stages are ignored.
     */
    public void logElapsed(int stage) {
        long time;
        switch (stage) {
            case 0:
                time = System.currentTimeMillis() - stage0Time;
                break;
            case 1:
                time = System.currentTimeMillis() - stage1Time;
                break;
            case 2:
                time = System.currentTimeMillis() - stage2Time;
                break;
            case 3:
                time = System.currentTimeMillis() - stage3Time;
                break;
            case 4:
                time = System.currentTimeMillis() - stage4Time;
                break;
            case 5:
                time = System.currentTimeMillis() - stage5Time;
                break;
            case 6:
                time = System.currentTimeMillis() - stage6Time;
                break;
            case 7:
                time = System.currentTimeMillis() - stage7Time;
                break;
            default:
                return;
        }
        // For example, markStage(5) at 1000 ms followed by logElapsed(5) at 1042 ms stores "5"
        // mapped to "42".
        putTiming(stage, time);

    }


    /**
     * Add one timing to collection of timings.
     *
     * @param name of the stage
     * @param nanos how long this stage took in milliseconds
     */
    public void putTiming(int name, long nanos) {
        // Both stage and duration are stored through String.valueOf, so any reader must parse them
        // back into numbers.
        timings.put(String.valueOf(name), String.valueOf(nanos));
    }

    /**
     * Records the start time of a stage.
     */
    public void markStage(int stage) {

        switch (stage) {
            case 0:
                stage0Time = System.currentTimeMillis();
                break;
            case 1:
                stage1Time = System.currentTimeMillis();
                break;
            case 2:
                stage2Time = System.currentTimeMillis();
                break;
            case 3:
                stage3Time = System.currentTimeMillis();
                break;
            case 4:
                stage4Time = System.currentTimeMillis();
                break;
            case 5:
                stage5Time = System.currentTimeMillis();
                break;
            case 6:
                stage6Time = System.currentTimeMillis();
                break;
            case 7:
                stage7Time = System.currentTimeMillis();
                break;


            // An unknown stage leaves every stored mark unchanged.
            default:
                break;
        }


    }
}
