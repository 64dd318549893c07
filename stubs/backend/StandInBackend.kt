// Stand-in for the game's backend: the /wz-api/ server the app talks to (WeChat login, gold from
// rewarded videos, earnings, invites, QQ group posts, withdrawals with one-time nonces), kept in
// memory per user on 127.0.0.1. Answers {"code":200,...} on success, another code with a msg
// otherwise, 401 for a missing or unknown token. Request bodies and nonces use the AES of
// utils/AesUtil.kt. Settings are JVM system properties "backend.*", read at start().
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Base64
import java.util.Date
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil

class StandInBackend {

    private class User(val id: Int, val token: String, val recommenderId: Int?) {
        var gold = 0
        var recommendGold = 0
        val earnings = ArrayList<Map<String, Any>>()
        val draws = ArrayList<Map<String, Any>>()
        val recommendDraws = ArrayList<Map<String, Any>>()
        val invited = ArrayList<Int>()
        val contributed = HashMap<Int, Int>()
        var drawNonce: String? = null
        var recommendDrawNonce: String? = null
        var day = ""
        var videosToday = 0
        val drawsToday = HashMap<Double, Int>()
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val users = HashMap<Int, User>()
    private val byCode = HashMap<String, User>()
    private val byToken = HashMap<String, User>()
    private var server: HttpServer? = null
    private var baseUrl = ""

    // settings
    private var aesKey = ""
    private var rate = 0.0
    private var incomeRatio = 0.0
    private val platformRatios = LinkedHashMap<String, Double>()
    private var videoLimit = 0
    private var recommendShare = 0.0
    private var amounts = listOf<Double>()
    private var drawsPerDay = 0
    private var nonceLength = 0
    private var packageName = ""
    private var qqNum = ""
    private var inviteUrl = ""

    private fun setting(name: String, def: String): String = System.getProperty("backend.$name", def)

