/*
 * Callback contract for RetrofitTasks.checkAccess: the raw JSON answer or the error, plus the
 * Disposable of the request in flight.
 */
package com.garrilin.streannott.background.retrofit.tasks;

import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

public class CheckAccessTask {

    public interface Listener {

        void onResponse(JsonObject response);

        void onError(Throwable throwable);

        void onDisposable(Disposable disposable);
    }
}
