/*
 * Stand-in for PlayerBase's RecordConfig and its Builder (com.kk.taurus.playerbase.record.RecordConfig): how many
 * sources PlayRecordManager remembers. PlayerBase is not served.
 */
package com.kk.taurus.playerbase.record;

public final class RecordConfig {
    final int maxRecordCount;

    RecordConfig(int maxRecordCount) {
        this.maxRecordCount = maxRecordCount;
    }

    public static final class Builder {
        private int maxRecordCount = 200;

        public Builder setMaxRecordCount(int count) {
            maxRecordCount = count;
            return this;
        }

        public RecordConfig build() {
            return new RecordConfig(maxRecordCount);
        }
    }
}
