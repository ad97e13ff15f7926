/*
 * Chooses the next menu track from the config's enabled ids and keeps shared playback state in
 * static fields: the last pick and its time, a shuffle bag, the sequential position, the id shown
 * as playing and one-shot flags. A request method raises a flag and its consume method returns
 * true only on the first call after that. A shown id can be scheduled for later and is swapped in
 * lazily when read. State lasts for the process until clear or a reset method runs.
 */
package com.example.menutunes;

import com.example.menutunes.config.MenuTunesConfig;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2960;

public final class MusicPicker {
    private static final List<String> shuffleBag = new ArrayList<>();
    private static final Set<Flag> flags = EnumSet.of(Flag.INITIAL);
    private static String lastSequential;
    private static class_2960 lastPicked;
    private static long lastPickTime;
    private static class_2960 displayPicked;
    private static class_2960 scheduledDisplay;
    private static long scheduledDisplayAt;

    private enum Flag { JUST_PICKED, FORCE_IMMEDIATE, IMMEDIATE_NEXT, BAG_REFILLED, INITIAL }

    public static class_2960 pick(MenuTunesConfig config) {
        List<String> enabled = config.enabledTracks;
        if (enabled.isEmpty()) {
            return null;
        }
        String id;
        // FORCE_IMMEDIATE is not consumed here and wins only while the selection is enabled;
        // otherwise the play mode decides.
        if (flags.contains(Flag.FORCE_IMMEDIATE) && enabled.contains(config.selectedTrack)) {
            id = config.selectedTrack;
        } else if (config.playMode == MenuTunesConfig.PlayMode.SHUFFLE) {
            // Disabled ids leave the bag, and it refills only when empty, so every enabled track
            // plays once before any repeats.
            shuffleBag.retainAll(enabled);
            if (shuffleBag.isEmpty()) {
                shuffleBag.addAll(enabled);
                flags.add(Flag.BAG_REFILLED);
            }
            id = shuffleBag.remove(ThreadLocalRandom.current().nextInt(shuffleBag.size()));
        } else if (config.playMode == MenuTunesConfig.PlayMode.SEQUENTIAL) {
            // A null or no longer enabled last id gives indexOf -1, so the cycle restarts at index
            // 0; with [a, b] and last b, (1 + 1) % 2 picks a.
            id = enabled.get((enabled.indexOf(lastSequential) + 1) % enabled.size());
            lastSequential = id;
        } else {
            id = enabled.contains(config.selectedTrack) ? config.selectedTrack : enabled.get(0);
        }
        lastPicked = new class_2960(id);
        lastPickTime = System.currentTimeMillis();
        flags.add(Flag.JUST_PICKED);
        return lastPicked;
    }

    public static class_2960 getLastPicked() {
        return lastPicked;
    }

    public static long getLastPickTime() {
        return lastPickTime;
    }

    /**
     * Unlike pick, shows the id at once, drops any scheduled display and raises no flag.
     */
    public static void setLastPicked(class_2960 id) {
        lastPicked = id;
        lastPickTime = System.currentTimeMillis();
        displayPicked = id;
        scheduledDisplay = null;
    }

    public static int getTrackDurationSec(String id) {
        BuiltinTracks.TrackInfo track = BuiltinTracks.findById(id);
        return track != null ? track.durationSec : 0;
    }

    public static boolean consumeJustPicked() {
        return flags.remove(Flag.JUST_PICKED);
    }

    public static void requestImmediatePlay() {
        flags.add(Flag.FORCE_IMMEDIATE);
    }

    public static boolean hasForceImmediate() {
        return flags.contains(Flag.FORCE_IMMEDIATE);
    }

    public static boolean consumeForceImmediate() {
        return flags.remove(Flag.FORCE_IMMEDIATE);
    }

    // In SINGLE mode the selection moves past the track that plays, so the next pick is another.
    public static void skipToNext(MenuTunesConfig config) {
        flags.add(Flag.IMMEDIATE_NEXT);
        List<String> enabled = config.enabledTracks;
        if (config.playMode == MenuTunesConfig.PlayMode.SINGLE && !enabled.isEmpty()) {
            // A missing selection counts as index 0 and so moves to index 1: with [cat, far] and
            // none selected, far is chosen; a single track stays selected.
            config.selectedTrack = enabled.get((Math.max(0, enabled.indexOf(config.selectedTrack)) + 1) % enabled.size());
            config.save();
        }
    }

    public static boolean hasImmediateNext() {
        return flags.contains(Flag.IMMEDIATE_NEXT);
    }

    public static boolean consumeImmediateNext() {
        return flags.remove(Flag.IMMEDIATE_NEXT);
    }

    public static boolean consumeBagRefilled() {
        return flags.remove(Flag.BAG_REFILLED);
    }

    public static boolean consumeInitial() {
        return flags.remove(Flag.INITIAL);
    }

    /**
     * The bag, sequential position and other flags survive.
     */
    public static void clear() {
        lastPicked = null;
        lastPickTime = 0L;
        displayPicked = null;
        scheduledDisplay = null;
        flags.add(Flag.INITIAL);
    }

    public static void scheduleDisplay(class_2960 id, long atMillis) {
        scheduledDisplay = id;
        scheduledDisplayAt = atMillis;
    }

    public static class_2960 getDisplayPicked() {
        // Example: scheduled for now + 4000 ms, the old id shows for four more seconds, then the
        // first later read switches.
        if (scheduledDisplay != null && System.currentTimeMillis() >= scheduledDisplayAt) {
            displayPicked = scheduledDisplay;
            scheduledDisplay = null;
        }
        return displayPicked;
    }

    public static void resetShuffleBag() {
        shuffleBag.clear();
    }

    public static void resetSequential() {
        lastSequential = null;
    }
}
