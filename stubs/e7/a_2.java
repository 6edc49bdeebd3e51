/*
 * Stand-in for PlayerBase's DataSource (obfuscated, repackaged copy as e7.a_2): what to play. PlayerBase is not
 * served. The app plays assets only, so it names an asset path.
 */
package e7;

import java.io.Serializable;

public class a_2 implements Serializable {
    public String assetsPath;
}
