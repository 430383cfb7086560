/*
 * Declares Retrofit POST endpoints, relative to the client's base URL, for fetching a video list
 * and submitting an answer. Each returns an unexecuted Call wrapping a BaseBean of its response
 * type.
 */
package com.talvora.idiom.http.base

import com.talvora.idiom.http.bean.AnswerNumberBean
import com.talvora.idiom.http.bean.BaseBean
import com.talvora.idiom.http.bean.RequestAnswerBean
import com.talvora.idiom.http.bean.RequestUserBean
import com.talvora.idiom.http.bean.VideoBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CallService {

    @POST("api/coin_game/v1/qa/resc/")
    fun getVideoList(@Body body: RequestUserBean): Call<BaseBean<VideoBean>>

    @POST("api/coin_game/v1/qa/rp/")
    fun postAnswer(@Body body: RequestAnswerBean): Call<BaseBean<AnswerNumberBean>>
}
