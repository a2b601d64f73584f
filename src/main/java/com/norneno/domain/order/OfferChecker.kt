/*
 * Runs the online checks for a list of special offers one after another and records on each offer
 * whether it passed or which error it hit. checkOffers keeps the offers that still need an API
 * check and asks once about first purchase. It then walks the list by index: checkOffer gates
 * first-purchase offers, checkPromoReuse asks about reuse, checkBirthday handles birthday-only
 * offers, and moveToNextOffer starts the next index or ends the run. Each server answer arrives in
 * a callback that continues the chain, so only one request is pending at a time.
 */
package com.norneno.domain.order

import android.util.SparseBooleanArray
import app.network.response.SpecialOffersResponse
import app.core.data.local.Preferences
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.data.dto.specialOffers.SpecialOfferError
import com.norneno.domain.cache.CachedExecutor
import com.norneno.domain.callback.ResultCallback
import com.norneno.domain.command.CheckOfferReuseCommand
import com.norneno.domain.command.CheckPromoCodeCommand
import com.norneno.domain.command.CheckFirstPurchaseCommand
import com.norneno.domain.command.CheckBirthdayOfferCommand
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.time.CalendarProvider
import com.norneno.domain.time.DateConverter
import com.norneno.presentation.base.view.ProgressView
import java.util.Calendar

class OfferChecker(private val asyncManager: CachedExecutor) {
    private val offers = ArrayList<SpecialOffer>()

    // One retry per offer index after a connection error; -1 is the first purchase check
    private val retryFlags = SparseBooleanArray()

    /**
     * True from the start of a run until its completion callback fires; a second checkOffers call
     * during that time is answered at once with true.
     */
    private var checking = false
    private var completionCallback: ((Boolean) -> Unit)? = null

    private var resultCallback: ((Boolean, Throwable?) -> Unit)? = null

    /**
     * Offers not limited to birthdays pass here with NONE. Birthday-only offers fail with BIRTHDAY
     * for a guest or on any other day, reuse today's cached answer if there is one, and otherwise
     * ask the server.
     */
    private fun checkBirthday(offer: SpecialOffer, index: Int) {
        if (!offer.useOnlyBirthday) {
            offer.setApiChecked(true)
            offer.setOnlineOfferError(SpecialOfferError.NONE)
            moveToNextOffer(index)
            return
        }

        val localClient = Preferences.getClient()
        val authorized = Preferences.isAuthorized()
        if (!authorized || localClient == null) {
            offer.setApiChecked(true)
            offer.setOnlineOfferError(SpecialOfferError.BIRTHDAY)
            moveToNextOffer(index)
        } else {
            val now = CalendarProvider.instance.getCalendar()
            val today = now[Calendar.DAY_OF_YEAR]
            val birthday = DateConverter.instance.toCalendar(localClient.dateOfBirth)
            // Month and day are compared, so neither the year of birth nor a leap year matters.
            val isBirthday = now[Calendar.MONTH] == birthday[Calendar.MONTH] &&
                    now[Calendar.DAY_OF_MONTH] == birthday[Calendar.DAY_OF_MONTH]
            if (offer.useOnlyBirthday && !isBirthday) {
                offer.setApiChecked(true)
                offer.setOnlineOfferError(SpecialOfferError.BIRTHDAY)
                moveToNextOffer(index)
            } else if (birthdayChecked && OfferChecker.birthdayDay == today) {
                offer.setApiChecked(true)
                if (birthdayApproved) {
                    offer.setOnlineOfferError(SpecialOfferError.NONE)
                } else {
                    offer.setOnlineOfferError(SpecialOfferError.BIRTHDAY)
                }
                moveToNextOffer(index)
            } else {
                val command = CheckBirthdayOfferCommand()
                val callback = ResultCallback<SpecialOffersResponse>()
                // After the single retry, a failure moves on without marking the offer as checked,
                // so a later checkOffers call includes it again.
                callback.setOnError {
                    if (it is NoInternetException && !retryFlags[index]) {
                        retryFlags.put(index, true)
                        checkBirthday(offer, index)
                    } else {
                        moveToNextOffer(index)
                    }
                }
                callback.setOnSuccess {
                    offer.setApiChecked(true)
                    if (!it.isValid()) {
                        offer.setOnlineOfferError(SpecialOfferError.BIRTHDAY)
                    } else {
                        offer.setOnlineOfferError(SpecialOfferError.NONE)
                    }
                    FlagSetter.setBirthdayApproved(it.isValid())
                    FlagSetter.setBirthdayChecked(true)
                    FlagSetter.setBirthdayDay(today)
                    moveToNextOffer(index)
                }
                asyncManager.execute(command, callback)
            }
        }
    }

    /**
     * A request is made only when some offer needs first purchase and no answer was cached
     * earlier; every path ends by checking the offer at index 0.
     */
    private fun checkFirstPurchase(offers: List<SpecialOffer>) {
        val anyFirstPurchase = offers.any { it.firstPurchaseEnabled }
        if (!anyFirstPurchase) {
            checkOffer(offers[0], 0)
            return
        }

        if (firstPurchaseChecked) {
            checkOffer(offers[0], 0)
            return
        }

        val callback = ResultCallback<SpecialOffersResponse>()
        // A failure after the retry stores "not approved" but leaves the checked flag false, so
        // the next run asks again.
        callback.setOnError {
            if (it is NoInternetException && !retryFlags[-1]) {
                retryFlags.put(-1, true)
                checkFirstPurchase(offers)
            } else {
                FlagSetter.setFirstPurchaseApproved(false)
                checkOffer(offers[0], 0)
            }
        }
        callback.setOnSuccess {
            FlagSetter.setFirstPurchaseChecked(true)
            // The approval stored is the inverse of the response's validity.
            FlagSetter.setFirstPurchaseApproved(!it.isValid())
            checkOffer(offers[0], 0)
        }

        val command = CheckFirstPurchaseCommand()
        asyncManager.execute(command, callback)
    }

