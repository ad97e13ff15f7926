/*
 * Keeps the mod's settings as public fields and stores them as pretty-printed JSON in
 * menutunes.json under the loader's config directory. getInstance returns null until load runs;
 * other code edits the shared instance and calls save to write it whole.
 */
package com.example.menutunes.config;

import com.example.menutunes.BuiltinTracks;
import com.example.menutunes.MenuTunesLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;

public class MenuTunesConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static MenuTunesConfig instance;

    public boolean enabled = true;
    public PlayMode playMode = PlayMode.SHUFFLE;
    public int gapSec = 30;
    public int volume = 100;
    public List<String> enabledTracks = new ArrayList<>(BuiltinTracks.ALL_TRACKS.stream().map(t -> t.id).toList());
    public List<CustomTrack> customTracks = new ArrayList<>();
    public String selectedTrack = "";

    public static MenuTunesConfig getInstance() {
        return instance;
    }

    public static void load() {
        Path file = file();
        // A missing file gets defaults written at once; an unreadable file or JSON null is logged
        // and replaced by defaults in memory only.
        if (!Files.exists(file)) {
            instance = new MenuTunesConfig();
            instance.save();
            return;
        }
        try {
            // Gson uses the implicit no-argument constructor, so absent keys keep the defaults
            // above; CustomTrack lacks one, so its absent keys read as null.
            instance = Objects.requireNonNull(GSON.fromJson(Files.readString(file), MenuTunesConfig.class));
        } catch (Exception e) {
            MenuTunesLog.error("Could not read " + file, e);
            instance = new MenuTunesConfig();
        }
    }

    public void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            // Gson skips static fields, so only the settings are written; failures are logged,
            // never thrown.
            Files.writeString(file, GSON.toJson(this));
        } catch (Exception e) {
            MenuTunesLog.error("Could not save " + file, e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("menutunes.json");
    }

    public enum PlayMode { SHUFFLE, SEQUENTIAL, SINGLE }

    // An imported OGG has its file's path; a resource-pack track has an empty filePath.
    public static class CustomTrack {
        public String id;
        public String displayName;
        public String filePath;

        public CustomTrack(String id, String displayName, String filePath) {
            this.id = id;
            this.displayName = displayName;
            this.filePath = filePath;
        }
    }
}
