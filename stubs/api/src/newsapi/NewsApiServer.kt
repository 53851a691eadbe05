// Stand-in of the app's news API server: a loopback MockWebServer that answers every call in
// EndPoints (multipart POSTs to ciapi/gujdarshanapi/<name>) from the posts in newsapi/posts.json,
// keeping OTPs, contacts, push registrations, notification settings and read state in memory.
package newsapi

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import kotlin.random.Random

class NewsApiServer {

    data class Contact(val name: String, val email: String)

    private val server = MockWebServer()
    private val gson = Gson()
    private val data: JsonObject = javaClass.getResourceAsStream("/newsapi/posts.json")!!
        .reader().use { gson.fromJson(it, JsonObject::class.java) }

    /** Posts newest first, with author, categories and tags expanded from their ids. */
    private val posts: List<JsonObject> = data.getAsJsonArray("posts").map { expand(it.asJsonObject) }
        .sortedByDescending { it.str("date") }
    private val banners = data.getAsJsonArray("banners").map { it.asInt }.toSet()
    private val notifications = data.getAsJsonArray("notifications").map { it.asInt }.toSet()

    private val otps = mutableMapOf<String, String>()
    private val contacts = mutableMapOf<String, Contact>()
    private val regiIds = mutableSetOf<String>()
    private val settings = mutableMapOf<String, Map<String, String>>()
    private val readIds = mutableMapOf<String, MutableSet<Int>>()

    /** Starts on 127.0.0.1 at a free port and returns the base URL, ending in '/'. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}/"
    }

    fun shutdown() = server.shutdown()

    /** The code last sent to this number, as the SMS would carry it. */
    @Synchronized
    fun otpFor(mobile: String): String? = otps[mobile]

    @Synchronized
    fun contact(mobile: String): Contact? = contacts[mobile]

    @Synchronized
    fun isRegistered(regiId: String): Boolean = regiId in regiIds

    /** main_noti_status, fest_noti and video_noti as last saved for regiId. */
    @Synchronized
    fun settingsFor(regiId: String): Map<String, String>? = settings[regiId]

