/*
 * Callback contract for RetrofitTasks.getSearchHistory: the history items or the error, plus the
 * Disposable handed over once the request has started.
 */
package com.garrilin.streannott.background.retrofit.tasks;

import com.garrilin.streannott.model.content.SearchedItemDTO;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchHistoryTask {

    public interface Listener {

        void onResponse(List<SearchedItemDTO> searchHistoryResponse);

        void onError(Throwable throwable);

        void onDisposable(Disposable disposable);
    }
}
