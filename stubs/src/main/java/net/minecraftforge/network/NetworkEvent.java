// Stand-in for Forge networking: the context a message handler runs in (the host's single main thread).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            // Nothing waits on it: the message is handled before send returns.
        }
    }
}
