package com.norneno.data.dto.specialOffers;

import com.google.gson.annotations.SerializedName;

/**
 * A special offer of the menu. Java, so that Kotlin callers may use both its properties and its
 * setters.
 */
public class SpecialOffer {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("promo_code")
    private String promoCode;
    // Uses left of the promo code; the server is asked only when it is above zero
    @SerializedName("promo_code_count")
    private Integer promoCodeCount;
    /**
     * Defaults to true: an answer without reuse leaves the offer reusable.
     */
    @SerializedName("reuse")
    private boolean reuse = true;
    @SerializedName("use_only_birthday")
    private boolean useOnlyBirthday;
    @SerializedName("first_purchase")
    private boolean firstPurchaseEnabled;
    @SerializedName("ids")
    private SpecialOfferIds ids;

    /**
     * Transient: Gson skips these three, so after each parse they are false or null, and the offer
     * that BasketManager stores comes back without them.
     */
    private transient boolean apiChecked;
    private transient SpecialOfferError onlineOfferError;
    private transient boolean offerPromoWork;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPromoCode() {
        return promoCode;
    }

    /**
     * An Integer, so null means the answer gave no count.
     */
    public Integer getPromoCodeCount() {
        return promoCodeCount;
    }

    public boolean getReuse() {
        return reuse;
    }

    public boolean getUseOnlyBirthday() {
        return useOnlyBirthday;
    }

    public boolean getFirstPurchaseEnabled() {
        return firstPurchaseEnabled;
    }

    public SpecialOfferIds getIds() {
        return ids;
    }

    // The server checks first purchases, reuse and birthdays
    public boolean isNeedToApiCheck() {
        // Example: reuse false alone gives true; with every default it gives false.
        return firstPurchaseEnabled || !reuse || useOnlyBirthday;
    }

    public boolean getApiChecked() {
        return apiChecked;
    }

    public void setApiChecked(boolean apiChecked) {
        this.apiChecked = apiChecked;
    }

    public SpecialOfferError getOnlineOfferError() {
        return onlineOfferError;
    }

    public void setOnlineOfferError(SpecialOfferError onlineOfferError) {
        this.onlineOfferError = onlineOfferError;
    }

    public boolean getOfferPromoWork() {
        return offerPromoWork;
    }

    public void setOfferPromoWork(boolean offerPromoWork) {
        this.offerPromoWork = offerPromoWork;
    }
}
