/*
 * Holds the signed-in player's platform uid and game role id, both fixed when made; nothing checks
 * them, so either may be null.
 */
package com.caltanix.sdk.internal;

/**
 * The signed-in player: the platform's uid and the game's own role id.
 */
public class UserInfo {
    private final String uid;
    private final String gameUserId;

    public UserInfo(String uid, String gameUserId) {
        this.uid = uid;
        this.gameUserId = gameUserId;
    }

    public String getUid() {
        return uid;
    }

    public String getGameUserId() {
        return gameUserId;
    }
}
