package stats;

/**
 * Base of the statistics line builders.
 */
public abstract class StatisticsBase {
    /** Appends the field, a null one as "". */
    public static StringBuffer appendField(StringBuffer sb, String field) {
        return sb.append(field == null ? "" : field);
    }
}
