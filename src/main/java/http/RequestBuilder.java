package http;

import request.HttpRequest;

/**
 * Entry to build an A/B centre request.
 */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    public static HttpRequest.HttpRequestBuilder create() {
        return new HttpRequest.HttpRequestBuilder();
    }
}
