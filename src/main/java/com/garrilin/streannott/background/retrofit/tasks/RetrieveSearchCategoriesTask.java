/*
 * Callback contract for RetrofitTasks.getSearchCategories: the category list or the error, plus
 * the Disposable handed over once the request has started.
 */
package com.garrilin.streannott.background.retrofit.tasks;

import com.garrilin.streannott.model.content.Category;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RetrieveSearchCategoriesTask {

    public interface Listener {

        void onResponse(List<Category> categories);

        void onError(Throwable throwable);

        void onDisposable(Disposable disposable);
    }
}
