// Stand-in for Forge: collects the server data reload listeners.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final ReloadableServerResources serverResources;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public AddReloadListenerEvent(ReloadableServerResources serverResources) { this.serverResources = serverResources; }

    public void addListener(PreparableReloadListener listener) { listeners.add(listener); }

    /** Stand-in: the listeners added, for the host to run after the vanilla ones. */
    public List<PreparableReloadListener> getListeners() { return listeners; }

    public ReloadableServerResources getServerResources() { return serverResources; }
}
