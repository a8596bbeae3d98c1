package com.bradero.alarm;

/**
 * Runs when the speech started by the klaxon is done: the alarm sound comes back to its volume.
 */
public class KlaxonCallback implements Runnable {
    private final AlarmKlaxon klaxon;

    public KlaxonCallback(AlarmKlaxon klaxon) {
        this.klaxon = klaxon;
    }

    @Override
    public void run() {
        if (klaxon.mediaPlayer != null) {
            float volume = klaxon.getGentleVolume();
            klaxon.mediaPlayer.setVolume(volume, volume);
        }
    }
}
