/*
 * Whether a feedback is good or bad; two values and nothing more.
 */
package com.norneno.data.dto.feedback

enum class FeedBackType {
    GOOD,
    BAD
}
