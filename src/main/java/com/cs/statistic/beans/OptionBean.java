package com.cs.statistic.beans;

/**
 * One upload option of a posted log: an option id and its value.
 */
public class OptionBean {
    /** Upload at once, honouring the statistics switch. */
    public static final int OPTION_INDEX_IMMEDIATELY_CARE_SWITCH = 0;
    /** Upload at once, whatever the switch says. */
    public static final int OPTION_INDEX_IMMEDIATELY_ANYWAY = 3;

    private final int mOptionIndex;
    private final Object mValue;

    public OptionBean(int optionIndex, Object value) {
        mOptionIndex = optionIndex;
        mValue = value;
    }

    public int getOptionIndex() {
        return mOptionIndex;
    }

    public Object getValue() {
        return mValue;
    }
}
