package com.example.menutunes;

import com.example.menutunes.config.MenuTunesConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2960;

/**
 * Which menu track plays next, with the flags that tell the mixin to play it at once. Client thread
 * only; each consume method returns its flag and clears it.
 */
public final class MusicPicker {
    private static final Random RANDOM = new Random();
    private static final List<String> shuffleBag = new ArrayList<>();
    private static String lastSequential;
    private static class_2960 lastPicked;
    private static long lastPickTime;
    private static class_2960 displayPicked;
    private static class_2960 scheduledDisplay;
    private static long scheduledDisplayAt;
    private static boolean justPicked;
    private static boolean forceImmediate;
    private static boolean immediateNext;
    private static boolean bagRefilled;
    private static boolean initial = true;

    private MusicPicker() {
    }

    public static class_2960 pick(MenuTunesConfig config) {
        List<String> enabled = config.enabledTracks;
        if (enabled.isEmpty()) {
            return null;
        }
        String id;
        if (forceImmediate && enabled.contains(config.selectedTrack)) {
            id = config.selectedTrack;
        } else if (config.playMode == MenuTunesConfig.PlayMode.SHUFFLE) {
            shuffleBag.retainAll(enabled);
            if (shuffleBag.isEmpty()) {
                shuffleBag.addAll(enabled);
                bagRefilled = true;
            }
            id = shuffleBag.remove(RANDOM.nextInt(shuffleBag.size()));
        } else if (config.playMode == MenuTunesConfig.PlayMode.SEQUENTIAL) {
            id = enabled.get((enabled.indexOf(lastSequential) + 1) % enabled.size());
            lastSequential = id;
        } else {
            id = enabled.contains(config.selectedTrack) ? config.selectedTrack : enabled.get(0);
        }
        lastPicked = new class_2960(id);
        lastPickTime = System.currentTimeMillis();
        justPicked = true;
        return lastPicked;
    }

    public static class_2960 getLastPicked() {
        return lastPicked;
    }

    public static long getLastPickTime() {
        return lastPickTime;
    }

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
        boolean was = justPicked;
        justPicked = false;
        return was;
    }

    public static void requestImmediatePlay() {
        forceImmediate = true;
    }

    public static boolean hasForceImmediate() {
        return forceImmediate;
    }

    public static boolean consumeForceImmediate() {
        boolean was = forceImmediate;
        forceImmediate = false;
        return was;
    }

    /**
     * In SINGLE mode the selected track moves to the enabled one after the track that plays, so
     * the next pick is another track.
     */
    public static void skipToNext(MenuTunesConfig config) {
        immediateNext = true;
        List<String> enabled = config.enabledTracks;
        if (config.playMode == MenuTunesConfig.PlayMode.SINGLE && !enabled.isEmpty()) {
            config.selectedTrack = enabled.get((Math.max(0, enabled.indexOf(config.selectedTrack)) + 1) % enabled.size());
            config.save();
        }
    }

    public static boolean hasImmediateNext() {
        return immediateNext;
    }

    public static boolean consumeImmediateNext() {
        boolean was = immediateNext;
        immediateNext = false;
        return was;
    }

    public static boolean consumeBagRefilled() {
        boolean was = bagRefilled;
        bagRefilled = false;
        return was;
    }

    public static boolean consumeInitial() {
        boolean was = initial;
        initial = false;
        return was;
    }

    public static void clear() {
        lastPicked = null;
        lastPickTime = 0L;
        displayPicked = null;
        scheduledDisplay = null;
        initial = true;
    }

    public static void scheduleDisplay(class_2960 id, long atMillis) {
        scheduledDisplay = id;
        scheduledDisplayAt = atMillis;
    }

    public static class_2960 getDisplayPicked() {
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
