/*
 * Plays one clip at a time with SoundPool, which gives no end-of-playback callback. The clip
 * length is therefore measured with MediaPlayer and divided by the playback rate, and a Handler
 * timer running PlaybackEndTask marks the end and notifies the listener. Callers set the path,
 * rate and listener, then call a play method. If the clip is not loaded yet, it is loaded
 * asynchronously and SoundLoadCallback starts it; otherwise it plays at once. stop() or the timer
 * resets loaded, playing and streamId, so the next play loads the clip again. Japanese
 * text-to-speech is used when starting a clip throws.
 */
package com.norrinia.conversation.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.io.File;
import java.util.Locale;

/**
 * Covers the pre-Lollipop SoundPool constructor used in initSoundPool.
 */
@SuppressWarnings("deprecation")
public class SoundEffectPlayer {
    private Context context;
    private String path;
    private SoundPool soundPool;
    private int soundId;
    private TextToSpeech tts;
    private boolean ttsReady;
    private boolean playing = false;
    private boolean loaded = false;
    private float rate = 1.0f;
    /**
     * Zero means no active stream, and stop() then returns at once.
     */
    private int streamId;
    private long resumeOffset = 0;
    /**
     * Expected playing time in milliseconds, already divided by rate.
     */
    private long duration = 0;
    /**
     * A single shared instance, so stop() can cancel the pending timer with removeCallbacks.
     */
    private Runnable stopTask = new PlaybackEndTask();
    private Handler handler;
    private ConversationAudioPlayer.PlaybackListener listener;

    public SoundEffectPlayer(Context context) {
        this.context = context;
        initSoundPool();
    }

