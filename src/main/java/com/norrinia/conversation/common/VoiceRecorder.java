package com.norrinia.conversation.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.norrinia.conversation.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Records to and plays back one named file in the "recording" folder.
 */
public class VoiceRecorder {

    private MediaRecorder recorder = null;
    private MediaPlayer player;
    Context context;
    String fileName;

    public VoiceRecorder(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        // The lookup result is not kept; each playback looks the file up again.
        StorageUtils.findFile(context, ".appvendor.conversationjapan" + File.separator + "recording", fileName);
    }

    /**
     * Returns the duration of the started clip in milliseconds. Returns 0 when loading or playback
     * throws, because the player is dropped then.
     */
    public int playRecording() {
        synchronized (this) {
            try  {
                if (player != null) {
                    player.reset();
                } else {
                    this.player = new MediaPlayer();
                }

                File cacheFile = StorageUtils.findFile(context, ".appvendor.conversationjapan" + File.separator + "recording", fileName);
                if (cacheFile != null) {
                    try (FileInputStream dataSource = new FileInputStream(cacheFile)) {
                        player.setDataSource(dataSource.getFD());
                    }
                    // prepare() blocks until the file is ready, so start() can follow at once.
                    // This runs under the lock, so playback calls do not interleave.
                    player.prepare();
                    player.start();
                }
            } catch (Exception e) {
                if (player != null) {
                    player.release();
                }
                player = null;
            }
        }
        return player != null ? player.getDuration() : 0;
    }

    public interface PlaybackCompletionListener {
        void onPlaybackCompleted();
    }

    public void playRecordingWithCallback(String fileName, final PlaybackCompletionListener listener) {
        synchronized (this) {
            try {
                // Check if the player exists and reset it if necessary
                if (player != null) {
                    player.reset();
                } else {
                    player = new MediaPlayer();
                }

                // Try to load the audio file
                File cacheFile = StorageUtils.findFile(context, ".appvendor.conversationjapan" + File.separator + "recording", fileName);

                if (cacheFile != null) {
                    try (FileInputStream dataSource = new FileInputStream(cacheFile)) {
                        player.setDataSource(dataSource.getFD());
                    }
                    player.prepare();
                    player.start();

                    // Set up the completion listener to call the callback when done
                    player.setOnCompletionListener(mp -> listener.onPlaybackCompleted());
                } else {
                    // Nothing to play: the caller is told at once that playback is over.
                    listener.onPlaybackCompleted();
                }
            } catch (Exception e) {
                // Release and drop the player on failure; the caller is told that playback is over.
                if (player != null) {
                    player.release();
                }
                player = null;
                listener.onPlaybackCompleted();
            }
        }
    }

    /**
     * Empty hooks, called on start and stop for subclasses to override.
     */
    public void onRecordingStateChanged(boolean recording) {
    }

    public void onStopStateChanged(boolean isStop) {
    }

    public void startRecording() {
        try {
            // A recorder that already exists means a recording is in progress, so the call is
            // ignored. Stopping or a failed start releases and clears it.
            if (recorder != null) {
                return;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(8000);
            File audioFile = StorageUtils.prepareFile(context, 1048576L, ".appvendor.conversationjapan", "recording", fileName, false);
            if (audioFile == null) {
                releaseRecorder();
                return;
            }
            recorder.setOutputFile(audioFile.getAbsolutePath());
            try {
                recorder.prepare();
                recorder.start();
                onRecordingStateChanged(true);
            } catch (Exception e) {
                // If prepare or start fails, the recorder is released and cleared so a later call
                // can try again.
                releaseRecorder();
            }
        } catch (RuntimeException e) {
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                // stop() throws if nothing was captured; that case is ignored. Both hooks still
                // fire, even when no recorder exists.
                recorder.stop();
            } catch (Exception e) {
            }
            releaseRecorder();
        }
        onRecordingStateChanged(false);
        onStopStateChanged(true);
    }
}
