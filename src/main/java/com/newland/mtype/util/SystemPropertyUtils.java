/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties.
 */
package com.newland.mtype.util;

public class SystemPropertyUtils {

    public static String getProperty(String key, String def)
    {
        try
        {
            // Invoke ignores the receiver for a static method, so passing clazz works. Any
            // failure, such as the class being absent, is printed and def is returned.
            Class clazz = Class.forName("android.os.SystemProperties");
            return (String)clazz.getMethod("get", String.class, String.class).invoke(clazz, key, def);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return def;
    }

    public static void setProperty(String key, String def)
    {
        try
        {
            Class clazz = Class.forName("android.os.SystemProperties");
            // On failure the trace is printed and the property is left unchanged.
            clazz.getMethod("set", String.class, String.class).invoke(clazz, key, def);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
