/*
 * Runs one HTTP request on a worker thread and hands the response or the exception to its
 * listener. Afterwards it reports timing to TraceReporter and tells the client's dispatcher the
 * task is done. Tracing stays on unless the response carries a trace header that parses to false.
 * Network timeouts and unknown hosts also mark the request's host as failed in HostTracker.
 */
package app.http;

import report.TraceReporter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import request.HttpRequest;
import response.HttpResponse;

import hosts.HostTracker;

import network.HttpClient;
import util.AbTestLogger;
import network.ResponseListener;

public class RequestTask implements Runnable {
    public HttpRequest call;
    public ResponseListener listener;

    public RequestTask(HttpRequest request, ResponseListener listener) {
        this.call = request;
        this.listener = listener;
    }

    /**
     * Synchronized on the class so the lines of concurrent failure logs do not interleave; a
     * failure while logging is only printed, never thrown.
     */
    public static synchronized void logError(Exception ex) {
        try {
            AbTestLogger.error("base_http", "========response\'error log===================");
            AbTestLogger.debug("base_http", "exception : " + ex.getClass().getName());
            AbTestLogger.debug("base_http", "message : " + ex.getMessage());
            AbTestLogger.error("base_http", "========response\'error log=================end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpResponse executeRequest() {
        long time = System.currentTimeMillis();
        boolean enableTrace = true;
        long time_ = System.currentTimeMillis();
        HttpResponse response = null;
        Exception exception = null;
        try {
            response = this.call.execute();
            // The server can switch trace reporting off with this header.
            List headers = (List) response.getHeaders().get("X-Auth-Trace");
            if (headers != null && headers.size() > 0) {
                enableTrace = Boolean.parseBoolean((String) headers.get(0));
            }
            AbTestLogger.debug("base_http_report", "X-Auth-Trace = " + enableTrace);
            // The end time is taken before the listener runs, so the reported duration covers only
            // the request itself.
            time_ = System.currentTimeMillis();
            this.listener.onResponse(response);

        } catch (Exception exc) {

            if (AbTestLogger.isDebug()) {
                logError(exc);
            }
            // Only these two network errors mark the host as failed; other exceptions do not.
            if ((exc instanceof SocketTimeoutException) || (exc instanceof UnknownHostException)) {
                HostTracker.markFailed(this.call.getHeaders().get("host"));
            }
            exception = exc;
            time_ = System.currentTimeMillis();
            this.listener.onFailure(exc);

        } finally {
            if (enableTrace) {
                // Runs whether the request succeeded or failed. On failure, response is null and
                // exception is set, and an exception thrown before the header check leaves tracing
                // on.
                TraceReporter.getInstance().report(this.call, response, time_ - time, exception);
            }
            HttpClient.getInstance().getDispatcher().finished(this);
        }
        return response;
    }

    @Override
    public void run() {
        executeRequest();
    }
}
