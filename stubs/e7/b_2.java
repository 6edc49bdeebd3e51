/*
 * Stand-in for PlayerBase's DecoderPlan (obfuscated, repackaged copy as e7.b_2): a decoder class registered under an
 * id. PlayerBase is not served.
 */
package e7;

public class b_2 {
    public final int id;
    public final String className;

    public b_2(int id, String className, String desc) {
        this.id = id;
        this.className = className;
    }
}
