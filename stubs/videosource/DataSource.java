/*
 * Stand-in for the player library's data-source helper (package videosource), not served. It is the player's data
 * source (extends e7.a_2, PlayerBase's DataSource), so AssistPlayer.play takes it as it is.
 */
package videosource;

import e7.a_2;

public class DataSource extends a_2 {

    /** A source that names a file under the app's assets, e.g. "video/intro_1.mp4". */
    public static DataSource fromAsset(String assetPath) {
        DataSource source = new DataSource();
        source.assetsPath = assetPath;
        return source;
    }

    /** Takes over what the given source names. */
    public void setSource(a_2 source) {
        assetsPath = source.assetsPath;
    }
}
