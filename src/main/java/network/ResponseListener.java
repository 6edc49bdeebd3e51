package network;

import response.HttpResponse;

/**
 * Told the answer of a RequestTask, or why it failed.
 */
public interface ResponseListener {
    void onResponse(HttpResponse response);

    void onFailure(Exception e);
}
