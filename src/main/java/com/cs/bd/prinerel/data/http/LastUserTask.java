/*
 * Fetches the latest user record as a Task and reports the result to the Informer once a Retrofit
 * callback fires. The outcome is true only when a body arrives and its success flag is set.
 */
package com.cs.bd.prinerel.data.http;

import com.cs.bd.prinerel.data.http.model.vrf.ComResponse;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfoResponse;

import task.TaskRunner.Informer;
import task.TaskRunner.Task;

import retrofit2.Callback;
import retrofit2.Call;

/**
 * 拿最新的用户信息
 */
public class LastUserTask implements Task {

    private TrackHttpRequest mHttpRequest;

    public LastUserTask(TrackHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    @Override
    public void run(final Informer informer) {

        mHttpRequest.fetchLastUser(new Callback() {

            @Override
            public void onResponse(Call call, retrofit2.Response response) {

                // The body is cast to UserInfoResponse and held as ComResponse, whose isSuccess
                // decides the outcome.
                ComResponse comRes = (UserInfoResponse) response.body();

                if (comRes != null && comRes.isSuccess()) {

                    informer.complete(true, comRes);

                } else {
                    // A body that reports failure is still passed on with false so the receiver
                    // can read it; a missing body arrives as null.
                    informer.complete(false, comRes);
                }

            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // Network and conversion errors report false with a null body.
                informer.complete(false, null);
            }
        });
    }
}
