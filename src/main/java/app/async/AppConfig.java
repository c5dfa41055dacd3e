/*
 * Holds a shared, mutable cache prefix that stays null until some caller assigns it.
 */
package app.async;

public class AppConfig {

    public static String cachePrefix = null;

}
