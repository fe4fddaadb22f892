package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.entity.ReloadState;

/** Stand-in for TaCZ's ShooterDataHolder: when the current reload started (ms) and its state. */
public class ShooterDataHolder {
    public long reloadTimestamp = -1;
    public ReloadState.StateType reloadStateType = ReloadState.StateType.NOT_RELOADING;
}
