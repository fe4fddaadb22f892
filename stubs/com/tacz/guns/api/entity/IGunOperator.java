package com.tacz.guns.api.entity;

import java.util.Map;
import java.util.WeakHashMap;

import com.tacz.guns.entity.shooter.ShooterDataHolder;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for TaCZ's gun operator: each shooter's data holder. */
public interface IGunOperator {
    Map<LivingEntity, ShooterDataHolder> HOLDERS = new WeakHashMap<>();

    static IGunOperator fromLivingEntity(LivingEntity entity) {
        ShooterDataHolder holder = HOLDERS.computeIfAbsent(entity, shooter -> new ShooterDataHolder());
        return () -> holder;
    }

    ShooterDataHolder getDataHolder();
}
