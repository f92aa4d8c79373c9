package com.branelia.unseen.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.branelia.unseen.R;
import com.branelia.unseen.camera.CameraFragment;
import com.branelia.unseen.editor.EditorFragment;
import com.branelia.unseen.framework.BaseFragmentActivity;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.FlickPendingHoot;
import com.branelia.unseen.models.ImagePendingHoot;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.models.PendingHoot;
import com.branelia.unseen.models.TextPendingHoot;
import com.branelia.unseen.models.UrlPath;
import com.branelia.unseen.models.chat.ChatEphemeralTokens;
import com.branelia.unseen.services.HootUploaderService;
import com.branelia.unseen.services.flick.VideoExporter;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Creates a post or a chat message from the camera. For a post (from the tab bar) the photo goes
 * to ReviewHootActivity, the text to TextPreviewActivity, and a video through VideoPreviewActivity
 * to the sticker editor, which this activity hosts, and on to ReviewHootActivity. The reviewed
 * post is queued in HootUploaderService before RESULT_OK. For a chat ("isForChat") the photo or
 * the previewed video is sent to the chat, and RESULT_OK carries "mediaKind" and "messagePath".
 */
public class CaptureHootActivity extends BaseFragmentActivity
        implements CameraFragment.CaptureListener {

    private static final int REVIEW_PHOTO_REQUEST = 2;
    private static final int TEXT_PREVIEW_REQUEST = 3;
    private static final int VIDEO_PREVIEW_REQUEST = 4;

    /**
     * How long the partner sees a chat photo, in seconds (a chat video plays once).
     */
    private static final int DISAPPEAR_SECONDS = 10;

    @Inject HootUploaderService hootUploaderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_hoot);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CameraFragment())
                    .commit();
        }
    }

    private boolean isForChat() {
        return getIntent().getBooleanExtra("isForChat", false);
    }

    @Override
    public void photoTaken(Uri imageUri) {
        if (isForChat()) {
            sendToChat("image", imageUri.getPath());
        } else {
            Intent review = new Intent(this, ReviewHootActivity.class);
            review.setData(imageUri);
            startActivityForResult(review, REVIEW_PHOTO_REQUEST);
        }
    }

    @Override
    public void textWritten(String text) {
        Intent preview = new Intent(this, TextPreviewActivity.class);
        preview.putExtra("text", text);
        startActivityForResult(preview, TEXT_PREVIEW_REQUEST);
    }

    @Override
    public void videoExported(Uri videoUri) {
        Intent preview = new Intent(this, VideoPreviewActivity.class);
        preview.setData(videoUri);
        startActivityForResult(preview, VIDEO_PREVIEW_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String liveFeedId = data.getStringExtra("liveFeedId");

        if (requestCode == REVIEW_PHOTO_REQUEST) {
            postAndFinish(new ImagePendingHoot(data.getData().getPath(), liveFeedId));
        } else if (requestCode == TEXT_PREVIEW_REQUEST) {
            postAndFinish(new TextPendingHoot(data.getData().getPath(),
                    data.getStringExtra("caption"), liveFeedId));
        } else if (requestCode == VIDEO_PREVIEW_REQUEST) {
            if (isForChat()) {
                sendToChat("video", data.getData().getPath());
            } else {
                showEditor(data.getData());
            }
        } else if (requestCode == EditorFragment.REVIEW_HOOT_REQUEST_CODE) {
            mergeStickersAndPost(data.getData().getPath(),
                    data.getStringExtra("flickOverlayPath"), liveFeedId);
        }
    }

    /**
     * The editor plays this activity's intent data, so the video becomes it. Back returns to the
     * camera.
     */
    private void showEditor(Uri videoUri) {
        getIntent().setData(videoUri);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new EditorFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Burns the sticker overlay into the video, then posts it with the thumbnail the exporter
     * wrote beside it.
     */
    private void mergeStickersAndPost(String videoPath, String overlayPath,
                                      final String liveFeedId) {
        new VideoExporter(this).mergeStickers(videoPath, overlayPath, new VideoExporter.Callback() {
            @Override
            public void success(String resultPath) {
                String thumbnailPath = resultPath.replaceFirst("\\.mp4$", ".jpg");
                postAndFinish(new FlickPendingHoot(thumbnailPath, resultPath, liveFeedId));
            }

            @Override
            public void failure(String error) {
                logger.log(error);
                Toast.makeText(CaptureHootActivity.this, R.string.oops_lets_try_that_again,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queues the upload first, so the feed shows the pending post as soon as it is back.
     */
    private void postAndFinish(PendingHoot pendingHoot) {
        hootUploaderService.upload(pendingHoot);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Encrypts and sends the file to the chat of the launch extras. On success the chat gets the
     * media kind and the new message's path; on failure the camera stays open.
     */
    private void sendToChat(final String mediaKind, String path) {
        Chat chat = new Chat();
        chat.selfPath = getIntent().getStringExtra("chatPath");
        chat.ephemeralTokens =
                (ChatEphemeralTokens) getIntent().getSerializableExtra("chatEphemeralTokens");
        UrlPath mediaMessagePath = new UrlPath(getIntent().getStringExtra("mediaMessagePath"));
        try {
            chat.sendMediaMessage(mediaMessagePath, DISAPPEAR_SECONDS, mediaKind, path,
                    new Callback<Message>() {
                        @Override
                        public void success(Message message, Response response) {
                            Intent result = new Intent();
                            result.putExtra("mediaKind", mediaKind);
                            result.putExtra("messagePath", message.selfPath);
                            setResult(RESULT_OK, result);
                            finish();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            logger.logException(error);
                            Toast.makeText(CaptureHootActivity.this,
                                    R.string.oops_lets_try_that_again, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (IOException e) {
            logger.logException(e);
            Toast.makeText(this, R.string.oops_lets_try_that_again, Toast.LENGTH_SHORT).show();
        }
    }
}
