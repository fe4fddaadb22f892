/*
 * Checks that constructing a Game loads the mod. Building the f_256839_ creative tab must list
 * only the sedatives item, the contaminated effect must exist, the ten lazarusmoodles attributes
 * must each be on the player, and lazarusmoodles and lm must both be root commands.
 */
package com.gartelio.moodles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Game;

class LoadingTest {

    @Test
    void loadingRegistersTheItemEffectSoundsAttributesAndCommands() {
        Game game = new Game();
        BuildCreativeModeTabContentsEvent tab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256839_);
        FMLJavaModLoadingContext.get().getModEventBus().post(tab);
        assertEquals(List.of(GartelioMoodles.SEDATIVES.get()), tab.entries);
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("lazarusmoodles", "contaminated")));
        // This counts every entry in the sound registry, not just the mod's, so any other
        // registered sound changes the expected 11.
        assertEquals(11, ForgeRegistries.SOUND_EVENTS.getEntries().size());
        List<ResourceLocation> attributes = ForgeRegistries.ATTRIBUTES.getEntries().keySet().stream()
                .filter(id -> id.getNamespace().equals("lazarusmoodles")).toList();
        assertEquals(10, attributes.size());
        // A null instance here means the player lacks that attribute; the id is shown when the
        // check fails.
        attributes.forEach(id -> assertNotNull(game.player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(id)), id::toString));
        List<String> commands = game.server.m_129892_().getDispatcher().getRoot().getChildren().stream()
                .map(CommandNode::getName).toList();
        assertTrue(commands.containsAll(List.of("lazarusmoodles", "lm")), commands::toString);
    }
}
