// Stand-in for Forge: tags were bound anew.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TagsUpdatedEvent extends Event {
    private final UpdateCause updateCause;

    public TagsUpdatedEvent(UpdateCause updateCause) { this.updateCause = updateCause; }

    public UpdateCause getUpdateCause() { return updateCause; }

    public enum UpdateCause {
        /**
         * Forge also has CLIENT_PACKET_RECEIVED.
         */
        SERVER_DATA_LOAD
    }
}
