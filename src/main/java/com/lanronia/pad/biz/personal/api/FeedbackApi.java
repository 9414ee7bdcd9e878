/*
 * Retrofit endpoints for feedback listing, creation, detail and reply. Each method takes a Kotlin
 * Continuation, which is how a suspend function looks from Java. It returns either the
 * BaseResponse or the coroutine-suspended marker, so Java callers can't use the Object result
 * directly. The methods are independent calls with no shared state.
 */
package com.lanronia.pad.biz.personal.api;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;
import com.lanronia.pad.biz.personal.bean.AddFeedbackRequest;
import com.lanronia.pad.biz.personal.bean.FeedbackBean;
import com.lanronia.pad.biz.personal.bean.FeedbackDetailBean;
import com.lanronia.pad.biz.personal.bean.ReplyFeedbackRequest;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedbackApi {

    /**
     * 反馈列表
     */
    @GET("/bff-app/pad/v1/feedbacks/listings")
    Object getFeedbackList(@Query("feedbackId") int feedbackId, @Query("limit") int limit, @NotNull Continuation<? super BaseResponse<FeedbackBean>> continuation);

    /**
     * 添加反馈
     */
    @POST("/bff-app/pad/v1/feedback")
    Object addFeedback(@Body @NotNull AddFeedbackRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);


    /**
     * 反馈详情
     */
    @GET("/bff-app/pad/v1/feedback-contents")
    Object getFeedbackDetail(@Query("feedbackId") int feedbackId, @NotNull Continuation<? super BaseResponse<FeedbackDetailBean>> continuation);

    /**
     * 回复反馈
     */
    @POST("/bff-app/pad/v1/feedback-reply")
    Object replyFeedback(@Body @NotNull ReplyFeedbackRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);
}
