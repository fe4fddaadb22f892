/*
 * Sets up the mod and drives it on the server. It registers sounds, the sedatives item, the
 * contaminated effect, the attributes and a network channel. Each server event loads a MoodState
 * from the player's persistent data, changes it, and saves it back. Most of these handlers then
 * call sync(), which sends the computed levels to that player as a MoodPacket. On the client,
 * MoodPacket.handle passes those bytes to ClientOverlay.setLevels.
 */
package com.gartelio.moodles;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("lazarusmoodles")
public class GartelioMoodles {

    public static final String ID = "lazarusmoodles";

    /**
     * Both version predicates of the channel compare against this string, so client and server
     * must carry the same value to connect.
     */
    private static final String VERSION = "16";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    static final RegistryObject<Item> SEDATIVES = ITEMS.register("sedatives", SedativesItem::new);
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, ID);
    /** Never actually applied: applying it makes the player contract sickness instead. */
    static final RegistryObject<MobEffect> CONTAMINATED = EFFECTS.register("contaminated",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x6E7A2A) {
            });
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);
    static final RegistryObject<SoundEvent> PANICKED_BREATH = SOUNDS.register("panicked_breath",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "panicked_breath")));
    static final RegistryObject<SoundEvent> PAIN_GRUNT = SOUNDS.register("pain_grunt",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "pain_grunt")));
    static final RegistryObject<SoundEvent> TINNITUS = SOUNDS.register("tinnitus",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "tinnitus")));
    static final RegistryObject<SoundEvent> YAWN = SOUNDS.register("yawn",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "yawn")));
    static final RegistryObject<SoundEvent> EXHAUSTED_PANT = SOUNDS.register("exhausted_pant",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "exhausted_pant")));
    static final RegistryObject<SoundEvent> RELIEF_SIGH = SOUNDS.register("relief_sigh",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "relief_sigh")));
    static final RegistryObject<SoundEvent> CALM_BREATH = SOUNDS.register("calm_breath",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "calm_breath")));
    static final RegistryObject<SoundEvent> BLOOD_DRIP = SOUNDS.register("blood_drip",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "blood_drip")));
    static final RegistryObject<SoundEvent> COUGH = SOUNDS.register("cough",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "cough")));
    static final RegistryObject<SoundEvent> GAG = SOUNDS.register("gag",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "gag")));
    static final RegistryObject<SoundEvent> HEARTBEAT = SOUNDS.register("heartbeat",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "heartbeat")));

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(ID, "moodles"),
            () -> VERSION, version -> VERSION.equals(version), version -> VERSION.equals(version));

    /**
     * The deferred registers must be attached to the mod event bus here, before registry events
     * fire; otherwise their RegistryObjects never resolve.
     */
    public GartelioMoodles() {
        SOUNDS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
        FMLJavaModLoadingContext.get().getModEventBus().addListener(
                (BuildCreativeModeTabContentsEvent event) -> {
                    // Adds sedatives only to the one creative tab whose key matches.
                    if (event.getTabKey() == CreativeModeTabs.f_256839_) {
                        event.accept(SEDATIVES);
                    }
                });
        Courage.register(FMLJavaModLoadingContext.get().getModEventBus());
        // Message id 0, accepted only in the server-to-client direction.
        CHANNEL.registerMessage(0, MoodPacket.class, MoodPacket::encode, MoodPacket::decode, MoodPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Registers this instance on the Forge game bus so that the instance @SubscribeEvent
        // methods below receive game events. Mod-bus listeners are added separately above.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips the START phase and any non-server player, so the logic runs once per tick and
        // only on the server.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Runs every tick; the rest of the evaluation only once a second.
        MoodEffects.slowReload(player);
        if (player.f_19797_ % 20 != 0) { // heavier evaluation runs at 1Hz
            return;
        }
        // The state is saved before levels are applied and sent, so the persisted data, the
        // effects and the overlay all reflect the same update.
        MoodState state = MoodState.load(player);
        state.update(player);
        state.save(player);
        MoodEffects.apply(player, state.levels(player));
        sync(player, state);
    }

    @SubscribeEvent
    public void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getAmount() <= 0) {
            return; // a hit that dealt no damage is not pain
        }
        // The mood state is loaded, given the damage amount, saved and synced in the same call, so
        // the overlay updates at once instead of on the next one-second pass.
        MoodState state = MoodState.load(player);
        state.onHurt(player, event.getAmount());
        MoodState.markAcutePain(player);
        MoodState.markAttackedBy(player, event.getSource().m_7639_());
        state.save(player);
        sync(player, state);
    }

    @SubscribeEvent
    public void onKill(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Monster)
                || !(event.getSource().m_7639_() instanceof ServerPlayer killer)) {
            return;
        }
        // Killing a monster while at fear stage 2 or higher feeds the courage skill line.
        if (MoodEffects.fear(killer) >= 2) {
            Courage.grant(killer, 1);
        }
    }

    @SubscribeEvent
    public void onContaminated(MobEffectEvent.Applicable event) {
        // Compares effect identity against the registered instance.
        if (event.getEffectInstance().m_19544_() != CONTAMINATED.get()) {
            return;
        }
        // Denying applies to any entity. Only non-creative, non-spectator server players then
        // contract sickness, using the current game time and the player's random source.
        event.setResult(Event.Result.DENY); // the effect is only a trigger; sickness is tracked in MoodState
        if (event.getEntity() instanceof ServerPlayer player && !player.m_7500_() && !player.m_5833_()) {
            MoodState state = MoodState.load(player);
            state.sickness.contract(player.m_9236_().m_46467_(), player.m_217043_());
            state.save(player);
        }
    }

    @SubscribeEvent
    public void onWakeUp(PlayerWakeUpEvent event) {
        // A wake-up is ignored when it happens immediately or when the player's sleep counter is
        // below 100.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.wakeImmediately()
                || player.m_36318_() < 100) {
            return; // only a full sleep counts as rest
        }
        MoodState state = MoodState.load(player);
        state.onSleep(player);
        state.save(player);
        sync(player, state);
    }

    @SubscribeEvent
    public void onClone(PlayerEvent.Clone event) {
        // The original's capabilities are revived so it can be read, then invalidated again once
        // the data has been copied.
        Player oldPlayer = event.getOriginal();
        // Revive the original's capabilities so its data can be read across the clone.
        oldPlayer.reviveCaps();
        if (oldPlayer.getPersistentData().m_128441_("GartelioMoodles")) {
            // The tag is copied, so the new player's data can change without touching the old
            // entity's. After a death only sickness is cleared and the rest carries over; clones
            // from other causes keep everything.
            CompoundTag tag = oldPlayer.getPersistentData().m_128469_("GartelioMoodles").m_6426_();
            if (event.isWasDeath()) {
                Sickness.clear(tag); // dying cures sickness
            }
            event.getEntity().getPersistentData().m_128365_("GartelioMoodles", tag);
        }
        oldPlayer.invalidateCaps();
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sends the saved state on login so the overlay shows it right away, without waiting
            // for the next one-second tick.
            sync(player, MoodState.load(player));
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        MoodleCommands.register(event.getDispatcher());
    }

    static void sync(ServerPlayer player, MoodState state) {
        // Sends to this player's own connection only.
        CHANNEL.sendTo(new MoodPacket(state.levels(player)), player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT);
    }

    /** Server -> client: the whole current snapshot, one byte per moodle. */
    private record MoodPacket(byte[] levels) {

        private static void encode(MoodPacket packet, FriendlyByteBuf buf) {
            // No length prefix is written; the receiver reads exactly MoodState.COUNT bytes.
            for (byte level : packet.levels) {
                buf.writeByte(level);
            }
        }

        private static MoodPacket decode(FriendlyByteBuf buf) {
            // Must match the MoodState.COUNT slots the overlay draws; encode writes however many
            // bytes levels() returns, so both sides have to agree on MoodState.COUNT.
            byte[] levels = new byte[MoodState.COUNT];
            for (int i = 0; i < levels.length; i++) {
                levels[i] = buf.readByte();
            }
            return new MoodPacket(levels);
        }

        private static void handle(MoodPacket packet, Supplier<NetworkEvent.Context> context) {
            // enqueueWork moves the update onto the main thread, and DistExecutor keeps
            // ClientOverlay from being touched on a dedicated server.
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientOverlay.setLevels(packet.levels)));
            context.get().setPacketHandled(true);
        }
    }
}
