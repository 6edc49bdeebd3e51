/*
 * Stand-in for PlayerBase's PlayerStateGetter (com.kk.taurus.playerbase.receiver.PlayerStateGetter); PlayerBase is
 * not served.
 */
package com.kk.taurus.playerbase.receiver;

public interface PlayerStateGetter {
    int getState();

    boolean isBuffering();
}
