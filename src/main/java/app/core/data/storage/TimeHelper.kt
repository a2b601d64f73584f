/*
 * Gives the wall-clock time as whole Unix seconds, truncated and narrowed to Int.
 */
package app.core.data.storage

object TimeHelper {
    fun currentSeconds(): Int = (System.currentTimeMillis() / 1000).toInt()
}
