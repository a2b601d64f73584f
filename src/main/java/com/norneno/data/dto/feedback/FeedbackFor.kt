/*
 * Two feedback scopes; getLowerName lowercases with Locale.US, so CLIENT gives client under any
 * default locale.
 */
package com.norneno.data.dto.feedback

import java.util.Locale

enum class FeedbackFor {
    CLIENT,
    ALL;

    fun getLowerName(): String = name.lowercase(Locale.US)
}
