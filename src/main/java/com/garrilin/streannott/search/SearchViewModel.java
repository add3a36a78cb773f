/*
 * Runs search-related network requests through RetrofitTasks and republishes their outcomes as
 * LiveData for the search screens. Each private MutableLiveData has a public alias typed as
 * read-only LiveData, so observers cannot write results. Every request hands its Disposable to one
 * CompositeDisposable, which onCleared disposes when the view model is destroyed. Category
 * browsing and text search also both write the shared search list returned by getSearchList.
 */
package com.garrilin.streannott.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.background.retrofit.tasks.CheckAccessTask;
import com.garrilin.streannott.background.retrofit.tasks.RetrieveSearchCategoriesTask;
import com.garrilin.streannott.background.retrofit.tasks.SearchHistoryTask;
import com.garrilin.streannott.background.retrofit.tasks.SearchTask;
import com.garrilin.streannott.background.retrofit.tasks.VodInCategoryTask;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.SearchedItemDTO;
import com.garrilin.streannott.model.misc.ListCursor;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchViewModel extends ViewModel {

    private MutableLiveData<List<Category>> searchCategories = new MutableLiveData<>();
    /**
     * The public fields and the getters below expose the same objects as the private fields, typed
     * only as LiveData.
     */
    public LiveData<List<Category>> searchCategoriesState = searchCategories;

    private MutableLiveData<List<FeaturedContentDTO>> categoryVods = new MutableLiveData<>();
    public LiveData<List<FeaturedContentDTO>> categoryVodsState = categoryVods;

    private MutableLiveData<Throwable> searchCategoriesError = new MutableLiveData<>();
    public LiveData<Throwable> searchCategoriesErrorState = searchCategoriesError;

    private MutableLiveData<Throwable> vodsCategoryError = new MutableLiveData<>();
    public LiveData<Throwable> vodsCategoryErrorState = vodsCategoryError;

    private MutableLiveData<List<FeaturedContentDTO>> searchQuery = new MutableLiveData<>();
    public LiveData<List<FeaturedContentDTO>> searchQueryState = searchQuery;

    private MutableLiveData<Throwable> searchQueryError = new MutableLiveData<>();
    public LiveData<Throwable> searchQueryErorState = searchQueryError;

    private MutableLiveData<List<FeaturedContentDTO>> search = new MutableLiveData<>();
    public LiveData<List<FeaturedContentDTO>> searchState = search;


    private MutableLiveData<JsonObject> checkAccessResponse = new MutableLiveData<>();
    public LiveData<JsonObject> checkAccessResponseState = checkAccessResponse;


    private MutableLiveData<ListCursor> searchHistory = new MutableLiveData<>();
    public LiveData<ListCursor> searchHistoryState = searchHistory;

    /**
     * Collects the Disposable from every request; after dispose in onCleared, RxJava disposes
     * anything added later right away.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void getSearchCategories() {
        RetrofitTasks.getSearchCategories(new RetrieveSearchCategoriesTask.Listener() {
            @Override
            public void onResponse(List<Category> categories) {
                // postValue may be called from any thread and delivers on the main thread; if
                // several posts arrive before delivery, observers see only the last one.
                searchCategories.postValue(categories);
            }

            @Override
            public void onError(Throwable throwable) {
                searchCategoriesError.postValue(throwable);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }
        });
    }

    public void getVodsInCategories(String categoryId) {
        RetrofitTasks.getVodsInCategory(categoryId, new VodInCategoryTask.Listener() {
            @Override
            public void onResponse(List<FeaturedContentDTO> vods) {
                // setValue must run on the main thread and notifies observers at once. So
                // getSearchList observers see the list before categoryVodsState observers, whose
                // postValue is queued.
                search.setValue(vods);
                categoryVods.postValue(vods);
            }

            @Override
            public void onError(Throwable throwable) {
                vodsCategoryError.postValue(throwable);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }
        });
    }

    public void getSearchQueryResults(String query) {
        RetrofitTasks.getSearchQueryResults(query, new SearchTask.Listener() {
            @Override
            public void onResponse(List<FeaturedContentDTO> vods) {
                // Same pattern as category results: the shared search list and searchQueryState
                // receive the same list object.
                search.setValue(vods);
                searchQuery.postValue(vods);
            }

            @Override
            public void onError(Throwable throwable) {
                searchQueryError.postValue(throwable);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }
        });
    }

    public void checkAccess(String assetId, String assetType, boolean isTrailer) {
        RetrofitTasks.checkAccess(assetId, assetType, isTrailer, new CheckAccessTask.Listener() {
            @Override
            public void onResponse(JsonObject response) {
                checkAccessResponse.postValue(response);
            }

            // Errors post nothing, so observers of checkAccessResponseState get no signal for a
            // failed check.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onDisposable(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }
        });
    }


    public void getSearchHistory() {
        RetrofitTasks.getSearchHistory(new SearchHistoryTask.Listener() {
            @Override
            public void onResponse(List<SearchedItemDTO> searchHistoryResponse) {
                // SearchHistoryUtil converts the raw history list to a ListCursor before it is
                // posted, because the search screen passes it to a cursor adapter.
                ListCursor listCursor = SearchHistoryUtil.distinctOrderAndConvertToListCursor(searchHistoryResponse);
                searchHistory.postValue(listCursor);
            }

            // A failed history request posts nothing, so observers keep the previous suggestions.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onDisposable(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }
        });
    }

    /**
     * Both category and text searches write this list, so it holds the result of whichever
     * responded last.
     */
    public LiveData<List<FeaturedContentDTO>> getSearchList() {
        return search;
    }

    public LiveData<Throwable> getSearchQueryError() {
        return searchQueryError;
    }

    public LiveData<Throwable> getSearchVodCategoriesError() {
        return vodsCategoryError;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes every collected subscription when the view model is destroyed.
        mCompositeDisposable.dispose();
    }
}
