/*
 * Mutable static values shared across the app: key strings, a default font size of 15 and a page
 * index starting at 0.
 */
package app.config;

public class AppConstants {
    public static String gcmToken = "GCM";
    public static String versionKey = "KEY_VERSION";
    public static String rememberTokenKey = "KEY_REMEMBER_TOKEN";
    public static String reloadStoryKey = "KEY_RELOAD_STORY";

    public static int loadingState;
    public static int adType;

    public static float fontSize = 15f;
    public static  int pageIndex = 0;
}
