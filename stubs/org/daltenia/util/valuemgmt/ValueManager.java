// Stand-in for the UI server's value conversion utility, not the real one.
package org.daltenia.util.valuemgmt;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;

public class ValueManager {

    /**
     * Converts the text into the given type; empty text gives null, text that does not parse
     * throws.
     */
    public static Object convertStringIntoObject(String value, Class c) {
        if (value == null || value.length() == 0)
            return null;
        if (c == String.class)
            return value;
        if (c == int.class || c == Integer.class)
            return Integer.valueOf(value);
        if (c == long.class || c == Long.class)
            return Long.valueOf(value);
        if (c == short.class || c == Short.class)
            return Short.valueOf(value);
        if (c == byte.class || c == Byte.class)
            return Byte.valueOf(value);
        if (c == float.class || c == Float.class)
            return Float.valueOf(value);
        if (c == double.class || c == Double.class)
            return Double.valueOf(value);
        if (c == boolean.class || c == Boolean.class)
            return Boolean.valueOf(value);
        if (c == char.class || c == Character.class)
            return Character.valueOf(value.charAt(0));
        if (c == BigDecimal.class)
            return new BigDecimal(value);
        if (c == BigInteger.class)
            return new BigInteger(value);
        if (c == java.sql.Date.class)
            return java.sql.Date.valueOf(value);
        if (c == Timestamp.class)
            return Timestamp.valueOf(value);
        if (c == java.util.Date.class) {
            if (value.length() == 10)
                return new java.util.Date(java.sql.Date.valueOf(value).getTime());
            return new java.util.Date(Timestamp.valueOf(value).getTime());
        }
        throw new IllegalArgumentException("No conversion into " + c.getName());
    }
}
