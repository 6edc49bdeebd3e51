package report;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import request.HttpRequest;
import response.HttpResponse;
import util.AbTestLogger;

/**
 * Traces of the A/B centre requests (URL, code, duration, error), the latest 50 kept and logged.
 */
public final class TraceReporter {
    private static final TraceReporter INSTANCE = new TraceReporter();
    private static final int MAX = 50;
    private final Deque<String> traces = new ArrayDeque<>();

    private TraceReporter() {
    }

    public static TraceReporter getInstance() {
        return INSTANCE;
    }

    public void report(HttpRequest request, HttpResponse response, long durationMs, Exception error) {
        String trace = request.getUrl() + " code=" + (response == null ? -1 : response.getCode())
                + " time=" + durationMs + "ms" + (error == null ? "" : " error=" + error);
        synchronized (traces) {
            if (traces.size() == MAX) {
                traces.removeFirst();
            }
            traces.addLast(trace);
        }
        AbTestLogger.debug("base_http_report", trace);
    }

    public List<String> traces() {
        synchronized (traces) {
            return new ArrayList<>(traces);
        }
    }
}
