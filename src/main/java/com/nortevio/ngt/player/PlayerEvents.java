package com.nortevio.ngt.player;

/**
 * What a YtxPlayerView is bound to (PlayerManager or PlayerSession): the host its control view
 * talks to.
 */
public interface PlayerEvents extends FullScreenHost {
}
