/*
 * Gives each WorkerScheduler.WorkerState a fixed case label, so a switch over the state can branch
 * on an int. The array is indexed by the enum's ordinal and sized to the number of constants.
 */
package app.monitor;

public final class ThreadStateSwitchMap {
    // Maps WorkerState ordinals to the case labels of switches over that enum
    public static final int[] $SwitchMap$app$monitor$WorkerScheduler$WorkerState = new int[WorkerScheduler.WorkerState.values().length];

    static {
        // The five listed states get labels 1 to 5. Any state not listed keeps the default 0,
        // which matches no case label.
        $SwitchMap$app$monitor$WorkerScheduler$WorkerState[WorkerScheduler.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$app$monitor$WorkerScheduler$WorkerState[WorkerScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$app$monitor$WorkerScheduler$WorkerState[WorkerScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$app$monitor$WorkerScheduler$WorkerState[WorkerScheduler.WorkerState.RETIRING.ordinal()] = 4;
        $SwitchMap$app$monitor$WorkerScheduler$WorkerState[WorkerScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
