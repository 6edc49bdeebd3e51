package cache;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The last answer of each A/B request URL, however old; what a blocked request falls back on.
 */
public final class CacheStore {
    private final Context context;

    private CacheStore(Context context) {
        this.context = context;
    }

    public static CacheStore open(Context context) throws FileNotFoundException {
        File dir = context.getFilesDir();
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            throw new FileNotFoundException("no files dir");
        }
        return new CacheStore(context.getApplicationContext());
    }

    public String lookup(String url) {
        return ResponseCache.prefs(context).getString("body:" + url, null);
    }
}