    fun start(): String {
        aesKey = setting("aesKey", "YOUR_AES_KEY_16B")
        rate = setting("rate", "10").toDouble()
        incomeRatio = setting("incomeRatio", "50").toDouble()
        // field name in the answers -> setting, each defaulting to the overall incomeRatio
        for (p in listOf("Csj", "Ylh", "Ks", "Bqt")) {
            platformRatios["incomeRatio$p"] = setting("incomeRatio$p", "$incomeRatio").toDouble()
        }
        videoLimit = setting("videoLimit", "50").toInt()
        recommendShare = setting("recommendShare", "10").toDouble()
        amounts = setting("withdrawAmounts", "0.3,1,5").split(",").map { it.trim().toDouble() }
        drawsPerDay = setting("withdrawPerDay", "3").toInt()
        nonceLength = setting("nonceLength", "32").toInt()
        packageName = setting("packageName", "com.obvitro.wordflippuzzle")
        qqNum = setting("qqNum", "123456789")
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // no executor: one thread handles every exchange, so the state needs no locks
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}"
        inviteUrl = setting("inviteUrl", "$baseUrl/invite")
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val answer = try {
            val query = parseQuery(ex.requestURI.rawQuery)
            val path = ex.requestURI.path.removePrefix("/wz-api/")
            if (path == "wxLogin") {
                login(query)
            } else {
                val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
                val user = token?.let { byToken[it] }
                if (user == null) fail(401, "登录过期,请重新登录")
                else {
                    val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                    route(ex.requestMethod + " " + path, user, query, body)
                }
            }
        } catch (e: Exception) {
            fail(500, "服务器错误: ${e.message}")
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(key: String, u: User, q: Map<String, String>, body: String): Map<String, Any?> = when (key) {
        "GET system/user/getUserGold" -> ok(data = ratios() + ("gold" to u.gold))
        "GET operate/VideoManage/getVideoCnt" -> ok(data = mapOf("cnt" to videosLeft(u)))
        "GET operate/VideoManage/getEarningsList" -> page(u.earnings, q)
        "POST operate/VideoManage/new" -> reward(u, decryptBody(body))
        "GET system/user/getUserRecommendGold" -> ok(data = mapOf("recommendGold" to u.recommendGold))
        "GET withdraw/recommendWithdraw/getSubRecommendUser" -> ok(data = u.invited.reversed().map {
            mapOf("avatar" to "", "gold" to (u.contributed[it] ?: 0))
        })
        "GET recommendSend" -> ok(msg = "$inviteUrl?recommendUserId=${u.id}")
        "GET system/post/list" -> page(posts(), q)
        "GET withdrawSetting/info/listAll" -> ok(data = amounts.mapIndexed { i, a ->
            mapOf("id" to i + 1, "withdrawAmount" to a, "withdrawCnt" to drawsLeft(u, a), "delFlag" to 0,
                "appId" to packageName, "passAmout" to a)
        })
        "GET withdraw/manage/detailsList" -> page(u.draws, q)
        "GET withdraw/recommendWithdraw/detailsList" -> page(u.recommendDraws, q)
        "GET withdraw/manage/getWithdrawRandom" -> ok(data = mapOf("randomNum" to aes(Cipher.ENCRYPT_MODE,
            newNonce().also { u.drawNonce = it })))
        "GET withdraw/recommendWithdraw/getRecommendWithdrawRandom" -> ok(data = mapOf("randomNum" to aes(Cipher.ENCRYPT_MODE,
            newNonce().also { u.recommendDrawNonce = it })))
        "POST withdraw/manage" -> withdraw(u, decryptBody(body), false)
        "POST withdraw/recommendWithdraw" -> withdraw(u, decryptBody(body), true)
        else -> fail(404, "no such api: $key")
    }

    private fun login(q: Map<String, String>): Map<String, Any?> {
        val code = q["code"].orEmpty()
        if (code.isEmpty()) return fail(500, "缺少微信授权码")
        // the WeChat stand-in's code is "<account>.<random>": one user per WeChat account
        val user = byCode.getOrPut(code.substringBefore('.')) {
            val recommender = q["recommendUserId"]?.toIntOrNull()?.let { users[it] }
            val u = User(10001 + users.size, UUID.randomUUID().toString().replace("-", ""), recommender?.id)
            recommender?.invited?.add(u.id)
            users[u.id] = u
            byToken[u.token] = u
            u
        }
        return ok(data = ratios() + mapOf("headimgurl" to "", "nickName" to "微信用户${user.id}", "sex" to "0",
            "token" to user.token, "userId" to user.id))
    }

    // gold = ceil(ecpmReality * rate / 100 * incomeRatio / 100), the formula AppVM.upAdInfo shows
    private fun reward(u: User, d: JsonObject?): Map<String, Any?> {
        if (d == null) return fail(500, "数据解密失败")
        if (videosLeft(u) < 1) return fail(601, "今日观看视频次数已达上限($videoLimit)")
        val price = d.get("ecpmReality")?.asString?.toDoubleOrNull() ?: 0.0
        val ratio = when (d.get("adPlatform")?.asString) {
            "pangle" -> platformRatios.getValue("incomeRatioCsj")
            "gdt" -> platformRatios.getValue("incomeRatioYlh")
            "ks" -> platformRatios.getValue("incomeRatioKs")
            "baidu" -> platformRatios.getValue("incomeRatioBqt")
            else -> incomeRatio
        }
        val gold = ceil(price * rate / 100 * ratio / 100).toInt()
        u.videosToday++
        u.gold += gold
        u.earnings.add(mapOf("time" to now(), "gold" to gold, "source" to "看视频奖励"))
        u.recommenderId?.let { users[it] }?.let { r ->
            val share = (gold * recommendShare / 100).toInt()
            r.recommendGold += share
            r.contributed[u.id] = (r.contributed[u.id] ?: 0) + share
        }
        return ok(data = mapOf("rate" to rate, "incomeRatio" to ratio))
    }

    private fun withdraw(u: User, d: JsonObject?, recommend: Boolean): Map<String, Any?> {
        if (d == null) return fail(500, "数据解密失败")
        // the nonce is used up by this attempt, whatever its outcome
        val issued = if (recommend) u.recommendDrawNonce else u.drawNonce
        if (recommend) u.recommendDrawNonce = null else u.drawNonce = null
        val sent = d.get("randomNum")?.asString
        if (issued == null || sent != issued.substring(issued.length / 2) + issued.substring(0, issued.length / 2))
            return fail(500, "提现校验失败，请重试")
        val money = d.get("withdrawMoney")?.asDouble ?: 0.0
        val amount = amounts.firstOrNull { Math.abs(it - money) < 1e-9 } ?: return fail(500, "没有${money}元的提现档位")
        if (drawsLeft(u, amount) < 1) return fail(500, "${amount}元今日提现次数已用完")
        val cost = Math.round(amount * 10000).toInt()
        val balance = if (recommend) u.recommendGold else u.gold
        if (balance < cost) return fail(500, "余额不足，需要${cost}金币")
        if (recommend) u.recommendGold -= cost else u.gold -= cost
        u.drawsToday[amount] = (u.drawsToday[amount] ?: 0) + 1
        val rows = if (recommend) u.recommendDraws else u.draws
        val time = now()
        rows.add(mapOf("id" to rows.size + 1, "createBy" to "${u.id}", "createTime" to time,
            "outBatchNo" to UUID.randomUUID().toString().replace("-", ""), "withdrawType" to if (recommend) "2" else "1",
            "withdrawMoney" to amount, "withdrawTime" to time, "withdrawStatus" to "ACCEPTED", "withdrawUserId" to u.id,
            "withdrawBeforeMoney" to balance / 10000.0, "withdrawAfterMoney" to (balance - cost) / 10000.0, "delFlag" to "0"))
        return ok(msg = "提现申请已受理，${amount}元将转入微信零钱")
    }

    private fun posts(): List<Map<String, Any>> = listOf(
        post(1, "com.example.othergame", "987654321", "其他游戏交流群"),
        post(2, packageName, qqNum, "趣味答题官方交流群，欢迎加入")
    )

    private fun post(id: Int, code: String, num: String, details: String) = mapOf(
        "appDownloadUrl" to "", "companyName" to "", "createBy" to "admin", "createTime" to "2024-01-01 00:00:00",
        "flag" to false, "icon" to "", "postCode" to code, "postId" to id, "postName" to "QQ群", "postSort" to id,
        "qqDetails" to details, "qqNum" to num, "remark" to "", "status" to "0", "updateBy" to "", "updateTime" to ""
    )

    private fun ratios(): Map<String, Any> = mapOf("rate" to rate, "incomeRatio" to incomeRatio) + platformRatios

    // resets the daily counters when the date changed
    private fun today(u: User): User {
        val day = LocalDate.now().toString()
        if (u.day != day) {
            u.day = day
            u.videosToday = 0
            u.drawsToday.clear()
        }
        return u
    }

    private fun videosLeft(u: User) = maxOf(0, videoLimit - today(u).videosToday)

    private fun drawsLeft(u: User, amount: Double) = maxOf(0, drawsPerDay - (today(u).drawsToday[amount] ?: 0))

    // newest first, pageNum from 1
    private fun page(all: List<Map<String, Any>>, q: Map<String, String>): Map<String, Any?> {
        val num = q["pageNum"]?.toIntOrNull() ?: 1
        val size = q["pageSize"]?.toIntOrNull() ?: 10
        val rows = all.reversed().drop((num - 1) * size).take(size)
        return mapOf("code" to 200, "msg" to "success", "total" to all.size, "rows" to rows)
    }

    private fun ok(msg: String = "success", data: Any? = null): Map<String, Any?> =
        if (data == null) mapOf("code" to 200, "msg" to msg) else mapOf("code" to 200, "msg" to msg, "data" to data)

    private fun fail(code: Int, msg: String): Map<String, Any?> = mapOf("code" to code, "msg" to msg)

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun newNonce() = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").take(nonceLength)

    // {"data": "<AES of a JSON object>"} -> that object, null when it cannot be read
    private fun decryptBody(body: String): JsonObject? = try {
        JsonParser.parseString(aes(Cipher.DECRYPT_MODE, JsonParser.parseString(body).asJsonObject.get("data").asString))
            .asJsonObject
    } catch (e: Exception) {
        null
    }

    // AES/CBC/PKCS5Padding, Base64 text outside
    private fun aes(mode: Int, text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(aesKey.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec("133450900AEABDEF".toByteArray(Charsets.UTF_8)))
        return if (mode == Cipher.ENCRYPT_MODE) Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
        else String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), Charsets.UTF_8)
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.isNotEmpty() }
        .associate { p ->
            val i = p.indexOf('=')
            if (i < 0) URLDecoder.decode(p, "UTF-8") to ""
            else URLDecoder.decode(p.substring(0, i), "UTF-8") to URLDecoder.decode(p.substring(i + 1), "UTF-8")
        }
}
