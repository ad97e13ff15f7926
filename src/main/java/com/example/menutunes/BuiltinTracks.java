package com.example.menutunes;

import java.util.List;

/**
 * The game's own music discs of 1.18, by sound event id, with their lengths in seconds.
 */
public final class BuiltinTracks {
    public static final List<TrackInfo> ALL_TRACKS = List.of(
            disc("13", "C418", 178), disc("cat", "C418", 185), disc("blocks", "C418", 345),
            disc("chirp", "C418", 185), disc("far", "C418", 174), disc("mall", "C418", 197),
            disc("mellohi", "C418", 96), disc("stal", "C418", 150), disc("strad", "C418", 188),
            disc("ward", "C418", 251), disc("11", "C418", 71), disc("wait", "C418", 238),
            disc("otherside", "Lena Raine", 195), disc("pigstep", "Lena Raine", 148));

    private BuiltinTracks() {
    }

    private static TrackInfo disc(String name, String artist, int durationSec) {
        return new TrackInfo("minecraft:music_disc." + name, artist + " - " + name, durationSec);
    }

    public static TrackInfo findById(String id) {
        for (TrackInfo track : ALL_TRACKS) {
            if (track.id.equals(id)) {
                return track;
            }
        }
        return null;
    }

    public static class TrackInfo {
        public final String id;
        public final String displayName;
        public final int durationSec;

        TrackInfo(String id, String displayName, int durationSec) {
            this.id = id;
            this.displayName = displayName;
            this.durationSec = durationSec;
        }
    }
}
