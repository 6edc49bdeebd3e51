/*
 * Stand-in for the player library's data-source helper (package videosource), not served. It is the player's data
 * source (extends PlayerBase's DataSource), so AssistPlayer.play takes it as it is.
 */
package videosource;

public class DataSource extends com.kk.taurus.playerbase.entity.DataSource {

    /** A source that names a file under the app's assets, e.g. "video/intro_1.mp4". */
    public static DataSource fromAsset(String assetPath) {
        DataSource source = new DataSource();
        source.assetsPath = assetPath;
        return source;
    }

    /** Takes over what the given source names. */
    public void setSource(com.kk.taurus.playerbase.entity.DataSource source) {
        assetsPath = source.assetsPath;
    }
}
