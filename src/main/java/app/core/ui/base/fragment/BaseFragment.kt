package app.core.ui.base.fragment

import androidx.fragment.app.Fragment
import app.core.ui.base.activity.NavigationHost
import com.norneno.domain.BasketManager
import com.norneno.domain.cache.CachedExecutor
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.view.toolbar.FSToolbar
import javax.inject.Inject

/**
 * A screen of the app: the basket, the host it shows menus in, and an executor whose runs end
 * with the screen's view.
 */
abstract class BaseFragment : Fragment() {
    @Inject
    lateinit var basketManager: BasketManager
    @Inject
    lateinit var commandContext: CachedExecutor

    /**
     * Null when detached or when the activity is no NavigationHost.
     */
    protected val navigator: NavigationHost?
        get() = activity as? NavigationHost

    // A toolbar without a title of its own shows the app's
    protected fun initToolbar(toolbar: FSToolbar) {
        if (toolbar.title.isNullOrEmpty()) toolbar.title = activity?.title
    }

    abstract fun injectDependencies(appComponent: AppComponent)

    override fun onDestroyView() {
        super.onDestroyView()
        // The check keeps a screen whose view goes before injection from throwing; clear ends the
        // runs this screen started.
        if (::commandContext.isInitialized) commandContext.clear()
    }
}
