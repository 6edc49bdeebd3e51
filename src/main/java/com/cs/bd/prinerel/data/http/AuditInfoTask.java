/*
 * Runs the audit-state request as a Task and reports the result to the Informer. Unlike the user
 * tasks, any non-null body counts as success, without checking a success flag. A missing body or a
 * failed call reports false with null.
 */
package com.cs.bd.prinerel.data.http;

import com.cs.bd.prinerel.data.http.model.audit.AuditInfoResponse;

import task.TaskRunner.Informer;
import task.TaskRunner.Task;

import retrofit2.Callback;
import retrofit2.Call;

public class AuditInfoTask implements Task {

    private AuditHttpRequest mHttpRequest;

    public AuditInfoTask(AuditHttpRequest httpRequest) {

        mHttpRequest = httpRequest;
    }

    @Override
    public void run(final Informer informer) {

        mHttpRequest.requestAuditState(new Callback<AuditInfoResponse>() {

            @Override
            public void onResponse(Call<AuditInfoResponse> call,
                                   retrofit2.Response<AuditInfoResponse> response) {

                // Retrofit gives a null body for a non-2xx status, so an HTTP error status also
                // ends in the false branch.
                AuditInfoResponse auditInfoResponse = response.body();

                if (auditInfoResponse != null) {
                    informer.complete(true, auditInfoResponse);
                } else {
                    informer.complete(false, null);
                }
            }

            @Override
            public void onFailure(Call<AuditInfoResponse> call, Throwable throwable) {

                informer.complete(false, null);
            }
        });
    }
}
