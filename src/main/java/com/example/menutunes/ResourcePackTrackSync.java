package com.example.menutunes;

import com.example.menutunes.config.MenuTunesConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * Keeps the config's resource-pack tracks (custom tracks with an empty filePath) in line with the
 * sounds that the enabled resource packs define in the menutunes namespace.
 */
public final class ResourcePackTrackSync {
    private static List<String> syncedPacks;

    private ResourcePackTrackSync() {
    }

    public static void ensureSynced() {
        class_310 client = class_310.method_1551();
        List<String> packs = new ArrayList<>(client.method_1520().method_29210());
        MenuTunesConfig config = MenuTunesConfig.getInstance();
        if (packs.equals(syncedPacks) || config == null) {
            return;
        }
        syncedPacks = packs;
        List<String> found = new ArrayList<>();
        for (class_2960 id : client.method_1483().method_4864()) {
            // The mod's own silence and the ids of imported files are no resource-pack tracks.
            if (id.method_12836().equals("menutunes") && !id.method_12832().equals("silence") && !id.method_12832().startsWith("custom_")) {
                found.add(id.toString());
                if (class_2378.field_11156.method_10223(id) == null) {
                    class_2378.method_10230(class_2378.field_11156, id, new class_3414(id));
                }
            }
        }
        List<String> old = getDynamicTrackIds(config);
        config.customTracks.removeIf(ResourcePackTrackSync::isPackTrack);
        for (String id : found) {
            config.customTracks.add(new MenuTunesConfig.CustomTrack(id, new class_2960(id).method_12832().replace('_', ' '), ""));
            if (!old.contains(id) && !config.enabledTracks.contains(id)) {
                config.enabledTracks.add(id);
            }
        }
        config.enabledTracks.removeIf(id -> old.contains(id) && !found.contains(id));
        config.save();
    }

    public static String getDisplayName(MenuTunesConfig config, String id) {
        for (MenuTunesConfig.CustomTrack track : config.customTracks) {
            if (isPackTrack(track) && id.equals(track.id)) {
                return track.displayName;
            }
        }
        return null;
    }

    public static List<String> getDynamicTrackIds(MenuTunesConfig config) {
        List<String> ids = new ArrayList<>();
        for (MenuTunesConfig.CustomTrack track : config.customTracks) {
            if (isPackTrack(track)) {
                ids.add(track.id);
            }
        }
        return ids;
    }

    private static boolean isPackTrack(MenuTunesConfig.CustomTrack track) {
        return track != null && (track.filePath == null || track.filePath.isEmpty());
    }
}
