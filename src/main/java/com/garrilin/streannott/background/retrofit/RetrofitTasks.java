/*
 * Static entry points that turn screen requests into ApiInterface calls carrying the stored access
 * token. Each call goes through subscribe, which runs it on the io scheduler and delivers the
 * result or error on the Android main thread. The read calls hand their Disposable to the
 * listener's onDisposable and their outcome to onResponse or onError, leaving cancelling to the
 * caller. The reminder and recording calls show a toast instead. On a 401 they fetch a new token,
 * store it through SharedPreferencesHelper and broadcast ACTION_TOKEN_REFRESHED, without repeating
 * the request themselves.
 */
package com.garrilin.streannott.background.retrofit;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.tasks.CheckAccessTask;
import com.garrilin.streannott.background.retrofit.tasks.RetrieveSearchCategoriesTask;
import com.garrilin.streannott.background.retrofit.tasks.SearchHistoryTask;
import com.garrilin.streannott.background.retrofit.tasks.SearchTask;
import com.garrilin.streannott.background.retrofit.tasks.VodInCategoryTask;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * The server calls that screens make. Each runs on the io scheduler and answers its listener on
 * the main thread.
 */
public class RetrofitTasks {

    /**
     * Sent after a refused request got a new token; the extra "tokenBroadcastInfo" names the
     * request to repeat.
     */
    public static final String ACTION_TOKEN_REFRESHED = "com.garrilin.streannott.TOKEN_REFRESHED";

    public static void getSearchCategories(RetrieveSearchCategoriesTask.Listener listener) {
        // Called on the main thread, onDisposable runs before onResponse or onError, since those
        // are posted to the main thread after this call returns.
        listener.onDisposable(subscribe(api().getSearchCategories(token()), listener::onResponse, listener::onError));
    }

    public static void getVodsInCategory(String categoryId, VodInCategoryTask.Listener listener) {
        listener.onDisposable(subscribe(api().getVodsInCategory(token(), categoryId), listener::onResponse, listener::onError));
    }

    public static void getSearchQueryResults(String query, SearchTask.Listener listener) {
        listener.onDisposable(subscribe(api().search(token(), query), listener::onResponse, listener::onError));
    }

    public static void checkAccess(String assetId, String assetType, boolean isTrailer, CheckAccessTask.Listener listener) {
        listener.onDisposable(subscribe(api().checkAccess(token(), assetId, assetType, isTrailer), listener::onResponse, listener::onError));
    }

    public static void getSearchHistory(SearchHistoryTask.Listener listener) {
        listener.onDisposable(subscribe(api().getSearchHistory(token()), listener::onResponse, listener::onError));
    }

    public static void addProgramToReminder(TvProgram program, Context context) {
        // "addReminder" travels in the token broadcast as the name of the request to repeat.
        sendProgram(api().addReminder(token(), program.getId()), "addReminder", R.string.reminder_added, context);
    }

    public static void scheduleProgramForRecording(TvProgram program, Context context) {
        sendProgram(api().scheduleRecording(token(), program.getId()), "recordProgram", R.string.recording_scheduled, context);
    }

    /**
     * A 401 asks for a new token, stores it and broadcasts tokenBroadcastInfo so that the request
     * is repeated; any other failure tells the user.
     */
    private static void sendProgram(Observable<JsonObject> call, String tokenBroadcastInfo, int doneMessage, Context context) {
        subscribe(call, response -> Toast.makeText(context, doneMessage, Toast.LENGTH_SHORT).show(), throwable -> {
            // The RxJava2 adapter reports a non-2xx status as HttpException, which makes code()
            // available.
            if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                // The refresh request sends the same token that was just refused.
                subscribe(api().refreshToken(token()), response -> {
                    // A missing "token" field throws inside this consumer; RxJava passes that to
                    // the error consumer, which shows the server error.
                    SharedPreferencesHelper.setFullAccessToken(response.get("token").getAsString());
                    // Receivers read tokenBroadcastInfo to learn which request to send again.
                    context.sendBroadcast(new Intent(ACTION_TOKEN_REFRESHED).putExtra("tokenBroadcastInfo", tokenBroadcastInfo));
                }, error -> showServerError(context));
            } else {
                showServerError(context);
            }
        });
    }

    private static void showServerError(Context context) {
        Toast.makeText(context, R.string.server_error_try_again, Toast.LENGTH_SHORT).show();
    }

    /**
     * The returned Disposable stops delivery when disposed.
     */
    private static <T> Disposable subscribe(Observable<T> call, Consumer<T> onResponse, Consumer<Throwable> onError) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResponse, onError);
    }

    private static ApiInterface api() {
        // AppController builds the interface on first use and reuses it afterwards.
        return AppController.getInstance().getApiInterface();
    }

    private static String token() {
        // Read on every call, so a token stored by a refresh applies to all later requests.
        return SharedPreferencesHelper.getFullAccessToken();
    }
}
