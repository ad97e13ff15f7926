/*
 * Drives the mod through ExampleHost commands and checks what gets printed and what the config
 * file holds: sounds print as "play ID" and "stop ID", the tracker prints "music ID delay
 * MIN-MAX", and render prints screen text. Picker, player and config state is static, so each test
 * deletes the file, resets that state and builds a new host, which writes default settings. Ticks
 * sleep 50 ms each, so timing follows real time.
 */
package com.example.menutunes;

import static org.junit.jupiter.api.Assertions.*;

import com.example.menutunes.config.MenuTunesConfig;
import com.example.menutunes.config.MenuTunesConfig.CustomTrack;
import com.example.menutunes.config.MenuTunesConfig.PlayMode;
import com.example.menutunes.example.ExampleHost;
import com.google.gson.Gson;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuTunesTest {
    /**
     * Matches the stub loader's config directory under the working directory.
     */
    private static final Path FILE = Path.of("config", "menutunes.json");
    private static final String TONE = Path.of("test-classes", "tone.ogg").toAbsolutePath().toString();
    private static final String CAT = "minecraft:music_disc.cat";
    private static final String FAR = "minecraft:music_disc.far";
    private static final String MENU = "minecraft:music.menu";
    /**
     * The point clicked to skip to the next track.
     */
    private static final String NEXT = "click 120 220";
    private static final String[] SCROLL_DOWN = Collections.nCopies(20, "scroll -1").toArray(new String[0]);
    private ExampleHost host;
    private MenuTunesConfig config;

    @BeforeEach
    void start() throws Exception {
        FileMusicPlayer.stop();
        Files.deleteIfExists(FILE);
        MusicPicker.clear();
        MusicPicker.resetShuffleBag();
        MusicPicker.resetSequential();
        // With the file deleted, the new host's load writes the defaults, which the first test
        // reads back.
        this.restart();
    }

    private void restart() throws Exception {
        this.host = new ExampleHost();
        this.config = MenuTunesConfig.getInstance();
    }

    private String run(String... commands) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Only what the commands print is captured; System.out is restored afterwards.
        System.setOut(new PrintStream(buffer, true));
        for (String command : commands) {
            this.host.run(command);
        }
        System.setOut(out);
        return buffer.toString();
    }

    private static List<String> plays(String output) {
        // Example: "play a", "stop a", "play b" on three lines gives [a, b].
        return Pattern.compile("(?m)^play (\\S+)").matcher(output).results().map(m -> m.group(1)).toList();
    }

    private static MenuTunesConfig saved() throws Exception {
        // Reads the file, so assertions check that a change was saved, not only made in memory.
        return new Gson().fromJson(Files.readString(FILE), MenuTunesConfig.class);
    }

    private void enable(String... ids) {
        // Changes the in-memory list only.
        this.config.enabledTracks = new ArrayList<>(List.of(ids));
    }

    @Test
    void settingsAreLoadedAtStartAndKeptAcrossRestarts() throws Exception {
        // All fourteen built-in tracks are enabled by default.
        assertEquals(BuiltinTracks.ALL_TRACKS.size(), saved().enabledTracks.size());
        this.config.gapSec = 5;
        this.config.customTracks.add(new CustomTrack("menutunes:custom_a", "a", "/a.ogg"));
        this.config.save();
        this.restart();
        assertEquals(5, this.config.gapSec);
        assertEquals("/a.ogg", this.config.customTracks.get(0).filePath);
        Files.writeString(FILE, "{ broken");
        this.restart();
        assertEquals(30, this.config.gapSec);
    }

    @Test
    void enabledTracksPlayOnTheTitleScreenByTheirRules() throws Exception {
        List<String> played = plays(this.run("tick 3"));
        assertTrue(played.size() == 1 && played.get(0).startsWith("minecraft:music_disc."));
        // Nothing starts while the first pick is still in the playing list.
        assertEquals(List.of(), plays(this.run("tick 3")));
        String output = this.run("config", NEXT, "tick 1");
        assertTrue(output.contains("stop " + played.get(0)));
        assertEquals(1, plays(output).size());
        // In a world the tracker's own tick runs and plays minecraft:music.menu; leaving the menu
        // also clears the last pick.
        assertEquals(List.of(MENU), plays(this.run("world", "end", "tick 1")));
        assertNull(MusicPicker.getLastPicked());

        // A missing file plays nothing and holds 3 s; the next track is queued with the gap.
        this.config.customTracks.add(new CustomTrack("menutunes:custom_gone", "gone", "/gone.ogg"));
        this.enable("menutunes:custom_gone", CAT);
        this.config.playMode = PlayMode.SEQUENTIAL;
        this.config.gapSec = 4;
        // SEQUENTIAL starts at index 0, the missing file, so only the silence event plays.
        assertEquals(List.of("menutunes:silence"), plays(this.run("menu", "config", "tick 1")));
        output = this.run("tick 70", "render");
        // gapSec 4 at 20 ticks a second gives the 80-tick delay printed for cat.
        assertTrue(output.contains("music " + CAT + " delay 80-80") && !output.contains("Playing: C418 - cat"));
        assertTrue(this.run("tick 80", "render").contains("Playing: C418 - cat"));

        // Off (ON/OFF), then on with no track (None): the game's own music.
        assertEquals(List.of(MENU), plays(this.run("click 150 20", "end", "tick 1")));
        assertEquals(List.of(MENU), plays(this.run("click 150 20", "click 60 220", "end", "tick 1")));
        assertTrue(saved().enabled && saved().enabledTracks.isEmpty());
    }

    @Test
    void playModesOrderThePicks() throws Exception {
        this.enable(CAT, FAR);
        this.run("config");
        // Shuffle draws both before repeating, so two picks give two ids.
        assertEquals(2, new HashSet<>(plays(this.run("tick 1", NEXT, "tick 1"))).size());
        // Each click here moves the mode on: SHUFFLE, SEQUENTIAL, SINGLE, then SHUFFLE, as the
        // last assertion checks.
        this.run("click 150 45");
        // start ran resetSequential, so the cycle begins at index 0.
        assertEquals(List.of(CAT, FAR, CAT), plays(this.run(NEXT, "tick 1", NEXT, "tick 1", NEXT, "tick 1")));
        this.run("click 150 45");
        this.config.selectedTrack = FAR;
        String back = "world,tick 1,menu,config,tick 1,";
        // Each return to the menu replays the selected FAR; the skip moves the selection from
        // index 1 to (1 + 1) % 2 = 0, CAT, and saves it.
        String output = this.run((back + back + NEXT + ",tick 1").split(","));
        assertEquals(List.of(FAR, FAR, CAT), plays(output));
        assertTrue(output.contains("stop " + FAR));
        assertEquals(CAT, saved().selectedTrack);
        this.run("click 150 45");
        assertEquals(PlayMode.SHUFFLE, saved().playMode);
    }

    @Test
    void importedOggPlaysOutBeforeTheNextPick() throws Exception {
        Path dir = Files.createTempDirectory("ogg");
        // The import is expected to turn "My Tone!.OGG" into id custom_my_tone_ and file
        // my_tone_.ogg.
        Files.copy(Path.of(TONE), dir.resolve("My Tone!.OGG"));
        this.run("config");
        this.chooseInDialog(null, null);
        assertTrue(saved().customTracks.isEmpty());
        this.chooseInDialog(dir.toString(), "My Tone!.OGG");
        assertTrue(saved().enabledTracks.contains("menutunes:custom_my_tone_"));
        assertTrue(Files.exists(Path.of("config", "menutunes", "sounds", "my_tone_.ogg")));

        this.enable("menutunes:custom_my_tone_", CAT);
        this.config.playMode = PlayMode.SEQUENTIAL;
        // The file plays through FileMusicPlayer while the sound system gets the silence event.
        assertEquals(List.of("menutunes:silence"), plays(this.run("tick 1")));
        assertTrue(FileMusicPlayer.isPlaying());
        assertEquals(List.of(), plays(this.run("tick 4")));
        // CAT starts only after the tone has played out and the player has released it.
        assertEquals(List.of(CAT), plays(this.run("tick 80")));
        assertFalse(FileMusicPlayer.isPlaying());

        assertTrue(FileMusicPlayer.play(Path.of(TONE), 1.0f));
        this.run("world", "tick 1");
        assertFalse(FileMusicPlayer.isPlaying());
        // The config JSON is not OGG, so play fails and returns false.
        assertFalse(FileMusicPlayer.play(FILE, 1.0f));
    }

    private void chooseInDialog(String dir, String file) throws Exception {
        this.run("click 160 220");
        FileDialog dialog = null;
        // Polls up to 100 times at 100 ms for a showing window; none after that leaves dialog
        // null.
        for (int i = 0; dialog == null && i < 100; i++) {
            Thread.sleep(100L);
            dialog = (FileDialog) Arrays.stream(Window.getWindows()).filter(Window::isShowing).findFirst().orElse(null);
        }
        // A null directory and file amount to cancelling; hiding the dialog hands the choice back
        // to the code that showed it.
        dialog.setDirectory(dir);
        dialog.setFile(file);
        dialog.setVisible(false);
        Thread.sleep(1000L);
        // run drains client.tasks before rendering, so work queued after the choice takes effect.
        this.run("render");
    }

    @Test
    void resourcePackTracksFollowTheEnabledPacks() throws Exception {
        // Only menutunes ids count, so minecraft:ambient is ignored.
        this.run("config", "tick 1", "pack Rain menutunes:rain_song menutunes:night minecraft:ambient", "tick 1");
        this.run(SCROLL_DOWN);
        String screen = this.run("click 60 220", "click 60 170", "click 60 186", "render");
        // 14 built-in plus 2 pack tracks gives 16.
        assertTrue(screen.contains("[x] rain song") && screen.contains("[x] night") && screen.contains("Tracks: 16"));
        List<String> played = plays(this.run("tick 1", "tick 3", "end", "tick 1"));
        // end clears the first track so the second can start; shuffle plays the two in either
        // order.
        assertEquals(List.of("menutunes:night", "menutunes:rain_song"), played.stream().sorted().toList());

        this.run("click 20 220");
        assertEquals(BuiltinTracks.ALL_TRACKS.size() + 2, saved().enabledTracks.size());
        // Disabling every pack removes both tracks from customTracks and the enabled list.
        this.run("pack", "tick 1");
        assertTrue(saved().customTracks.isEmpty() && saved().enabledTracks.size() == BuiltinTracks.ALL_TRACKS.size());
    }

    @Test
    void gapFieldTakesOnlyWholeSecondsFrom1To600() throws Exception {
        // Of "30abc" to "" and "0", only "30" and "3" are taken; "601" keeps "60".
        this.run("config", "click 250 45", "type abc", "key 259", "key 259", "key 259", "key 259", "key 259", "type 0");
        assertEquals(3, saved().gapSec);
        // No explicit save is needed: each accepted edit already reached the file.
        this.run("key 259", "type 601");
        assertEquals(60, saved().gapSec);
    }

    @Test
    void rowsToggleOnClickPlayOnDoubleClickAndRemoveOnX() throws Exception {
        this.config.customTracks.add(new CustomTrack("menutunes:custom_a", "a", "/a.ogg"));
        this.config.enabledTracks.add("menutunes:custom_a");
        // The first row is disc 13; one click turns it off.
        this.run("config", "click 60 105");
        assertFalse(saved().enabledTracks.contains("minecraft:music_disc.13"));
        assertEquals(List.of(CAT), plays(this.run("click 60 121", "click 60 121", "tick 1")));
        assertEquals(CAT, saved().selectedTrack);

        this.run(SCROLL_DOWN);
        assertTrue(this.run("render").contains("text 14,103 [x] C418 - ward"));
        this.config.selectedTrack = "menutunes:custom_a";
        // Removing the selected custom track also disables it and empties the selection.
        this.run("click 300 185");
        MenuTunesConfig saved = saved();
        assertEquals(List.of(), saved.customTracks);
        assertFalse(saved.enabledTracks.contains("menutunes:custom_a") || !saved.selectedTrack.isEmpty());
        // The screen showing after this click prints nothing when rendered.
        assertEquals("", this.run("click 280 220", "render"));
    }
}
