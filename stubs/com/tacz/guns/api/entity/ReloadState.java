package com.tacz.guns.api.entity;

/** Stand-in for TaCZ's ReloadState: the reload states. */
public class ReloadState {

    public enum StateType {
        NOT_RELOADING, EMPTY_RELOAD_FEEDING, TACTICAL_RELOAD_FEEDING;

        public boolean isReloading() {
            return this != NOT_RELOADING;
        }
    }
}
