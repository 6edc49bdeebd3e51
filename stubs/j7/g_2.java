/*
 * Stand-in for PlayerBase's GroupValue (obfuscated, repackaged copy as j7.g_2): values shared by the receivers of a
 * group. PlayerBase is not served.
 */
package j7;

import java.util.HashMap;

public class g_2 extends HashMap<String, Object> {
}
