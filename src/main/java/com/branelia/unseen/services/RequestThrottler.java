/*
 * Lets only one fetch run at a time. A call made while a fetch is pending, or before forFetcher
 * has set a fetcher, is dropped without any callback.
 */
package com.branelia.unseen.services;

import com.branelia.unseen.models.Model;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RequestThrottler {
    public RequestThrottler() {}

    public RequestThrottler forFetcher(Fetcher fetcher) {
        this.fetcher = fetcher;

        return this;
    }

    public <T extends Model> void fetch(String option, final Callback<T> callback) {
        if (fetcher == null || fetchingInProgress) return;

        fetchingInProgress = true;

        fetcher.fetch(option, new Callback<T>() {
            @Override
            public void success(T model, Response response) {
                // The flag is cleared in both outcomes before the caller's callback runs, so that
                // callback may start the next fetch.
                fetchingInProgress = false;

                callback.success(model, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                fetchingInProgress = false;

                callback.failure(retrofitError);
            }
        });
    }

    private boolean fetchingInProgress = false;
    private Fetcher fetcher;

    public interface Fetcher<T extends Model> {
        void fetch(String option, Callback<T> callback);
    }
}
