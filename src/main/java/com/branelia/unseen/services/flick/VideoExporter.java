package com.branelia.unseen.services.flick;

import android.content.Context;
import android.os.AsyncTask;

import com.branelia.unseen.services.log.UnseenLogger;

import javax.inject.Inject;

/**
 * Exports recorded video to a square clip or a flick and merges sticker images. Results and errors
 * reach the caller through Callback.
 */
public class VideoExporter {

    /**
     * Pairs one command string with the callback that receives its result.
     */
    class CommandRunner extends AsyncTask<Void, Void, Integer> {
        private final String command;
        private final Callback callback;

        CommandRunner(String command, Callback callback) {
            this.command = command;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... param) {
            return null;
        }

        @Override
        protected void onPostExecute(Integer exitCode) {
        }

    }

    /**
     * 18 frame names, each repeated twice, climbing from "01" to "11" and back down.
     */
    private static final String[] FLICK_FRAMES = new String[]{"01", "01", "03", "03", "06", "06",
            "08", "08", "11", "11", "08", "08", "06", "06", "03", "03", "01", "01"};

    /**
     * Reports either the output file path or an error message.
     */
    public interface Callback {
        void success(String resultPath);

        void failure(String error);
    }

    private final Context context;
    private String resultPath, outputFolderPath, ffmpegPath;
    private boolean duplicateFile;

    /**
     * Static, so it is filled by static injection rather than per instance. It stays null until
     * that runs.
     */
    @Inject
    static UnseenLogger logger;

    public VideoExporter(Context context) {
        this.context = context;
    }

    public void exportSquareVideo(String recordedVideoPath, int frontCareControlBarHeight,
                                  Callback callback) {
    }

    public void exportFlick(String recordedVideoPath, int rotate270LeftClockwise,
                            int frontCareControlBarHeight, Callback callback) {
    }

    public void mergeStickers(String resultPath, String stickerImagePath, Callback callback) {
    }

    private void runCommand(Callback callback, CommandRunner command) {
    }

    private String buildMergeStickersCommand(String ffmpegPath, String stickerImagePath,
                                             String flickPath) {
        return null;
    }

    private String buildAssembleFlickCommand(String ffmpegPath, String outputFolderPath,
                                             String resultPath, int rotate270LeftClockwise, int frontCareControlBarHeight) {
        return null;
    }

    private String calculateRotationAndCrop(int rotate270LeftClockwise, int frontCareControlBarHeight) {
        return null;
    }

    private String buildExtractFramesCommand(String ffmpegPath, String outputFolderPath,
                                             String resultPath) {
        return null;
    }

    private String buildImagesToConcat(String outputFolderPath) {
        return null;
    }

    private String buildSquaredVideoCommand(String ffmpegPath, String recordedVideoPath,
                                            String resultPath, int frontCareControlBarHeight) {
        return null;
    }
}
