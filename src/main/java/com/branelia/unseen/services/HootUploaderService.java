/*
 * Uploads pending hoots and keeps each one not yet confirmed in an in-memory queue that the UI can
 * read. A new hoot joins the queue before its post starts. On success it is tracked and removed,
 * and its local image is loaded into Picasso's cache under the server image URL before the
 * listener hears of success. On failure it stays queued and marked failed until retry posts it
 * again. The single listener is optional, and every notification checks it for null.
 */
package com.branelia.unseen.services;

import android.content.Context;
import android.graphics.Point;

import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.PendingHoot;
import com.branelia.unseen.tracking.UnseenTracker;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Dagger keeps one instance in the object graph, so every screen sees the same pending queue and
 * listener.
 */
@Singleton
public class HootUploaderService {

    private Context applicationContext;
    private HootUploaderListener listener;
    private Queue<PendingHoot> pendingHoots = new LinkedList<>();
    private UnseenTracker tracker;

    @Inject
    public HootUploaderService(Context applicationContext, UnseenTracker tracker) {
        this.applicationContext = applicationContext;
        this.tracker = tracker;
    }

    public void upload(PendingHoot pendingHoot) {
        pendingHoots.add(pendingHoot);
        uploadPendingHoot(pendingHoot);
    }

    /**
     * Retry does not re-add to the queue, because a failed hoot was never removed; calling it for
     * a hoot never passed to upload would post it without queuing it.
     */
    public void retry(PendingHoot pendingHoot) {
        pendingHoot.setFailed(false);
        notifyRetry();
        uploadPendingHoot(pendingHoot);
    }

    private void uploadPendingHoot(final PendingHoot pendingHoot) {
        pendingHoot.post(new Callback<Hoot>() {
            @Override
            public void success(Hoot hoot, Response response) {
                tracker.trackHootCreation(hoot);
                pendingHoots.remove(pendingHoot);
                updateImageCacheAndNotifySuccess(hoot, pendingHoot);
            }

            @Override
            public void failure(RetrofitError error) {
                pendingHoot.setFailed(true);
                notifyFailure();
            }
        });

    }

    private void notifySuccess(PendingHoot pendingHoot, Hoot hoot) {
        if(listener != null){
            listener.onUploadSuccess(pendingHoot, hoot);
        }
    }

    private void notifyFailure() {
        if(listener != null){
            listener.onUploadFailure();
        }
    }

    private void notifyRetry() {
        if(listener != null){
            listener.onUploadRetry();
        }
    }

    private void updateImageCacheAndNotifySuccess(final Hoot hoot, final PendingHoot pendingHoot) {
        Point size = DisplayMetricsUtil.getScreenSize();

        Picasso
                .with(applicationContext)
                .load(new File(pendingHoot.getImagePath()))
                .stableKey(hoot.imageURL)
                .resize(size.x, size.x)
                .fetch(new com.squareup.picasso.Callback() {

                    @Override
                    public void onSuccess() {
                        notifySuccess(pendingHoot, hoot);
                    }

                    @Override
                    public void onError() {
                        // the upload itself succeeded, so a failed cache warm-up still counts as success
                        notifySuccess(pendingHoot, hoot);
                    }
                });
    }

    /**
     * Returns the live queue itself, so callers see later changes, and anything they add or remove
     * changes the uploader's own queue.
     */
    public Queue<PendingHoot> getPendingHoots() {
        return pendingHoots;
    }

    public void setListener(HootUploaderListener listener) {
        this.listener = listener;
    }

    public interface HootUploaderListener{
        void onUploadFailure();
        void onUploadSuccess(PendingHoot pendingHoot, Hoot hoot);
        void onUploadRetry();
    }

}
