package net.minecraft.world.entity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's EntityType: a type's id, the attributes its entities carry, and its
 * tags, read from every {@code data/<namespace>/tags/entity_types/<path>.json} on the classpath.
 */
public final class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> TYPES = new HashMap<>();
    private static final Map<ResourceLocation, Set<String>> TAGS = new HashMap<>();
    public static final EntityType<Player> f_20532_ = of("minecraft:player");

    static {
        f_20532_.attributes.put(Attributes.f_22279_, 0.1);
        f_20532_.attributes.put(Attributes.f_22283_, 4.0);
    }

    private final ResourceLocation id;
    /** Each attribute an entity of this type is given, with its base value. */
    public final Map<Attribute, Double> attributes = new LinkedHashMap<>();

    private EntityType(ResourceLocation id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends Entity> EntityType<T> of(String id) {
        // Any id gets a type, made on first use, unlike Minecraft's fixed registry.
        return (EntityType<T>) TYPES.computeIfAbsent(new ResourceLocation(id), EntityType::new);
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return members(tag.location()).contains(id.toString());
    }

    private static synchronized Set<String> members(ResourceLocation tag) {
        return TAGS.computeIfAbsent(tag, location -> {
            Set<String> members = new HashSet<>();
            String file = "data/" + location.getNamespace() + "/tags/entity_types/" + location.getPath() + ".json";
            try {
                for (URL url : Collections.list(EntityType.class.getClassLoader().getResources(file))) {
                    try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        // Adds each entry as written: a #-prefixed tag reference stays a plain
                        // string and an object entry throws, where Minecraft expands both; replace
                        // is ignored and all files merge.
                        for (JsonElement value : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                            members.add(value.getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return members;
        });
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
