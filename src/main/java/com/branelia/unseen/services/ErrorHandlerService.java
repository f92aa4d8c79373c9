/*
 * Routes an error through an ordered chain of handlers and lets only the first one that accepts it
 * act; later handlers are skipped even if they would also match. forRetrofit builds the chain for
 * RetrofitError in a fixed order. Errors with no body are dropped by a no-op handler, then status
 * 450 opens the user-blocked screen, then status 403 shows a dialog that closes the activity.
 */
package com.branelia.unseen.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.branelia.unseen.activities.UserBlockedActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ErrorHandlerService<T> {

    private final List<UnseenErrorHandler<T>> errorHandlers;

    private ErrorHandlerService(List<UnseenErrorHandler<T>> errorHandlers) {
        this.errorHandlers = errorHandlers;
    }

    public static ErrorHandlerService forRetrofit(final Activity context) {
        // Order matters: the empty-body check runs first, so a 450 or 403 reply without a body is
        // swallowed instead of reaching the blocked-user or blocked-chat handler.
        return new ErrorHandlerService(new ArrayList<UnseenErrorHandler<RetrofitError>>() {{
            add(new RetrofitEmptyResponseBodyErrorHandler());
            add(new RetrofitBlockedUserErrorHandler(context));
            add(new RetrofitBlockedChatErrorHandler(context));
        }});
    }

    /**
     * An error that no handler accepts is ignored, and with an empty list nothing happens.
     */
    public void handle(T error) {
        for (UnseenErrorHandler<T> handler : errorHandlers) {
            if (handler.canHandle(error)) {
                handler.handle(error);
                break;
            }
        }
    }

    public interface UnseenErrorHandler<T> {
        boolean canHandle(T error);

        void handle(T error);
    }

    private static class RetrofitEmptyResponseBodyErrorHandler implements UnseenErrorHandler<RetrofitError> {
        @Override
        public boolean canHandle(RetrofitError error) {
            return error.getBody() == null;
        }

        @Override
        public void handle(RetrofitError error) {
            //no-op
        }
    }


    private static class RetrofitBlockedUserErrorHandler implements UnseenErrorHandler<RetrofitError> {
        private final Activity context;

        public RetrofitBlockedUserErrorHandler(Activity context) {
            this.context = context;
        }

        @Override
        public boolean canHandle(RetrofitError error) {
            return error.getResponse().getStatus() == 450;
        }

        @Override
        public void handle(RetrofitError error) {
            // The error body is read as a RetrofitApiError and put in a Bundle under "blockData",
            // which is itself stored in the intent extra "bundle"; the receiving screen must use
            // both keys.
            RetrofitApiError retrofitApiError = (RetrofitApiError) error.getBodyAs(RetrofitApiError.class);

            Intent userBlockedIntent = new Intent(context, UserBlockedActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("blockData", retrofitApiError);
            userBlockedIntent.putExtra("bundle", bundle);

            context.startActivity(userBlockedIntent);
            // Finishing the current activity after starting the blocked screen removes it from the
            // back stack, so pressing back does not return to it.
            context.finish();
        }
    }

    private static class RetrofitBlockedChatErrorHandler implements UnseenErrorHandler<RetrofitError> {
        private final Activity context;

        public RetrofitBlockedChatErrorHandler(Activity context) {
            this.context = context;
        }

        @Override
        public boolean canHandle(RetrofitError error) {
            return error.getResponse().getStatus() == 403;
        }

        @Override
        public void handle(RetrofitError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            RetrofitApiError retrofitApiError = (RetrofitApiError) error.getBodyAs(RetrofitApiError.class);

            builder
                    .setTitle("Whoops")
                    .setMessage(retrofitApiError.message)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            context.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
