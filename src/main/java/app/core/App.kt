package app.core

import android.app.Application
import app.core.utils.ContextHelper
import com.norneno.domain.di.component.DaggerAppComponent
import com.norneno.domain.di.module.AppModule
import com.norneno.presentation.utils.Injector

/**
 * The app's start: settings and the server client read the application context; the screens get
 * their dependencies from the component.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must run first: Preferences, AppPreferences and ApiClient read ContextHelper.context,
        // which throws until init sets it.
        ContextHelper.init(this)
        Injector.appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }
}
