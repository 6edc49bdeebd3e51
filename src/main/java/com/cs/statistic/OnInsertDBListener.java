package com.cs.statistic;

/**
 * Told when a posted log has been stored in the statistics database, before it is uploaded.
 */
public interface OnInsertDBListener {
    void onInsertToDBFinish();
}
