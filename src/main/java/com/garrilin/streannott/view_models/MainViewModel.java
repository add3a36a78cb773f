/*
 * Loads the main screen's tab layout from the API and publishes it, along with toolbar icon
 * visibility, through LiveData. getTabLayout reads the token, last account profile and device type
 * from preferences, runs the request on the io scheduler, filters the body with TabLayoutUtil,
 * stores it in preferences and posts it. The isUpdated flag picks which of the two tab LiveData
 * fields gets the result, so a first load and a refresh can be observed separately. The icon
 * setters use setValue, so they must be called on the main thread.
 */
package com.garrilin.streannott.view_models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.util.DeviceUtil;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.TabLayoutUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class MainViewModel extends ViewModel {

    public final MutableLiveData<TabLayoutContent> tabLayout = new MutableLiveData<>();
    public final MutableLiveData<TabLayoutContent> updatedTabLayout = new MutableLiveData<>();
    private MutableLiveData<Boolean> searchIconVisibility = new MutableLiveData<>();
    public LiveData<Boolean> searchIconVisibilityState = searchIconVisibility;
    private MutableLiveData<Boolean> menuIconVisibility = new MutableLiveData<>();
    public LiveData<Boolean> menuIconVisibilityState = menuIconVisibility;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void getTabLayout(boolean isUpdated) {

        String authToken = SharedPreferencesHelper.getFullAccessToken();
        AccountProfile accountProfile = SharedPreferencesHelper.getLastLoggedInAccountProfile();
        String accountId = null;
        // accountId stays null when no profile or no id is stored, and that null is passed to the
        // request.
        if (accountProfile != null && accountProfile.getId() != null) {
            accountId = accountProfile.getId();
        }
        String deviceType = DeviceUtil.getDeviceType();
        //for testing purpose
        boolean forceCached = SharedPreferencesHelper.getDebugMode();

        // Results arrive on an io thread, which is why the callbacks use postValue rather than
        // setValue.
        mCompositeDisposable.add(AppController.getInstance()
                .getApiInterface()
                .getTabLayout(authToken, "", deviceType, accountId,
                        true, forceCached)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> {
                    // A null response or body, like an error, posts null to the chosen LiveData,
                    // so observers must read null as a failed load; preferences are written only
                    // on success.
                    if (response != null && response.body() != null) {
                        TabLayoutContent tabLayoutContent = TabLayoutUtil.filter(response.body());
                        SharedPreferencesHelper.setTabLayoutContent(tabLayoutContent);
                        if (isUpdated)
                            updatedTabLayout.postValue(tabLayoutContent);
                        else
                            tabLayout.postValue(tabLayoutContent);
                    } else {
                        if (isUpdated)
                            updatedTabLayout.postValue(null);
                        else
                            tabLayout.postValue(null);
                    }
                }, e -> {
                    e.printStackTrace();
                    if (isUpdated)
                        updatedTabLayout.postValue(null);
                    else
                        tabLayout.postValue(null);
                }));
    }

    public void updateSearchIconVisibility(Boolean show) {
        searchIconVisibility.setValue(show);
    }

    public void updateMenuIconVisibility(Boolean show) {
        menuIconVisibility.setValue(show);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing cancels an in-flight request so its callback cannot post after the ViewModel
        // is cleared.
        mCompositeDisposable.dispose();
    }
}
