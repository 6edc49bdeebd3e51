package textutil;

/**
 * Text of a statistic line built in a StringBuffer.
 */
public final class StringBufferUtils {
    private StringBufferUtils() {
    }

    public static String asString(StringBuffer sb) {
        return sb.toString();
    }
}
