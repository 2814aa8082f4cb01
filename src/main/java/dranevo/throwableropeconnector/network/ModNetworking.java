/*
 * Static holder for the callback that receives NeoForge's payload handler registration event
 * during mod setup.
 */
package dranevo.throwableropeconnector.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModNetworking {
    private ModNetworking() {
    }

    public static void register(final RegisterPayloadHandlersEvent event) {
        // Register payloads here when client/server sync work is needed.
    }
}
