package com.branelia.unseen.views;

import retrofit.RetrofitError;

/**
 * Defines an action that can be taken as an effect of a report.
 */
public interface ReporterAction {

    void flagSpam(Callback callback);

    void flagBullying(Callback callback);

    /**
     * String resource id shown as the report overlay's title.
     */
    int blockTitleStringId();

    interface Callback {
        void success();
        void failure(RetrofitError error);
    }
}
