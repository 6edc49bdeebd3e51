package util;

/**
 * Address of the A/B centre. The system property {@value #PROPERTY_BASE_URL} sets the base URL;
 * urlTemplate adds the query (sid, cid, cversion, local, utm_source, entrance, cdays, isupgrade,
 * aid, sdk_stat, pkgname, user_from).
 */
public final class UrlConfig {
    public static final String PROPERTY_BASE_URL = "abtest.server.url";

    public static String baseUrl = configuredBaseUrl();

    public static String urlTemplate = "?sid=%s&cid=%d&cversion=%d&local=%s&utm_source=%s&entrance=%d"
            + "&cdays=%d&isupgrade=%d&aid=%s&sdk_stat=%d&pkgname=%s&user_from=%s";

    private UrlConfig() {
    }

    public static String configuredBaseUrl() {
        return System.getProperty(PROPERTY_BASE_URL, "http://abtest.example/abtestcenter/cfg");
    }
}
