package com.tacz.guns.api.client.gameplay;

import java.util.Set;
import java.util.Collections;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;

/** Stand-in for TaCZ's client gun operator: whether the local player is aiming down a gun's sights. */
public interface IClientPlayerGunOperator {
    Set<LocalPlayer> AIMING = Collections.newSetFromMap(new WeakHashMap<>());

    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) {
        return () -> AIMING.contains(player);
    }

    boolean isAim();
}
