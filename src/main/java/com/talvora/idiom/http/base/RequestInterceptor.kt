/*
 * Rewrites every request passing through the client by appending a fixed set of query parameters
 * about the app, the device and its ROM. It then hands the rewritten request to the rest of the
 * chain. Nothing else about the request is changed.
 */
package com.talvora.idiom.http.base

import android.os.Build
import android.util.Log
import com.talvora.idiom.app.App
import com.talvora.idiom.utils.NewRomUtils
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // This only logs whether the URL contains either config path, and every request is
        // rewritten the same way regardless.
        Log.i("RequestInterceptor", "intercept: ${
            request.url().toString().contains("api/cnf/v1/ad/")
                    || request.url().toString().contains("api/cnf/v1/cloud/")
        }")

        // addQueryParameter appends rather than replaces, so a name already in the URL gets a
        // second value. When App.instance is null, pkg and app_ver are sent as bare names with no
        // value.
        val finalUrl = request.url().newBuilder()
            .addQueryParameter("channel", "baidu")
            .addQueryParameter("pkg", App.instance?.packageName)
            .addQueryParameter("app_ver", App.instance?.getVersionName())
            .addQueryParameter("l_id", "test_l_id")
            .addQueryParameter("an_id", "test_an_id")
            .addQueryParameter("os_ver", Build.VERSION.RELEASE)
            .addQueryParameter("csj_did", "0")
            .addQueryParameter("rom", NewRomUtils.getRomInfo().uiName)
            .addQueryParameter("rom_ver", NewRomUtils.getRomInfo().uiVersion)
            .addQueryParameter("brand", Build.BRAND.lowercase(Locale.ROOT))
            .addQueryParameter("model", Build.MODEL.lowercase(Locale.ROOT))
            .addQueryParameter("gdc", "0")
            .addQueryParameter("apmd", "1")
            .build()

        // OkHttp requests are immutable, so a copy is built that keeps the method, headers and
        // body and swaps only the URL.
        request = request.newBuilder().url(finalUrl).build()
        Log.i("requestApiLog", "request -> ${request.url().url()}")
        // Passes the rewritten request to the next interceptor, the logging one, and returns
        // whatever response comes back.
        return chain.proceed(request)

    }
}
