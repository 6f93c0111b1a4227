/*
 * Plays conversation audio and sound resources through a SoundEffectPlayer and builds a fresh one
 * for each request. Every play method first calls stopCurrentPlayback, which stops and discards
 * the current player. It then creates a new player and passes it the stored path, a rate and the
 * listener. pendingPath is set only by playConversation, and later resource plays reuse it.
 */
package com.norrinia.conversation.common;

import android.content.Context;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.utils.CategoryDownloader;

import java.io.File;

public class ConversationAudioPlayer {
    private Context context;
    private PlaybackListener listener = null;
    private SoundEffectPlayer player = null;
    private String pendingPath = null;

    public ConversationAudioPlayer(Context context) {

        this.context = context;
    }

    private void playFromPath(String path, String word) {
        this.pendingPath = path;
        playFileAtRate(1.0f, word);
    }

    /**
     * Unlike stopCurrentPlayback, this releases the player without calling its stop(), so the
     * listener is not told that playback ended.
     */
    public void stopPlayer() {
        if (this.player != null) {
            try {
                this.player.release();
                this.player.shutdownTts();


            } catch (Exception e) {
                e.printStackTrace();
            }
            this.player = null;
        }
    }
    public void playConversation(Conversation conversation) {
        try {
            // A null conversation, or one whose id is not positive, plays nothing; any exception
            // below is swallowed.
            if (conversation != null && conversation.getId() > 0) {
                // For catId 3 and id 42 this gives the folder cate_3 plus a separator and the file
                // 42.mp3. The folder is appended straight to the string that getAudioDir returns.
                String categoryFolder = "cate_" + String.format("%s", conversation.getCatId()) + File.separator;
                String fileName =  String.format("%s.mp3", conversation.getId());
                File sdcardConversationAudio = new File(CategoryDownloader.getAudioDir(context) + categoryFolder, fileName);
                playFromPath(sdcardConversationAudio.getAbsolutePath(), conversation.getContentWord());

            }
        }  catch (Exception e) {
        }
    }
   public void playResource(int resId) {
        playResourceAtRate(1.0f, resId);
    }

    /**
     * pendingPath is still handed over here, but the player's stop timer is measured from the
     * resource that is played.
     */
    protected void playResourceAtRate(float rate, int resId) {
        stopCurrentPlayback();
        // stopCurrentPlayback leaves player null, so a new SoundEffectPlayer is built on every
        // call.
        if (player == null) {
            player = new SoundEffectPlayer(context);
        }
        // setPath also clears the loaded flag, so the clip is loaded before it plays.
        player.setPath(pendingPath);
        player.setRate(rate);
        player.setListener(listener);
        player.playResource(resId);
    }

    protected void playFileAtRate(float rate, String word) {
        stopCurrentPlayback();
        if (this.player == null) {
            this.player = new SoundEffectPlayer(this.context);
        }
        this.player.setPath(pendingPath);
        this.player.setRate(rate);
        this.player.setListener(this.listener);
        // The word is what the player speaks if starting the clip throws.
        this.player.playFile(word);
    }

    public void playLooped(int resId) {
        stopCurrentPlayback();
        if (this.player == null) {
            this.player = new SoundEffectPlayer(this.context);
        }
        this.player.setPath(pendingPath);
        this.player.setRate(1.0f);
        this.player.setListener(this.listener);
        this.player.playResourceLooped(resId);
    }

    /**
     * Only players created by later play calls get the new listener; the current one keeps the
     * listener it was given.
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only if a player existed. That player is stopped, released, its speech engine
     * shut down and cleared in every case.
     */
    public boolean stopCurrentPlayback() {
        if (this.player == null) {
            return false;
        }
        // stop() notifies the listener when a stream is active, so a clip that is playing reports
        // that it finished.
        if (this.player.isPlaying()) {
            this.player.stop();
        }
        try {
            this.player.release();
            this.player.shutdownTts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.player = null;
        return true;
    }
    public interface PlaybackListener {
        void onPlaybackFinished();
    }

}
