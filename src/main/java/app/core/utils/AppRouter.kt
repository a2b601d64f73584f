package app.core.utils

import androidx.fragment.app.FragmentActivity
import com.norneno.presentation.base.navigation.Navigation

/**
 * Opens screens in the host activity in place of the current one; with addToBackStack, back
 * returns to the current one.
 */
class AppRouter private constructor() {
    private var host: FragmentActivity? = null

    fun attach(activity: FragmentActivity) {
        host = activity
    }

    fun detach(activity: FragmentActivity) {
        // Only the attached activity clears the host, so an old activity's onDestroy does not undo
        // a newer one's attach.
        if (host === activity) host = null
    }

    fun navigate(screen: Navigation.Screen, addToBackStack: Boolean) {
        // With no host attached, the call does nothing.
        val manager = host?.supportFragmentManager ?: return
        val transaction = manager.beginTransaction().replace(android.R.id.content, screen.fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun back() {
        // Undoes the last transaction added to the back stack; nothing when the stack is empty.
        host?.supportFragmentManager?.popBackStack()
    }

    companion object {
        private val router = AppRouter()

        fun get(): AppRouter = router
    }
}
