/*
 * Mirrors the menutunes sound ids of the enabled resource packs into the config as custom tracks
 * without a file, registers missing sound events and saves. It acts only when the enabled pack
 * list differs from the last synced one and a config is loaded.
 */
package com.example.menutunes;

import com.example.menutunes.config.MenuTunesConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

public final class ResourcePackTrackSync {
    private static List<String> syncedPacks;

    public static void ensureSynced() {
        class_310 client = class_310.method_1551();
        List<String> packs = new ArrayList<>(client.method_1520().method_29210());
        MenuTunesConfig config = MenuTunesConfig.getInstance();
        // syncedPacks is set only after this check, so a call before the config loads is retried
        // later.
        if (packs.equals(syncedPacks) || config == null) {
            return;
        }
        syncedPacks = packs;
        List<String> old = getDynamicTrackIds(config);
        // CustomTrack has no equals, so removeAll drops exactly the objects packTracks found; the
        // loop rebuilds them.
        config.customTracks.removeAll(packTracks(config).toList());
        List<String> found = new ArrayList<>();
        for (class_2960 id : client.method_1483().method_4864()) {
            String path = id.method_12832();
            // Imported files use custom_ ids and are skipped; a path such as rain_song is labelled
            // rain song.
            if (id.method_12836().equals("menutunes") && !path.equals("silence") && !path.startsWith("custom_")) {
                found.add(id.toString());
                config.customTracks.add(new MenuTunesConfig.CustomTrack(id.toString(), path.replace('_', ' '), ""));
                // Only ids that were not pack tracks before get enabled, so one the user turned
                // off stays off across syncs.
                if (!old.contains(id.toString()) && !config.enabledTracks.contains(id.toString())) {
                    config.enabledTracks.add(id.toString());
                }
                if (class_2378.field_11156.method_10223(id) == null) {
                    class_2378.method_10230(class_2378.field_11156, id, new class_3414(id));
                }
            }
        }
        // Ids that were pack tracks and are gone now leave the enabled list; with no packs, all of
        // them do.
        config.enabledTracks.removeIf(id -> old.contains(id) && !found.contains(id));
        config.save();
    }

    public static String getDisplayName(MenuTunesConfig config, String id) {
        return packTracks(config).filter(track -> id.equals(track.id)).map(track -> track.displayName).findFirst().orElse(null);
    }

    public static List<String> getDynamicTrackIds(MenuTunesConfig config) {
        return packTracks(config).map(track -> track.id).toList();
    }

    // Resource-pack tracks are the custom tracks without a file.
    private static Stream<MenuTunesConfig.CustomTrack> packTracks(MenuTunesConfig config) {
        return config.customTracks.stream().filter(track -> track != null && (track.filePath == null || track.filePath.isEmpty()));
    }
}
