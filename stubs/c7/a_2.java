/*
 * Stand-in for PlayerBase's AssistPlay (obfuscated, repackaged copy as c7.a_2): what an assist-event handler may ask
 * of the player. PlayerBase is not served.
 */
package c7;

public interface a_2 {
    void pause();

    void resume();

    void stop();

    void reset();

    /** rePlay from the given position in ms. */
    void a(int msc);
}
