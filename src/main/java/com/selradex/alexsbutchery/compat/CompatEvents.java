/*
 * Carries the compatibility state through the server lifecycle using static fields shared by the
 * handlers: about-to-start records the server and reads the policy from config once, starting
 * builds and publishes the first state, full data reloads rebuild it, and stopping clears it.
 * rebuild combines the loaded profile files, or the last valid set, with recipe policy outcomes
 * and the resolver, then publishes the resulting CompatState and logs a summary. On datapack sync
 * each listed player receives the state's view. ConfigWatch only warns about edited settings,
 * since the policy stays fixed until the next about-to-start.
 */
package com.selradex.alexsbutchery.compat;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.compat.profile.ProfileLoader;
import com.selradex.alexsbutchery.compat.profile.ProfileSet;
import com.selradex.alexsbutchery.config.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Server lifecycle for the compatibility layer:
 *
 * 1. ServerStarting: build and publish the state.
 * 2. TagsUpdatedEvent: once started, re-resolve on a full server data reload.
 * 3. ServerStopped: drop the state with the server.
 */
@Mod.EventBusSubscriber(modid = "alexsbutchery")
public final class CompatEvents {

    /**
     * The server recorded at about-to-start; starting, reload and stop handlers act only for this
     * instance.
     */
    @Nullable private static MinecraftServer server;
    private static CompatPolicy policy = CompatPolicy.DEFAULTS;
    /**
     * Last profile set that loaded without errors, used as the fallback when a later reload is
     * malformed or missing.
     */
    @Nullable private static ProfileSet lastValid;
    /**
     * Stays false until the first build, so tag updates arriving before starting do not trigger a
     * rebuild.
     */
    private static boolean started;

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Each data load runs ProfileLoader, whose output rebuild reads back through
        // ProfileLoader.loaded.
        event.addListener(new ProfileLoader(event.getServerResources()));
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Resets everything so values from an earlier server run in the same process do not carry
        // over.
        server = event.getServer();
        policy = CompatPolicy.fromConfig();
        lastValid = null;
        started = false;
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onServerStarting(ServerStartingEvent event) {
        if (event.getServer() != server) return;   // not the server set up at about-to-start
        rebuild(event.getServer(), "start");
        started = true;
    }

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        // Only server data loads after startup trigger a rebuild; other update causes are ignored.
        if (event.getUpdateCause() != TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD || !started) {
            return;
        }
        MinecraftServer current = ServerLifecycleHooks.getCurrentServer();
        if (current != null && current == server) {
            rebuild(current, "reload");
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The state is cleared for any stopped server, but the fields reset only for the tracked
        // one.
        CompatState.clear(event.getServer());
        if (event.getServer() == server) {
            server = null;
            lastValid = null;
            started = false;
        }
    }

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Nothing is sent while no state is published for this server.
        CompatState state = CompatState.get(event.getPlayerList().m_7873_());
        if (state == null) return;
        for (ServerPlayer player : event.getPlayers()) {
            CompatNetwork.send(player, state.view());
        }
    }

    public static CompatPolicy policy() {
        return policy;
    }

    public static CompatState rebuild(MinecraftServer server, String cause) {
        // The set is the one the loader stored for the server's current resources and may be null.
        return rebuild(server, ProfileLoader.loaded(server.getServerResources().f_206585_()), cause);
    }

    /**
     * Rebuild from explicitly loaded profiles. If this reload's files are missing or malformed,
     * keeps {@link #lastValid} in force when there is one; otherwise the state is marked degraded.
     */
    public static CompatState rebuild(MinecraftServer server, @Nullable ProfileSet loaded, String cause) {
        // Missing set: an error, then lastValid or EMPTY, degraded only without lastValid.
        // Malformed: each error carried, plus a notice when lastValid stays in force, else EMPTY
        // and degraded. Valid: used and remembered as lastValid.
        List<CompatState.Diagnostic> carried = new ArrayList<>();
        ProfileSet use;
        boolean degraded = false;

        if (loaded == null) {
            carried.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, "profiles",
                    "the profile reload listener did not run for these resources"));
            use = lastValid != null ? lastValid : ProfileSet.EMPTY;
            degraded = lastValid == null;
        } else if (loaded.malformed()) {
            for (String error : loaded.errors()) {
                carried.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, "profiles", error));
            }
            if (lastValid != null) {
                use = lastValid;
                carried.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, "profiles",
                        "this reload's profile files were rejected; the previous rules stay in force"));
            } else {
                use = ProfileSet.EMPTY;
                degraded = true;
            }
        } else {
            use = loaded;
            lastValid = loaded;
        }

        // Recipe conflicts are applied on every rebuild, before resolution, and their result goes
        // into the state.
        RecipePolicy.Result recipes = RecipePolicy.apply(server.m_129894_(), server.m_206579_(), policy);
        CompatState state = CompatResolver.build(server, use, policy, recipes, carried, degraded);
        // Published before logging, so the summary describes the state already in force.
        CompatState.publish(server, state);
        report(state, cause);
        return state;
    }

    private static void report(CompatState state, String cause) {
        StringBuilder providers = new StringBuilder();
        for (CompatState.ProviderStatus p : state.providers().values()) {
            if (providers.length() > 0) providers.append(", ");
            providers.append(p.provider()).append(' ');
            if (!p.installed()) providers.append("not installed");
            else if (!p.enabled()) providers.append(p.version()).append(" disabled");
            else providers.append(p.version()).append(" (").append(p.activeProfiles()).append(" active profiles)");
        }
        // Counts outcomes other than NOT_PRESENT, matching the conflicts shown by the status
        // command.
        long conflicts = state.recipes().outcomes().stream()
                .filter(o -> o.status() != RecipePolicy.Status.NOT_PRESENT).count();

        AlexsButchery.LOGGER.info("Compatibility rules ({}): {}; {} profile files, {} errors, "
                        + "{} warnings; {} recipe conflicts; {}; view {}",
                cause, providers, state.profiles().files(), state.count(CompatState.Severity.ERROR),
                state.count(CompatState.Severity.WARNING), conflicts, state.policy().describe(),
                state.view().digest());

        // Only errors and warnings are logged individually; INFO diagnostics are left out.
        for (CompatState.Diagnostic d : state.diagnostics()) {
            if (d.severity() == CompatState.Severity.ERROR) AlexsButchery.LOGGER.error("Compatibility: {}", d);
            else if (d.severity() == CompatState.Severity.WARNING) AlexsButchery.LOGGER.warn("Compatibility: {}", d);
        }

        if (ServerConfig.DEBUG_LOGGING.get()) {
            int n = 0;
            for (Map.Entry<CompatState.Key, CompatState.Resolution> e : state.resolutions().entrySet()) {
                // n is pre-incremented, so at most 400 resolutions are logged.
                if (++n > 400) break;   // cap the debug output
                AlexsButchery.LOGGER.info("Compatibility rule {} -> {}", e.getKey(), describe(e.getValue()));
            }
        }
    }

    /**
     * Unlike the command's chain, lists every choice, including any after native, and marks
     * conditional ones with their NBT selector.
     */
    static String describe(CompatState.Resolution resolution) {
        List<String> links = new ArrayList<>();
        for (CompatState.Choice choice : resolution.chain()) {
            if (choice instanceof CompatState.Provided p) {
                links.add(p.provider() + "(" + p.profile() + (p.conditional()
                        ? ", by " + p.spec().variants().nbt() : "") + ")");
            } else {
                links.add("native");
            }
        }
        return String.join(" > ", links);
    }

    /** Server config reload: warn when the running policy differs from the saved one (no live reload). */
    @Mod.EventBusSubscriber(modid = "alexsbutchery", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ConfigWatch {
        @SubscribeEvent
        public static void onConfigReloading(ModConfigEvent.Reloading event) {
            // Ignores other configs' reloads and any reload while no server is running.
            if (event.getConfig().getSpec() != ServerConfig.SPEC || server == null) return;
            CompatPolicy edited = CompatPolicy.fromConfig();
            if (!edited.equals(policy)) {
                AlexsButchery.LOGGER.warn("Compatibility settings changed to {}; they take effect when the "
                                + "server restarts (running with {})", edited.describe(), policy.describe());
            }
        }

        private ConfigWatch() {}
    }

    private CompatEvents() {}
}
