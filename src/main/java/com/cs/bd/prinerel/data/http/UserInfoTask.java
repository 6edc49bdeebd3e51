/*
 * Runs the user-info request as a TaskRunner task and maps its outcome onto the informer.
 */
package com.cs.bd.prinerel.data.http;

import com.cs.bd.prinerel.data.http.model.vrf.ComResponse;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfoResponse;

import task.TaskRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取用户的信息。
 */
public class UserInfoTask implements TaskRunner.Task {
	private TrackHttpRequest mHttpRequest;

	public UserInfoTask(TrackHttpRequest httpRequest) {
		this.mHttpRequest = httpRequest;
	}

	@Override
	public void run(final TaskRunner.Informer executeInformer) {
		mHttpRequest.fetchUserInfo(new Callback<UserInfoResponse>() {

			@Override
			public void onFailure(Call<UserInfoResponse> call, Throwable t) {
				executeInformer.complete(false, null);
			}

			@Override
			public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
				ComResponse responseBody = response.body();
				// Success needs a non-null body whose isSuccess is true; otherwise the body,
				// possibly null, is still passed on with false, while a network failure passes
				// null.
				if (responseBody != null && responseBody.isSuccess()) {
					executeInformer.complete(true, responseBody);
				} else {
					executeInformer.complete(false, responseBody);
				}
			}
		});
	}
}
