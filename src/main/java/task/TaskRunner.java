package task;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs one asynchronous task after a delay, retrying a failed run up to maxRetry times, then tells
 * the callback the last result.
 */
public class TaskRunner<T> {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    private static final long RETRY_DELAY_MS = 1000;

    private final Context context;
    private int delay;
    private int maxRetry;
    private Callback<T> callback;

    public TaskRunner(Context context) {
        this.context = context;
    }

    public void setDelay(int delayMs) {
        this.delay = delayMs;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public void execute(Task task) {
        schedule(task, delay, 0);
    }

    private void schedule(Task task, long delayMs, int attempt) {
        EXECUTOR.schedule(() -> task.run(new Informer() {
            private boolean done;

            @SuppressWarnings("unchecked")
            @Override
            public synchronized void complete(boolean success, Object result) {
                if (done) {
                    return;
                }
                done = true;
                if (!success && attempt < maxRetry) {
                    schedule(task, RETRY_DELAY_MS, attempt + 1);
                    return;
                }
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess((T) result);
                } else {
                    callback.onFailure((T) result);
                }
            }
        }), delayMs, TimeUnit.MILLISECONDS);
    }

    public interface Task {
        void run(Informer informer);
    }

    public interface Informer {
        void complete(boolean success, Object result);
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(T result);
    }
}
