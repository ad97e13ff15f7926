/*
 * Takes over the start of each method_18669 call on class_1142 to run the menu music from
 * MenuTunesConfig. Each call can leave the original method alone, cancel it so the current track
 * keeps going, or start a newly picked track. Playback state is shared through the static
 * MusicPicker and FileMusicPlayer. A pick with a custom file path plays through FileMusicPlayer
 * while a silent class_5195 is queued. Any other pick is looked up in class_2378.field_11156 and
 * queued on method_1538 with a gap delay.
 */
package com.example.menutunes.mixin;

import com.example.menutunes.FileMusicPlayer;
import com.example.menutunes.MenuTunesLog;
import com.example.menutunes.MusicPicker;
import com.example.menutunes.ResourcePackTrackSync;
import com.example.menutunes.config.MenuTunesConfig;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1142;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_5195;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1142.class)
public class MenuMusicMixin {
    /**
     * Shadowed from the target. field_5575 is read for state and receives the queued music through
     * method_1538, and field_5574 is checked to tell whether a dynamic track is still sounding.
     */
    @Shadow @Final private class_310 field_5575;
    @Shadow private class_1113 field_5574;

    @Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
    private void onTick(CallbackInfo ci) {
        try {
            // Runs before any early return, so file playback is ticked on every call whatever the
            // state.
            FileMusicPlayer.tick(this.field_5575);
            // Once field_1724 is set, file playback and picker state are reset, and the original
            // method runs uncancelled.
            if (this.field_5575.field_1724 != null) {
                FileMusicPlayer.stop();
                MusicPicker.clear();
                return;
            }
            // Without field_1755, or while method_18506 returns something, the original method
            // handles music unchanged.
            if (this.field_5575.field_1755 == null || this.field_5575.method_18506() != null) {
                return;
            }

            MenuTunesConfig config = MenuTunesConfig.getInstance();
            if (config == null || !config.enabled) {
                return;
            }


            // 检测资源包变更并同步歌曲列表
            ResourcePackTrackSync.ensureSynced();

            if (config.enabledTracks == null || config.enabledTracks.isEmpty()) {
                return;
            }

            // Cancelling here stops the original method from starting its own music over a playing
            // file.
            if (FileMusicPlayer.isPlaying()) {
                ci.cancel();
                return;
            }

            class_2960 active = MusicPicker.getLastPicked();
            // The last pick is kept while it is still enabled and no force or immediate request is
            // pending; otherwise control falls through to a new pick.
            if (active != null && config.enabledTracks.contains(active.toString()) && !MusicPicker.hasForceImmediate() && !MusicPicker.hasImmediateNext()) {
                // Tracks with a resource-pack display name are judged by whether field_5574 is
                // still reported by method_4877; all others are judged by a timer.
                boolean dynamicTrack = ResourcePackTrackSync.getDisplayName(config, active.toString()) != null;
                if (dynamicTrack) {
                    if (this.field_5574 != null && this.field_5575.method_1483().method_4877(this.field_5574)) {
                        ci.cancel();
                        return;
                    }
                    MusicPicker.clear();
                } else {
                    // A 120 s track is held until 123000 ms have passed since it was picked, which
                    // allows 3 s of slack.
                    long elapsed = System.currentTimeMillis() - MusicPicker.getLastPickTime();
                    int durationSec = MusicPicker.getTrackDurationSec(active.toString());
                    if (elapsed < (durationSec + 3L) * 1000L) {
                        ci.cancel();
                        return;
                    }
                }
            }

            class_2960 picked = MusicPicker.pick(config);
            if (picked == null) {
                return;
            }

            // 仅在首次 pick 时处理
            if (!MusicPicker.consumeJustPicked()) {
                return;
            }

            ci.cancel();

            // Because of short-circuit ||, once one consume call returns true the later ones are
            // not called this time.
            boolean immediate = MusicPicker.consumeForceImmediate()
                    || MusicPicker.consumeImmediateNext()
                    || MusicPicker.consumeBagRefilled()
                    || MusicPicker.consumeInitial();

            MenuTunesConfig.CustomTrack customTrack = findCustomTrack(config, picked.toString());
            if (customTrack != null && customTrack.filePath != null && !customTrack.filePath.isEmpty()) {
                // Any sound on method_1538 is stopped before the file starts, via method_4859.
                this.field_5575.method_1538().method_4859();
                if (immediate) {
                    FileMusicPlayer.stop();
                }
                // The pick is recorded as last picked only when play reports success.
                if (!FileMusicPlayer.isPlaying() && FileMusicPlayer.play(Path.of(customTrack.filePath), config.volume / 100.0f)) {
                    MusicPicker.setLastPicked(picked);
                }
                // The silence event is queued with 0 when immediate and 12000 otherwise, with
                // 24000 as the second value.
                class_3414 silence = class_2378.field_11156.method_10223(new class_2960("menutunes", "silence"));
                if (silence != null) {
                    this.field_5575.method_1538().method_4858(new class_5195(silence, immediate ? 0 : 12000, 24000, immediate));
                }
                return;
            }

            // An immediate registry track stops both the file player and method_1538 before it is
            // queued.
            if (immediate) {
                FileMusicPlayer.stop();
                this.field_5575.method_1538().method_4859();
            }

            class_3414 se = class_2378.field_11156.method_10223(picked);
            if (se == null) {
                return;
            }
            // gapSec becomes 20-per-second units, and the display time turns those back into ms at 50
            // each, e.g. gapSec 30 gives 600 and a display time 30000 ms ahead.
            int delay = immediate ? 0 : config.gapSec * 20;
            MusicPicker.scheduleDisplay(picked, System.currentTimeMillis() + delay * 50L);
            // The same delay is passed twice, together with the immediate flag.
            class_5195 music = new class_5195(se, delay, delay, immediate);
            this.field_5575.method_1538().method_4858(music);
        } catch (Exception e) {
            // Failures are only logged, and a cancel made before the failure still stands.
            MenuTunesLog.error("Menu music tick failed", e);
        }
    }

    /**
     * Returns the first non-null entry whose id matches, or null when customTracks is null or
     * nothing matches.
     */
    private static MenuTunesConfig.CustomTrack findCustomTrack(MenuTunesConfig config, String id) {
        if (config.customTracks == null) {
            return null;
        }
        for (MenuTunesConfig.CustomTrack track : config.customTracks) {
            if (track != null && id.equals(track.id)) {
                return track;
            }
        }
        return null;
    }
}
