package app.net;

/**
 * State of a paged load: running, success, a failure with the server's code and message, or no
 * connection at all.
 */
public class TaskResult {

    public enum TaskState {
        RUNNING, SUCCESS, FAILED, NET_INTERRUPT
    }

    public static final TaskResult RUNNING_RESULT = new TaskResult(TaskState.RUNNING, 0, null);
    public static final TaskResult SUCCESS_RESULT = new TaskResult(TaskState.SUCCESS, 200, null);
    public static final TaskResult NET_INTERRUPT_RESULT = new TaskResult(TaskState.NET_INTERRUPT, -1, null);

    public final TaskState state;
    public final int code;
    public final String message;

    public TaskResult(TaskState state, int code, String message) {
        this.state = state;
        this.code = code;
        this.message = message;
    }

    public static TaskResult failure(int code, String message) {
        return new TaskResult(TaskState.FAILED, code, message);
    }

    public TaskState getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
