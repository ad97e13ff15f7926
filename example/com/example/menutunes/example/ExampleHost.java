// Example host: loads the mod as Fabric Loader and the game would, then runs commands from standard input.
package com.example.menutunes.example;

import com.example.menutunes.mixin.MenuMusicMixin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1142;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds one client, the title screen and the mod's mixin for its whole life; each call to run
 * applies one text command to that shared state, and what the game classes print goes to standard
 * output.
 */
public class ExampleHost {
    private final class_310 client = new class_310();
    private final class_437 titleScreen = new class_437(new class_2585("Title screen"));
    private final ConfigScreenFactory<?> configScreens;
    private final MenuMusicMixin mixin = new MenuMusicMixin();
    /**
     * Looked up once and made accessible in the constructor, so tick can call the mixin's private
     * handler by reflection.
     */
    private final Method onTick = MenuMusicMixin.class.getDeclaredMethod("onTick", CallbackInfo.class);

    public ExampleHost() throws Exception {
        // The client entrypoint runs first, loading the config and registering the silence sound
        // before the config-screen factory is asked for or any tick runs.
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject().getAsJsonObject("entrypoints");
        ((ClientModInitializer) create(entrypoints, "client")).onInitializeClient();
        this.configScreens = ((ModMenuApi) create(entrypoints, "modmenu")).getModConfigScreenFactory();
        this.onTick.setAccessible(true);
        this.client.method_1507(this.titleScreen);
    }

    /**
     * Only the first class named under the key is created, through its no-argument constructor; an
     * absent key fails with an exception.
     */
    private static Object create(JsonObject entrypoints, String name) throws Exception {
        return Class.forName(entrypoints.getAsJsonArray(name).get(0).getAsString()).getDeclaredConstructor().newInstance();
    }

    // The mixin's injection at HEAD of the tracker's tick: the tracker's own tick runs unless cancelled.
    private void tick() throws Exception {
        class_1142 tracker = this.client.method_1538();
        // Copies each @Shadow field from the tracker field of the same name before every call, so
        // the handler sees current state; nothing is copied back, so reassigning a shadow field in
        // the handler leaves the tracker unchanged.
        for (Field shadow : MenuMusicMixin.class.getDeclaredFields()) {
            if (shadow.isAnnotationPresent(Shadow.class)) {
                Field field = class_1142.class.getDeclaredField(shadow.getName());
                field.setAccessible(true);
                shadow.setAccessible(true);
                shadow.set(this.mixin, field.get(tracker));
            }
        }
        CallbackInfo ci = new CallbackInfo("method_18669", true);
        this.onTick.invoke(this.mixin, ci);
        if (!ci.isCancelled()) {
            tracker.method_18669();
        }
    }

    public void run(String line) throws Exception {
        String[] args = line.trim().split(" +");
        // Queued tasks run before every command, including tasks queued by a running task, so work
        // queued since the last command takes effect first.
        while (!this.client.tasks.isEmpty()) {
            this.client.tasks.poll().run();
        }
        // Read before the switch, so config takes the screen showing at that moment as its parent.
        class_437 screen = this.client.field_1755;
        switch (args[0]) {
            case "tick" -> {
                // Each tick sleeps 50 ms so wall-clock timers move as game time would: tick 80
                // waits about 4 s.
                for (int i = 0; i < Integer.parseInt(args[1]); i++) {
                    this.tick();
                    Thread.sleep(50L);
                }
            }
            case "config" -> this.client.method_1507(this.configScreens.create(screen));
            case "render" -> screen.method_25394(new class_4587(), -1, -1, 0.0f);
            case "click" -> screen.method_25402(Double.parseDouble(args[1]), Double.parseDouble(args[2]), 0);
            case "scroll" -> screen.method_25401(0.0, 0.0, Double.parseDouble(args[1]));
            case "type" -> args[1].chars().forEach(c -> screen.method_25400((char) c, 0));
            case "key" -> screen.method_25404(Integer.parseInt(args[1]), 0, 0);
            case "world", "menu" -> {
                this.client.field_1724 = args[0].equals("world") ? "player" : null;
                this.client.method_1507(this.client.field_1724 != null ? null : this.titleScreen);
            }
            case "pack" -> {
                if (args.length == 1) {
                    // A bare pack empties the map; pack NAME IDS... sets NAME's sound ids,
                    // replacing any list it had.
                    this.client.method_1520().enabled.clear();
                } else {
                    this.client.method_1520().enabled.put(args[1], Arrays.stream(args, 2, args.length).map(class_2960::new).toList());
                }
            }
            // Forgets every playing sound, as if all had finished.
            case "end" -> this.client.method_1483().playing.clear();
        }
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // System.exit ends the process even while other non-daemon threads are still running.
        while ((line = in.readLine()) != null && !line.equals("quit")) {
            host.run(line);
        }
        System.exit(0);
    }
}
