/*
 * Shows a single line with the item count and total that were passed in when the fragment was
 * made. create stores both in the arguments bundle, which survives recreation, so the fragment has
 * to be made through create.
 */
package app.core.ui.feature.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.data.storage.AppSettings
import app.core.utils.MoneyFormatter
import ru.NorneNo.TverButikCvetovFleurbar.R

/**
 * The order's first step: what the basket holds and its total.
 */
class OrderInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment was made without create.
        val args = requireArguments()
        return TextView(inflater.context).apply {
            textSize = 18f
            // The total is written with two decimals and the currently stored currency.
            text = getString(R.string.order_info_summary, args.getInt(COUNT), MoneyFormatter.format(args.getDouble(TOTAL)), AppSettings.currency())
        }
    }

    companion object {
        private const val COUNT = "count"
        private const val TOTAL = "total"

        fun create(count: Int, total: Double) = OrderInfoFragment().apply {
            arguments = Bundle().apply {
                putInt(COUNT, count)
                putDouble(TOTAL, total)
            }
        }
    }
}
