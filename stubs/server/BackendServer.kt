// Stand-in for the app's backend (it can't be had here): a small HTTP server on this machine for
// the four calls of LupiApi, with its users, menus and adverts in backend-data.json. The one-time
// codes it makes are printed on its console, standing in for the mail that would carry them.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(private val port: Int = PORT) {

    private class User(
        val email: String, val id: Long, val firstname: String, val lastname: String, val type: String, val qrCode: Int
    )

    private class Device(val advert: String?, val menu: List<Map<String, Any>>)

    private class Data(val users: List<User>, val devices: Map<String, Device>)

    private val gson = Gson()
    private val data = gson.fromJson(File("stubs/server/backend-data.json").readText(), Data::class.java)
    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, User>()
    private lateinit var server: HttpServer

    /** The check-ins received, each with the user it was stored for. */
    val checkIns = CopyOnWriteArrayList<Map<String, Any?>>()

    fun start(): BackendServer {
        server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        return this
    }

    /** The last code sent to an e-mail, as its mail would show it. */
    fun codeFor(email: String): String? = codes[email]

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            route(exchange)
        } catch (e: RuntimeException) {
            400 to error(400, "Bad request: ${e.message}")
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Pair<Int, Any> {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val session = sessions[exchange.requestHeaders.getFirst("Session-Id") ?: ""]
        return when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "POST /otp" -> requestOtp(form(body)["email"] ?: "")
            "POST /login" -> form(body).let { login(it["email"] ?: "", it["otp"] ?: "") }
            "GET /menu" -> if (session == null) expired() else menu(form(exchange.requestURI.rawQuery ?: "")["device"] ?: "")
            "POST /timbrature" -> if (session == null) expired() else checkIn(session, gson.fromJson(body, JsonObject::class.java))
            else -> 404 to error(404, "Not found")
        }
    }

    private fun requestOtp(email: String): Pair<Int, Any> {
        val user = data.users.find { it.email.equals(email, ignoreCase = true) }
            ?: return 404 to error(404, "No user has the e-mail $email")
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[user.email] = code
        println("One-time code for ${user.email}: $code")
        return 200 to mapOf("status" to "ok", "code" to "200", "message" to "A code has been sent to ${user.email}")
    }

    private fun login(email: String, otp: String): Pair<Int, Any> {
        val user = data.users.find { it.email.equals(email, ignoreCase = true) }
        if (user == null || codes[user.email] != otp) return 401 to error(401, "Wrong or expired code")
        codes.remove(user.email)
        val sessionId = UUID.randomUUID().toString()
        sessions[sessionId] = user
        return 200 to mapOf(
            "status" to "ok", "message" to "Welcome ${user.firstname} ${user.lastname}",
            "sessionId" to sessionId, "qrCode" to user.qrCode,
            "user" to mapOf("id" to user.id, "firstname" to user.firstname, "lastname" to user.lastname, "type" to user.type)
        )
    }

    private fun menu(device: String): Pair<Int, Any> {
        val entries = data.devices[device]
        return 200 to mapOf(
            "message" to "Menu of $device",
            "menu" to (entries?.menu ?: emptyList()).map { it + ("device" to device) },
            "flashMessages" to entries?.advert
        )
    }

    private fun checkIn(user: User, post: JsonObject): Pair<Int, Any> {
        fun value(name: String) = post.get(name)?.takeUnless { it.isJsonNull }?.asString
        val action = when (value("type")) {
            "1" -> "Check-in"
            "2" -> "Check-out"
            else -> return 400 to error(400, "Unknown check-in type ${value("type")}")
        }
        if (value("userId") != user.id.toString()) return 400 to error(400, "The check-in is not for the logged-in user")
        val checkIn = mapOf(
            "userId" to user.id, "type" to value("type"), "latitude" to value("latitude"),
            "longitude" to value("longitude"), "note" to value("note"), "qrCode" to value("qrCode")
        )
        checkIns.add(checkIn)
        val qr = value("qrCode")?.let { " with QR code $it" } ?: ""
        return 200 to mapOf(
            "status" to "ok", "code" to 200, "document" to "${checkIns.size}",
            "message" to "$action of ${user.firstname} ${user.lastname} at ${value("latitude")}, ${value("longitude")}$qr"
        )
    }

    private fun expired() = 403 to error(403, "Session expired")

    private fun error(code: Int, message: String) = mapOf("status" to "error", "code" to code, "message" to message)

    private fun form(text: String): Map<String, String> = text.split('&').filter { '=' in it }.associate {
        val (name, value) = it.split('=', limit = 2)
        URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    companion object {
        /** The port of the app's base_url setting. */
        const val PORT = 8089

        /** One server for all that runs in this JVM. */
        val shared: BackendServer by lazy { BackendServer().start() }
    }
}

/** Starts the stand-in alone; it serves until the process is ended. */
fun main() {
    BackendServer.shared
    println("Backend stand-in on http://localhost:${BackendServer.PORT}/")
}
