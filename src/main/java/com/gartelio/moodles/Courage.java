/*
 * Registers the mod's player attributes and grants experience to a Puffish Skills category by
 * running a server command. Attributes come from the deferred register, so they exist only once
 * register(IEventBus) has run on the mod bus. Values are then read through value(), which returns
 * 0 when the attribute is missing. onEscape adds a per-player cooldown in front of grant(), while
 * other callers may call grant() directly with no cooldown.
 */
package com.gartelio.moodles;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Courage: the fear-related player attributes this mod registers, and the experience grants to the
 * Puffish Skills courage category.
 */
final class Courage {

    private static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, GartelioMoodles.ID);

    /**
     * Each attribute has a default and minimum of 0, so until something raises it, value() reports
     * 0 for every player.
     */
    static final RegistryObject<Attribute> FEAR_RESISTANCE = register("fear_resistance", 1.0);
    static final RegistryObject<Attribute> FEAR_DAMAGE_RESISTANCE = register("fear_damage_resistance", 1.0);
    static final RegistryObject<Attribute> DARK_IMMUNITY = register("dark_immunity", 1.0);
    static final RegistryObject<Attribute> FEAR_RECOVERY = register("fear_recovery", 10.0);
    static final RegistryObject<Attribute> FEAR_STEADINESS = register("fear_steadiness", 1.0);
    static final RegistryObject<Attribute> TENSE_THRESHOLD = register("tense_threshold", 20.0);
    static final RegistryObject<Attribute> FEARFUL_THRESHOLD = register("fearful_threshold", 20.0);
    static final RegistryObject<Attribute> PANIC_THRESHOLD = register("panic_threshold", 20.0);
    static final RegistryObject<Attribute> DAMAGE_PANIC_IMMUNITY = register("damage_panic_immunity", 1.0);
    static final RegistryObject<Attribute> ADRENALINE = register("adrenaline", 1.0);

    /** Upper bound applied to the fear resistance value. */
    static final float MAX_FEAR_RESISTANCE = 0.35f;

    private static final String CATEGORY = "puffish_skills:coragem";
    private static final int ESCAPE_COOLDOWN_TICKS = 2400; // 2 min per player between escape grants
    /**
     * Keyed by the ServerPlayer object itself, so an entry lasts only as long as that object stays
     * reachable.
     */
    private static final Map<ServerPlayer, Long> LAST_ESCAPE_XP = new WeakHashMap<>();

    private Courage() {
    }

    /**
     * Each attribute gets its default and minimum set to 0 and its maximum set to max, with a
     * translation key built from the same name as the registry path.
     */
    private static RegistryObject<Attribute> register(String name, double max) {
        return ATTRIBUTES.register(name, () -> new RangedAttribute(
                "attribute.name.lazarusmoodles." + name, 0.0, 0.0, max).m_22084_(true));
    }

    static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
        modBus.addListener((EntityAttributeModificationEvent event) -> {
            // Every attribute in the deferred register is attached to the entity type passed to
            // event.add, so adding a new register() line above is enough to have it attached too.
            for (RegistryObject<Attribute> attribute : ATTRIBUTES.getEntries()) {
                event.add(EntityType.f_20532_, attribute.get());
            }
        });
    }

    /** Current attribute value, or 0 when the player or its attribute instance is missing. */
    static double value(Player player, RegistryObject<Attribute> attribute) {
        AttributeInstance instance = player == null ? null : player.m_21051_(attribute.get());
        return instance == null ? 0.0 : instance.m_22135_();
    }

    static float fearResistance(Player player) {
        // The attribute's own maximum is 1.0, but the result is capped lower. For example, an
        // attribute value of 0.5 returns 0.35, and 0.2 returns 0.2.
        return (float) Math.min(MAX_FEAR_RESISTANCE, value(player, FEAR_RESISTANCE));
    }

    /**
     * Escaping at fear stage 2 or higher feeds the courage skill line, rate-limited per player.
     */
    static void onEscape(ServerPlayer player, int fearStage) {
        // Stage 3 or higher earns 8 and stage 2 earns 3. Any lower stage earns 0 and returns
        // before the timestamp is stored, so it never starts a cooldown.
        int amount = fearStage >= 3 ? 8 : fearStage == 2 ? 3 : 0;
        long now = player.m_9236_().m_46467_();
        Long last = LAST_ESCAPE_XP.get(player);
        // Uses world game time in ticks. For example, a grant at 1000 blocks another at 3000 (a
        // gap of 2000, under 2400), while one at 3400 goes through.
        if (amount == 0 || (last != null && now - last < ESCAPE_COOLDOWN_TICKS)) {
            return;
        }
        LAST_ESCAPE_XP.put(player, now);
        grant(player, amount);
    }

    /**
     * Adds courage experience through the Puffish Skills command; skipped for creative and
     * spectator players or when Puffish Skills is not loaded.
     */
    static void grant(ServerPlayer player, int amount) {
        if (player.m_7500_() || player.m_5833_() || !ModList.get().isLoaded("puffish_skills")) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // Runs the command from a command source built by the server with level 4, and names the
        // target player by their game profile name.
        server.m_129892_().m_230957_(
                server.m_129893_().m_81324_().m_81325_(4),
                "puffish_skills experience add " + player.m_36316_().getName() + " " + CATEGORY + " " + amount);
    }
}
