/*
 * Stand-in for PlayerBase's AssistPlay (com.kk.taurus.playerbase.assist.AssistPlay): the player an assist-event
 * handler is given. PlayerBase is not served. The app's handler asks nothing of it, so it has no members here.
 */
package com.kk.taurus.playerbase.assist;

public interface AssistPlay {
}
