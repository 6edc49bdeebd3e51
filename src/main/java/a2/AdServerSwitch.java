package a2;

/**
 * Chooses the ad gateway's test or production server.
 */
public final class AdServerSwitch {
    private static volatile boolean sTestServer = false;

    private AdServerSwitch() {
    }

    public static void setTestServer(boolean testServer) {
        sTestServer = testServer;
    }

    public static boolean isTestServer() {
        return sTestServer;
    }
}
