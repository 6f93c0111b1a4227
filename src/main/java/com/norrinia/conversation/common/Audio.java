/*
 * Plays a pronunciation clip stored under a per-category audio folder through one reusable
 * MediaPlayer. It falls back to Japanese text-to-speech when the file is missing, when the player
 * reports an error or when setup throws. The speech engine and its ready flag are static, so every
 * Audio instance shares them. initTts must have been called, and its callback must have reported
 * success, before speak does anything. Playback is asynchronous: playAudio prepares the player and
 * the prepared listener starts it.
 */
package com.norrinia.conversation.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.norrinia.conversation.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

public class Audio {
    @SuppressLint("StaticFieldLeak")
    private MediaPlayer mediaPlayer;

    private Context context = null;
    /**
     * Replaced by each initTts call and cleared by shutdownTts for all instances.
     */
    private static TextToSpeech tts;
    private static boolean ttsReady = false;

    public Audio(Context context) {
        this.context = context;
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener. Any non-zero code releases and drops the player and speaks the text instead.
     */
    private boolean handlePlaybackError(String text, MediaPlayer mp, int what, int extra) {
        // With a zero code nothing is released and no speech is started.
        if (what != 0) {
            mp.stop();
            mp.release();
            mediaPlayer = null;
            speak(text);
        }
        return true;
    }

    private void startPlayback(String text, MediaPlayer mp) {
        if (mp != null) {
            mp.start();
        } else {
            speak(text);
        }
    }

    public void initTts(Context context) {
        try {
            // The callback runs later, and until it reports success ttsReady stays false and speak
            // is silent.
            tts = new TextToSpeech(context, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    ttsReady = true;
                    Log.d("TTS", "isTTSInitialized = true;");

                } else {
                    ttsReady = false;
                    Log.d("TTS", "isTTSInitialized = false;");
                }
            });
        } catch (Exception e) {
            Log.e("TTS", "initializeTTS : " + e.toString());
        }
    }

    /**
     * Returns true when playback was started or handed to speech because the file is missing.
     * Returns false only on an exception; the player is then released and dropped so the next call
     * builds a new one.
     */
    public boolean playAudio(String fileName, final String text, String catName) {
        try {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            // reset returns the player to the idle state that setDataSource requires; stopping
            // first ends any clip still sounding.
            this.mediaPlayer.reset();
            this.mediaPlayer.setOnErrorListener((mp, what, extra) -> handlePlaybackError(text, mp, what, extra));
            // After a clip ends the player is reset to idle, ready for the next playAudio call.
            this.mediaPlayer.setOnCompletionListener(MediaPlayer::reset);
            this.mediaPlayer.setOnPreparedListener(mp -> startPlayback(text, mp));
            // A null result means the clip is not in storage, so the text is spoken instead.
            File cacheFile = StorageUtils.findFile(context,
                    ".appvendor.conversationjapan" + File.separator + "audio_new" + File.separator + catName + File.separator,
                    fileName);
            if (cacheFile != null) {
                FileInputStream dataSource = new FileInputStream(cacheFile);
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null) {
                    // MediaPlayer duplicates the descriptor, so the stream can be closed right
                    // after, also when setDataSource fails.
                    try {
                        mediaPlayer.setDataSource(dataSource.getFD());
                    } finally {
                        dataSource.close();
                    }
                    this.mediaPlayer.setVolume(1.0f, 1.0f);
                    this.mediaPlayer.setLooping(false);
                    // Preparation runs in the background and the prepared listener above starts
                    // playback, so this method returns before any sound is heard.
                    this.mediaPlayer.prepareAsync();
                }
            } else {
                speak(text);
            }

            return true;
        } catch (Exception e) {
            speak(text);
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = null;
            return false;
        }
    }

    public void releasePlayer() {
        try {
            MediaPlayer currentPlayer = this.mediaPlayer;
            if (currentPlayer != null) {
                currentPlayer.release();
            }
            this.mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shutdownTts() {
        try {
            if (tts != null) {
                tts.shutdown();
            }
            tts = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void speak(String text) {
        if (ttsReady && tts != null) {
            try {
                int languageAvailability = tts.isLanguageAvailable(Locale.JAPANESE);
                // Supported levels are zero or above. On a negative result the engine keeps its
                // current language and still speaks the text.
                if (languageAvailability >= TextToSpeech.LANG_AVAILABLE) {
                    tts.setLanguage(Locale.JAPANESE);
                }
                // Speaks at 0.6 of the normal rate.
                tts.setSpeechRate(0.6f);
                // QUEUE_FLUSH drops anything still queued, so a new word cuts off the previous
                // one.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            } catch (Exception e) {
                Log.e("TTS", "speakUSLocale: " + e.toString());
            }
        }
    }
}
