/*
 * Plays short sounds from two separate banks of slots, a 16-slot effects bank and a 30-slot HYMNE
 * bank, giving each slot its own MediaPlayer. initSounds must run first because every other method
 * indexes arrays it allocates. addSound and addSoundHYMNE then bind slot indices to raw resource
 * ids, and playSound creates a new player for a slot on each call. Each player's volume is one
 * master volume times that slot's factor. stopSound and cleanup release players and null their
 * slots, which the volume and status methods check in order to skip idle slots.
 */
package com.lorvoTor.Athletics2;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundManagerMP {
    private Context mContext;
    /**
     * Master volume shared by both banks; it is multiplied by each slot's factor before reaching a
     * player.
     */
    private float mVolume;
    int NBSOUND = 16;
    int NBSOUNDHYMNE = 30;
    private int[] soundID = null;
    private float[] mVolumeFactor = null;
    private int[] mIsPlaying = null;
    private MediaPlayer[] mPlayer = null;
    private int[] soundIDHYMNE = null;
    private float[] mVolumeFactorHYMNE = null;
    private int[] mIsPlayingHYMNE = null;
    private MediaPlayer[] mPlayerHYMNE = null;

    public SoundManagerMP() {
        // Until setVolume is called, a slot with factor 1.0 plays at 0.3 on both channels.
        this.mVolume = 0.3f;
    }

    /**
     * Replaces every array, so any player created before a repeat call is dropped without being
     * released.
     */
    public void initSounds(Context context) {
        this.mContext = context;
        this.mPlayer = new MediaPlayer[this.NBSOUND];
        this.soundID = new int[this.NBSOUND];
        this.mVolumeFactor = new float[this.NBSOUND];
        for (int i = 0; i < this.NBSOUND; i++) {
            // Factors start at 1.0 so a slot's effective volume equals the master volume until a
            // factor is changed.
            this.mVolumeFactor[i] = 1.0f;
        }
        this.mIsPlaying = new int[this.NBSOUND];
        for (int i = 0; i < this.NBSOUND; i++) {
            this.mIsPlaying[i] = 0;
        }
        this.mPlayerHYMNE = new MediaPlayer[this.NBSOUNDHYMNE];
        this.soundIDHYMNE = new int[this.NBSOUNDHYMNE];
        this.mVolumeFactorHYMNE = new float[this.NBSOUNDHYMNE];
        for (int i = 0; i < this.NBSOUNDHYMNE; i++) {
            this.mVolumeFactorHYMNE[i] = 1.0f;
        }
        this.mIsPlayingHYMNE = new int[this.NBSOUNDHYMNE];
        for (int i = 0; i < this.NBSOUNDHYMNE; i++) {
            this.mIsPlayingHYMNE[i] = 0;
        }
    }

    /**
     * Only records the resource id; the player is created later, in playSound.
     */
    public void addSound(int i, int resId) {
        this.soundID[i] = resId;
    }

    public void addSoundHYMNE(int i, int resId) {
        this.soundIDHYMNE[i] = resId;
    }

    /**
     * Reapplies the volume to live players only; idle slots pick up the new master value in
     * playSound. Example: master 0.6 with factor 0.5 gives 0.3 on both the left and right
     * channels.
     */
    public void setVolume(float volume) {
        this.mVolume = volume;
        for (int i = 0; i < this.mPlayer.length; i++) {
            if (this.mPlayer[i] != null) {
                this.mPlayer[i].setVolume(this.mVolumeFactor[i] * this.mVolume, this.mVolume * this.mVolumeFactor[i]);
            }
        }
        for (int i = 0; i < this.mPlayerHYMNE.length; i++) {
            if (this.mPlayerHYMNE[i] != null) {
                this.mPlayerHYMNE[i].setVolume(this.mVolumeFactorHYMNE[i] * this.mVolume, this.mVolume * this.mVolumeFactorHYMNE[i]);
            }
        }
    }

    public boolean isPlaying(int i) {
        // A slot that was stopped, or never played, has a null player and reports false here.
        return this.mPlayer[i] != null && this.mPlayer[i].isPlaying();
    }

    // Each slot ends at 1 only if its player exists and reports playing (1 + 10 + 100 == 111).
    public int[] getIsPlaying() {
        int i = 0;
        while (true) {
            int[] states = this.mIsPlaying;
            if (i < states.length) {
                states[i] = 0;
                MediaPlayer[] players = this.mPlayer;
                if (i < players.length && players[i] != null) {
                    states[i] = 1;
                    try {
                        if (players[i].isPlaying()) {
                            this.mIsPlaying[i] += 10;
                        }
                    } catch (IllegalStateException e) {
                    } finally {
                        // Runs even when isPlaying throws, so a player in an error state ends at
                        // 101 and is reported as 0.
                        this.mIsPlaying[i] += 100;
                    }
                }
                int[] result = this.mIsPlaying;
                if (result[i] == 111) {
                    result[i] = 1;
                } else {
                    result[i] = 0;
                }
                i++;
            } else {
                // Returns the internal array itself, so the next call overwrites the values a
                // caller already holds.
                return states;
            }
        }
    }

    // Each slot ends at 1 only if its player exists and reports playing (1 + 10 + 100 == 111).
    public int[] getIsPlayingHYMNE() {
        int i = 0;
        while (true) {
            int[] states = this.mIsPlayingHYMNE;
            if (i < states.length) {
                states[i] = 0;
                MediaPlayer[] players = this.mPlayerHYMNE;
                if (i < players.length && players[i] != null) {
                    states[i] = 1;
                    try {
                        if (players[i].isPlaying()) {
                            this.mIsPlayingHYMNE[i] += 10;
                        }
                    } catch (IllegalStateException e) {
                    } finally {
                        this.mIsPlayingHYMNE[i] += 100;
                    }
                }
                int[] result = this.mIsPlayingHYMNE;
                if (result[i] == 111) {
                    result[i] = 1;
                } else {
                    result[i] = 0;
                }
                i++;
            } else {
                return states;
            }
        }
    }

    public float[] getFactorVolume() {
        return this.mVolumeFactor;
    }

    public float[] getFactorVolumeHYMNE() {
        return this.mVolumeFactorHYMNE;
    }

    /**
     * newFactors is indexed in step with the effects slots, and only slots with a live player take
     * their new factor. A factor given for an idle slot is not stored.
     */
    public void setFactorVolume(float[] newFactors) {
        int i = 0;
        while (true) {
            MediaPlayer[] players = this.mPlayer;
            if (i < players.length) {
                if (players[i] != null) {
                    float[] factors = this.mVolumeFactor;
                    // Skips setVolume when the factor is unchanged.
                    if (factors[i] != newFactors[i]) {
                        factors[i] = newFactors[i];
                        MediaPlayer player = players[i];
                        float volume = this.mVolume;
                        player.setVolume(factors[i] * volume, volume * factors[i]);
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Applies one factor to every live HYMNE slot; idle slots keep their old factor.
     */
    public void setFactorVolumeHYMNE(float factor) {
        int i = 0;
        while (true) {
            MediaPlayer[] players = this.mPlayerHYMNE;
            if (i < players.length) {
                if (players[i] != null) {
                    float[] factors = this.mVolumeFactorHYMNE;
                    if (factors[i] != factor) {
                        factors[i] = factor;
                        MediaPlayer player = players[i];
                        float volume = this.mVolume;
                        player.setVolume(factors[i] * volume, volume * factors[i]);
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }

    public void playSound(int i) {
        if (this.mPlayer[i] != null) {
            // Releases the slot's previous player so that replaying a slot restarts it instead of
            // overlapping it.
            stopSound(i);
        }
        this.mPlayer[i] = MediaPlayer.create(this.mContext, this.soundID[i]);
        // Volume is set before start so the sound begins at its scaled level.
        this.mPlayer[i].setVolume(this.mVolumeFactor[i] * this.mVolume, this.mVolume * this.mVolumeFactor[i]);
        this.mPlayer[i].start();
    }

    public void playSoundHYMNE(int i) {
        if (this.mPlayerHYMNE[i] != null) {
            stopSoundHYMNE(i);
        }
        this.mPlayerHYMNE[i] = MediaPlayer.create(this.mContext, this.soundIDHYMNE[i]);
        this.mPlayerHYMNE[i].setVolume(this.mVolumeFactorHYMNE[i] * this.mVolume, this.mVolume * this.mVolumeFactorHYMNE[i]);
        this.mPlayerHYMNE[i].start();
    }

    public void playLoopedSound(int i) {
        playSound(i);
        // Looping is turned on just after start; the sound then repeats until stopSound or cleanup
        // releases the player.
        this.mPlayer[i].setLooping(true);
    }

    public void playLoopedSoundHYMNE(int i) {
        playSoundHYMNE(i);
        this.mPlayerHYMNE[i].setLooping(true);
    }

    public void stopSound(int i) {
        if (this.mPlayer[i] != null) {
            this.mPlayer[i].stop();
            this.mPlayer[i].release();
            // Nulling the slot is what makes isPlaying, the status arrays and the volume loops
            // treat it as idle.
            this.mPlayer[i] = null;
        }
    }

    public void stopSoundHYMNE(int i) {
        if (this.mPlayerHYMNE[i] != null) {
            this.mPlayerHYMNE[i].stop();
            this.mPlayerHYMNE[i].release();
            this.mPlayerHYMNE[i] = null;
        }
    }

    /**
     * Releases every player in both banks, while the arrays and resource ids remain in place for
     * later playSound calls.
     */
    public void cleanup() {
        for (int j = 0; j < this.mPlayer.length; j++) {
            stopSound(j);
        }
        for (int i = 0; i < this.mPlayerHYMNE.length; i++) {
            stopSoundHYMNE(i);
        }
    }
}
