package net.minecraftforge.fml;

import java.util.Set;
import java.util.TreeSet;

/** Stand-in for Forge's ModList: the ids of the loaded mods. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Empty until add is called; Forge fills it from the mods it loads.
     */
    private final Set<String> ids = new TreeSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }

    public void add(String modId) {
        ids.add(modId);
    }

    public Set<String> ids() {
        return ids;
    }
}
