/*
 * Builds the mod's settings screen, which edits the shared MenuTunesConfig instance in place and
 * saves after each change. Builtin tracks and then custom tracks form one indexed list, which is
 * drawn, clicked and scrolled through idAt and totalTracks. A single click toggles a track, a
 * double click plays it at once, and a click on a custom row's X column removes it. OGG import
 * runs a file dialog on a separate thread and hands the config changes back through
 * field_22787.execute. Closing saves the config and reopens the parent screen.
 */
package com.example.menutunes.modmenu;

import com.example.menutunes.BuiltinTracks;
import com.example.menutunes.MusicPicker;
import com.example.menutunes.ResourcePackTrackSync;
import com.example.menutunes.config.MenuTunesConfig;

import java.awt.FileDialog;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2585;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

@Environment(EnvType.CLIENT)
public class MenuTunesConfigScreen extends class_437 {
    /**
     * The track rows start at y 100 and are 16 px high. Render, click and scroll all use these
     * values, so their row maths agree.
     */
    private static final int TOP = 100;
    private static final int ROW = 16;

    private final class_437 parent;
    private final MenuTunesConfig config;
    private class_342 gapField;
    /**
     * A status message shows until statusUntil, 3 s after setStatus.
     */
    private String status = "";
    private long statusUntil;
    /**
     * Index of the first visible row, kept in 0..total-visible by the scroll handler.
     */
    private int scroll;
    /**
     * Last clicked id and click time, used to spot a double click.
     */
    private String lastClickId = "";
    private long lastClickTime;

