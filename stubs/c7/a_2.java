/*
 * Stand-in for PlayerBase's AssistPlay (obfuscated, repackaged copy as c7.a_2): the player an assist-event handler
 * is given. PlayerBase is not served. The app's handler asks nothing of it, so it has no members here.
 */
package c7;

public interface a_2 {
}
