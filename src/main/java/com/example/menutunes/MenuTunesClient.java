/*
 * Client entrypoint: loads the settings first, then registers the menutunes:silence sound event,
 * which pack-track sync skips and the tests see played while a file track plays.
 */
package com.example.menutunes;

import com.example.menutunes.config.MenuTunesConfig;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;

public class MenuTunesClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MenuTunesConfig.load();
        class_2960 silence = new class_2960("menutunes", "silence");
        class_2378.method_10230(class_2378.field_11156, silence, new class_3414(silence));
    }
}
