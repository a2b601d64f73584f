package com.norneno.presentation.utils.animation

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Rows come and go animated; a changed count is redrawn in place.
 */
class BasketItemAnimator : DefaultItemAnimator() {
    init {
        // With change animations off, a count update redraws the same row without a cross-fade.
        supportsChangeAnimations = false
    }
}
