/*
 * Reports one post as spam or bullying through the post's own flag calls. Both calls share a
 * wrapper callback, which shows the server's reply string as a toast before telling the caller,
 * and passes any error through unchanged.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.widget.Toast;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Hoot;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HootReporter implements ReporterAction {
    private final Context context;
    private final Hoot hoot;

    public HootReporter(Context context, Hoot hoot) {
        this.context = context;
        this.hoot = hoot;
    }

    @Override
    public void flagSpam(final Callback callback) {
        hoot.flagSpam(reportCallback(callback));
    }

    @Override
    public void flagBullying(final Callback callback) {
        hoot.flagBullying(reportCallback(callback));
    }

    @Override
    public int blockTitleStringId() {
        return R.string.block_post_title;
    }

    private retrofit.Callback<String> reportCallback(final Callback callback) {
        return new retrofit.Callback<String>() {
            @Override
            public void success(String s, Response response) {
                // The text shown is the response body itself, not a local string resource as in
                // the comment reporter.
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                callback.success();
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        };
    }
}
