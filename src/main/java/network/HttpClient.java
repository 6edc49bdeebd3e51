package network;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs request tasks on a small pool; its dispatcher keeps the tasks in flight until each says it
 * has finished.
 */
public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private final Dispatcher dispatcher = new Dispatcher();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void execute(Runnable task) {
        dispatcher.enqueue(task);
    }

    public static final class Dispatcher {
        private final ExecutorService executor = Executors.newFixedThreadPool(4);
        private final Set<Runnable> running = Collections.synchronizedSet(new HashSet<>());

        void enqueue(Runnable task) {
            running.add(task);
            executor.execute(task);
        }

        public void finished(Runnable task) {
            running.remove(task);
        }

        public int runningCount() {
            return running.size();
        }
    }
}
