package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Stand-in for Minecraft's Level: game time, light by block (15 where none is set), opaque walls
 * that block sight, the entities in it, and the sounds played in it (recorded, not heard).
 */
public class Level {
    public final MinecraftServer server;
    public final DamageSources damageSources = new DamageSources();
    public long gameTime;
    public final Map<BlockPos, Integer> light = new HashMap<>();
    public final List<AABB> walls = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();

    public Level(MinecraftServer server) {
        this.server = server;
    }

    public long m_46467_() {
        return gameTime;
    }

    public int m_46803_(BlockPos pos) {
        return light.getOrDefault(pos, 15);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the sound's id is recorded; the excluded player, position, source, volume and pitch
        // are ignored, whereas Minecraft plays the sound to nearby players.
        sounds.add(sound.getLocation().toString());
    }
}
