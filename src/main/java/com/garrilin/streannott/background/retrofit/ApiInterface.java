/*
 * Retrofit interface for the server calls. AppController builds it with Gson conversion and the
 * RxJava2 call adapter, so each relative path is resolved against api_base_url and each method
 * returns an Observable. Only getTabLayout returns the whole Response, so its caller sees the
 * status and headers. The other methods emit only the parsed body and report a non-2xx status as
 * an HttpException error.
 */
package com.garrilin.streannott.background.retrofit;

import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.SearchedItemDTO;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The server's calls. Each sends the access token in the Authorization header.
 */
public interface ApiInterface {

    /**
     * Retrofit leaves out query parameters whose value is null; the booleans are sent as true or
     * false.
     */
    @GET("tablayout")
    Observable<Response<TabLayoutContent>> getTabLayout(@Header("Authorization") String authToken,
                                                        @Query("layoutId") String layoutId,
                                                        @Query("deviceType") String deviceType,
                                                        @Query("accountId") String accountId,
                                                        @Query("withContent") boolean withContent,
                                                        @Query("forceCached") boolean forceCached);

    @GET("search/categories")
    Observable<List<Category>> getSearchCategories(@Header("Authorization") String authToken);

    /**
     * Retrofit URL-encodes the category id before putting it into the path.
     */
    @GET("search/categories/{categoryId}")
    Observable<List<FeaturedContentDTO>> getVodsInCategory(@Header("Authorization") String authToken,
                                                           @Path("categoryId") String categoryId);

    @GET("search")
    Observable<List<FeaturedContentDTO>> search(@Header("Authorization") String authToken,
                                                @Query("query") String query);

    @GET("search/history")
    Observable<List<SearchedItemDTO>> getSearchHistory(@Header("Authorization") String authToken);

    /**
     * The answer is kept as raw JSON, so callers read its fields by name.
     */
    @GET("access")
    Observable<JsonObject> checkAccess(@Header("Authorization") String authToken,
                                       @Query("assetId") String assetId,
                                       @Query("assetType") String assetType,
                                       @Query("trailer") boolean isTrailer);

    @POST("reminders/{programId}")
    Observable<JsonObject> addReminder(@Header("Authorization") String authToken,
                                       @Path("programId") String programId);

    /**
     * Like addReminder, this POST sends no body; the program id travels in the path.
     */
    @POST("recordings/{programId}")
    Observable<JsonObject> scheduleRecording(@Header("Authorization") String authToken,
                                             @Path("programId") String programId);

    /**
     * Answers {"token": "..."} with a new access token.
     */
    @POST("token")
    Observable<JsonObject> refreshToken(@Header("Authorization") String authToken);
}
