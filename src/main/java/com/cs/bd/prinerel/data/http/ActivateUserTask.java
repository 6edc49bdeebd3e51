/*
 * Runs the user-activation request as a Task and reports the result to the Informer from whichever
 * Retrofit callback fires. Success means a body came back and its own success flag is set.
 */
package com.cs.bd.prinerel.data.http;

import com.cs.bd.prinerel.data.http.model.vrf.ComResponse;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfoResponse;

import task.TaskRunner.Informer;
import task.TaskRunner.Task;

import retrofit2.Callback;
import retrofit2.Call;

/**
 * 激活用户
 */
public class ActivateUserTask implements Task {

    private TrackHttpRequest mHttpRequest;

    public ActivateUserTask(TrackHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    @Override
    public void run(final Informer informer) {

        mHttpRequest.activateUser(new Callback() {

            @Override
            public void onResponse(Call call, retrofit2.Response response) {

                // The body is cast to UserInfoResponse and held as ComResponse, whose isSuccess
                // decides the outcome.
                ComResponse comRes = (UserInfoResponse) response.body();

                if (comRes != null && comRes.isSuccess()) {

                    informer.complete(true, comRes);
                } else {
                    // A body that reports failure is still passed on with false, so the receiver
                    // can inspect it; a missing body arrives as null.
                    informer.complete(false, comRes);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // Network and conversion errors report false with no body.
                informer.complete(false, null);
            }
        });
    }
}
