package miuix.core.util;

/**
 * Stand-in for the phone maker's SystemProperties, which no registry serves. A property is read
 * from the JVM system property of the same name, so a run passes the device's properties as -D
 * options.
 */
public class SystemProperties {

    /**
     * Unlike the real class, which reads the device's Android properties, this stub sees only JVM
     * properties.
     */
    public static String get(String key, String def) {
        return System.getProperty(key, def);
    }
}
