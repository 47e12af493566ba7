// Stand-in for Forge: collects the client resource reload listeners (mod bus).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }

    /** Stand-in: the listeners registered, for the host to run over the client resources. */
    public List<PreparableReloadListener> getListeners() { return listeners; }
}
