package net.minecraftforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

/** Stand-in for Forge's ForgeRegistries: the registries the mod uses, as maps filled at registration. */
public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new MapRegistry<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new MapRegistry<>();
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new MapRegistry<>();
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new MapRegistry<>();

    private ForgeRegistries() {
    }

    private static final class MapRegistry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

        @Override
        public V getValue(ResourceLocation id) {
            // An unknown id gives null here; Forge's defaulted registries, items among them, give
            // their default value instead.
            return values.get(id);
        }

        @Override
        public ResourceLocation getKey(V value) {
            return values.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey)
                    .findFirst().orElse(null);
        }

        @Override
        public void register(ResourceLocation id, V value) {
            if (values.putIfAbsent(id, value) != null) {
                throw new IllegalStateException("Duplicate registration " + id);
            }
        }

        @Override
        public Map<ResourceLocation, V> getEntries() {
            return Collections.unmodifiableMap(values);
        }
    }
}