    public MenuTunesConfigScreen(class_437 parent) {
        super(new class_2585("MenuTunes"));
        this.parent = parent;
        this.config = MenuTunesConfig.getInstance();
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;

        this.method_37063(new class_4185(cx - 44, 12, 88, 20,
                new class_2585(this.config.enabled ? "ON" : "OFF"), btn -> {
            this.config.enabled = !this.config.enabled;
            btn.method_25355(new class_2585(this.config.enabled ? "ON" : "OFF"));
            this.config.save();
        }));

        this.method_37063(new class_4185(cx - 60, 38, 120, 20,
                new class_2585("Mode: " + this.config.playMode.name()), btn -> {
            MenuTunesConfig.PlayMode[] modes = MenuTunesConfig.PlayMode.values();
            // Modes cycle in declaration order, and the last one wraps to ordinal 0. Both picker
            // states are reset so a stale queue from the previous mode is not reused.
            this.config.playMode = modes[(this.config.playMode.ordinal() + 1) % modes.length];
            MusicPicker.resetShuffleBag();
            MusicPicker.resetSequential();
            btn.method_25355(new class_2585("Mode: " + this.config.playMode.name()));
            this.config.save();
        }));

        this.gapField = new class_342(this.field_22793, cx + 76, 39, 40, 20, new class_2585("Gap"));
        this.gapField.method_1852(String.valueOf(this.config.gapSec));
        // Text that is not a number, or a value outside 1..600, is ignored: the field keeps its
        // text but gapSec is unchanged.
        this.gapField.method_1863(v -> {
            try {
                int x = Integer.parseInt(v.trim());
                if (x >= 1 && x <= 600) {
                    this.config.gapSec = x;
                    this.config.save();
                }
            } catch (Exception ignored) {
            }
        });
        this.method_37063(this.gapField);

        this.method_37063(new class_4185(8, this.field_22790 - 28, 44, 20, new class_2585("All"), btn -> {
            // Replaces the list with the builtin ids followed by the dynamic resource-pack ids.
            this.config.enabledTracks = new ArrayList<>();
            for (BuiltinTracks.TrackInfo t : BuiltinTracks.ALL_TRACKS) {
                this.config.enabledTracks.add(t.id);
            }
            this.config.enabledTracks.addAll(ResourcePackTrackSync.getDynamicTrackIds(this.config));
            this.config.save();
        }));
        this.method_37063(new class_4185(56, this.field_22790 - 28, 44, 20, new class_2585("None"), btn -> {
            this.config.enabledTracks = new ArrayList<>();
            this.config.save();
        }));
        this.method_37063(new class_4185(cx - 62, this.field_22790 - 28, 44, 20, new class_2585("Next"), btn -> nextTrack()));
        this.method_37063(new class_4185(cx - 14, this.field_22790 - 28, 36, 20, new class_2585("OGG"), btn -> browseOgg()));
        this.method_37063(new class_4185(this.field_22789 - 56, this.field_22790 - 28, 48, 20, new class_2585("Done"), btn -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        this.method_27534(matrices, this.field_22793, new class_2585("MenuTunes"), this.field_22789 / 2, 16, 0xFFFFFF);
        this.field_22793.method_30881(matrices, new class_2585("Tracks: " + (BuiltinTracks.ALL_TRACKS.size() + this.config.customTracks.size())), 8.0f, 60.0f, 0xAAAAAA);
        this.field_22793.method_30881(matrices, new class_2585("OGG button imports a local .ogg into config/menutunes/sounds."), 8.0f, 72.0f, 0x888888);
        this.field_22793.method_30881(matrices, new class_2585("Playing: " + this.currentTrackName()), 8.0f, 86.0f, 0x55FF55);
        // The status line is drawn only until its expiry time passes.
        if (!this.status.isEmpty() && System.currentTimeMillis() < this.statusUntil) {
            this.field_22793.method_30881(matrices, new class_2585(this.status), 8.0f, 98.0f, 0xFFFF55);
        }

        int bottom = this.field_22790 - 34;
        this.method_25294(matrices, 8, 98, this.field_22789 - 8, bottom, 0x66000000);

        int total = this.totalTracks();
        // For a height of 300, bottom is 266 and (266-100)/16 gives 10 rows; at least one row is
        // always shown.
        int maxRows = Math.max(1, (bottom - TOP) / ROW);
        int end = Math.min(total, this.scroll + maxRows);
        for (int i = this.scroll; i < end; i++) {
            String id = this.idAt(i);
            int y = TOP + (i - this.scroll) * ROW;
            boolean enabled = this.config.enabledTracks.contains(id);
            // Indices past the builtin count are custom entries, so they get the OGG and X labels.
            boolean custom = i >= BuiltinTracks.ALL_TRACKS.size();
            if (mouseX >= 8 && mouseX < this.field_22789 - 8 && mouseY >= y && mouseY < y + ROW) {
                this.method_25294(matrices, 8, y, this.field_22789 - 8, y + ROW, 0x33333355);
            }
            String name = this.displayName(id);
            String marker = enabled ? "[x] " : "[ ] ";
            this.field_22793.method_30881(matrices, new class_2585(marker + name), 14.0f, y + 3, enabled ? 0xFFFFFF : 0x777777);
            if (custom) {
                this.field_22793.method_30881(matrices, new class_2585("OGG"), this.field_22789 - 66, y + 3, 0xAAAAAA);
                this.field_22793.method_30881(matrices, new class_2585("X"), this.field_22789 - 24, y + 3, 0xFF5555);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 0) {
            return false;
        }
        // Uses the same row count as render, rounded down to whole rows; a height of 300 gives a
        // click area ending at 260.
        int bottom = TOP + Math.max(1, (this.field_22790 - 34 - TOP) / ROW) * ROW;
        if (mouseX < 8 || mouseX >= this.field_22789 - 8 || mouseY < TOP || mouseY >= bottom) {
            return false;
        }

        // With scroll 2 and mouseY 135, the index is 2 + 35/16 = 4.
        int index = this.scroll + ((int) mouseY - TOP) / ROW;
        if (index < 0 || index >= this.totalTracks()) {
            return false;
        }

        String id = this.idAt(index);
        // The X column is checked before toggling, so removing a track never also toggles it.
        if (index >= BuiltinTracks.ALL_TRACKS.size() && mouseX >= this.field_22789 - 34) {
            this.removeCustomTrack(index - BuiltinTracks.ALL_TRACKS.size());
            return true;
        }

        // The same id within 500 ms counts as a double click. The first click has already toggled
        // the track, and playNow re-enables it if that click turned it off.
        boolean doubleClick = id.equals(this.lastClickId) && System.currentTimeMillis() - this.lastClickTime < 500;
        this.lastClickId = id;
        this.lastClickTime = System.currentTimeMillis();
        if (doubleClick) {
            this.playNow(id);
            return true;
        }

        if (this.config.enabledTracks.contains(id)) {
            this.config.enabledTracks.remove(id);
        } else {
            this.config.enabledTracks.add(id);
        }
        this.config.save();
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int visibleRows = Math.max(1, (this.field_22790 - 34 - TOP) / ROW);
        int maxScroll = Math.max(0, this.totalTracks() - visibleRows);
        // Each wheel event moves exactly one row whatever its size. With 25 tracks and 10 visible
        // rows, scroll is clamped to 0..15.
        this.scroll = Math.max(0, Math.min(maxScroll, this.scroll - (int) Math.signum(amount)));
        return true;
    }

    private void browseOgg() {
        // The blocking dialog runs on its own thread, so the calling thread keeps running while
        // the user chooses a file.
        new Thread(() -> {
            FileDialog dialog = new FileDialog((Frame) null, "Select OGG", FileDialog.LOAD);
            dialog.setFilenameFilter((dir, name) -> name.toLowerCase().endsWith(".ogg"));
            dialog.setVisible(true);

            String file = dialog.getFile();
            String dir = dialog.getDirectory();
            if (file == null || dir == null) {
                return;
            }

            try {
                Path source = Path.of(dir, file);
                Path targetDir = FabricLoader.getInstance().getConfigDir().resolve("menutunes").resolve("sounds");
                Files.createDirectories(targetDir);
                // "My Song.OGG" becomes "my_song.ogg", which gives the id menutunes:custom_my_song
                // and the name "my song".
                String safeName = file.replaceAll("[^a-zA-Z0-9._-]", "_").toLowerCase();
                Path target = targetDir.resolve(safeName);
                // Importing a name that sanitizes the same way overwrites the file, and the
                // removeIf below replaces its entry, so no duplicate is added.
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);

                String trackId = "menutunes:custom_" + safeName.replaceAll("\\.ogg$", "");
                String displayName = safeName.replaceAll("\\.ogg$", "").replace('_', ' ');
                // Config changes are handed to field_22787.execute rather than made on the import
                // thread.
                this.field_22787.execute(() -> {
                    this.config.customTracks.removeIf(t -> trackId.equals(t.id));
                    this.config.customTracks.add(new MenuTunesConfig.CustomTrack(trackId, displayName, target.toAbsolutePath().toString()));
                    if (!this.config.enabledTracks.contains(trackId)) {
                        this.config.enabledTracks.add(trackId);
                    }
                    this.config.save();
                    this.setStatus("Added OGG: " + displayName);
                });
            } catch (Exception ex) {
                // A failure status is set straight from the import thread.
                this.setStatus("Failed: " + ex.getMessage());
            }
        }, "MenuTunes OGG Import").start();
    }

    private void setStatus(String message) {
        this.status = message;
        this.statusUntil = System.currentTimeMillis() + 3000L;
    }

    private int totalTracks() {
        return BuiltinTracks.ALL_TRACKS.size() + this.config.customTracks.size();
    }

    /**
     * Indices below the builtin count map to builtin ids; the rest are offsets into customTracks.
     */
    private String idAt(int index) {
        if (index < BuiltinTracks.ALL_TRACKS.size()) {
            return BuiltinTracks.ALL_TRACKS.get(index).id;
        }
        return this.config.customTracks.get(index - BuiltinTracks.ALL_TRACKS.size()).id;
    }

    /**
     * Looks up builtin tracks first, then the resource-pack name, then custom tracks, and falls
     * back to the raw id.
     */
    private String displayName(String id) {
        BuiltinTracks.TrackInfo track = BuiltinTracks.findById(id);
        if (track != null) {
            return track.displayName;
        }
        // 优先从资源包动态轨道获取显示名称
        String resourcePackName = ResourcePackTrackSync.getDisplayName(this.config, id);
        if (resourcePackName != null) {
            return resourcePackName;
        }
        for (MenuTunesConfig.CustomTrack t : this.config.customTracks) {
            if (t != null && id.equals(t.id)) {
                return t.displayName;
            }
        }
        return id;
    }

    /**
     * Enables and selects the track, stops any sound via method_4859, and sets MusicPicker's
     * immediate request for the menu tick to act on.
     */
    private void playNow(String id) {
        if (!this.config.enabledTracks.contains(id)) {
            this.config.enabledTracks.add(id);
        }
        this.config.selectedTrack = id;
        this.config.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1538().method_4859();
        }
        MusicPicker.requestImmediatePlay();
        this.setStatus("Now playing: " + this.displayName(id));
    }

    private void nextTrack() {
        MusicPicker.skipToNext(this.config);
        // Only SINGLE mode also stops the sound that is playing.
        if (this.field_22787 != null && this.config.playMode == MenuTunesConfig.PlayMode.SINGLE) {
            this.field_22787.method_1538().method_4859();
        }
        this.setStatus("Next track requested");
    }

    private void removeCustomTrack(int customIndex) {
        // Out-of-range indices are ignored. A removed track is also taken out of enabledTracks,
        // and it clears selectedTrack if it was the selected one.
        if (customIndex < 0 || customIndex >= this.config.customTracks.size()) {
            return;
        }
        MenuTunesConfig.CustomTrack removed = this.config.customTracks.remove(customIndex);
        if (removed != null) {
            String removedName = removed.displayName != null && !removed.displayName.isEmpty() ? removed.displayName : removed.id;
            this.config.enabledTracks.remove(removed.id);
            if (removed.id.equals(this.config.selectedTrack)) {
                this.config.selectedTrack = "";
            }
            this.config.save();
            this.setStatus("Removed: " + removedName);
        }
    }

    private String currentTrackName() {
        if (MusicPicker.getDisplayPicked() != null) {
            return this.displayName(MusicPicker.getDisplayPicked().toString());
        }
        return "Nothing";
    }

    @Override
    public void method_25419() {
        this.config.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
