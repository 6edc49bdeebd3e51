/*
 * Two modal states; Modal renders its content only for Show.
 */
package com.bp.xx.framework.widget.compose

enum class ModalValue {
    Hidden, Show
}
