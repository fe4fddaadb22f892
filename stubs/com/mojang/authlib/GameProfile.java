package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for authlib's GameProfile: an account's id and name (no sign-in service here). */
public record GameProfile(UUID id, String name) {

    public String getName() {
        return name;
    }
}
