/*
 * Loads the menu by running BranchCommand on the screen's executor. When the call succeeds, the
 * response is saved in FoodItemsCache, and each food that has a parameter is listed by name with
 * the price of its first parameter. A tap puts one of that food, in its first parameter, into the
 * basket through BasketManager.
 */
package app.core.ui.feature.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.core.data.storage.AppSettings
import app.core.ui.base.fragment.BaseFragment
import app.core.utils.MoneyFormatter
import app.network.response.MenuResponse
import com.norneno.data.dto.cart.CartItem
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.callback.ResultCallback
import com.norneno.domain.command.BranchCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.executor.runner.CommandRunner
import com.norneno.presentation.utils.Injector

/**
 * The menu section: the foods of the menu, each in its first parameter; a tap puts one in the
 * basket.
 */
class MenuFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to come before commandContext and basketManager are used below, because
        // both are lateinit.
        Injector.inject(this)
        val list = view as ListView
        val callback = ResultCallback<MenuResponse>()
        callback.setOnSuccess { response ->
            FoodItemsCache.setCachedResponse(response)
            // Foods without parameters are dropped here, so parameters!![0] below always finds a
            // value and list positions match the indexes in foods.
            val foods = response.foods.orEmpty().filter { !it.parameters.isNullOrEmpty() }
            list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, foods.map {
                "${it.name} — ${MoneyFormatter.format(it.parameters!![0].cost)} ${AppSettings.currency()}"
            })
            // The tapped position is used directly as an index into foods, since the adapter was
            // built from that list in the same order.
            list.setOnItemClickListener { _, _, position, _ ->
                basketManager.increaseCount(CartItem(foods[position], foods[position].parameters!![0]))
            }
        }
        CommandRunner.execute(commandContext, BranchCommand(), callback)
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }
}
