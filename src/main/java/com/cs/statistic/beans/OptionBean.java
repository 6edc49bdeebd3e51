package com.cs.statistic.beans;

/**
 * One upload option of a posted log: an option id and its value. StatisticsManager uploads every
 * log at once, so it reads none.
 */
public class OptionBean {
    public OptionBean(int optionIndex, Object value) {
    }
}
