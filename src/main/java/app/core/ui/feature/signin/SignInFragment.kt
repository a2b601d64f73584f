/*
 * Builds a phone field and a button in code. A tap sends a JSON body holding action sign_in and
 * the trimmed phone through SignInCommand on the screen's executor. On success it clears
 * FoodItemsCache and pops the back stack through AppRouter; on failure it shows an alert with a
 * single OK button.
 */
package app.core.ui.feature.signin

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import app.core.ui.base.dialog.DialogButtons
import app.core.ui.base.fragment.BaseFragment
import app.core.utils.AppRouter
import app.core.utils.DialogUtils
import app.network.response.AuthSessionResponse
import com.google.gson.JsonObject
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.callback.ResultCallback
import com.norneno.domain.command.SignInCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.IncorrectPhoneException
import com.norneno.domain.executor.runner.CommandRunner
import com.norneno.presentation.utils.Injector
import ru.NorneNo.TverButikCvetovFleurbar.R

/**
 * Signing in by phone; once signed in, back to the screen that asked for it.
 */
class SignInFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val phone = EditText(context).apply {
            hint = context.getString(R.string.sign_in_phone)
            inputType = InputType.TYPE_CLASS_PHONE
        }
        val button = Button(context).apply {
            text = context.getString(R.string.sign_in_title)
            setOnClickListener { signIn(phone.text.toString().trim()) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(phone)
            addView(button)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs after the view is built, but commandContext is used only when the button
        // is tapped, and by then it is set.
        Injector.inject(this)
    }

    private fun signIn(phone: String) {
        val json = JsonObject().apply {
            addProperty("action", "sign_in")
            addProperty("phone", phone)
        }
        val callback = ResultCallback<AuthSessionResponse>()
        callback.setOnSuccess {
            // The kept menu's offers were checked for the client signed in before
            FoodItemsCache.clear()
            // Pops the back stack of the activity attached to AppRouter, which returns to the
            // screen under this one.
            AppRouter.get().back()
        }
        callback.setOnError { e ->
            val message = if (e is IncorrectPhoneException) getString(R.string.sign_in_wrong_phone) else e.message ?: getString(R.string.error_loading)
            // DialogUtils shows nothing when the fragment no longer has a context.
            DialogUtils.showMessage(this, message) {
                // The OK button only closes the alert.
                DialogButtons.addPositiveButton(this) {}
            }
        }
        CommandRunner.execute(commandContext, SignInCommand(json), callback)
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }
}
