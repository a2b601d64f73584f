/*
 * Stand-in for the flower shop's server, for the tests and the start command (README). It serves
 * the endpoints that app.network.api.ApiService declares, over the JDK's HTTP server on the address
 * of the app's setting api_base_url, and answers in the envelope that BaseResponse reads. The menu,
 * settings, translations, locations, about and vacancies come from shop-data.json beside this file;
 * clients, sessions, devices, orders, payments, addresses, favourites, feedback, notifications and
 * bonuses live in memory and are changed by the calls. A caller is known by the Device-Id and
 * Session-Id headers that ApiClient sends. Payments are never completed by themselves: the payment
 * service is outside, and only a test's own call (completePayment) completes one.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object ShopServer {
    const val SESSION_ERROR = 19
    const val WRONG_PHONE = 32
    const val NOT_REGISTERED = 26
    const val NOT_FOUND = 27
    const val MISSING_FIELD = 28
    private const val DATA_FILE = "stubs/shop-data.json"
    private val PHONE = Regex("^\\+?[0-9]{10,15}$")

    private class Client(val id: Int, val phone: String) {
        var name: String? = null
        var dateOfBirth: String? = null
        val orders = ArrayList<JsonObject>()
        val addresses = ArrayList<JsonObject>()
        var favorites = JsonArray()
        val bonuses = ArrayList<JsonObject>()
        val notifications = ArrayList<JsonObject>()
    }

    private class Request(val exchange: HttpExchange, val query: Map<String, String>, val body: ByteArray) {
        val json: JsonObject by lazy {
            val text = String(body, Charsets.UTF_8).trim()
            if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else JsonObject()
        }

        fun long(name: String) = query[name]?.toLongOrNull() ?: 0L
        fun int(name: String) = query[name]?.toIntOrNull() ?: 0
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    }

    private val gson = Gson()
    private var server: HttpServer? = null
    private var prefix = "/"
    private lateinit var data: JsonObject
    private val clients = HashMap<String, Client>()
    private val sessions = HashMap<String, Client>()
    private val devices = HashMap<String, String>()
    private val payments = HashMap<String, Boolean>()
    private val feedbacks = ArrayList<Pair<Client, JsonObject>>()
    private val candidates = ArrayList<JsonObject>()
    private val promoUses = HashMap<String, Int>()
    private var nextId = 1
    private var version = 0L
    private var lastStamp = 0L
    private var failing = 0

    /**
     * Starts it once on the host, port and path of baseUrl, with the state of the data file.
     */
    @Synchronized
    fun start(baseUrl: String) {
        if (server != null) return
        val uri = URI(baseUrl)
        prefix = uri.path
        reset()
        server = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    // Back to the data file, with no clients, devices or orders
    @Synchronized
    fun reset() {
        data = JsonParser.parseString(File(DATA_FILE).readText()).asJsonObject
        listOf(clients, sessions, devices, payments, promoUses).forEach { it.clear() }
        feedbacks.clear()
        candidates.clear()
        data.getAsJsonObject("promo_codes").entrySet().forEach { promoUses[it.key] = it.value.asInt }
        nextId = 1
        touch()
    }

    @Synchronized
    fun completePayment(id: String) {
        payments[id] = true
    }

    // The next count requests get no answer body, as over a lost connection
    @Synchronized
    fun failNext(count: Int) {
        failing = count
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val answer = synchronized(this) {
            val path = exchange.requestURI.path.removePrefix(prefix).trim('/')
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            if (failing > 0) null.also { failing-- } else route(path, Request(exchange, query, body))
        }
        val bytes = (answer?.toString() ?: "").toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, request: Request): JsonObject? {
        val action = request.query["action"]
        return when (path) {
            "firm/application" -> application(action, request)
            "firm/branch" -> fromData(request, "menu")
            "firm/locations" -> fromData(request, "locations")
            "firm/about" -> fromData(request, "about")
            "firm/vacancies" -> if (action == "new_candidate") newCandidate(request) else fromData(request, "vacancies")
            "firm/order" -> signedIn(request) { order(it, request.json) }
            "firm/special_offers" -> specialOffers(action, request)
            "firm/notifications" -> signedIn(request) { page(request, it.notifications) }
            "firm/feedback" -> feedback(action, request)
            "payment" -> payment(request)
            "client" -> client(action, request)
            "client/address" -> signedIn(request) { address(it, action, request) }
            "client/addresses" -> signedIn(request) { client ->
                stateData(request) { array(client.addresses.filter { it["city_id"].asInt == request.int("city_id") }) }
            }
            "client/favorite_items" -> signedIn(request) {
                if (request.exchange.requestMethod == "POST") {
                    it.favorites = request.json.getAsJsonArray("items") ?: return@signedIn error(MISSING_FIELD, "items")
                    touch()
                    ok(status("success"))
                } else ok(it.favorites)
            }
            "client/history_orders" -> signedIn(request) { client ->
                if (action == "location") {
                    val order = client.orders.firstOrNull { it["id"].asString == request.query["order_id"] }
                        ?: return@signedIn error(NOT_FOUND, "order")
                    ok(order["location"]?.takeIf { !it.isJsonNull } ?: data["shop_location"])
                } else page(request, client.orders)
            }
            else -> null
        }
    }

    private fun application(action: String?, request: Request): JsonObject? {
        val device = request.header("Device-Id") ?: return error(MISSING_FIELD, "Device-Id")
        return when (action) {
            "time_synchronization" -> ok(obj("difference_in_time" to System.currentTimeMillis() / 1000 - request.long("timestamp")))
            "registration" -> {
                devices[device] = request.query["token"] ?: return error(MISSING_FIELD, "token")
                ok(status("success"))
            }
            "unregistration" -> if (devices.remove(device) != null) ok(status("success")) else error(NOT_REGISTERED, "device")
            "version" -> {
                val newest = data["newest_version"].asString
                ok(obj("new_version" to if (request.query["current_version_app"] == newest) "no" else newest))
            }
            "settings" -> fromData(request, "settings")
            "translate" -> fromData(request, "translations")
            else -> null
        }
    }

    private fun specialOffers(action: String?, request: Request): JsonObject? {
        if (action == "check_promo_code_count") {
            val left = promoUses[request.query["promo_code"]] ?: 0
            return ok(status(if (left > 0) "valid" else "invalid"))
        }
        return signedIn(request) { client ->
            when (action) {
                "check_first_purchase_exist" -> ok(status(if (client.orders.isNotEmpty()) "valid" else "invalid"))
                "check_reuse" -> {
                    val used = client.orders.any { it["offer_id"]?.takeIf { id -> !id.isJsonNull }?.asString == request.query["offer_id"] }
                    ok(status(if (used) "deny" else "allow"))
                }
                "check_birthday" -> {
                    val today = SimpleDateFormat("MM-dd", Locale.US).format(Date())
                    ok(status(if (client.dateOfBirth?.endsWith(today) == true) "valid" else "invalid"))
                }
                else -> null
            }
        }
    }

    // Items are {"id": parameter id, "count": n}; the total is the menu's costs
    private fun order(client: Client, body: JsonObject): JsonObject {
        val costs = data.getAsJsonObject("menu").getAsJsonArray("items").flatMap { it.asJsonObject.getAsJsonArray("parameters") }
            .associate { it.asJsonObject["id"].asInt to it.asJsonObject["cost"].asDouble }
        val items = body.getAsJsonArray("items")
        if (items == null || items.size() == 0) return error(MISSING_FIELD, "items")
        val total = items.sumOf { (costs[it.asJsonObject["id"].asInt] ?: 0.0) * it.asJsonObject["count"].asInt }
        val promoCode = body["promo_code"]?.takeIf { !it.isJsonNull }?.asString
        if (promoCode != null) {
            val left = promoUses[promoCode] ?: 0
            if (left <= 0) return error(NOT_FOUND, "promo code")
            promoUses[promoCode] = left - 1
        }
        val id = (nextId++).toString()
        client.orders.add(obj("id" to id, "date" to stamp(), "total" to total, "location" to body["location"],
            "offer_id" to body["offer_id"]?.takeIf { !it.isJsonNull }?.asString))
        client.bonuses.add(obj("id" to nextId++, "amount" to total * 0.05, "description" to "Order $id"))
        client.notifications.add(obj("id" to nextId++, "text" to "Order $id is taken", "date" to stamp()))
        touch()
        return ok(obj("message_settings" to data["order_message"]))
    }

    private fun payment(request: Request): JsonObject {
        val body = request.json
        if (body["action"]?.asString == "check") {
            val id = body["transaction_id"]?.asString
            val completed = payments[id] ?: return error(NOT_FOUND, "payment")
            return ok(obj("id" to id, "completed" to completed))
        }
        if (body.size() == 0) return error(MISSING_FIELD, "order")
        val id = UUID.randomUUID().toString()
        payments[id] = false
        return ok(obj("id" to id, "completed" to false, "message_settings" to data["order_message"]))
    }

    private fun address(client: Client, action: String?, request: Request): JsonObject {
        if (action == "delete") {
            val removed = client.addresses.removeIf { it["id"].asInt == request.int("address_id") }
            if (!removed) return error(NOT_FOUND, "address")
        } else {
            val address = request.json.deepCopy()
            if (!address.has("city_id")) return error(MISSING_FIELD, "city_id")
            address.addProperty("id", nextId++)
            client.addresses.add(address)
        }
        touch()
        return ok(status("success"))
    }

    private fun client(action: String?, request: Request): JsonObject? = when (action) {
        "sign_out" -> signedIn(request) {
            sessions.remove(request.header("Session-Id"))
            ok(clientJson(it))
        }
        "info" -> signedIn(request) { stateData(request) { clientJson(it) } }
        "bonuses" -> signedIn(request) { page(request, it.bonuses) }
        null -> when (request.json["action"]?.asString) {
            "sign_in" -> {
                val phone = request.json["phone"]?.asString.orEmpty()
                if (!PHONE.matches(phone)) {
                    error(WRONG_PHONE, "phone")
                } else {
                    val client = clients.getOrPut(phone) { Client(nextId++, phone) }
                    val sessionId = UUID.randomUUID().toString()
                    sessions[sessionId] = client
                    ok(obj("session_id" to sessionId))
                }
            }
            "update" -> signedIn(request) {
                it.name = request.json["name"]?.asString ?: return@signedIn error(MISSING_FIELD, "name")
                request.json["date_of_birth"]?.let { date -> it.dateOfBirth = date.asString }
                touch()
                ok(clientJson(it))
            }
            else -> null
        }
        else -> null
    }

    private fun feedback(action: String?, request: Request): JsonObject? = when (action) {
        "orders" -> signedIn(request) { client ->
            val done = feedbacks.filter { it.first === client }.map { it.second["order_id"].asString }
            ok(array(client.orders.filter { it["id"].asString !in done }.map { obj("order_id" to it["id"], "date" to it["date"]) }))
        }
        "new" -> signedIn(request) { client ->
            val orderId = request.query["order_id"]
            if (client.orders.none { it["id"].asString == orderId }) return@signedIn error(NOT_FOUND, "order")
            val photo = multipartPart(request, "photo")
            feedbacks.add(client to obj("id" to nextId++, "order_id" to orderId, "text" to request.query["text"],
                "status" to request.query["status"], "date" to stamp(), "photo_bytes" to (photo?.size ?: 0)))
            touch()
            ok(status("success"))
        }
        null -> if (request.query["type"] == "client") {
            signedIn(request) { client -> page(request, feedbacks.filter { it.first === client }.map { it.second }) }
        } else page(request, feedbacks.map { it.second })
        else -> null
    }

    // Multipart only for the photo; the other fields come in the query
    private fun newCandidate(request: Request): JsonObject {
        val vacancies = data.getAsJsonArray("vacancies").map { it.asJsonObject["id"].asString }
        if (request.query["vacancy_id"] !in vacancies) return error(NOT_FOUND, "vacancy")
        val photo = multipartPart(request, "photo") ?: return error(MISSING_FIELD, "photo")
        val candidate = JsonObject()
        request.query.forEach { (key, value) -> candidate.addProperty(key, value) }
        candidate.addProperty("photo_bytes", photo.size)
        candidates.add(candidate)
        return ok(obj("status" to "success", "photo_bytes" to photo.size))
    }

    private fun multipartPart(request: Request, name: String): ByteArray? {
        val boundary = request.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return null
        return String(request.body, Charsets.ISO_8859_1).split("--$boundary")
            .firstOrNull { it.contains("name=\"$name\"") }
            ?.substringAfter("\r\n\r\n")?.removeSuffix("\r\n")?.toByteArray(Charsets.ISO_8859_1)
    }

    private fun signedIn(request: Request, block: (Client) -> JsonObject?): JsonObject? {
        val client = sessions[request.header("Session-Id")] ?: return error(SESSION_ERROR, "session not found")
        return block(client)
    }

    // Newest first; last_receive_id is the id that the previous page ended on
    private fun page(request: Request, items: List<JsonObject>): JsonObject = stateData(request) {
        val last = request.query["last_receive_id"]?.toIntOrNull()
        val limit = request.int("limit").takeIf { it > 0 } ?: Int.MAX_VALUE
        array(items.sortedByDescending { it["id"].asInt }.filter { last == null || it["id"].asInt < last }.take(limit))
    }

    // A timestamp not older than the data answers "cache"
    private fun fromData(request: Request, key: String): JsonObject {
        val updated = data["updated"].asLong
        return if (request.long("timestamp") in updated..Long.MAX_VALUE) cache() else ok(data[key], updated)
    }

    private fun stateData(request: Request, content: () -> JsonElement): JsonObject =
        if (request.long("timestamp") in version..Long.MAX_VALUE) cache() else ok(content(), version)

    private fun touch() {
        version = maxOf(System.currentTimeMillis(), version + 1)
    }

    // The server's clock, one second on at least from the last stamp, so that dates order the records
    private fun stamp(): String {
        lastStamp = maxOf(System.currentTimeMillis(), lastStamp + 1000)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(lastStamp))
    }

    private fun clientJson(client: Client) =
        obj("id" to client.id, "name" to client.name, "phone" to client.phone, "date_of_birth" to client.dateOfBirth)

    private fun ok(content: JsonElement?, timestamp: Long? = null) = JsonObject().apply {
        add("data", content ?: JsonNull.INSTANCE)
        timestamp?.let { addProperty("timestamp", it.toString()) }
    }

    private fun cache() = JsonObject().apply { addProperty("system", "cache") }

    private fun error(code: Int, description: String) = JsonObject().apply {
        add("error", obj("code" to code, "description" to description))
    }

    private fun status(status: String) = obj("status" to status)

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply {
        fields.forEach { (key, value) -> add(key, if (value is JsonElement) value else gson.toJsonTree(value)) }
    }
}
