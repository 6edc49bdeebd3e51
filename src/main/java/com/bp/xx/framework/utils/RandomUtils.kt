/*
 * Picks an item at random with a chance proportional to its integer weight.
 */
package com.bp.xx.framework.utils

import kotlin.random.Random

object RandomUtils {
    /**
     * 根据权重随机选择一个Item
     * @param weightedItems List<Pair<T, Int>> T: 任意类型
     */
    fun <T> weightedRandom(weightedItems: List<Pair<T, Int>>, defaultValue: T): T {
        if (weightedItems.isEmpty()) return defaultValue
        val totalWeight = weightedItems.sumOf { it.second }
        // The total must be positive or nextInt throws; with weights A=1, B=3, a draw of 0 yields
        // A and 1–3 yields B.
        var randomNumber = Random.nextInt(totalWeight)
        for ((item, weight) in weightedItems) {
            randomNumber -= weight
            if (randomNumber < 0) {
                return item
            }
        }
        return defaultValue
    }
}
