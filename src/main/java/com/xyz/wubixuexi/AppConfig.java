package com.xyz.wubixuexi;

public class AppConfig{
    public static Class targetClass;
    public static boolean enabled = true;
    private static String releaseBaseUrl = "https://www.typing-app.example/";
    private static String backupBaseUrl = "https://203.0.113.10/";
    public static boolean isIpServer = false;
    public static String wbbmcxUrl = "https://www.52wubi.com/wbbmcx/tp/";
    public static String ossCjtUrl = "https://cdn.typing-app.example/cjt";
    public static final int TIMEOUT_SECONDS = 60;
    public static final boolean FLAG_DISABLED = false;
    public static final String MESSAGE_KEY = "message";

    public static String getBaseUrl() {
        // isIpServer switches every caller of getBaseUrl to the backup host; both base URLs end
        // with a slash, so paths are appended without one. The setting wubi.server (a system
        // property) points the app at another server, such as the stand-in on this machine.
        String server = System.getProperty("wubi.server");
        if (server != null && !server.isEmpty()) {
            return server;
        }
        if (isIpServer) {
            return backupBaseUrl;
        }else{
            return releaseBaseUrl;
        }
    }
}
