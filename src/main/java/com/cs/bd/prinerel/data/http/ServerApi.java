/*
 * Declares the server's POST endpoints for Retrofit. Each method returns an unsent Call that the
 * caller must enqueue or execute. Three endpoints carry requesttime as a URL query parameter and
 * two carry a header map. Every body is a raw RequestBody, so callers serialize the payload
 * themselves.
 */
package com.cs.bd.prinerel.data.http;

import com.cs.bd.prinerel.data.http.model.audit.AuditInfoResponse;
import com.cs.bd.prinerel.data.http.model.vrf.EventUpResponse;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfoResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServerApi {

	/**
	 * Paths are relative to the base URL set in BaseHttpRequest.create, and each header map entry
	 * becomes a request header.
	 */
	@POST("ISO1818011")
	Call<UserInfoResponse> fetchUserInfo(@HeaderMap HashMap< String, String > headers,
			@Body RequestBody body);

	@POST("ISO1818005")
	Call<EventUpResponse> upEvent(@Query("requesttime") long requestTime, @Body RequestBody body);

	@POST("ISO1818014")
	Call<UserInfoResponse> fetchLastUser(@Query("requesttime") long requestTime,
			@Body RequestBody body);

    @POST("ISO1950001")
    Call<AuditInfoResponse> fetchAuditState(@HeaderMap HashMap< String, String > headers,
                                            @Body RequestBody body);

    @POST("ISO1818002")
    Call<UserInfoResponse> activateUser(@Query("requesttime") long requestTime,
                                        @Body RequestBody body);

	@POST("ISO1818015")
	Call<EventUpResponse> upDelayedEvent(@Query("requesttime") long requestTime, @Body RequestBody body);
}
