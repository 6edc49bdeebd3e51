/*
 * Stand-in for PlayerBase's PlayerStateGetter (repackaged copy as player.PlayerStateGetter); PlayerBase is not served.
 */
package player;

public interface PlayerStateGetter {
    int getState();

    boolean isBuffering();
}
