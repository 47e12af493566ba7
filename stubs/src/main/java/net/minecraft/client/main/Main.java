// Stand-in for the game's launcher: Forge loading the mod, then an integrated server and client.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.locale.Language;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaRegistration;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's launcher, which opens the game window, this class runs the game headless: it
 * loads the mods as Forge would, starts one integrated server with one player, and answers text
 * lines with what the game would show.
 */
public final class Main {
    private static final IEventBus MOD_BUS = FMLJavaModLoadingContext.get().getModEventBus();
    private static final IEventBus FORGE_BUS = MinecraftForge.EVENT_BUS;
    /** Light value of a block lit by sky and torch alike. */
    private static final int FULL_BRIGHT = 15728880;
    /** Other mods: name, version, whether always present, and the content the mod's code and data name. */
    private static final JsonObject HOST = JsonParser.parseReader(new InputStreamReader(
            Main.class.getResourceAsStream("/host/mods.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    private static final List<IModPlugin> JEI_PLUGINS = new ArrayList<>();
    @Nullable private static List<String> loaded;
    @Nullable private static WailaRegistration jade;
    /** The property of the next host block, read while Block's constructor builds its states. */
    private static IntegerProperty nextProperty;
    private static final Map<String, BlockEntityType<?>> HOST_BLOCK_ENTITIES = new LinkedHashMap<>();

    private final MinecraftServer server;
    private final ServerPlayer player;
    private Commands commands;
    private boolean loggedIn;
    @Nullable private JeiRuntime jei;
    private final StringBuilder out = new StringBuilder();

    private record Options(List<String> mods, long seed, List<Path> datapacks, @Nullable Path data, @Nullable Path config) {
        static Options parse(String... args) {
            List<String> mods = List.of();
            long seed = 0;
            List<Path> packs = new ArrayList<>();
            Path data = null;
            Path config = null;
            for (int i = 0; i < args.length; i += 2) {
                switch (args[i]) {
                    case "--mods" -> mods = Arrays.stream(args[i + 1].split(",")).filter(s -> !s.isBlank()).toList();
                    case "--seed" -> seed = Long.parseLong(args[i + 1]);
                    case "--datapack" -> packs.add(Path.of(args[i + 1]));
                    case "--data" -> data = Path.of(args[i + 1]);
                    case "--config" -> config = Path.of(args[i + 1]);
                    // An unknown option throws here, while Minecraft's launcher accepts
                    // unrecognised options and ignores them.
                    default -> throw new IllegalArgumentException("Unknown option " + args[i]);
                }
            }
            return new Options(mods, seed, packs, data, config);
        }
    }

    public static void main(String[] args) throws IOException {
        Options options = Options.parse(args);
        // With --data the data generators run and the program ends; Minecraft's client launcher
        // has no such option, and its data generators run from their own entry point,
        // net.minecraft.data.Main.
        if (options.data() != null) {
            load(options.mods());
            DataGenerator generator = new DataGenerator(options.data());
            MOD_BUS.post(new GatherDataEvent(generator,
                    CompletableFuture.completedFuture(new HolderLookup.Provider() {}), new ExistingFileHelper()));
            generator.run();
            return;
        }
        Main main = start(args);
        System.out.print(main.run(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            System.out.print(main.run(line));
        }
        main.stop();
    }

    /** Loads the mod (once per JVM), starts a server over the data packs and logs the op player in. */
    public static Main start(String... args) {
        Options options = Options.parse(args);
        load(options.mods());
        return new Main(options);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return server.m_129783_();
    }

    public ServerPlayer player() {
        return player;
    }

    // Loading, as Forge does.

    private static synchronized void load(List<String> optional) {
        if (loaded != null) {
            if (!loaded.equals(optional)) {
                throw new IllegalStateException("This JVM loaded the mods with --mods " + loaded + "; it cannot add " + optional);
            }
            return;
        }
        loaded = optional;
        try {
            // Other mods load first: the mod depends on them.
            for (String id : present()) {
                JsonObject mod = HOST.getAsJsonObject(id);
                ModLoadingContext.get().setActiveContainer(ModList.get().add(id, mod.get("name").getAsString(),
                        mod.get("version").getAsString(), modRoot(id)));
                if (mod.has("bus")) MOD_BUS.register(Class.forName(mod.get("bus").getAsString()));
                if (mod.has("init")) Class.forName(mod.get("init").getAsString()).getMethod("register").invoke(null);
                if (mod.has("config")) {
                    ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,
                            (ForgeConfigSpec) Class.forName(mod.get("config").getAsString()).getField("SPEC").get(null));
                }
            }
            List<Class<?>> subscribers = new ArrayList<>();
            List<IWailaPlugin> waila = new ArrayList<>();
            for (Path toml : Language.classPathRoots("META-INF/mods.toml")) {
                Path root = toml.getParent().getParent();
                String text = Files.readString(toml);
                // Forge fills a version such as ${file.jarVersion} from the mod jar's manifest;
                // here any version containing $ becomes "0".
                ModContainer container = ModList.get().add(field(text, "modId"), field(text, "displayName"),
                        field(text, "version").contains("$") ? "0" : field(text, "version"), root);
                for (Class<?> type : scan(root)) {
                    Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                    if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                        subscribers.add(type);
                    }
                    if (type.isAnnotationPresent(JeiPlugin.class) && ModList.get().isLoaded("jei")) {
                        JEI_PLUGINS.add((IModPlugin) type.getDeclaredConstructor().newInstance());
                    }
                    if (type.isAnnotationPresent(WailaPlugin.class) && ModList.get().isLoaded("jade")) {
                        waila.add((IWailaPlugin) type.getDeclaredConstructor().newInstance());
                    }
                    if (type.isAnnotationPresent(Mod.class)) {
                        ModLoadingContext.get().setActiveContainer(container);
                        type.getDeclaredConstructor().newInstance();
                        ModLoadingContext.get().setActiveContainer(null);
                    }
                }
            }
            for (Class<?> type : subscribers) {
                type.getAnnotation(Mod.EventBusSubscriber.class).bus().bus().get().register(type);
            }
            for (Registry<?> registry : List.copyOf(BuiltInRegistries.all())) {
                registerHostContent(registry);
                MOD_BUS.post(new RegisterEvent(registry.m_123023_()));
            }
            configs(ModConfig.Type.COMMON, true, null);
            configs(ModConfig.Type.CLIENT, true, null);
            // Of the mod lifecycle events only common setup is posted here; Forge also posts
            // FMLClientSetupEvent on the client, InterModEnqueueEvent, InterModProcessEvent and
            // FMLLoadCompleteEvent.
            MOD_BUS.post(new FMLCommonSetupEvent());
            MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
            RegisterClientReloadListenersEvent reload = new RegisterClientReloadListenersEvent();
            MOD_BUS.post(reload);
            MultiPackResourceManager assets = new MultiPackResourceManager(Map.of("mod_resources", Language.classPathRoots("assets")));
            reload.getListeners().forEach(listener -> listener.reload(assets));
            if (ModList.get().isLoaded("jade")) jade = new WailaRegistration(waila);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Cannot load the mods", e instanceof InvocationTargetException i ? i.getCause() : e);
        }
    }

    /** The other mods present: the required ones and those --mods names, in the host data's order. */
    private static List<String> present() {
        return HOST.keySet().stream().filter(id -> HOST.getAsJsonObject(id).has("required") || loaded.contains(id)).toList();
    }

    private static String field(String toml, String key) {
        Matcher m = Pattern.compile(key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!m.find()) throw new IllegalStateException("mods.toml has no " + key);
        return m.group(1);
    }

    /** The classes of a mod file, loaded but not initialised. */
    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('/', '.');
                found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        return found;
    }

    /** Registers the other mods' content of one registry before the mods see its RegisterEvent. */
    private static void registerHostContent(Registry<?> registry) {
        ResourceKey<?> key = registry.m_123023_();
        for (String id : present()) {
            JsonObject mod = HOST.getAsJsonObject(id);
            if (key.equals(Registries.f_256747_) && mod.has("blocks")) {
                for (Map.Entry<String, JsonElement> block : mod.getAsJsonObject("blocks").entrySet()) {
                    nextProperty = IntegerProperty.m_61631_("blockstate", 0, block.getValue().getAsInt());
                    add(registry, new ResourceLocation(id, block.getKey()), new HostBlock(id));
                }
            } else if (key.equals(Registries.f_256922_) && mod.has("blocks")) {
                Set<Block> blocks = mod.getAsJsonObject("blocks").keySet().stream()
                        .map(b -> BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id, b))).collect(Collectors.toSet());
                BlockEntityType<?> type = new BlockEntityType<>((pos, state) -> new BlockEntity(HOST_BLOCK_ENTITIES.get(id), pos, state) {}, blocks, null);
                HOST_BLOCK_ENTITIES.put(id, type);
                add(registry, new ResourceLocation(id, "block"), type);
            } else if (key.equals(Registries.f_256913_) && mod.has("items")) {
                // An item is plain, or a tool with its durability.
                for (Map.Entry<String, JsonElement> item : mod.getAsJsonObject("items").entrySet()) {
                    int durability = item.getValue().getAsInt();
                    add(registry, new ResourceLocation(id, item.getKey()),
                            new Item(durability > 0 ? new Item.Properties().m_41503_(durability) : new Item.Properties()));
                }
            } else if (key.equals(Registries.f_256939_) && mod.has("entities")) {
                for (JsonElement creature : mod.getAsJsonArray("entities")) {
                    add(registry, new ResourceLocation(id, creature.getAsString()),
                            new EntityType<Mob>((type, level) -> new Mob(type, level) {}, 1f, 1f));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void add(Registry<T> registry, ResourceLocation id, Object value) {
        ((MappedRegistry<T>) registry).register(id, (T) value);
    }

    /** A block of another mod: one integer "blockstate" property, and a block entity holding its data. */
    private static final class HostBlock extends Block implements EntityBlock {
        private final String mod;

        HostBlock(String mod) {
            super(BlockBehaviour.Properties.m_284310_());
            this.mod = mod;
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(nextProperty);
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return HOST_BLOCK_ENTITIES.get(mod).m_155264_(pos, state);
        }
    }

    /** Loads (defaults, then the file's values) or unloads the configs of one type, with Forge's config events. */
    private static void configs(ModConfig.Type type, boolean load, @Nullable Path file) {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() != type || !(config.getSpec() instanceof ForgeConfigSpec spec)) continue;
            if (load) spec.loadDefaults();
            if (load && file != null) {
                try {
                    spec.load(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            MOD_BUS.post(load ? new ModConfigEvent.Loading(config) : new ModConfigEvent.Unloading(config));
            if (!load) spec.unload();
        }
    }

    // The integrated server and its player.

    private Main(Options options) {
        Map<String, List<Path>> packs = new LinkedHashMap<>();
        List<Path> modData = new ArrayList<>(Language.classPathRoots("data"));
        for (String id : present()) {
            if (Files.isDirectory(modRoot(id).resolve("data"))) modData.add(modRoot(id).resolve("data"));
        }
        packs.put("mod_resources", modData);
        for (Path pack : options.datapacks()) {
            if (!Files.isDirectory(pack.resolve("data"))) throw new IllegalArgumentException("No data folder in data pack " + pack);
            packs.put("file/" + pack.getFileName(), List.of(pack.resolve("data")));
        }
        server = new MinecraftServer(packs, options.seed());
        ServerLifecycleHooks.setCurrentServer(server);
        reloadResources();
        configs(ModConfig.Type.SERVER, true, options.config());
        FORGE_BUS.post(new ServerAboutToStartEvent(server));
        // Forge posts ServerStartedEvent once the server has started; here it is never posted, so
        // handlers for it do not run.
        FORGE_BUS.post(new ServerStartingEvent(server));
        // The player is always named Player, where Minecraft's launcher takes the name from its
        // --username option.
        player = new ServerPlayer(level(), "Player");
        server.m_6846_().add(player);
        server.getServerResources().f_206585_().advancements().listen(player);
        loggedIn = true;
        Minecraft.m_91087_().f_91073_ = level();
        FORGE_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), player));
        FORGE_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        if (ModList.get().isLoaded("jei")) {
            jei = new JeiRuntime(everyItem());
            JEI_PLUGINS.forEach(plugin -> plugin.onRuntimeAvailable(jei));
        }
        player.m_213846_(Component.m_237113_("Player joined the game"));
    }

    /** New server data: the vanilla reload listeners, then those the mods add; commands are registered anew. */
    private void reloadResources() {
        MinecraftServer.ReloadableResources resources = server.prepareResources();
        commands = new Commands();
        registerHostCommands(commands.m_82094_());
        FORGE_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        AddReloadListenerEvent event = new AddReloadListenerEvent(resources.f_206585_());
        FORGE_BUS.post(event);
        // Here the listeners reload one after another on the calling thread, vanilla's first and
        // then the mods'; Minecraft runs reload listeners asynchronously on worker threads.
        resources.f_206585_().listeners().forEach(listener -> listener.reload(resources.f_206584_()));
        event.getListeners().forEach(listener -> listener.reload(resources.f_206584_()));
        server.setResources(resources);
        FORGE_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
    }

    private void registerHostCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("reload").requires(s -> s.m_6761_(2)).executes(context -> {
            context.getSource().m_288197_(() -> Component.m_237113_("Reloading!"), true);
            reloadResources();
            FORGE_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), null));
            return 1;
        }));
        // Only three plain integers separated by single spaces are read; vanilla's block position
        // argument also accepts relative ~ and local ^ coordinates.
        ArgumentType<BlockPos> pos = reader -> {
            int x = reader.readInt();
            reader.expect(' ');
            int y = reader.readInt();
            reader.expect(' ');
            return new BlockPos(x, y, reader.readInt());
        };
        ArgumentType<BlockState> state = Main::parseState;
        // Vanilla /setblock also takes an optional destroy, keep or replace mode after the block;
        // here the command ends after the block state.
        dispatcher.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("pos", pos)
                .then(Commands.m_82129_("block", state).executes(context -> {
                    BlockPos at = context.getArgument("pos", BlockPos.class);
                    if (!level().m_7731_(at, context.getArgument("block", BlockState.class), 2)) {
                        context.getSource().m_81352_(Component.m_237113_("Could not set the block"));
                        return 0;
                    }
                    context.getSource().m_288197_(() -> Component.m_237113_("Changed the block at "
                            + at.m_123341_() + ", " + at.m_123342_() + ", " + at.m_123343_()), true);
                    return 1;
                }))));
    }

    /** A block state as commands write it: {@code namespace:block[property=value,...]}. */
    private static BlockState parseState(StringReader reader) throws CommandSyntaxException {
        // The block text runs to the next space, and block entity data in braces after the
        // properties, which vanilla's block state argument accepts, is not read as data here.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        int open = text.indexOf('[');
        ResourceLocation id = ResourceLocation.m_135820_(open < 0 ? text : text.substring(0, open));
        if (id == null || !BuiltInRegistries.f_256975_.m_7804_(id)) throw reader.error("Unknown block type '" + text + "'");
        BlockState state = BuiltInRegistries.f_256975_.m_7745_(id).m_49966_();
        if (open < 0) return state;
        for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
            String[] kv = pair.split("=", 2);
            Property<?> property = state.m_60734_().m_49965_().m_61081_(kv[0]);
            if (property == null || kv.length < 2 || property.m_6215_(kv[1]).isEmpty()) {
                throw reader.error("Block " + id + " has no property value " + pair);
            }
            state = with(state, property, kv[1]);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return state.m_61124_(property, property.m_6215_(value).orElseThrow());
    }

    // Input lines.

    /** Runs one input line as the player or the game, returning what the game would show. */
    public String run(String line) {
        out.setLength(0);
        List<Entity> before = List.copyOf(level().entities());
        try {
            if (!line.isBlank()) verb(tokens(line.trim()), line.trim());
        } catch (CommandSyntaxException | RuntimeException e) {
            if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
            say("Error: " + (e.getMessage() == null ? e.toString() : e.getMessage()));
        }
        player.shown().forEach(message -> say(message.getString()));
        player.shown().clear();
        for (Entity entity : List.copyOf(level().entities())) {
            if (entity instanceof ItemEntity item && !before.contains(item)) {
                say("Dropped " + describe(item.m_32055_()));
                // Each new dropped item is reported and then removed, so unlike in the game no
                // drop stays in the world for the next line.
                item.m_146870_();
            }
        }
        return out.toString();
    }

    private void verb(List<String> a, String line) throws CommandSyntaxException {
        ServerLevel level = level();
        switch (a.get(0)) {
            case "give" -> {
                ItemStack stack = stack(a.get(1) + (a.size() > 3 ? a.get(3) : ""), a.size() > 2 ? Integer.parseInt(a.get(2)) : 1);
                player.m_21008_(InteractionHand.MAIN_HAND, stack);
                say("Gave " + describe(stack) + " to " + player.m_7755_().getString());
            }
            case "kill" -> {
                ResourceLocation id = new ResourceLocation(a.get(1));
                EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
                if (type == null || !(type.m_20615_(level) instanceof LivingEntity victim)) {
                    throw new IllegalArgumentException("Unknown creature " + id);
                }
                if (a.size() > 5) victim.m_20258_(TagParser.m_129359_(a.get(5)));
                victim.m_6034_(Double.parseDouble(a.get(2)), Double.parseDouble(a.get(3)), Double.parseDouble(a.get(4)));
                level.m_7967_(victim);
                say("Killed " + id);
                victim.m_6667_(new DamageSource(player, player));
            }
            case "use" -> {
                BlockPos pos = pos(a, 1);
                BlockHitResult hit = aim(pos, a.size() > 4 ? face(a.get(4)) : Direction.UP);
                say(level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit).name());
                say(describe(pos));
            }
            case "place" -> {
                BlockPos pos = pos(a, 1);
                UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND, aim(pos, face(a.get(4))));
                BlockPos placed = new BlockPlaceContext(context).m_8083_();
                say(player.m_21205_().m_41619_() ? "PASS" : player.m_21205_().m_41720_().m_6225_(context).name());
                say(describe(placed));
            }
            case "break" -> {
                BlockPos pos = pos(a, 1);
                aim(pos, Direction.UP);
                String broken = describe(pos);
                say(level.m_7740_(pos, true, player, 512) ? "Broke " + broken : "Nothing to break");
            }
            case "craft" -> {
                if (a.size() != 10) throw new IllegalArgumentException("craft takes nine slots (an item or -)");
                TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
                for (int i = 0; i < 9; i++) grid.m_6836_(i, a.get(i + 1).equals("-") ? ItemStack.f_41583_ : stack(a.get(i + 1), 1));
                say(server.m_129894_().m_44015_(RecipeType.f_44107_, grid, level)
                        .map(recipe -> "Crafted " + describe(recipe.m_5874_(grid, server.m_206579_())))
                        .orElse("No recipe matches"));
            }
            case "tick" -> {
                int n = a.size() > 1 ? Integer.parseInt(a.get(1)) : 1;
                for (int i = 0; i < n; i++) level.m_8793_(() -> true);
                say("Ticked " + n);
            }
            case "block" -> say(describe(pos(a, 1)));
            case "config" -> config(a.get(1), String.join(" ", a.subList(2, a.size())));
            case "look" -> {
                if (jade == null) throw new IllegalArgumentException("Jade is not installed (--mods jade)");
                jade.look(level, pos(a, 1)).forEach(component -> say(component.getString()));
            }
            case "render" -> {
                BlockEntity be = level.m_7702_(pos(a, 1));
                BlockEntityRenderer<BlockEntity> renderer = be == null ? null : Minecraft.m_91087_().m_167982_().m_112265_(be);
                if (renderer == null) throw new IllegalArgumentException("No block entity renderer there");
                draw(buffers -> renderer.m_6922_(be, 0f, new PoseStack(), buffers, FULL_BRIGHT, OverlayTexture.f_118083_));
            }
            case "renderitem" -> {
                ItemDisplayContext context = ItemDisplayContext.valueOf(a.get(1).toUpperCase(Locale.ROOT));
                ItemStack stack = player.m_21205_();
                ItemRenderer renderer = Minecraft.m_91087_().m_91291_();
                draw(buffers -> renderer.m_115143_(stack, context, false, new PoseStack(), buffers, FULL_BRIGHT,
                        OverlayTexture.f_118083_, renderer.m_174264_(stack, level, player, 0)));
            }
            case "jei" -> {
                if (jei == null) throw new IllegalArgumentException("JEI is not installed (--mods jei)");
                Collection<ItemStack> shown = jei.getAllIngredients(VanillaTypes.ITEM_STACK);
                say("JEI shows " + shown.size() + " ingredients");
                Set<Item> items = shown.stream().map(ItemStack::m_41720_).collect(Collectors.toSet());
                everyItem().stream().filter(stack -> !items.contains(stack.m_41720_()))
                        .forEach(stack -> say("Hidden " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())));
            }
            case "tab" -> {
                CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation(a.get(1)));
                if (tab == null) throw new IllegalArgumentException("Unknown creative tab " + a.get(1));
                // The player is an operator.
                CreativeModeTabs.tryRebuildTabContents(true);
                say(tab.m_261235_().size() + " items");
                tab.m_261235_().forEach(stack -> say(describe(stack)));
            }
            case "logout" -> logout();
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown line " + line);
                commands.m_230957_(new CommandSourceStack(server, player, 4), line);
            }
        }
    }

    /** Sets a loaded config value by its dotted path; the mods hear of it through ModConfigEvent.Reloading. */
    private void config(String key, String value) {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (!(config.getSpec() instanceof ForgeConfigSpec spec) || !spec.isLoaded()) continue;
            try {
                spec.set(key, value);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().startsWith("Unknown")) continue;
                throw e;
            }
            MOD_BUS.post(new ModConfigEvent.Reloading(config));
            say("Set " + config.getModId() + "-" + config.getType().name().toLowerCase(Locale.ROOT) + " " + key + " = " + value);
            return;
        }
        throw new IllegalArgumentException("No loaded config has the key " + key);
    }

    private void logout() {
        if (!loggedIn) throw new IllegalArgumentException("Not logged in");
        loggedIn = false;
        // Only the client's LoggingOut event is posted; Forge also posts
        // PlayerEvent.PlayerLoggedOutEvent on the server when a player leaves.
        FORGE_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft.m_91087_().f_91073_ = null;
        server.m_6846_().m_11314_().remove(player);
        say("Player left the game");
    }

    public void stop() {
        if (loggedIn) logout();
        // Forge posts ServerStoppingEvent before ServerStoppedEvent; here only the stopped event
        // is posted.
        FORGE_BUS.post(new ServerStoppedEvent(server));
        configs(ModConfig.Type.SERVER, false, null);
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** Puts the player's eyes 1.5 blocks out from the face, looking at its centre, as a player would stand. */
    private BlockHitResult aim(BlockPos pos, Direction face) {
        Vec3 hit = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5, pos.m_123342_() + 0.5 + face.m_122430_() * 0.5,
                pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        double dx = -face.m_122429_() * 1.5, dy = -face.m_122430_() * 1.5, dz = -face.m_122431_() * 1.5;
        player.m_6034_(hit.f_82479_ - dx, hit.f_82480_ - dy - player.m_20192_(), hit.f_82481_ - dz);
        player.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        player.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        return new BlockHitResult(hit, face, pos, false);
    }

    /** Renders into a buffer that records the vertices, and reports their count and bounds. */
    private void draw(Consumer<MultiBufferSource> render) {
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        int[] count = {0};
        VertexConsumer recorder = new VertexConsumer() {
            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                count[0]++;
                double[] v = {x, y, z};
                for (int i = 0; i < 3; i++) {
                    box[i] = Math.min(box[i], v[i]);
                    box[i + 3] = Math.max(box[i + 3], v[i]);
                }
                return this;
            }
        };
        render.accept(type -> recorder);
        say(count[0] == 0 ? "0 vertices" : String.format(Locale.ROOT, "%d vertices, bounds %.3f %.3f %.3f to %.3f %.3f %.3f",
                count[0], box[0], box[1], box[2], box[3], box[4], box[5]));
    }

    // Small helpers.

    private void say(String line) {
        out.append(line).append('\n');
    }

    private String describe(BlockPos pos) {
        BlockEntity be = level().m_7702_(pos);
        return level().m_8055_(pos) + (be == null ? "" : " " + be.m_187480_());
    }

    private static String describe(ItemStack stack) {
        return stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())
                + (stack.m_41783_() == null ? "" : " " + stack.m_41783_());
    }

    private static ItemStack stack(String token, int count) throws CommandSyntaxException {
        int brace = token.indexOf('{');
        ResourceLocation id = new ResourceLocation(brace < 0 ? token : token.substring(0, brace));
        if (!BuiltInRegistries.f_257033_.m_7804_(id)) throw new IllegalArgumentException("Unknown item " + id);
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id), count);
        if (brace >= 0) stack.m_41751_(TagParser.m_129359_(token.substring(brace)));
        return stack;
    }

    /** One stack of every registered item, as JEI lists them at start. */
    private static List<ItemStack> everyItem() {
        return BuiltInRegistries.f_257033_.m_6566_().stream()
                .map(id -> new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id))).filter(s -> !s.m_41619_()).toList();
    }

    private static BlockPos pos(List<String> a, int from) {
        return new BlockPos(Integer.parseInt(a.get(from)), Integer.parseInt(a.get(from + 1)), Integer.parseInt(a.get(from + 2)));
    }

    private static Direction face(String name) {
        return Direction.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** Words split at spaces outside braces and brackets, so SNBT stays one word. */
    private static List<String> tokens(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        int depth = 0;
        for (char c : line.toCharArray()) {
            if (c == '{' || c == '[') depth++;
            if (c == '}' || c == ']') depth--;
            if (c == ' ' && depth == 0) {
                if (!word.isEmpty()) words.add(word.toString());
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (!word.isEmpty()) words.add(word.toString());
        return words;
    }

    /** The folder of another mod's files (its data pack among them) in the host data. */
    private static Path modRoot(String id) {
        return Language.classPathRoots("host/mods").get(0).resolve(id);
    }
}