    /**
     * After the last index the run ends: completion is reported as true whatever errors the offers
     * got, and the callback is cleared so it fires once.
     */
    private fun moveToNextOffer(index: Int) {
        val next = index + 1
        if (next >= offers.size) {
            checking = false

            completionCallback?.invoke(true)
            completionCallback = null

            return
        }
        checkOffer(offers[next], next)
    }

    private fun checkOffer(offer: SpecialOffer, index: Int) {
        // Without first-purchase approval such an offer fails with FIRST_PURCHASE and skips the
        // reuse and birthday checks.
        if (offer.firstPurchaseEnabled) {
            if (firstPurchaseApproved) {
                checkPromoReuse(offer, index)
            } else {
                offer.setApiChecked(true)
                offer.setOnlineOfferError(SpecialOfferError.FIRST_PURCHASE)
                moveToNextOffer(index)
            }
        } else {
            checkPromoReuse(offer, index)
        }
    }

    private fun checkPromoReuse(offer: SpecialOffer, index: Int) {
        // Reusable offers skip the reuse request; a request that still fails after its retry goes
        // on to the birthday check rather than failing the offer.
        if (offer.reuse) {
            checkBirthday(offer, index)
        } else {
            val command = CheckOfferReuseCommand(offer)
            val callback = ResultCallback<SpecialOffersResponse>()
            callback.setOnError {
                if (it is NoInternetException && !retryFlags[index]) {
                    retryFlags.put(index, true)
                    checkPromoReuse(offer, index)
                } else {
                    checkBirthday(offer, index)
                }
            }
            callback.setOnSuccess {
                if (!it.isValid()) {
                    offer.setApiChecked(true)
                    offer.setOnlineOfferError(SpecialOfferError.PROMO_REUSE)
                    moveToNextOffer(index)
                } else {
                    checkBirthday(offer, index)
                }
            }
            asyncManager.execute(command, callback)
        }
    }

    /**
     * An offer that already carries an error other than NONE is answered with false and no
     * request. Otherwise the promo code is checked with the progress view attached, and either the
     * response's validity or the error is passed back.
     */
    fun checkOfferOnline(
        offer: SpecialOffer, progress: ProgressView,
        resultCallback: (Boolean, Throwable?) -> Unit
    ) {
        if (offer.onlineOfferError != null && offer.onlineOfferError != SpecialOfferError.NONE) {
            resultCallback.invoke(false, null)
            return
        }

        // Kept in a field so that reset or a newer call can replace it; a late response then goes
        // to the current callback or nowhere.
        this.resultCallback = resultCallback

        val asyncCallback = ResultCallback<SpecialOffersResponse>()
        asyncCallback.setView(progress)
        asyncCallback.setOnError {
            this.resultCallback?.invoke(false, it)
        }
        asyncCallback.setOnSuccess {
            this.resultCallback?.invoke(it.isValid(), null)
        }

        val command = CheckPromoCodeCommand(offer)
        asyncManager.execute(command, asyncCallback)
    }

    fun checkOffers(offers: List<SpecialOffer>, resultCallback: (Boolean) -> Unit) {
        if (checking) {
            resultCallback.invoke(true)
            return
        }

        // Drops the callbacks of any earlier run, and of a pending single-offer check, before this
        // run starts.
        reset()

        checking = true
        completionCallback = resultCallback

        val filtered = ArrayList<SpecialOffer>()
        for (offer in offers) {
            // Offers already checked are left out and keep their earlier result; offers that need
            // no API check are marked passed with NONE.
            if (offer.isNeedToApiCheck && !offer.apiChecked) {
                filtered.add(offer)
            }
            if (!offer.isNeedToApiCheck) {
                offer.setApiChecked(true)
                offer.setOnlineOfferError(SpecialOfferError.NONE)
            }
        }

        // For example, if every offer is already checked or needs no check, the callback gets true
        // at once and no request is made.
        if (filtered.isEmpty()) {
            completionCallback?.invoke(true)
            completionCallback = null

            checking = false
            return
        }

        this.offers.clear()
        this.offers.addAll(filtered)

        retryFlags.clear()

        checkFirstPurchase(filtered)
    }

    fun reset() {
        asyncManager.clear()
        completionCallback = null
        resultCallback = null
        checking = false
    }

    /**
     * Shared by all instances for the life of the process and written through these setters by the
     * callbacks above.
     */
    companion object FlagSetter {
        private var firstPurchaseChecked = false
        private var firstPurchaseApproved = false
        private var birthdayChecked = false
        private var birthdayApproved = false
        private var birthdayDay = 0

        fun setBirthdayApproved(birthdayApproved: Boolean) {
            OfferChecker.birthdayApproved = birthdayApproved
        }

        fun setBirthdayDay(birthdayDay: Int) {
            OfferChecker.birthdayDay = birthdayDay
        }

        fun setBirthdayChecked(birthdayChecked: Boolean) {
            OfferChecker.birthdayChecked = birthdayChecked
        }

        fun setFirstPurchaseApproved(firstPurchaseApproved: Boolean) {
            OfferChecker.firstPurchaseApproved = firstPurchaseApproved
        }

        fun setFirstPurchaseChecked(firstPurchaseChecked: Boolean) {
            OfferChecker.firstPurchaseChecked = firstPurchaseChecked
        }
    }
}
