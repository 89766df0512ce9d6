package com.weldarix.adminmode;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Клиентская точка входа.
 */
@Environment(EnvType.CLIENT)
public class AdminModeClientMod implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Клиентская логика не требуется — мод полностью серверный
    }
}
