/*
 * Retrofit service interface for the app's backend. Every call is a POST under the same API path
 * prefix, takes a raw RequestBody, and returns an Observable of the full Response so callers can
 * check the HTTP status before reading the body. Most calls share CommonPaginationResponse as
 * their reply type, while the live link, ad session time and notification settings calls use their
 * own models.
 */
package com.melnoto.userapp.shareddata.endPoints

import com.melnoto.userapp.fragment.Get_Seesion_Ads
import com.melnoto.userapp.notification.NotificationResponse
import com.melnoto.userapp.shareddata.model.AddLink
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit generates the implementation, and the paths have no leading slash, so they resolve
 * relative to the base URL given to the Retrofit builder.
 */
interface EndPoints {

    /**
     * Body content and media type come entirely from the caller's RequestBody, which Retrofit
     * sends as given.
     */
    @POST("ciapi/gujdarshanapi/get_category_list")
    fun fetchcategory_list(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/gujdarshanapi/get_post")
    fun get_post(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/gujdarshanapi/get_banners")
    fun get_banners(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>



    @POST("ciapi/gujdarshanapi/get_live_link")
    fun get_live_link(@Body body: RequestBody): Observable<Response<AddLink>>

    @POST("ciapi/gujdarshanapi/get_ad_session_time")
    fun get_ad_session_time(@Body body: RequestBody): Observable<Response<Get_Seesion_Ads>>


    @POST("ciapi/gujdarshanapi/save_contactDetails")
    fun save_contactDetails(@Body body: RequestBody):
            Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/gujdarshanapi/get_recent_posts")
    fun get_recent_posts(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/gujdarshanapi/get_search_results")
    fun fetchSearchItems(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/gujdarshanapi/send_otp")
    fun sendotp(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>



    @POST("ciapi/gujdarshanapi/verify_otp")
    fun verifyotp(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>

    @POST("ciapi/gujdarshanapi/insert_regi_id")
    fun insert_regi_id(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>

    /**
     * Unlike the notification list and read-status calls, this one parses its reply into
     * NotificationResponse.
     */
    @POST("ciapi/gujdarshanapi/notification_setting")
    fun notification_setting(@Body body: RequestBody): Observable<Response<NotificationResponse>>


    @POST("ciapi/gujdarshanapi/get_related_posts")
    fun get_relatedpost(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/gujdarshanapi/get_notification_list")
    fun get_notification_list(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>



    @POST("ciapi/gujdarshanapi/noti_read_status")
    fun noti_read_status(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    /**
     * As with every call here, the Observable from Retrofit's RxJava adapter sends the request
     * only when subscribed, and it sends it again on each new subscription.
     */
    @POST("ciapi/gujdarshanapi/notification_read_all")
    fun notification_read_all(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>
}
