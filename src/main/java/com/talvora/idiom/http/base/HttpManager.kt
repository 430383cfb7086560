/*
 * Builds one Retrofit client when the object is first used and offers two callback-style calls:
 * one fetches a video list and one posts an answer result. Each call starts a coroutine on the IO
 * dispatcher and builds a request body from the app's package name. It then runs the Retrofit call
 * synchronously with execute() and switches to the main dispatcher to give the outcome to the
 * caller's callback. Every outgoing request passes through RequestInterceptor and then the logging
 * interceptor. The callback is reached from each of three paths: success, a non-success response
 * and an exception.
 */
package com.talvora.idiom.http.base

import android.util.Log
import com.talvora.idiom.app.App
import com.talvora.idiom.http.bean.AnswerNumberBean
import com.talvora.idiom.http.bean.RequestAnswerBean
import com.talvora.idiom.http.bean.RequestUserBean
import com.talvora.idiom.http.bean.VideoBean
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpManager {

    const val TAG = "HttpManager"

    private const val API_DEBUG = "test.api-host.example"
    private const val API_PRE_RELEASE = "admin.api-host.example"
    private const val API_RELEASE = "admin.api-host.example"

    /**
     * Used to form the base URL only when the idiom.api_base system property is unset.
     */
    val DOMAIN = API_PRE_RELEASE
    /**
     * Built during object initialization, so getOkHttpClient runs once and every call shares this
     * client.
     */
    private var retrofit =
        Retrofit.Builder()
            .client(getOkHttpClient())
            // The system property idiom.api_base points the calls elsewhere (the stand-in server here).
            .baseUrl(System.getProperty("idiom.api_base") ?: "https://$DOMAIN/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Must stay declared after retrofit, because Kotlin initializes object properties in textual
     * order and retrofit would otherwise still be null here.
     */
    internal val callService: CallService = retrofit.create<CallService>(CallService::class.java)

    /**
     * Interceptors run in the order added, so the logging interceptor sees the URL after
     * RequestInterceptor has appended its query parameters.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val loggingInterceptor = LoggingInterceptor.Builder()
            .setLevel(Level.NONE) //设置请求的等级
            .log(Platform.INFO) //设置log打印的等级
            .request("HttpManager")   //设置request的log tag
            .response("HttpManager")  //设置response的log tag
            .build()

        val okHttpClient = OkHttpClient.Builder()
        okHttpClient.addInterceptor(RequestInterceptor())
        okHttpClient.addInterceptor(loggingInterceptor)
        // Each of the three limits is 20 seconds and applies separately, so a slow call can take
        // longer than 20 seconds in total.
        okHttpClient.connectTimeout(20, TimeUnit.SECONDS)
        okHttpClient.readTimeout(20, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(20, TimeUnit.SECONDS)
        return okHttpClient.build()
    }

    fun getVideoList(
        action: (Boolean, VideoBean?) -> Unit
    ) {
        // execute() blocks the thread, which is why the call runs on the IO dispatcher and only
        // the callback moves to Main.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val packageName = App.context.packageName
                val bean = RequestUserBean(packageName, "", 6)
                val response = HttpManager.callService.getVideoList(bean).execute()
                val respBean = response.body()
                // All three checks must pass: an HTTP 2xx status, a body that parsed to non-null,
                // and code 0. For example, HTTP 200 with code 1 goes to the failure branch.
                if (response.isSuccessful && respBean != null && respBean.code == 0) {
                    withContext(Dispatchers.Main) {
                        action.invoke(true, respBean.detail)
                        Log.i(TAG, "getVideoList: code =0")
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        action.invoke(false, null)
                        Log.i(TAG, "getVideoList: code !=0")
                    }
                }
            } catch (e: Exception) {
                // Network errors, timeouts and body-parsing failures end up here, and the caller
                // sees the same false and null as with a non-zero code.
                Log.i(TAG, "getVideoList: ${e.message}")
                withContext(Dispatchers.Main) {
                    action.invoke(false, null)
                }
            }
        }
    }

    /**
     * Calls action with 0 and the detail on success, or -1 and null otherwise, an exception
     * included.
     */
    fun postAnswer(
        qa_id: Int,
        qa_result: Int,
        reborn: Int,
        action: (Int, AnswerNumberBean?) -> Unit
    ) {
        // Follows the same path as getVideoList, but reports the outcome as 0 or -1 instead of a
        // Boolean and logs nothing.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val packageName = App.context.packageName
                val bean = RequestAnswerBean(
                    packageName,
                    "",
                    qa_id,
                    qa_result,
                    reborn,
                )
                val response = HttpManager.callService.postAnswer(bean).execute()
                val respBean = response.body()
                // A body with a code other than 0 is treated the same as an HTTP error or a
                // missing body.
                if (response.isSuccessful && respBean != null && respBean.code == 0) {
                    withContext(Dispatchers.Main) {
                        action.invoke(0, respBean.detail)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        action.invoke(-1, null)
                    }
                }
            } catch (e: Exception) {
                // The exception is dropped without logging, so the caller cannot tell a thrown
                // error from a rejected response.
                withContext(Dispatchers.Main) {
                    action.invoke(-1, null)
                }
            }
        }
    }
}
