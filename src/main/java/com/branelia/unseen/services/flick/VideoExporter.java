package com.branelia.unseen.services.flick;

import android.content.Context;
import android.os.AsyncTask;

import com.branelia.unseen.R;
import com.branelia.unseen.services.log.UnseenLogger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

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
        /**
         * What the program printed (standard output and error together), or the reason it could
         * not run.
         */
        private String output;

        CommandRunner(String command, Callback callback) {
            this.command = command;
            this.callback = callback;
        }

        /**
         * Runs the command as a program with its arguments split at spaces (no shell), so paths
         * and filters must hold no space. Returns the exit code, -1 when it could not run.
         */
        @Override
        protected Integer doInBackground(Void... param) {
            try {
                Process process = new ProcessBuilder(command.split(" "))
                        .redirectErrorStream(true).start();
                output = IOUtils.toString(process.getInputStream());
                return process.waitFor();
            } catch (IOException | InterruptedException e) {
                output = e.toString();
                return -1;
            }
        }

        /**
         * On the main thread: exit code 0 reports the exporter's current result path, any other
         * code reports the program's output.
         */
        @Override
        protected void onPostExecute(Integer exitCode) {
            if (exitCode == 0) {
                callback.success(resultPath);
            } else {
                logger.log("ffmpeg failed (" + exitCode + "): " + command);
                callback.failure(output);
            }
        }

    }

    /**
     * 18 frame names, each repeated twice, climbing from "01" to "11" and back down.
     */
    private static final String[] FLICK_FRAMES = new String[]{"01", "01", "03", "03", "06", "06",
            "08", "08", "11", "11", "08", "08", "06", "06", "03", "03", "01", "01"};

    /**
     * H.264 in the pixel format every player reads.
     */
    private static final String H264 = "-c:v libx264 -preset ultrafast -pix_fmt yuv420p";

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

    /**
     * The ffmpeg program is the one the ffmpeg_path setting names. Flick frames go to a folder of
     * their own in the cache; each result is a new file in the cache.
     */
    public VideoExporter(Context context) {
        this.context = context;
        this.ffmpegPath = context.getString(R.string.ffmpeg_path);
        this.outputFolderPath = new File(context.getCacheDir(), "flick_frames").getAbsolutePath();
    }

    /**
     * Crops the upright recording to a square that starts topBarHeight video pixels
     * from the top (below the camera's top bar) and scales it to 720x720, keeping the sound.
     */
    public void exportSquareVideo(String recordedVideoPath, int topBarHeight,
                                  Callback callback) {
        resultPath = newResultPath();
        runCommand(callback, new CommandRunner(buildSquaredVideoCommand(ffmpegPath,
                recordedVideoPath, resultPath, topBarHeight), callback));
    }

    /**
     * Extracts the recording's frames, as the sensor gave them, at 10 per second, then assembles
     * the FLICK_FRAMES sequence into a silent 720x720 loop. rotate270LeftClockwise is non-zero for
     * the front camera, whose frames turn 270 degrees and are mirrored like its preview; the back
     * camera's turn 90 degrees.
     */
    public void exportFlick(String recordedVideoPath, final int rotate270LeftClockwise,
                            final int topBarHeight, final Callback callback) {
        resultPath = newResultPath();
        File folder = new File(outputFolderPath);
        // Frames of an earlier flick must not fill the gaps of a shorter recording.
        FileUtils.deleteQuietly(folder);
        folder.mkdirs();

        runCommand(callback, new CommandRunner(buildExtractFramesCommand(ffmpegPath,
                outputFolderPath, recordedVideoPath), new Callback() {
            @Override
            public void success(String path) {
                runCommand(callback, new CommandRunner(buildAssembleFlickCommand(ffmpegPath,
                        outputFolderPath, resultPath, rotate270LeftClockwise,
                        topBarHeight), callback));
            }

            @Override
            public void failure(String error) {
                callback.failure(error);
            }
        }));
    }

    /**
     * Draws the sticker image over the square video at its top left, into a new video. The first
     * frame of the result is also written beside it as a JPEG thumbnail: the same path with
     * ".jpg" in place of ".mp4".
     */
    public void mergeStickers(String videoPath, String stickerImagePath, Callback callback) {
        this.resultPath = newResultPath();
        runCommand(callback, new CommandRunner(buildMergeStickersCommand(ffmpegPath,
                stickerImagePath, videoPath), callback));
    }

    /**
     * Reports a missing ffmpeg program at once; otherwise runs the command in the background.
     */
    private void runCommand(Callback callback, CommandRunner command) {
        if (!new File(ffmpegPath).canExecute()) {
            callback.failure("No ffmpeg program at " + ffmpegPath);
            return;
        }
        command.execute();
    }

    private String newResultPath() {
        return new File(context.getCacheDir(), UUID.randomUUID() + ".mp4").getAbsolutePath();
    }

    private String buildMergeStickersCommand(String ffmpegPath, String stickerImagePath,
                                             String flickPath) {
        return ffmpegPath + " -y -i " + flickPath + " -i " + stickerImagePath
                + " -filter_complex [0:v][1:v]overlay=0:0,split[v][t]"
                + " -map [v] -map 0:a? " + H264 + " -c:a copy " + resultPath
                + " -map [t] -frames:v 1 " + resultPath.replaceFirst("\\.mp4$", ".jpg");
    }

    private String buildAssembleFlickCommand(String ffmpegPath, String outputFolderPath,
                                             String resultPath, int rotate270LeftClockwise, int topBarHeight) {
        return ffmpegPath + " -y -f image2pipe -framerate 10 -i "
                + buildImagesToConcat(outputFolderPath)
                + " -vf " + calculateRotationAndCrop(rotate270LeftClockwise, topBarHeight)
                + " " + H264 + " " + resultPath;
    }

    /**
     * The filter that turns the sensor frames upright (transpose 3 turns left and mirrors,
     * transpose 1 turns right) and then crops and scales like the square video.
     */
    private String calculateRotationAndCrop(int rotate270LeftClockwise, int topBarHeight) {
        String rotation = rotate270LeftClockwise != 0 ? "transpose=3" : "transpose=1";
        return rotation + "," + squareCrop(topBarHeight);
    }

    /**
     * Writes outputFolderPath/01.jpg, 02.jpg... from the video named recordedVideoPath, ignoring
     * its rotation tag.
     */
    private String buildExtractFramesCommand(String ffmpegPath, String outputFolderPath,
                                             String recordedVideoPath) {
        return ffmpegPath + " -y -noautorotate -i " + recordedVideoPath + " -vf fps=10 -q:v 2 "
                + outputFolderPath + "/%02d.jpg";
    }

    /**
     * An input for ffmpeg's concat protocol listing the frames in FLICK_FRAMES order.
     */
    private String buildImagesToConcat(String outputFolderPath) {
        StringBuilder images = new StringBuilder("concat:");
        for (int i = 0; i < FLICK_FRAMES.length; i++) {
            if (i > 0) {
                images.append('|');
            }
            images.append(outputFolderPath).append('/').append(FLICK_FRAMES[i]).append(".jpg");
        }
        return images.toString();
    }

    private String buildSquaredVideoCommand(String ffmpegPath, String recordedVideoPath,
                                            String resultPath, int topBarHeight) {
        return ffmpegPath + " -y -i " + recordedVideoPath + " -vf "
                + squareCrop(topBarHeight) + " " + H264 + " -c:a aac " + resultPath;
    }

    /**
     * A square as wide as the frame from topBarHeight down (moved up when it would
     * pass the bottom), scaled to 720x720.
     */
    private String squareCrop(int topBarHeight) {
        return "crop=iw:iw:0:min(" + topBarHeight + "\\,ih-iw),scale=720:720";
    }
}
