package dev.meldario.ghastpilot;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Связь с Mod Menu: открываем GUI-конфиг мода. */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory receives the parent screen, so Done leads back to Mod Menu.
        return GhastPilotConfigScreen::new;
    }
}
