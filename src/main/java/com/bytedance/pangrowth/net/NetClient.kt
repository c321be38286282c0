package com.bytedance.pangrowth.net

import com.alralin.nounsdk.proguard.encrypt.EncryptInterceptor
import com.alralin.nounsdk.proguard.servertime.ServerTimeInterceptor
import com.alralin.nounsdk.proguard.sign.SignInterceptor
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object NetClient {

    var tokenInterceptor: Interceptor? = null

    private val JSON_TYPE: MediaType? = MediaType.parse("application/json; charset=utf-8")

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(InterceptorAdapter(ServerTimeInterceptor()))
            .build()
    }

    private val encryptClient: OkHttpClient by lazy {
        client.newBuilder().addInterceptor(InterceptorAdapter(EncryptInterceptor())).addInterceptor(InterceptorAdapter(SignInterceptor())).build()
    }

    class Result(
        val success: Boolean,
        val code: Int,
        val message: String?,
        val content: Any?,
        val headers: Map<String, String>?
    )

    fun get(url: String, headers: Map<String, String?>, ignoreInterceptors: Boolean): Result? {
        val builder = okhttp3.Request.Builder().url(url).get()
        addHeaders(builder, headers)
        return execute(builder.build(), ignoreInterceptors)
    }

    fun post(url: String, data: Map<String, Any?>, headers: Map<String, String?>, ignoreInterceptors: Boolean): Result? {
        val json = JSONObject()
        for ((key, value) in data) {
            json.put(key, value ?: JSONObject.NULL)
        }
        val builder = okhttp3.Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json.toString()))
        addHeaders(builder, headers)
        return execute(builder.build(), ignoreInterceptors)
    }

    fun postAlt(url: String, data: Map<String, Any?>, headers: Map<String, String?>, ignoreInterceptors: Boolean): Result? {
        val form = FormBody.Builder()
        for ((key, value) in data) {
            form.add(key, value?.toString() ?: "")
        }
        val builder = okhttp3.Request.Builder().url(url).post(form.build())
        addHeaders(builder, headers)
        return execute(builder.build(), ignoreInterceptors)
    }

    private fun addHeaders(builder: okhttp3.Request.Builder, headers: Map<String, String?>) {
        for ((key, value) in headers) {
            if (value != null) {
                builder.header(key, value)
            }
        }
    }

    private fun execute(request: okhttp3.Request, ignoreInterceptors: Boolean): Result? {
        val interceptor = tokenInterceptor
        val call = if (ignoreInterceptors) {
            client
        } else if (interceptor == null) {
            encryptClient
        } else {
            encryptClient.newBuilder().addInterceptor(InterceptorAdapter(interceptor)).build()
        }
        call.newCall(request).execute().use { response ->
            val headers = HashMap<String, String>()
            for (name in response.headers().names()) {
                response.header(name)?.let { headers[name] = it }
            }
            return Result(
                response.isSuccessful,
                response.code(),
                response.message(),
                response.body()?.string() ?: "",
                headers
            )
        }
    }

    private class InterceptorAdapter(private val interceptor: Interceptor) : okhttp3.Interceptor {
        override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            return interceptor.intercept(ChainAdapter(chain)).raw()
        }
    }

    private class ChainAdapter(private val chain: okhttp3.Interceptor.Chain) : Interceptor.Chain {
        override fun request(): Request = Request(chain.request())

        override fun proceed(request: Request): Response = Response(chain.proceed(request.raw()))
    }
}
