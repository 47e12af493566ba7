/*
 * Registers an operator-only command tree under alexsbutchery compat with status, validate and
 * explain subcommands, each of which reads the CompatState published for the running server and
 * answers in translated chat lines. Every handler first fetches that state and fails with the
 * "none" message when there is none, so the commands only work once a state has been built and
 * published. Handlers gather their lines into a list and pass it to send, which caps the output at
 * MAX_LINES and returns the full line count as the command result. The small string helpers turn
 * drops, count ranges, items and pack sources into the text placed inside those lines.
 */
package com.selradex.alexsbutchery.compat;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.selradex.alexsbutchery.butcher.OfficialAddonGuard;
import com.selradex.alexsbutchery.compat.profile.CompatProfile;
import com.selradex.alexsbutchery.compat.profile.CountRange;
import com.selradex.alexsbutchery.compat.profile.GroupSpec;
import com.selradex.alexsbutchery.compat.profile.ProviderSelection;
import com.selradex.alexsbutchery.config.ServerConfig;
import com.selradex.alexsbutchery.def.Drop;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * {@code /alexsbutchery compat status | explain <creature> | validate} (permission level 2).
 * Read-only: everything is answered from the published {@link CompatState}, never recomputed.
 */
@Mod.EventBusSubscriber(modid = "alexsbutchery")
public final class CompatCommands {