    private void initSoundPool() {
        // From Lollipop on, the builder sets media usage and music content; both paths allow at
        // most five streams at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(attributes).setMaxStreams(5);
            soundPool = builder.build();
            return;
        }
        this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    private void setTtsReady(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ttsReady = true;
        } else {
            ttsReady = false;
        }
    }

    private void loadFromFile(String text) {
        if (soundPool == null) {
            initSoundPool();
        }
        duration = measureDuration(path, rate);
        // load returns an id at once, but the sound can be played only after the load-complete
        // callback.
        soundId = this.soundPool.load(path, 1);
        this.soundPool.setOnLoadCompleteListener(new SoundLoadCallback(text));
    }

    private void loadResource(int resourceId) {
        if (soundPool == null) {
            initSoundPool();
        }
        // The timer is measured from the resource itself, as no file path may be set.
        MediaPlayer clip = MediaPlayer.create(context, resourceId);
        // For a 3000 ms clip at rate 1.5 this is 2000 ms. A resource that MediaPlayer cannot open
        // gives 0, so the end timer fires at once.
        duration = clip == null ? 0 : (long) (clip.getDuration() / rate);
        if (clip != null) {
            clip.release();
        }
        soundId = soundPool.load(context, resourceId, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadCallback(""));
    }

    private void playSound(final String text) {
        try {
            if (soundPool == null) {
                initSoundPool();
            }

            // Does nothing until the clip is loaded, or while it is already playing.
            if (loaded && !playing)  {
                if (resumeOffset == 0) {
                    // The last argument is the playback rate. measureDuration divides by the same
                    // value so the timer matches the real length.
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, 0, rate);
                } else {
                    soundPool.resume(streamId);
                }
                soundPool.setLoop(streamId, 0);//0 run once, -1 play infinitive loop

                // Handler() binds to the calling thread's Looper, so the end timer runs on that
                // thread.
                handler = new Handler();
                // With duration 2000 and resumeOffset 0, the listener is told after 2000 ms.
                handler.postDelayed(stopTask, duration - resumeOffset);
                playing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            speak(text);
        }
    }

    /**
     * Returns the clip length in milliseconds divided by rate and truncated, so 4500 ms at rate
     * 0.5 gives 9000. When MediaPlayer cannot open the file, the result is 0.
     */
    public long measureDuration(String path, float rate) {
        MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(new File(path)));
        // Keeps the rate value when reading the duration fails
        float result = rate;
        if (player != null) {
            try {
                result = (int) (player.getDuration() / rate);
            } catch (Throwable th) {
                player.release();
            }
        } else {
            result = 0;
        }
        if (player != null) {
            player.release();
        }
        return (long) result;
    }

    public void initTts(Context context) {
        try {
            // The callback sets readiness later, and until then speak returns false.
            tts = new TextToSpeech(context, status -> setTtsReady(status));
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                // The listener is told that playback finished both when an utterance ends and when
                // it fails.
                public void onDone(String utteranceId) {
                    if (listener != null) {
                        listener.onPlaybackFinished();
                    }
                }

                public void onError(String utteranceId) {
                    if (listener != null) {
                        listener.onPlaybackFinished();
                    }
                }

                public void onStart(String utteranceId) {
                }
            });
        } catch (Exception e) {
            Log.e("TTS", "initializeTTS : " + e.toString());
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * setPath clears loaded, so the first call after it only loads the clip, and SoundLoadCallback
     * then starts playback.
     */
    public void playFile(String text) {
        if (loaded) {
            playSound(text);
        } else {
            loadFromFile(text);
        }
    }


    public void playResource(int resourceId) {
        if (loaded) {
            playSound("");
        } else {
            loadResource(resourceId);
        }
    }

    public void playResourceLooped(int resourceId) {
        if (loaded) {
            try {
                if (soundPool == null) {
                    initSoundPool();
                }

                if (loaded && !playing)  {
                    if (resumeOffset == 0) {
                        // A loop count of -1 repeats the clip until stop() is called.
                        streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, -1, rate);
                    } else {
                        soundPool.resume(streamId);
                    }
                    soundPool.setLoop(streamId, -1);

                    // A looped clip has no end, so no end timer is posted; stop() ends it.
                    handler = new Handler();
                    playing = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (soundPool == null) {
                initSoundPool();
            }
            // A looped clip has no end timer, so its length is not measured.
            duration = 0;
            soundId = soundPool.load(context, resourceId, 1);
            // Once loaded, the clip is started by this method's looped branch.
            soundPool.setOnLoadCompleteListener((pool, id, status) -> {
                loaded = true;
                playResourceLooped(resourceId);
            });
        }
    }

    /**
     * Frees the pool's sounds and streams; ConversationAudioPlayer drops this object right after.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    public void setListener(ConversationAudioPlayer.PlaybackListener audioListener) {
        this.listener = audioListener;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setPath(String path) {
        loaded = false;
        this.path = path;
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

    /**
     * Returns true once the text is handed to the engine. If the engine is not ready, it starts
     * initTts and returns false, so this text is not spoken and only a later call can succeed.
     */
    public boolean speak(String text) {
        if (ttsReady && tts != null) {
            try {
                int languageAvailability = tts.isLanguageAvailable(new Locale("ja"));
                if (languageAvailability >= TextToSpeech.LANG_AVAILABLE) {
                    tts.setLanguage(new Locale("ja"));
                }
                tts.setSpeechRate(0.6f);
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

                return true;
            } catch (Exception e) {
                return false;
            }
        }
        initTts(this.context);
        return false;
    }

    public void stop() {

        if (streamId <= 0 || soundPool == null)
            return;
        // Resetting loaded and streamId makes the next play call reload the clip. The pending end
        // timer is cancelled, so the listener is told only once.
        resumeOffset = 0;
        soundPool.stop(streamId);
        playing = false;
        if (handler != null) {
            handler.removeCallbacks(stopTask);
        }
        if (listener != null) {
            listener.onPlaybackFinished();
        }
        streamId = 0;
        loaded = false;
    }

    class PlaybackEndTask implements Runnable {
        public void run() {
            // The playing check stops a timer that fires after stop() from notifying the listener
            // a second time.
            if (playing) {
                playing = false;
                if (listener != null) {
                    listener.onPlaybackFinished();
                }
                streamId = 0;
                loaded = false;
            }
        }
    }

    class SoundLoadCallback implements SoundPool.OnLoadCompleteListener {
        private String text;

        SoundLoadCallback(String text) {
            this.text = text;
        }

        /**
         * The load status is not read: loaded is set and playback starts, with the stored text as
         * the speech fallback.
         */
        public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
            loaded = true;
            playSound(this.text);
        }
    }
}
