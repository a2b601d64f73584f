package app.resources

import android.icu.text.PluralRules
import androidx.annotation.StringRes
import app.core.utils.ContextHelper

/**
 * Strings by id, by name, and by plural form. A plural family is the strings NAME_zero, NAME_one,
 * NAME_two, NAME_few, NAME_many and NAME_other; a form that the language lacks falls back to other.
 */
object StringProvider {
    private val context get() = ContextHelper.context

    fun getString(@StringRes res: Int): String = ContextHelper.getString(res)

    // The name itself when there is no such string
    fun getStringByName(name: String): String {
        // getIdentifier gives 0 when no string has that name.
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id != 0) context.getString(id) else name
    }

    fun getPlural(@StringRes zeroRes: Int, count: Int): String {
        // zeroRes must be the NAME_zero entry; dropping zero leaves NAME_ as the family prefix.
        val family = context.resources.getResourceEntryName(zeroRes).removeSuffix("zero")
        val locale = context.resources.configuration.locales[0]
        // Zero is decided here rather than by PluralRules, since many languages have no zero form;
        // e.g. 0 picks NAME_zero, 1 in English picks NAME_one.
        val form = if (count == 0) "zero" else PluralRules.forLocale(locale).select(count.toDouble())
        val id = context.resources.getIdentifier(family + form, "string", context.packageName)
        // If NAME_other is missing too, getStringByName returns that name itself.
        return getStringByName(if (id != 0) family + form else family + "other")
    }
}
