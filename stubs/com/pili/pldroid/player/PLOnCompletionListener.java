/* Stand-in for PLDroidPlayer (com.pili.pldroid.player), not served by any registry: a player view that keeps its source and state and decodes nothing. */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
