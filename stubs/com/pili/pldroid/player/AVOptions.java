/* Stand-in for PLDroidPlayer (com.pili.pldroid.player), not served by any registry: a player view that keeps its source and state and decodes nothing. */
package com.pili.pldroid.player;

public class AVOptions {
    public void setInteger(String key, int value) {
    }

    public void setString(String key, String value) {
    }

    public void setByteArray(String key, byte[] value) {
    }
}