    /**
     * Cap on chat lines per reply; send prints this many and then one "more" line carrying the
     * remainder.
     */
    private static final int MAX_LINES = 40;

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * The permission check sits on the root literal, so it applies to every subcommand; explain
     * suggests the entity ids of all known mob definitions but still accepts any other id and
     * resolves it itself.
     */
    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("alexsbutchery")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("compat")
                        .then(Commands.m_82127_("status").executes(CompatCommands::status))
                        .then(Commands.m_82127_("validate").executes(CompatCommands::validate))
                        .then(Commands.m_82127_("explain")
                                .then(Commands.m_82129_("creature", ResourceLocationArgument.m_106984_())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82957_(
                                                MobDefs.all().stream().map(MobDef::entity), builder))
                                        .executes(CompatCommands::explain)))));
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        CompatState state = CompatState.get(ctx.getSource().m_81377_());
        if (state == null) return fail(ctx, tr("none"));

        List<Component> lines = new ArrayList<>();
        lines.add(header(tr("status.title")));
        for (CompatState.ProviderStatus p : state.providers().values()) {
            // Three cases: not installed gives the absent line, installed and enabled gives the
            // active line with version and active profile count, installed but disabled gives the
            // disabled line; only the active case is coloured green.
            MutableComponent line = !p.installed()
                    ? tr("provider.absent", ProviderNames.name(p.provider()), p.provider())
                    : p.enabled()
                    ? tr("provider.active", ProviderNames.name(p.provider()), p.provider(), p.version(), p.activeProfiles())
                    : tr("provider.disabled", ProviderNames.name(p.provider()), p.provider(), p.version());
            lines.add(line.m_130940_(p.installed() && p.enabled() ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        }

        // replaceMobDrops is read from the live config here, while the policy text comes from the
        // policy stored in the state.
        lines.add(tr("settings", state.policy().describe() + ", replaceMobDrops="
                + ServerConfig.REPLACE_MOB_DROPS.get()).m_130940_(ChatFormatting.GRAY));
        // Summarises profile, selection and disabled counts, then the distinct pack sources
        // through packs.
        lines.add(tr("files", state.profiles().profiles().size(), state.profiles().selections().size(),
                state.profiles().disabled().size(), packs(state.profiles().sources().values()))
                .m_130940_(ChatFormatting.GRAY));

        // Conflicts whose recipes are not in the loaded data are skipped; resolved ones show their
        // owner in grey, and every other status is shown with its detail in yellow.
        for (RecipePolicy.Outcome outcome : state.recipes().outcomes()) {
            if (outcome.status() == RecipePolicy.Status.NOT_PRESENT) continue;
            MutableComponent line = outcome.status() == RecipePolicy.Status.RESOLVED
                    ? tr("conflict.owned", outcome.conflict(), outcome.owner())
                    : tr("conflict.reported", outcome.conflict(), outcome.detail());
            lines.add(line.m_130940_(outcome.status() == RecipePolicy.Status.RESOLVED
                    ? ChatFormatting.GRAY : ChatFormatting.YELLOW));
        }

        if (state.degraded()) {
            lines.add(tr("degraded").m_130940_(ChatFormatting.RED));
        }
        // Footer with error and warning counts and the digest of the view that is synced to
        // clients.
        lines.add(tr("counts", state.count(CompatState.Severity.ERROR),
                state.count(CompatState.Severity.WARNING), state.view().digest())
                .m_130940_(ChatFormatting.GRAY));
        return send(ctx, lines);
    }

    private static int validate(CommandContext<CommandSourceStack> ctx) {
        CompatState state = CompatState.get(ctx.getSource().m_81377_());
        if (state == null) return fail(ctx, tr("none"));

        List<Component> lines = new ArrayList<>();
        lines.add(header(tr("validate.title")));
        // INFO diagnostics are dropped, so the ok line appears whenever nothing above INFO
        // remains, even if info diagnostics exist.
        List<CompatState.Diagnostic> problems = state.diagnostics().stream()
                .filter(d -> d.severity() != CompatState.Severity.INFO).toList();
        if (problems.isEmpty()) {
            lines.add(tr("validate.ok").m_130940_(ChatFormatting.GREEN));
        }
        for (CompatState.Diagnostic d : problems) {
            lines.add(tr("diagnostic", d.severity().name(), d.source(), d.message())
                    .m_130940_(d.severity() == CompatState.Severity.ERROR
                            ? ChatFormatting.RED : ChatFormatting.YELLOW));
        }
        return send(ctx, lines);
    }

    private static int explain(CommandContext<CommandSourceStack> ctx) {
        CompatState state = CompatState.get(ctx.getSource().m_81377_());
        if (state == null) return fail(ctx, tr("none"));

        ResourceLocation id = ResourceLocationArgument.m_107011_(ctx, "creature");
        // A full entity id is tried first; if that fails and the namespace is minecraft, the path
        // is tried as a definition id, so typing a bare "pig" parses as minecraft:pig and, without
        // a matching entity, falls back to the definition with id "pig".
        MobDef def = MobDefs.byEntityId(id);
        if (def == null && id.m_135827_().equals("minecraft")) {
            def = MobDefs.byId(id.m_135815_());
        }
        if (def == null) return fail(ctx, tr("unknown", id.toString()));

        List<Component> lines = new ArrayList<>();
        lines.add(header(Component.m_237113_(def.displayName() + " (" + def.entity() + ")")));
        // One entry per provider: name and version, " (disabled)" appended when installed but
        // disabled, and "-" in place of a version when not installed.
        lines.add(tr("explain.providers", state.providers().values().stream()
                .map(p -> p.provider() + " " + (p.installed()
                        ? p.version() + (p.enabled() ? "" : " (disabled)") : "-"))
                .collect(Collectors.joining(", ")))
                .m_130940_(ChatFormatting.GRAY));
        // Unlike status, this settings line omits replaceMobDrops, which is covered later by the
        // removes or no_replace lines.
        lines.add(tr("settings", state.policy().describe()).m_130940_(ChatFormatting.GRAY));

        if (ServerConfig.isDisabled(def)) {
            lines.add(tr("explain.disabled_mob", def.id()).m_130940_(ChatFormatting.YELLOW));
        }
        // Adds a yellow note naming butchery_alexs_mobs when OfficialAddonGuard covers this
        // definition.
        if (OfficialAddonGuard.covers(def)) {
            lines.add(tr("explain.deferred", "butchery_alexs_mobs")
                    .m_130940_(ChatFormatting.YELLOW));
        }

        // For each group and each of its stages: the resolved chain, the definition's own fallback
        // drops, then each rejected profile, red for ERROR severity and dark grey otherwise.
        for (String group : def.groups()) {
            for (String stage : def.stagesOf(group)) {
                CompatState.Resolution resolution = state.resolution(def.entity(), group, stage);
                lines.add(tr("explain.rule", group, stage, chain(resolution, stage))
                        .m_130940_(ChatFormatting.WHITE));
                lines.add(tr("explain.fallback", def.groupDrops(stage, group).stream()
                        .map(CompatCommands::drop).collect(Collectors.joining(", ")))
                        .m_130940_(ChatFormatting.GRAY));

                for (CompatState.Rejection rejected : resolution.rejected()) {
                    lines.add(tr("explain.rejected", rejected.profile().toString(),
                            rejected.provider(), rejected.reason())
                            .m_130940_(rejected.severity() == CompatState.Severity.ERROR
                                    ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
                }
            }
        }

        // Collects profiles and selections for this entity; profiles show their pack source or "?"
        // when none is recorded, and selections show their provider priority.
        List<String> sources = new ArrayList<>();
        for (Map.Entry<ResourceLocation, CompatProfile> e : state.profiles().profiles().entrySet()) {
            if (e.getValue().entity().equals(def.entity())) {
                sources.add(e.getKey() + " [" + state.profiles().sources().getOrDefault(e.getKey(), "?") + "]");
            }
        }
        for (Map.Entry<ResourceLocation, ProviderSelection> e : state.profiles().selections().entrySet()) {
            if (e.getValue().entity().equals(def.entity())) {
                sources.add(e.getKey() + " (selection " + e.getValue().providerPriority() + ")");
            }
        }
        lines.add(tr("explain.profiles", sources.isEmpty() ? "-" : String.join(", ", sources))
                .m_130940_(ChatFormatting.GRAY));

        // With drop replacement on, lists the items suppressed for this entity and, only when
        // there are any, the pack-wide removals; with it off, a single yellow line says so.
        if (ServerConfig.REPLACE_MOB_DROPS.get()) {
            lines.add(tr("explain.removes", items(state.suppression(def.entity())))
                    .m_130940_(ChatFormatting.GRAY));
            if (!state.packGlobalRemovals().isEmpty()) {
                lines.add(tr("explain.removes_global", items(state.packGlobalRemovals()))
                        .m_130940_(ChatFormatting.GRAY));
            }
            lines.add(tr("explain.kept").m_130940_(ChatFormatting.GRAY));
        } else {
            lines.add(tr("explain.no_replace").m_130940_(ChatFormatting.YELLOW));
        }

        // Same filter as in status, but resolved conflicts here also list the removed and
        // alternate recipes, all in grey.
        for (RecipePolicy.Outcome outcome : state.recipes().outcomes()) {
            if (outcome.status() == RecipePolicy.Status.NOT_PRESENT) continue;
            MutableComponent line = outcome.status() == RecipePolicy.Status.RESOLVED
                    ? tr("explain.conflict", outcome.conflict(), outcome.owner(),
                    outcome.removed().toString(), outcome.alternates().toString())
                    : tr("conflict.reported", outcome.conflict(), outcome.detail());
            lines.add(line.m_130940_(ChatFormatting.GRAY));
        }
        return send(ctx, lines);
    }

    /** "provider: items x count > ... > native" chain for one stage, in resolution order. */
    private static String chain(CompatState.Resolution resolution, String stage) {
        // Walks the chain in order and stops at the first choice that is not Provided, printing it
        // as "native"; anything after it is not shown.
        List<String> links = new ArrayList<>();
        for (CompatState.Choice choice : resolution.chain()) {
            if (!(choice instanceof CompatState.Provided p)) {
                links.add("native");
                break;
            }
            // A fixed item prints its registry key; otherwise the variant NBT selector is followed
            // by a braced variant=item map.
            String items = p.item() != null
                    ? key(p.item())
                    : p.spec().variants().nbt() + " " + p.variantItems().entrySet().stream()
                    .map(e -> e.getKey() + "=" + key(e.getValue()))
                    .collect(Collectors.joining(", ", "{", "}"));
            // NATIVE_GROUP mode leaves counts to the native drop; otherwise the stage's range is
            // shown, "?" when the spec has none for this stage.
            String count = p.spec().countMode() == GroupSpec.CountMode.NATIVE_GROUP
                    ? "native counts" : range(p.spec().counts().get(stage));
            links.add(p.provider() + ": " + items + " x " + count);
        }
        return String.join(" > ", links);
    }

    /**
     * Equal bounds print one number and a chance below 1 adds a rounded percentage, so min 1, max
     * 3, chance 0.25 gives "1-3 (25%)".
     */
    private static String range(CountRange counts) {
        if (counts == null) return "?";
        String base = counts.min() == counts.max() ? Integer.toString(counts.min())
                : counts.min() + "-" + counts.max();
        return counts.chance() < 1F ? base + " (" + Math.round(counts.chance() * 100) + "%)" : base;
    }

    /**
     * Same range format as range, prefixed with the item and " x ", e.g. item x 2 or item x 1-3
     * (50%).
     */
    private static String drop(Drop drop) {
        String base = drop.min() == drop.max() ? Integer.toString(drop.min())
                : drop.min() + "-" + drop.max();
        return drop.item() + " x " + base
                + (drop.chance() < 1F ? " (" + Math.round(drop.chance() * 100) + "%)" : "");
    }

    private static String items(Collection<Item> items) {
        // An empty collection reads "nothing" instead of an empty string.
        if (items.isEmpty()) return "nothing";
        return items.stream().map(CompatCommands::key).collect(Collectors.joining(", "));
    }

    private static String key(Item item) {
        // String.valueOf prints a null key as "null" rather than throwing.
        return String.valueOf(ForgeRegistries.ITEMS.getKey(item));
    }

    private static String packs(Collection<String> sources) {
        // Duplicates are removed and the rest sorted, so sources b, a, b print as "a, b"; none
        // prints "no pack".
        List<String> distinct = sources.stream().distinct().sorted().toList();
        return distinct.isEmpty() ? "no pack" : String.join(", ", distinct);
    }

    private static MutableComponent tr(String key, Object... args) {
        // All keys share the commands.alexsbutchery.compat. prefix, so "none" becomes
        // commands.alexsbutchery.compat.none.
        return Component.m_237110_("commands.alexsbutchery.compat." + key, args);
    }

    private static MutableComponent header(MutableComponent text) {
        return text.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
    }

    private static int send(CommandContext<CommandSourceStack> ctx, List<Component> lines) {
        int shown = 0;
        for (Component line : lines) {
            if (shown++ >= MAX_LINES) {
                int rest = lines.size() - MAX_LINES;
                ctx.getSource().m_288197_(() -> tr("more", rest).m_130940_(ChatFormatting.GRAY), false);
                break;
            }
            ctx.getSource().m_288197_(() -> line, false);
        }
        // The result is the full line count even when output was cut short.
        return lines.size();
    }

    private static int fail(CommandContext<CommandSourceStack> ctx, MutableComponent message) {
        // Sends the message as an error and returns 0 so the command reports no result.
        ctx.getSource().m_81352_(message);
        return 0;
    }

    private CompatCommands() {}
}
