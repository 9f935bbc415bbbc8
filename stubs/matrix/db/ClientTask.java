// Stand-in for the kernel client API's matrix.db.ClientTask (the kernel server can't be had here).
package matrix.db;

/** A message that the kernel left for the client (MQL notice, warning or error). */
public class ClientTask {
    /** The reasons of the kernel: 3 a notice, 4 a warning, 5 an error (as MqlNoticeUtil and LifeCycleUtil read them). */
    public static final int reasonNoticeMsg = 3;
    public static final int reasonWarningMsg = 4;
    public static final int reasonErrorMsg = 5;

    private final int reason;
    private final String taskData;

    public ClientTask(int reason, String taskData) {
        this.reason = reason;
        this.taskData = taskData;
    }

    public int getReason() {
        return reason;
    }

    public String getTaskData() {
        return taskData;
    }
}
