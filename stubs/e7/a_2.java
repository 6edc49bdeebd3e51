/*
 * Stand-in for PlayerBase's DataSource (obfuscated, repackaged copy as e7.a_2): what to play, as a path or URL
 * (data), an asset path, or a content/file Uri. PlayerBase is not served.
 */
package e7;

import android.net.Uri;

import java.io.Serializable;

public class a_2 implements Serializable {
    public String data;
    public String assetsPath;
    public transient Uri uri;

    /** The key the play record uses for this source. */
    public String key() {
        if (assetsPath != null) return "asset:" + assetsPath;
        if (uri != null) return uri.toString();
        return data;
    }

    @Override
    public String toString() {
        return "DataSource{" + key() + "}";
    }
}
