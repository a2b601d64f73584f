/*
 * Declares the Retrofit endpoints of the app's backend. Each method returns an unsent Call, which
 * runs only when the caller invokes execute() or enqueue(), and its reply is parsed into a
 * BaseResponse subclass. Many relative URLs already hold an action query, and Retrofit appends the
 * @Query arguments after it, so one path serves several operations. Request bodies are raw Gson
 * JsonObject values or an Address. Paged lists pass a limit with a nullable last_receive_id.
 */
package app.network.api

import app.network.response.AboutResponse
import app.network.response.AddressResponse
import app.network.response.AddressesResponse
import app.network.response.AuthSessionResponse
import app.network.response.BonusesResponse
import app.network.response.ClientResponse
import app.network.response.FavoriteItemsResponse
import app.network.response.FavoriteItemsUpdateResponse
import app.network.response.FeedbackResponse
import app.network.response.HistoryOrdersResponse
import app.network.response.LocationsResponse
import app.network.response.MenuResponse
import app.network.response.NewCandidateResponse
import app.network.response.NotificationsResponse
import app.network.response.OrderFeedbackResponse
import app.network.response.OrderLocationResponse
import app.network.response.PaymentResponse
import app.network.response.RegistrationResponse
import app.network.response.SendFeedbackResponse
import app.network.response.SendOrderResponse
import app.network.response.SettingsResponse
import app.network.response.SpecialOffersResponse
import app.network.response.TimeSyncResponse
import app.network.response.TranslationsResponse
import app.network.response.UnregistrationResponse
import app.network.response.VacanciesResponse
import app.network.response.VersionResponse
import com.norneno.data.dto.address.Address
import com.google.gson.JsonObject

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime. Kotlin default argument values, such as the
 * Content-Type strings, are filled in at the call site before Retrofit sees the call.
 */
interface ApiService {
    // General
    @GET("firm/application/?action=time_synchronization")
    fun getTimeSynchronization(
        @Query("timestamp") timestamp: Long
    ): Call<TimeSyncResponse>

    /**
     * The token is sent in the URL query, and RegistrationResponse.isSuccess is true only when the
     * status is exactly "success".
     */
    @GET("firm/application/?action=registration")
    fun register(
        @Query("token") token: String
    ): Call<RegistrationResponse>

    @GET("firm/application/?action=unregistration")
    fun unregister(): Call<UnregistrationResponse>

    /**
     * Both versions go as query strings. VersionResponse.isUpdateRequired is true for any
     * new_version other than "no", even when data is missing.
     */
    @GET("firm/application/?action=version")
    fun getAppVersion(
        @Query("current_version_os") currentVersionOs: String,
        @Query("current_version_app") currentVersionApp: String
    ): Call<VersionResponse>

    @GET("firm/application/?action=settings")
    fun getAppSettings(
        @Query("timestamp") timestamp: Long
    ): Call<SettingsResponse>

    /**
     * fileId has a default, but timestamp follows it, so a Kotlin caller that omits fileId must
     * pass timestamp by name.
     */
    @GET("firm/application/?action=translate")
    fun getTranslations(
        @Query("file_id") fileId: String = "30",
        @Query("timestamp") timestamp: Long
    ): Call<TranslationsResponse>

