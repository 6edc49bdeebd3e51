/*
 * Millisecond durations chained from A_SECOND = 1000, e.g. A_DAY = 24·60·60·1000 = 86,400,000.
 */
package com.bp.xx.common.constant

object TimeConstants {
    //单位都是ms
    var A_SECOND = 1000
    /**
     * Computed once when the object is initialized, so reassigning A_SECOND later does not change
     * these values.
     */
    var A_MIN = 60 * A_SECOND
    var AN_HOUR = 60 * A_MIN
    var FOUR_HOUR = 4 * AN_HOUR
    var EIGHT_HOUR = 8 * AN_HOUR
    var A_DAY = 24 * AN_HOUR
}
