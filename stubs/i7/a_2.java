/*
 * Stand-in for PlayerBase's IDataProvider (obfuscated, repackaged copy as i7.a_2); PlayerBase is not served.
 * The app only passes one through (AssistPlayer.setDataProvider, which nothing calls), so it has no members here.
 */
package i7;

public interface a_2 {
}
