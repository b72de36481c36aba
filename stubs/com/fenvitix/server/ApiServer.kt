// Replacement of the app's REST server (the whole of ApiMethods) for local runs and tests: an
// HTTP server (the JDK's HttpServer) on this machine that keeps accounts, tokens, photos, answers,
// notifications and messages in memory and loads its seed users from seed_users.json.
package com.fenvitix.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okio.Buffer

class Photo(val id: Int, val name: String, var order: Int)

class Account(val id: Long, val email: String, var password: String?, var firstName: String?,
              var birthdate: String?, var sex: String?, var city: String?, val fbId: String? = null) {
    val regdate = Date()
    var info: String? = null
    var keywords: List<String> = emptyList()
    val photos = mutableListOf<Photo>()
    var video: String? = null
    var deviceToken: String? = null
    var pushPreferences: List<String> = emptyList()
    var location: Pair<Double, Double>? = null
}

private class Session(val accountId: Long, val access: String, val refresh: String, val expiresAt: Long)
private class Notice(val id: Long, val type: String, val from: Long, val to: Long, val time: Date = Date())
private class Req(val method: String, val url: HttpUrl, val ex: HttpExchange, val body: ByteArray)
private class Res(val code: Int, val type: String, val body: ByteArray)
private class Msg(val id: Long, val from: Long, val to: Long, val text: String?, val image: String?,
                  val time: Date = Date(), var read: Boolean = false)

class ApiServer(private val tokenLifetimeSeconds: Int = 3600) {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private var base = ""
    private var nextId = 1L
    private val accounts = LinkedHashMap<Long, Account>()
    private val sessions = HashMap<String, Session>()
    private val files = HashMap<String, ByteArray>()
    private val notices = mutableListOf<Notice>()
    private val messages = mutableListOf<Msg>()
    private val answered = HashMap<Pair<Long, String>, MutableSet<Long>>()
    private val likes = HashSet<Pair<Long, Long>>()
    private val ratings = HashMap<Long, MutableList<Int>>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    init {
        val seed = javaClass.getResourceAsStream("seed_users.json")!!.reader()
            .use { gson.fromJson(it, JsonArray::class.java) }
        for (element in seed) {
            val o = element.asJsonObject
            val a = Account(nextId++, o.str("email")!!, o.str("password"), o.str("first_name"),
                birth(o.str("birthdate")), o.str("sex"), o.str("city"))
            a.info = o.str("info")
            a.keywords = o.getAsJsonArray("keywords")?.map { it.asString } ?: emptyList()
            o.getAsJsonArray("photos")?.forEachIndexed { i, p -> a.photos += Photo((nextId++).toInt(), p.asString, i + 1) }
            a.video = o.str("video")
            accounts[a.id] = a
        }
    }

    /** Starts on the loopback address at a free port; returns the base URL and sets fenvitix.server.url. */
    fun start(): String {
        server.createContext("/") { ex ->
            val res = handle(ex)
            ex.responseHeaders.set("Content-Type", res.type)
            ex.sendResponseHeaders(res.code, res.body.size.toLong())
            ex.responseBody.use { it.write(res.body) }
        }
        server.start()
        base = "http://${server.address.hostString}:${server.address.port}/"
        System.setProperty("fenvitix.server.url", base)
        return base
    }

    fun shutdown() = server.stop(0)

    @Synchronized
    fun account(email: String) = accounts.values.find { it.email.equals(email, true) }

    fun deviceToken(email: String) = account(email)?.deviceToken

    fun location(email: String) = account(email)?.location

