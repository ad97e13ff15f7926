/*
 * Gives the Mod Menu API a factory that builds a MenuTunesConfigScreen, with the screen passed to
 * the factory as its parent.
 */
package com.example.menutunes.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return MenuTunesConfigScreen::new;
    }
}