    // Order
    @POST("firm/order/")
    fun sendOrder(
        @Body order: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<SendOrderResponse>

    /**
     * This branch endpoint replies with a MenuResponse, whose data carries categories, items,
     * labels, modifier groups, special offers and regional settings.
     */
    @GET("firm/branch/")
    fun getBranches(
        @Query("timestamp") timestamp: Long,
        @Query("district_id") districtId: Int
    ): Call<MenuResponse>

    /**
     * All four offer checks share SpecialOffersResponse and are read through isValid, which needs
     * the status to be exactly "valid".
     */
    @GET("firm/special_offers/?action=check_first_purchase_exist")
    fun checkFirstPurchaseExist(): Call<SpecialOffersResponse>

    @GET("firm/special_offers/?action=check_reuse")
    fun checkReuseOffer(
        @Query("offer_id") offerId: String
    ): Call<SpecialOffersResponse>

    @GET("firm/special_offers/?action=check_birthday")
    fun checkBirthdayOffer(): Call<SpecialOffersResponse>

    @GET("firm/special_offers/?action=check_promo_code_count")
    fun checkPromoCodeCount(
        @Query("promo_code") promoCode: String
    ): Call<SpecialOffersResponse>

    // Payment
    @POST("payment/")
    fun checkTransaction(
        @Body body: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<PaymentResponse>

    /**
     * Posts to the same payment/ path as checkTransaction with the same reply type; only the body
     * passed differs.
     */
    @POST("payment/")
    fun sendWebOrder(
        @Body order: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<PaymentResponse>

    // Address
    @Headers("Content-Type: application/json")
    @POST("client/address/")
    fun addAddress(
        @Body address: Address
    ): Call<AddressResponse>

    @GET("client/addresses/")
    fun getAddresses(
        @Query("timestamp") timestamp: Long,
        @Query("city_id") cityId: Int
    ): Call<AddressesResponse>

    /**
     * The address id goes in the query, and no body is attached to this POST.
     */
    @POST("client/address/?action=delete")
    fun deleteAddress(
        @Query("address_id") addressId: Int
    ): Call<AddressResponse>

    @GET("firm/locations/")
    fun getLocations(
        @Query("timestamp") timestamp: Long
    ): Call<LocationsResponse>

    // Notification
    @GET("firm/notifications/")
    fun getNotifications(
        @Query("timestamp") timestamp: Long,
        @Query("last_receive_id") lastReceiveId: String?,
        @Query("limit") limit: Int
    ): Call<NotificationsResponse>

    // About company
    @GET("firm/about/")
    fun getAbout(
        @Query("timestamp") timestamp: Long,
        @Query("district_id") districtId: Int
    ): Call<AboutResponse>

    // Vacancies
    @GET("firm/vacancies")
    fun getVacancies(
        @Query("timestamp") timestamp: Long
    ): Call<VacanciesResponse>

    @Multipart
    @POST("firm/vacancies/?action=new_candidate")
    fun addVacancyCandidate(
        @Query("vacancy_id") vacancyId: String,
        @Query("name") name: String,
        @Query("phone") phone: String,
        @Query("email") email: String?,
        @Query("message") message: String?,
        @Query("messenger_telegram") messengerTelegram: String,
        @Query("messenger_whatsapp") messengerWhatsapp: String,
        @Query("messenger_viber") messengerViber: String,
        @Query("messenger_facebook") messengerFacebook: String,
        @Query("date_of_birth") dateOfBirth: String,
        @Query("gender") gender: String,
        @Query("education") education: String,
        @Part photo: MultipartBody.Part
    ): Call<NewCandidateResponse>

    // Client
    @POST("client/favorite_items/")
    fun updateFavoriteItems(
        @Body body: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<FavoriteItemsUpdateResponse>

    @GET("client/favorite_items")
    fun getFavoriteItems(): Call<FavoriteItemsResponse>

    /**
     * Passing null for lastReceiveId drops that parameter from the URL, as Retrofit skips null
     * query values.
     */
    @GET("client/history_orders/")
    fun getHistoryOrders(
        @Query("limit") limit: Int,
        @Query("last_receive_id") lastReceiveId: String?
    ): Call<HistoryOrdersResponse>

    /**
     * Reply data may be null, which OrderLocationResponse types as OrderLocation?.
     */
    @GET("client/history_orders/?action=location")
    fun getOrderLocation(
        @Query("order_id") orderId: String
    ): Call<OrderLocationResponse>

    /**
     * Posts to the same client/ path as updateClient but parses the reply as an
     * AuthSessionResponse.
     */
    @POST("client/")
    fun signIn(@Body body: JsonObject,
               @Header("Content-Type") header: String = "application/json"): Call<AuthSessionResponse>

    @POST("client/?action=sign_out")
    fun signOut(): Call<ClientResponse>

    @POST("client/")
    fun updateClient(
        @Body body: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<ClientResponse>

    @GET("client/?action=info")
    fun getClientInfo(
        @Query("timestamp") timestamp: Long
    ): Call<ClientResponse>

    /**
     * Same paging as history orders, plus a timestamp; a null lastReceiveId is omitted.
     */
    @GET("client/?action=bonuses")
    fun getBonuses(
        @Query("limit") limit: Int,
        @Query("last_receive_id") lastReceiveId: String?,
        @Query("timestamp") timestamp: Long
    ): Call<BonusesResponse>

    // Feedback
    @GET("firm/feedback/?action=orders")
    fun getFeedbackOrders(): Call<OrderFeedbackResponse>

    /**
     * type is sent as a free string, and a null lastReceiveId is omitted from the query.
     */
    @GET("firm/feedback/")
    fun getFeedback(
        @Query("limit") limit: Int,
        @Query("last_receive_id") lastReceiveId: String?,
        @Query("timestamp") timestamp: Long,
        @Query("type") type: String
    ): Call<FeedbackResponse>

    /**
     * A GET: text, status and orderId all travel URL-encoded in the query string, and no body is
     * sent.
     */
    @GET("firm/feedback/?action=new")
    fun sendFeedback(
        @Query("text") text: String,
        @Query("status") status: String,
        @Query("order_id") orderId: String
    ): Call<SendFeedbackResponse>

    /**
     * Same query fields as sendFeedback, but sent as a multipart POST whose only body part is the
     * photo.
     */
    @Multipart
    @POST("firm/feedback/?action=new")
    fun sendFeedbackWithPhoto(
        @Query("text") text: String,
        @Query("status") status: String,
        @Query("order_id") orderId: String,
        @Part photo: MultipartBody.Part
    ): Call<SendFeedbackResponse>


}
