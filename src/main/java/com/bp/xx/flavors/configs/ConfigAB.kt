package com.bp.xx.flavors.configs

/** The A/B test ids (sids) this flavour asks the A/B centre for. */
object ConfigAB {
    val abSids: IntArray = intArrayOf(1049)
}