    @Synchronized
    fun readPostIds(regiId: String): Set<Int> = readIds[regiId].orEmpty().toSet()

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.path.orEmpty().substringBefore('?')
        if (!path.startsWith(PREFIX)) return MockResponse().setResponseCode(404)
        val f = form(request)
        val body: Map<String, Any?> = when (path.removePrefix(PREFIX)) {
            "get_recent_posts" -> ok(posts = page(filter(posts, f), f))
            "get_banners" -> ok(posts = page(filter(posts.filter { it.int("id") in banners }, f), f))
            "get_post" -> f["post_id"].let { id ->
                if (id.isNullOrEmpty()) ok(posts = page(filter(posts, f), f))
                else posts.find { it.str("id") == id }?.let { ok(posts = listOf(it)) }
                    ?: fail("Post not found")
            }
            "get_related_posts" -> {
                val post = posts.find { it.str("id") == f["post_id"] }
                val categories = post?.getAsJsonArray("categories")?.map { it.asJsonObject.int("id") }.orEmpty()
                ok(posts = page(filter(posts, f).filter { other ->
                    post == null || other !== post &&
                        other.getAsJsonArray("categories").any { it.asJsonObject.int("id") in categories }
                }, f))
            }
            "get_search_results" -> ok(posts = page(filter(posts, f).filter {
                it.str("title").contains(f["search"].orEmpty(), ignoreCase = true)
            }, f))
            "get_category_list" -> ok(posts = data.getAsJsonArray("categories").toList())
            "get_live_link" -> ok(data = mapOf("live_link" to data.str("live_link")))
            "get_ad_session_time" -> ok(data = data.getAsJsonObject("ad_session"))
            "send_otp" -> f["mobile_no"].let { mobile ->
                if (mobile.isNullOrEmpty()) fail("Mobile number is required")
                else {
                    otps[mobile] = "%04d".format(Random.nextInt(10000))
                    ok("OTP sent")
                }
            }
            "verify_otp" ->
                if (f["otp_no"] != null && otps[f["mobile_no"]] == f["otp_no"]) ok("OTP verified")
                else fail("Invalid OTP")
            "save_contactDetails" -> f["mobile"].let { mobile ->
                if (mobile.isNullOrEmpty()) fail("Mobile number is required")
                else {
                    val status = if (mobile in contacts) "Data Updated !!!" else "Data Added !!!"
                    contacts[mobile] = Contact(f["name"].orEmpty(), f["email"].orEmpty())
                    mapOf("status" to status, "message" to status)
                }
            }
            "insert_regi_id" -> {
                regiIds += f["regi_id"].orEmpty()
                ok("Registered")
            }
            "notification_setting" -> {
                val saved = mapOf(
                    "main_noti_status" to f["main_noti_status"].orEmpty(),
                    "fest_noti" to f["text_noti"].orEmpty(),
                    "video_noti" to f["video_noti"].orEmpty()
                )
                settings[f["regi_id"].orEmpty()] = saved
                ok("Settings saved", data = saved)
            }
            "get_notification_list" -> {
                val read = readIds[f["regi_id"]].orEmpty()
                ok(posts = page(posts.filter { it.int("id") in notifications }, f).map { post ->
                    post.deepCopy().apply { addProperty("is_read", if (int("id") in read) "1" else "0") }
                })
            }
            "noti_read_status" -> {
                f["post_id"]?.toIntOrNull()?.let { readIds.getOrPut(f["regi_id"].orEmpty()) { mutableSetOf() } += it }
                ok("Read status saved")
            }
            "notification_read_all" -> {
                readIds.getOrPut(f["regi_id"].orEmpty()) { mutableSetOf() } += notifications
                ok("All notifications read")
            }
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(body))
    }

    /** post_type and the start_date/end_date range (yyyy-MM-dd, inclusive), each when given. */
    private fun filter(list: List<JsonObject>, f: Map<String, String>): List<JsonObject> = list.filter {
        val day = it.str("date").take(10)
        (f["post_type"].isNullOrEmpty() || it.str("post_type") == f["post_type"]) &&
            (f["start_date"].isNullOrEmpty() || day >= f["start_date"]!!) &&
            (f["end_date"].isNullOrEmpty() || day <= f["end_date"]!!)
    }

    /** page counts from 1; count defaults to 10. */
    private fun page(list: List<JsonObject>, f: Map<String, String>): List<JsonObject> {
        val page = (f["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val count = (f["count"]?.toIntOrNull() ?: 10).coerceAtLeast(1)
        return list.drop((page - 1) * count).take(count)
    }

    private fun ok(message: String = "Success", posts: List<JsonElement>? = null, data: Any? = null) =
        mapOf("status" to "ok", "message" to message, "posts" to posts, "data" to data)

    private fun fail(message: String) = mapOf("status" to "error", "message" to message)

    private fun expand(post: JsonObject): JsonObject = post.deepCopy().apply {
        add("author", JsonArray().apply { add(byId("authors", post.int("author"))) })
        add("categories", ids(post, "categories"))
        add("tags", ids(post, "tags"))
    }

    private fun ids(post: JsonObject, table: String) =
        JsonArray().apply { post.getAsJsonArray(table).forEach { add(byId(table, it.asInt)) } }

    private fun byId(table: String, id: Int) = data.getAsJsonArray(table).first { it.asJsonObject.int("id") == id }

    /** The multipart form's fields by name. */
    private fun form(request: RecordedRequest): Map<String, String> {
        val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: return emptyMap()
        val fields = mutableMapOf<String, String>()
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"].orEmpty().substringAfter("name=\"").substringBefore('"')
                fields[name] = part.body.readUtf8()
            }
        }
        return fields
    }

    private fun JsonObject.str(key: String): String = get(key).asString
    private fun JsonObject.int(key: String): Int = get(key).asInt

    companion object {
        private const val PREFIX = "/ciapi/gujdarshanapi/"
    }
}
