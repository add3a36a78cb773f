/*
 * Callback contract of the same shape: a list of featured items when the work succeeds, a
 * Throwable when it fails, and its Disposable.
 */
package com.garrilin.streannott.background.retrofit.tasks;

import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class VodInCategoryTask {

    public interface Listener {

        void onResponse(List<FeaturedContentDTO> vods);

        void onError(Throwable throwable);

        void onDisposable(Disposable disposable);
    }
}
