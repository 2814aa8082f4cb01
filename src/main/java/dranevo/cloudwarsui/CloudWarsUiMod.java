/*
 * Mod entry point whose constructor registers the common config spec built in Itemlocks, so its
 * item lists load from the mod's config file.
 */
package dranevo.cloudwarsui;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(CloudWarsUiMod.MODID)
public class CloudWarsUiMod {

    /**
     * Used as the modid of every event subscriber and as the namespace of the open-menu payload
     * id.
     */
    public static final String MODID = "cloudwarsui";

    public CloudWarsUiMod(ModContainer modContainer, IEventBus modEventBus) {
        // Регистрация общей конфигурации
        modContainer.registerConfig(ModConfig.Type.COMMON, Itemlocks.CONFIG_SPEC);
    }
}