    @Synchronized
    private fun handle(ex: HttpExchange): Res = try {
        val url = (base.dropLast(1) + ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")).toHttpUrl()
        route(Req(ex.requestMethod, url, ex, ex.requestBody.use { it.readBytes() }), url)
    } catch (e: RuntimeException) {
        error(400, 400, "bad request: ${e.message}")
    }

    private fun route(r: Req, url: HttpUrl): Res {
        val p = url.pathSegments
        val m = r.method
        if (m == "GET" && p.size == 2 && (p[0] == "photos" || p[0] == "videos")) return file(p[0], p[1])
        if (p.size < 3 || p[0] != "api" || p[1] != "v4") return error(404, 404, "not found")
        val path = p.drop(2).joinToString("/")
        when ("$m $path") {
            "POST sign-up" -> return signUp(body(r))
            "POST sign-in" -> {
                val form = form(r)
                val a = account(form.queryParameter("username") ?: "")
                if (form.queryParameter("grant_type") != "password" || a == null || a.password == null ||
                    a.password != form.queryParameter("password")) return error(400, 402, "wrong e-mail or password")
                return login(a)
            }
            "POST sign-in/facebook" -> {
                val fbId = Regex("fb-([\\w-]+)").matchEntire(body(r).str("facebook_token") ?: "")?.groupValues?.get(1)
                    ?: return error(400, 401, "invalid facebook token")
                val a = accounts.values.find { it.fbId == fbId } ?: Account(nextId++, "$fbId@facebook.local", null,
                    "Facebook $fbId", null, null, null, fbId).also { accounts[it.id] = it }
                return login(a)
            }
            "POST token" -> {
                val form = form(r)
                val old = sessions.values.find { it.refresh == form.queryParameter("refresh_token") }
                if (form.queryParameter("grant_type") != "refresh_token" || old == null)
                    return error(401, 401, "invalid refresh token")
                sessions.remove(old.access)
                return json(credentials(newSession(old.accountId)))
            }
        }
        val me = auth(r) ?: return error(401, 401, "invalid or expired access token")
        val q = { k: String -> url.queryParameter(k) }
        val offset = q("offset")?.toIntOrNull() ?: 0
        val limit = q("limit")?.toIntOrNull() ?: 20
        when ("$m $path") {
            "GET profile" -> return json(mapOf("user" to user(me, me)))
            "PUT profile" -> {
                val b = body(r)
                b.str("first_name")?.let { me.firstName = it }
                b.str("birthdate")?.let { me.birthdate = birth(it) }
                b.str("city")?.let { me.city = it }
                b.str("info")?.let { me.info = it }
                b.getAsJsonArray("keywords")?.let { k -> me.keywords = k.map { it.asString } }
                return json(mapOf("user" to user(me, me)))
            }
            "DELETE profile" -> {
                accounts.remove(me.id)
                sessions.values.removeIf { it.accountId == me.id }
                return ok()
            }
            "POST profile/photos" -> {
                val photo = Photo((nextId++).toInt(), store(part(r, "image") ?: return error(400, 400, "no image")),
                    (me.photos.maxOfOrNull { it.order } ?: 0) + 1)
                me.photos += photo
                return json(photo(photo))
            }
            "PUT profile/photos" -> {
                body(r).getAsJsonArray("photos")?.forEach { e ->
                    val o = e.asJsonObject
                    me.photos.find { it.id == o.get("id").asInt }?.order = o.get("order").asInt
                }
                me.photos.sortBy { it.order }
                return json(me.photos.map { photo(it) })
            }
            "PUT profile/location" -> {
                val b = body(r)
                me.location = Pair(b.get("lat").asDouble, b.get("lon").asDouble)
                return ok()
            }
            "PUT device" -> {
                val b = body(r)
                me.deviceToken = b.str("gcmToken")
                me.pushPreferences = b.getAsJsonArray("pushPreferences")?.map { it.asString } ?: emptyList()
                return ok()
            }
            "GET explore", "GET game", "GET date" -> {
                val min = q("min_age")?.toIntOrNull() ?: 0
                val max = q("max_age")?.toIntOrNull() ?: 0
                val sex = q("sex")
                val done = answered[me.id to path].orEmpty()
                val users = accounts.values.filter {
                    val age = age(it.birthdate)
                    it !== me && it.id !in done && (sex == null || sex == "both" || it.sex == sex) &&
                        (min <= 0 || age != null && age >= min) && (max <= 0 || age != null && age <= max)
                }
                return json(mapOf("users" to users.take(limit).map { user(it, me) }))
            }
            "GET notifications" -> {
                val byMe = q("initiator") == "me"
                val list = notices.filter { n ->
                    (q("type") == null || n.type == q("type")) && (if (byMe) n.from else n.to) == me.id
                }.asReversed().mapNotNull { n ->
                    accounts[if (byMe) n.to else n.from]?.let {
                        mapOf("id" to n.id, "type" to n.type, "isRead" to false, "timestamp" to date(n.time),
                            "author" to author(it))
                    }
                }
                return json(mapOf("notifications" to list.drop(offset).take(limit)))
            }
            "GET conversations" -> {
                val list = messages.filter { it.from == me.id || it.to == me.id }
                    .groupBy { if (it.from == me.id) it.to else it.from }
                    .mapNotNull { (other, thread) -> accounts[other]?.let { it to thread.last() } }
                    .sortedByDescending { it.second.id }
                    .drop(offset).take(limit)
                    .map { (o, last) -> mapOf("id" to o.id, "user" to author(o), "messages" to listOf(message(last, me))) }
                return json(mapOf("conversations" to list))
            }
            "GET vchat" -> {
                val a = accounts.values.filter { it.video != null && it !== me }.randomOrNull()
                    ?: return error(404, 404, "no one to chat with")
                return json(mapOf("birthdate" to a.birthdate, "gender" to a.sex, "id" to a.id, "name" to a.firstName,
                    "photos" to a.photos.firstOrNull()?.let { photo(it) }, "town" to a.city,
                    "video" to "${base}videos/${a.video}"))
            }
        }
        if (m == "DELETE" && p.size == 5 && path.startsWith("profile/photos/")) {
            val photo = me.photos.find { it.id.toString() == p[4] } ?: return error(404, 404, "no such photo")
            me.photos.remove(photo)
            files.remove(photo.name)
            return ok()
        }
        if (p.size !in 4..5 || (p[2] != "users" && p[2] != "conversations")) return error(404, 404, "not found")
        val other = accounts[p[3].toLongOrNull()] ?: return error(404, 404, "no such user")
        when ("$m ${p[2]} ${p.getOrNull(4)}") {
            "GET users null" -> {
                if (other !== me) notices += Notice(nextId++, "visits", me.id, other.id)
                return json(user(other, me))
            }
            "POST users like" -> {
                answered(me, "game") += other.id
                if (likes.add(me.id to other.id)) notices += Notice(nextId++, "likes", me.id, other.id)
            }
            "POST users skip" -> answered(me, "game") += other.id
            "POST users hot" -> {
                ratings.getOrPut(other.id) { mutableListOf() } += body(r).get("rating").asInt
                answered(me, "game") += other.id
                notices += Notice(nextId++, "rates", me.id, other.id)
            }
            "POST users date" -> {
                answered(me, "date") += other.id
                if (!body(r).str("answer").equals("skip", true)) notices += Notice(nextId++, "dates", me.id, other.id)
            }
            "GET conversations null" -> {
                val thread = messages.filter { it.from == me.id && it.to == other.id || it.from == other.id && it.to == me.id }
                val page = thread.asReversed().drop(offset).take(limit).reversed().map { message(it, me) }
                thread.forEach { if (it.to == me.id) it.read = true }
                return json(page)
            }
            "POST conversations null" -> {
                val b = body(r)
                if (b.str("text").isNullOrEmpty() && b.str("image").isNullOrEmpty()) return error(400, 400, "empty message")
                val msg = Msg(nextId++, me.id, other.id, b.str("text"), b.str("image"))
                messages += msg
                return json(message(msg, me))
            }
            "POST conversations images" -> {
                val url = base + "photos/" + store(part(r, "image") ?: return error(400, 400, "no image"))
                messages += Msg(nextId++, me.id, other.id, null, url)
                return json(mapOf("id" to nextId++, "url" to url, "order" to 0))
            }
            else -> return error(404, 404, "not found")
        }
        return ok()
    }

    private fun signUp(b: JsonObject): Res {
        val email = b.str("email")
        if (email.isNullOrBlank() || b.str("password").isNullOrEmpty()) return error(400, 400, "e-mail and password required")
        if (account(email) != null) return error(400, 403, "e-mail already taken")
        val a = Account(nextId++, email, b.str("password"), b.str("first_name"), birth(b.str("birthdate")),
            b.str("sex"), b.str("city"))
        accounts[a.id] = a
        return login(a)
    }

    private fun login(a: Account) =
        json(mapOf("status" to "ok", "credentials" to credentials(newSession(a.id)), "user" to user(a, a)))

    private fun newSession(accountId: Long): Session {
        val token = { UUID.randomUUID().toString().replace("-", "") }
        val s = Session(accountId, token(), token(), System.currentTimeMillis() + tokenLifetimeSeconds * 1000L)
        sessions[s.access] = s
        return s
    }

    private fun credentials(s: Session) = mapOf("access_token" to s.access, "expires_in" to tokenLifetimeSeconds,
        "token_type" to "bearer", "scope" to "user", "refresh_token" to s.refresh)

    private fun auth(r: Req): Account? {
        val s = r.ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { sessions[it] } ?: return null
        if (s.expiresAt < System.currentTimeMillis()) return null
        return accounts[s.accountId]
    }

    private fun answered(a: Account, list: String) = answered.getOrPut(a.id to list) { mutableSetOf() }

    private fun user(a: Account, viewer: Account) = mapOf(
        "id" to a.id, "first_name" to a.firstName, "birthdate" to a.birthdate, "regdate" to date(a.regdate),
        "city" to a.city, "sex" to a.sex, "info" to a.info, "keywords" to a.keywords,
        "likes" to likes.count { it.second == a.id }, "is_vip" to false,
        "photos" to a.photos.map { photo(it) },
        "status" to sessions.values.any { it.accountId == a.id && it.expiresAt >= System.currentTimeMillis() },
        "liked_me" to (a.id to viewer.id in likes), "is_liked" to (viewer.id to a.id in likes),
        "fb_profile" to a.fbId, "average_hotness" to ratings[a.id]?.average()?.toInt())

    private fun author(a: Account) = mapOf("id" to a.id, "first_name" to a.firstName,
        "image_url" to a.photos.firstOrNull()?.let { url(it) }, "sex" to a.sex, "isVip" to false, "birthdate" to a.birthdate)

    private fun message(msg: Msg, viewer: Account): Map<String, Any?> {
        val author = accounts[msg.from]
        return mapOf("id" to msg.id, "text" to msg.text, "image" to msg.image, "isRead" to msg.read,
            "authorId" to msg.from, "authorName" to author?.firstName, "authorSex" to author?.sex,
            "conversationUserId" to (if (msg.from == viewer.id) msg.to else msg.from),
            "timestamp" to date(msg.time), "user" to author?.let { author(it) })
    }

    private fun photo(p: Photo) = mapOf("id" to p.id, "url" to url(p), "order" to p.order)

    private fun url(p: Photo) = "${base}photos/${p.name}"

    private fun store(bytes: ByteArray): String {
        val ext = when {
            bytes.size > 1 && bytes[0] == 0x89.toByte() && bytes[1] == 0x50.toByte() -> "png"
            bytes.size > 1 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "jpg"
            else -> "bin"
        }
        val name = "upload${nextId++}.$ext"
        files[name] = bytes
        return name
    }

    private fun file(dir: String, name: String): Res {
        val bytes = (if (dir == "photos") files[name] else null)
            ?: javaClass.getResourceAsStream("$dir/$name")?.use { it.readBytes() }
            ?: return error(404, 404, "no such file")
        val type = mapOf("png" to "image/png", "jpg" to "image/jpeg", "mp4" to "video/mp4")[name.substringAfterLast('.')]
        return Res(200, type ?: "application/octet-stream", bytes)
    }

    private fun part(r: Req, name: String): ByteArray? {
        val boundary = r.ex.requestHeaders.getFirst("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: return null
        val reader = MultipartReader(Buffer().write(r.body), boundary)
        while (true) {
            val part = reader.nextPart() ?: return null
            val bytes = part.body.readByteArray()
            if (part.headers["Content-Disposition"]?.contains("name=\"$name\"") == true) return bytes
        }
    }

    /** The fields of a form-encoded body, read as the query of a URL. */
    private fun form(r: Req) = "http://form/?${String(r.body)}".toHttpUrl()

    private fun body(r: Req) = gson.fromJson(String(r.body), JsonObject::class.java) ?: JsonObject()

    private fun JsonObject.str(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun birth(s: String?) = when (s?.length) {
        4 -> "$s-01-01T00:00:00+00:00"
        10 -> "${s}T00:00:00+00:00"
        else -> s
    }

    private fun age(birthdate: String?) =
        runCatching { Period.between(LocalDate.parse(birthdate!!.take(10)), LocalDate.now()).years }.getOrNull()

    private fun date(d: Date) = dateFormat.format(d)

    private fun ok() = json(mapOf("status" to "ok"))

    private fun error(http: Int, code: Int, desc: String) =
        json(mapOf("errors" to listOf(mapOf("error_code" to code, "error_description" to desc))), http)

    private fun json(body: Any, code: Int = 200) = Res(code, "application/json; charset=utf-8", gson.toJson(body).toByteArray())
}

fun main() {
    println(ApiServer().start())
    Thread.currentThread().join()
}
