/*
 * Fixed list of fourteen built-in music discs, each with a registry id, an artist-and-name label
 * and a length in seconds, searched by id in list order.
 */
package com.example.menutunes;

import java.util.List;

public final class BuiltinTracks {
    public static final List<TrackInfo> ALL_TRACKS = List.of(
            disc("13", 178), disc("cat", 185), disc("blocks", 345), disc("chirp", 185), disc("far", 174),
            disc("mall", 197), disc("mellohi", 96), disc("stal", 150), disc("strad", 188), disc("ward", 251),
            disc("11", 71), disc("wait", 238), disc("otherside", 195), disc("pigstep", 148));

    private static TrackInfo disc(String name, int durationSec) {
        // Example: disc("cat", 185) gives id minecraft:music_disc.cat, length 185 and the default
        // artist's label; only otherside and pigstep take the other artist.
        String artist = name.equals("otherside") || name.equals("pigstep") ? "Lena Raine" : "C418";
        return new TrackInfo("minecraft:music_disc." + name, artist + " - " + name, durationSec);
    }

    /**
     * Null for any id not listed, such as imported or pack tracks.
     */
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
