/*
 * Builds the client config spec once in a static initializer and exposes both the spec and the
 * typed value holders, so code reads settings through the holders while the spec itself is
 * registered as a CLIENT config.
 */
package dranevo.sablewp;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ClientConfig {

    public static final ModConfigSpec CLIENT_SPEC;
    public static final ClientConfig CLIENT;

    public final ModConfigSpec.DoubleValue waypointScale;
    public final ModConfigSpec.IntValue waypointMinAlpha;
    public final ModConfigSpec.IntValue waypointMaxAlpha;

    static {
        // configure runs the constructor on a fresh builder and returns that instance paired with
        // the built spec, so CLIENT and CLIENT_SPEC always describe the same definitions.
        final Pair<ClientConfig, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(ClientConfig::new);
        CLIENT = specPair.getLeft();
        CLIENT_SPEC = specPair.getRight();
    }

    public ClientConfig(ModConfigSpec.Builder builder) {
        // The push opens the "client" section and is balanced by the pop at the end.
        builder.push("client");

        waypointScale = builder
                .comment("Размер отображения меток на экране (по умолчанию 1.0)")
                .translation("sablewp.config.waypoint_scale")
                .defineInRange("waypointScale", 1.0, 0.1, 5.0);

        // Each alpha bound is ranged on its own to 0..255; the spec does not tie the minimum to
        // the maximum.
        waypointMinAlpha = builder
                .comment("Минимальная прозрачность меток (0-255)")
                .translation("sablewp.config.waypoint_min_alpha")
                .defineInRange("waypointMinAlpha", 128, 0, 255);

        waypointMaxAlpha = builder
                .comment("Максимальная прозрачность меток при наведении (0-255)")
                .translation("sablewp.config.waypoint_max_alpha")
                .defineInRange("waypointMaxAlpha", 255, 0, 255);

        builder.pop();
    }
}
