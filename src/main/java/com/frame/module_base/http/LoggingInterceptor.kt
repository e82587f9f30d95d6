/*
 * OkHttp interceptor that adds token, User-Agent and sign headers to each request and, depending
 * on level, logs the exchange. intercept calls addParam first, so the headers are added even at
 * Level.NONE. Only Level.BODY prints content: it buffers the whole response body and skips
 * encoded, undecodable or binary bodies. It reads clones of that buffer so the caller can still
 * read the body.
 */
package com.frame.module_base.http

import android.os.Build
import com.frame.module_base.App
import com.frame.module_base.common.SignConstant
import com.frame.module_base.util.AppUtil
import com.frame.module_base.util.GsonUtils
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.Md5Util
import com.frame.module_base.util.UUIDUtil
import com.white.easysp.EasySP
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpHeaders
import okhttp3.internal.platform.Platform
import okio.Buffer

/**
 * 日志拦截器
 */
class LoggingInterceptor @JvmOverloads constructor(private val logger: Logger = Logger.DEFAULT) :
    Interceptor {

    /**
     * NONE skips all logging and BASIC logs only failed calls. HEADERS also prints an end marker,
     * and only BODY prints request and response text.
     */
    enum class Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
        /**
         * Reads at most 16 code points from a copy of the first 64 bytes; for example, a 10-byte
         * buffer is copied whole. It returns false on any ISO control character that is not
         * whitespace, or on a UTF-8 sequence cut off by the 64-byte limit.
         */
        fun isPlaintext(buffer: Buffer): Boolean {
            try {
                val prefix = Buffer()
                val byteCount = if (buffer.size() < 64) buffer.size() else 64
                buffer.copyTo(prefix, 0, byteCount)
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false // Truncated UTF-8 sequence.
            }

        }
    }

    /**
     * Volatile so that a level set on one thread is seen by network threads; intercept copies it
     * once per call.
     */
    @Volatile
    var level = Level.NONE
        private set

    fun setLevel(level: Level?): LoggingInterceptor {
        // Rejects null and returns this so that calls can be chained.
        if (level == null) throw NullPointerException("level == null. Use Level.NONE instead.")
        this.level = level
        return this

    }

    interface Logger {
        fun log(message: String)


        companion object {
            /** A [Logger] defaults output appropriate for the current platform.  */
            val DEFAULT: Logger = object : Logger {
                override fun log(message: String) {
                    Platform.get().log(Platform.INFO, message, null)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val level = this.level
        var request = chain.request()
        request = addParam(request)//添加header所需参数
        if (level == Level.NONE) {
            return chain.proceed(request)
        }

        var logBody = level == Level.BODY
        val logHeaders = logBody || level == Level.HEADERS

        val requestBody = request.body()
        val hasRequestBody = requestBody != null

        val connection = chain.connection()
        // Without a connection, as in an application interceptor, the protocol falls back to
        // HTTP/1.1.
        val protocol = if (connection != null) connection.protocol() else Protocol.HTTP_1_1
        var requestStartMessage =
            ("--> " + request.method() + ' ' + request.url() + ' ' + protocol)
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody!!.contentLength() + "-byte body)"
        }
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // Failures are logged and rethrown, so the caller still sees the original exception.
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }

        val responseBody = response.body()
        val contentLength = responseBody!!.contentLength()

        if (logHeaders) {
            if (!logBody || !HttpHeaders.hasBody(response)) {
                logger.log("<-- END HTTP")
            } else if (bodyEncoded(response.headers())) {
                logger.log("<-- END HTTP (encoded body omitted)")
            } else {

                val source = responseBody.source()
                // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer
                // without consuming it.
                source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer()

                var charset: Charset? = UTF8
                val contentType = responseBody.contentType()
                if (contentType != null) {
                    try {
                        // Uses the Content-Type charset, or UTF-8 when none is named. An
                        // unsupported charset name ends logging and returns the response
                        // untouched.
                        charset = contentType.charset(UTF8)
                    } catch (e: UnsupportedCharsetException) {
                        logger.log("")
                        logger.log("Couldn't decode the response body; charset is likely malformed.")
                        logger.log("<-- END HTTP")

                        return response
                    }

                }

                if (!isPlaintext(buffer)) {
                    logger.log("")
                    logger.log(
                        "<-- END HTTP (binary "
                                + buffer.size()
                                + "-byte body omitted)"
                    )
                    return response
                }

                // A length of -1, meaning unknown, still gets logged; only 0 skips the output.
                if (contentLength != 0L) {
                    logger.log("")
                    if (requestBody == null) {
                        // Each read uses a clone because readString consumes what it reads;
                        // reading the original would empty the body the caller receives.
                        logger.log(requestStartMessage + "  接口返回-->" + buffer.clone().readString(charset!!))
                    } else {
                        // For requests with a body, the text from getPostParams is printed between
                        // the start line and the response.
                        logger.log(requestStartMessage + "  请求参数-->" + getPostParams(requestBody) + "  接口返回-->" + buffer.clone().readString(charset!!))
                    }
                    val result = buffer.clone().readString(charset)
                    LogUtil.logJson("Result_接口返回-->", result)
                }
            }
        }
        return response
    }

    private fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        // A missing Content-Encoding, or the value identity in any case, counts as not encoded.
        // Any other value makes the body skipped.
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    private fun getPostParams(requestBody: RequestBody): String {
        var result = ""
        val requestBuffer = Buffer()
        try {
            // Serialises the body into a fresh buffer and decodes it with the content type's
            // charset or UTF-8. On IOException it prints the stack trace and returns an empty
            // string.
            requestBody.writeTo(requestBuffer)
            var charset = Charset.forName("UTF-8")
            val contentType = requestBody.contentType()
            charset = contentType?.charset(UTF8) ?: charset
            result = requestBuffer.readString(charset!!)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }


    private fun addParam(request: Request): Request {
        val newRequestBuilder = request.newBuilder()
        val token = EasySP.init(App.instance).getString("sp_token", "")
        // The token header is added only when a non-empty token is stored under sp_token.
        if (token.isNotEmpty()) newRequestBuilder.addHeader("token", token)
        val userAgent = getUserAgent()
        newRequestBuilder.addHeader("User-Agent", userAgent)  //设置新的的useragent
        // The sign is the MD5 of the user-agent JSON followed by SIGN_V1. Because that JSON holds
        // the current time, the sign changes on each request.
        val sign = Md5Util.getMd5("$userAgent${SignConstant.SIGN_V1}") //签名
        newRequestBuilder.addHeader("sign", sign)
        val modifiedUrl = request.url().newBuilder()
        // The URL is rebuilt from the original without changes, and the method and body carry over
        // unchanged.
        return newRequestBuilder.method(request.method(), request.body()).url(modifiedUrl.build())
            .build()
    }

    /**
     * Builds the user agent as JSON of device, app, location and screen details; osType is Hos on
     * HarmonyOS and Adr otherwise.
     */
    private fun getUserAgent(): String {
        val userAgentModel = UserAgentModel()
        userAgentModel.mac = UUIDUtil.getUUID()
        userAgentModel.ver = AppUtil.getVersionName(App.instance)
        userAgentModel.osVer = Build.VERSION.RELEASE
        if (AppUtil.isHarmonyOS) {
            userAgentModel.osType = "Hos"
        } else {
            userAgentModel.osType = "Adr"
        }
        userAgentModel.mBrand = Build.BRAND
        userAgentModel.mType = Build.MODEL
        userAgentModel.gpsX =
            EasySP.init(App.instance).getString("sp_gpsX")
        userAgentModel.gpsY =
            EasySP.init(App.instance).getString("sp_gpsY")
        userAgentModel.time = System.currentTimeMillis().toString()//当前时间戳
        var uid = EasySP.init(App.instance).getString("sp_uid", "")
        // uid is set only when a non-empty value is stored; otherwise the field keeps the model's
        // default.
        if (uid.isNotEmpty()) {
            userAgentModel.uid = uid
        }
        userAgentModel.size = EasySP.init(App.instance).getString("sp_screen_inch")//屏幕英寸
        return GsonUtils.toJson(userAgentModel)
    }
}
