package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The start: a stand-in for the game and for Forge's loader, which are not to be had here. It
 * loads the mods as Forge would, logs one operator player in with a client player mirrored from
 * it, and then does what the lines typed on standard input say; tests make the same calls.
 */
public final class Game {
    public static final String USAGE = "Usage: /<command> | wait <seconds> | walk <blocks> | light <0-15>"
            + " | spawn <entity-type> <distance> | despawn | hurt <amount> [<entity-type>] | kill <entity-type>"
            + " | effect <effect-id> [<seconds>] [<amplifier>] | use | sleep | respawn | hud";
    private static final int WIDTH = 480;
    private static final int HEIGHT = 270;
    private static final List<String> REPORT = new ArrayList<>();
    public static final List<Map.Entry<String, IGuiOverlay>> OVERLAYS = new ArrayList<>();

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final Connection connection = new Connection();
    public final Input input = new Input();
    /** The forward key: the movement input the client starts each tick from. */
    public float forward;
    public ServerPlayer player;
    public LocalPlayer client;
    private final List<String> feedback = new ArrayList<>();

    public Game() {
        load();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(join(null)));
    }

    /** Loads the mods once per process, as Forge would, and returns what was registered. */
    public static synchronized List<String> load() {
        if (!REPORT.isEmpty()) {
            return REPORT;
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                ModList.get().add(type.getAnnotation(Mod.class).value());
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
            if (type.isAnnotationPresent(Mod.class)) {
                try {
                    type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot construct mod " + type.getName(), e);
                }
            }
        }
        // Only three vanilla effects are registered here, and only after the mods are built; in
        // the game every vanilla effect is already in the registry before any mod loads.
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("slowness"), MobEffects.f_19597_);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("nausea"), MobEffects.f_19604_);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("weakness"), MobEffects.f_19613_);
        List<IForgeRegistry<?>> registries = List.of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ITEMS,
                ForgeRegistries.MOB_EFFECTS, ForgeRegistries.ATTRIBUTES);
        // RegisterEvent is posted here for these four registries only, whereas Forge posts one for
        // every registry, so a mod registering into any other registry gets no event in this stub.
        registries.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new EntityAttributeModificationEvent());
        // Forge builds the contents of every creative tab; here only two tabs get the event.
        BuildCreativeModeTabContentsEvent food = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256839_);
        modBus.post(food);
        modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT));
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
        modBus.post(overlays);
        OVERLAYS.addAll(overlays.overlays);

        REPORT.add("Loaded mods: " + String.join(", ", ModList.get().ids()));
        String[] kinds = {"sounds", "items", "effects", "attributes"};
        for (int i = 0; i < kinds.length; i++) {
            List<String> ids = registries.get(i).getEntries().keySet().stream().map(ResourceLocation::toString)
                    .filter(id -> id.startsWith("lazarusmoodles:")).toList();
            REPORT.add("Registered " + ids.size() + " " + kinds[i] + ": " + String.join(", ", ids));
        }
        REPORT.add("Creative tab food_and_drinks: " + food.entries.stream()
                .map(item -> String.valueOf(ForgeRegistries.ITEMS.getKey(item.m_5456_()))).collect(Collectors.joining(", ")));
        REPORT.add("GUI overlays: " + OVERLAYS.stream().map(Map.Entry::getKey).collect(Collectors.joining(", ")));
        return REPORT;
    }

    /** The classes beside this one that carry Forge's @Mod or @Mod.EventBusSubscriber, by name. */
    private static List<Class<?>> modClasses() {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = Path.of(Game.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path base = Files.isDirectory(root) ? root : FileSystems.newFileSystem(root).getPath("/");
            try (Stream<Path> files = Files.walk(base)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                    // Forge finds mods from each mod file's metadata and its annotation scan data;
                    // this stub instead keeps class files whose bytes contain the Mod annotation's
                    // type name, then loads them with Class.forName without initializing them.
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1)
                            .contains("Lnet/minecraftforge/fml/common/Mod")) {
                        continue;
                    }
                    String name = base.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, Game.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                        classes.add(type);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan the mod classes", e);
        }
        return classes;
    }

    /** Puts a player in the world (a fresh one, or one replacing another), with its client copy. */
    private ServerPlayer join(ServerPlayer replaced) {
        ServerPlayer joined = new ServerPlayer(level, new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev"),
                connection);
        joined.permissionLevel = 4;
        joined.y = 64.0;
        // A vanilla death drops the inventory unless keepInventory is on; here the new player
        // always keeps the old player's main-hand stack.
        joined.mainHand = replaced == null
                ? new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("lazarusmoodles", "sedatives")), 8)
                : replaced.mainHand;
        level.entities.add(joined);
        server.players.add(joined);
        player = joined;
        client = new LocalPlayer(level, joined.m_36316_());
        client.copyFrom(joined);
        Minecraft.m_91087_().f_91074_ = client;
        return joined;
    }

    public String describeJoin() {
        return "Commands: " + server.m_129892_().getDispatcher().getRoot().getChildren().stream()
                .map(CommandNode::getName).collect(Collectors.joining(", ")) + "\n"
                + player.m_36316_().getName() + " joined the game (operator), holding " + held();
    }

    public String run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            return switch (words[0]) {
                case "wait" -> waitSeconds(Integer.parseInt(words[1]));
                case "walk" -> walk(Integer.parseInt(words[1]));
                case "light" -> light(Integer.parseInt(words[1]));
                case "spawn" -> spawn(words[1], Double.parseDouble(words[2]));
                case "despawn" -> despawn();
                case "hurt" -> hurt(Float.parseFloat(words[1]), words.length > 2 ? words[2] : null);
                case "kill" -> kill(words[1]);
                case "effect" -> effect(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 30,
                        words.length > 3 ? Integer.parseInt(words[3]) : 0);
                case "use" -> use();
                case "sleep" -> sleep();
                case "respawn" -> respawn();
                case "hud" -> hud();
                default -> words[0].startsWith("/") ? command(line.trim()) : USAGE;
            };
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return USAGE;
        }
    }

    /** The player types a chat command; returns its feedback or error. */
    public String command(String text) {
        feedback.clear();
        server.m_129892_().m_230957_(new CommandSourceStack(server, player, player.permissionLevel, false, feedback::add),
                text);
        return String.join("\n", feedback);
    }

    /** One server tick and one client tick. */
    public void tick() {
        level.gameTime++;
        for (ServerPlayer each : List.copyOf(server.players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, each));
            each.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, each));
        }
        // The client player is rebuilt each tick as a copy of the server player, rather than kept
        // in step over the network.
        client.copyFrom(player);
        input.f_108567_ = forward;
        // In the game, Forge fires MovementInputUpdateEvent from the client player's update inside
        // the client tick, so after ClientTickEvent START; here it comes before both phases.
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(client, input));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public String waitSeconds(int seconds) {
        List<SoundInstance> clientSounds = Minecraft.m_91087_().m_91106_().played;
        int clientStart = clientSounds.size();
        int serverStart = level.sounds.size();
        for (int i = 0; i < seconds * 20; i++) {
            tick();
        }
        Map<String, Integer> counts = new TreeMap<>();
        clientSounds.subList(clientStart, clientSounds.size())
                .forEach(sound -> counts.merge(sound.getLocation().toString(), 1, Integer::sum));
        level.sounds.subList(serverStart, level.sounds.size()).forEach(sound -> counts.merge(sound, 1, Integer::sum));
        return "Waited " + seconds + " s: health " + player.m_21223_() + ", food " + player.m_36324_().m_38702_() + "."
                + (counts.isEmpty() ? "" : " Sounds: " + counts.entrySet().stream()
                .map(entry -> entry.getKey() + " x" + entry.getValue()).collect(Collectors.joining(", ")));
    }

    public String walk(int blocks) {
        Stat<ResourceLocation> walked = Stats.f_12988_.m_12902_(Stats.f_12994_);
        // The walk_one_cm stat is raised by blocks × 100 centimetres with no movement, where the
        // game counts it from actual walking; for example, walk 5 adds 500.
        player.m_8951_().setValue(walked, player.m_8951_().m_13015_(walked) + blocks * 100);
        return "Walked " + blocks + " blocks (walk_one_cm is " + player.m_8951_().m_13015_(walked) + ").";
    }

    public String light(int light) {
        if (light < 0 || light > 15) {
            return USAGE;
        }
        level.light.put(player.m_20183_(), light);
        return "Light where " + player.m_36316_().getName() + " stands is " + light + ".";
    }

    public Monster spawnMonster(String type, double distance) {
        Monster monster = new Monster(EntityType.of(type), level);
        monster.x = player.x + distance;
        monster.y = player.y;
        monster.z = player.z;
        level.entities.add(monster);
        return monster;
    }

    public String spawn(String type, double distance) {
        Monster monster = spawnMonster(type, distance);
        return "Spawned " + monster.m_6095_() + " #" + monster.m_19879_() + " " + distance + " blocks away, in sight.";
    }

    public String despawn() {
        long count = level.entities.stream().filter(Monster.class::isInstance).count();
        level.entities.removeIf(Monster.class::isInstance);
        return count + " monsters despawned.";
    }

    private Monster nearest(String type) {
        return level.entities.stream().filter(Monster.class::isInstance).map(Monster.class::cast)
                .filter(monster -> monster.m_6095_().getId().equals(new ResourceLocation(type)) && monster.m_6084_())
                .min(Comparator.comparingDouble(monster -> monster.m_20280_(player))).orElse(null);
    }

    public String hurt(float amount, String type) {
        Monster attacker = type == null ? null : nearest(type);
        if (type != null && attacker == null) {
            return "No " + type + " is near.";
        }
        player.m_6469_(level.damageSources.attack(attacker), amount);
        return player.m_36316_().getName() + " took " + amount + " damage" + (attacker == null ? "" : " from " + type)
                + ": health " + player.m_21223_() + "/" + player.m_21233_() + ".";
    }

    public String kill(String type) {
        Monster target = nearest(type);
        if (target == null) {
            return "No " + type + " is near.";
        }
        target.m_6469_(level.damageSources.attack(player), target.m_21223_());
        // In vanilla, a killed mob stays in the level through its death animation; here it is
        // removed at once.
        level.entities.remove(target);
        return player.m_36316_().getName() + " killed " + type + " #" + target.m_19879_() + ".";
    }

    public String effect(String id, int seconds, int amplifier) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
        if (effect == null) {
            return "Unknown effect " + id + ".";
        }
        boolean applied = player.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier, false, true, true));
        return applied ? "Applied " + id + " for " + seconds + " s." : "The effect " + id + " was refused.";
    }

    private String held() {
        ItemStack stack = player.mainHand;
        return stack.isEmpty() ? "nothing" : stack.getCount() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    public String use() {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (stack.isEmpty()) {
            return "Nothing in hand.";
        }
        if (player.m_36335_().remaining(stack.m_41720_()) > 0) {
            return "That item is on cooldown.";
        }
        stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        int ticks = 0;
        while (player.m_6117_()) {
            tick();
            ticks++;
        }
        return "Used it over " + ticks + " ticks; now holding " + held() + ", cooldown "
                + player.m_36335_().remaining(stack.m_41720_()) + " ticks.";
    }

    /**
     * This method only sets sleeping for 100 ticks and then posts a wake-up event; unlike vanilla
     * sleeping through the night, it does not move the time of day to morning.
     */
    public String sleep() {
        player.sleeping = true;
        for (int i = 0; i < 100; i++) {
            tick();
        }
        player.sleeping = false;
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(player, false));
        return player.m_36316_().getName() + " slept through and woke up.";
    }

    public String respawn() {
        ServerPlayer old = player;
        old.m_6469_(level.damageSources.generic(), Float.MAX_VALUE);
        level.entities.remove(old);
        server.players.remove(old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(join(old), old, true));
        return old.m_36316_().getName() + " died and respawned.";
    }

    /** Draws one frame of the HUD overlays into hud.png, then asks for the FOV and camera angles. */
    public String hud() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        OVERLAYS.forEach(overlay -> overlay.getValue().render(new ForgeGui(), graphics, 0.0F, WIDTH, HEIGHT));
        Path file = Path.of("hud.png").toAbsolutePath();
        try {
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            return "Cannot write " + file + ": " + e.getMessage();
        }
        ComputeFovModifierEvent fov = new ComputeFovModifierEvent(client, 1.0F);
        MinecraftForge.EVENT_BUS.post(fov);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0.0, client.m_146909_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        return "HUD frame drawn to " + file + ". FOV modifier " + fov.getNewFovModifier() + ", camera pitch "
                + angles.getPitch() + ", roll " + angles.getRoll() + ".";
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        load().forEach(System.out::println);
        Game game = new Game();
        System.out.println(game.describeJoin());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                System.out.println(game.run(line));
            }
        }
        System.out.println("End of input.");
    }
}
