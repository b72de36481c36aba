/*
 * Declares the app's REST endpoints as a Retrofit interface. Each method pairs an HTTP verb and
 * path with where its arguments go: path segment, query string, form field, request body or
 * multipart part. Each returns an RxJava Observable of the parsed response. Retrofit builds the
 * implementation, so the annotations are the whole contract: renaming a Kotlin parameter changes
 * nothing, but editing a string inside an annotation changes what the server receives. Sign-in,
 * sign-up and token refresh carry the client id and secret on each call, while the other endpoints
 * take only their own data.
 */
package com.fenvitix.managers.retrofit

import com.fenvitix.mvvm.model.Credentials
import com.fenvitix.mvvm.model.LocationRequest
import com.fenvitix.mvvm.model.Message
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.request.ChangePhotoOrderRequest
import com.fenvitix.mvvm.model.request.DatingRequest
import com.fenvitix.mvvm.model.request.DeviceInfoRequest
import com.fenvitix.mvvm.model.request.EditProfileRequest
import com.fenvitix.mvvm.model.request.FBLoginRequest
import com.fenvitix.mvvm.model.request.HotRatingRequest
import com.fenvitix.mvvm.model.request.MessageRequest
import com.fenvitix.mvvm.model.request.RegisterRequest
import com.fenvitix.mvvm.model.responses.ConversationsResponse
import com.fenvitix.mvvm.model.responses.LoginResponse
import com.fenvitix.mvvm.model.responses.NotificationResponse
import com.fenvitix.mvvm.model.responses.StatusResponse
import com.fenvitix.mvvm.model.responses.UserListResponse
import com.fenvitix.mvvm.model.responses.UserResponse
import com.fenvitix.mvvm.model.responses.VideochatResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiMethods {
    /**
     * Retrofit fills the {id} placeholder from the id argument, URL-encoded. The path has no
     * leading slash, so it is resolved relative to the base URL's path.
     */
    @DELETE("api/v4/profile/photos/{id}")
    fun deletePhoto(@Path("id") id: String): Observable<StatusResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL. The fields are sent as a form body, and a null refreshToken leaves the
     * refresh_token field out entirely.
     */
    @FormUrlEncoded
    @POST("/api/v4/token")
    fun refreshAccessToken( @Field("client_id") clientId: String,
                            @Field("client_secret") clientSecret: String,
                            @Field("grant_type") grantType: String,
                            @Field("refresh_token") refreshToken: String?): Observable<Credentials>

    //Upload multipart-file
    @Multipart
    @POST("api/v4/profile/photos")
    fun uploadPhoto(@Part("image") file: RequestBody): Observable<Photos>

    /**
     * Uses the same part name as uploadPhoto, but the target conversation comes from the path id.
     * Because the part is a plain RequestBody, no filename is sent in its header.
     */
    @Multipart
    @POST("api/v4/conversations/{id}/images")
    fun uploadPhotoMessage(@Path("id") id: String, @Part("image") file: RequestBody): Observable<Photos>

    /**
     * Returns the reordered list of photos rather than a status. Like deleteAccount, its path
     * starts with a slash, so it is resolved from the host root.
     */
    @PUT("/api/v4/profile/photos")
    fun changePhotoOrder(@Body photos: ChangePhotoOrderRequest): Observable<List<Photos>>

    @PUT("api/v4/profile")
    fun updateMyProfile(@Body user: EditProfileRequest) : Observable<UserResponse>

    @DELETE("/api/v4/profile")
    fun deleteAccount(): Observable<StatusResponse>

    /**
     * Every map entry becomes one query parameter. The non-null String values matter, since
     * Retrofit rejects a QueryMap value that is null.
     */
    @GET("api/v4/explore")
    fun getExploreUsers(@QueryMap queries: Map<String, String> ): Observable<UserListResponse>

    @GET("api/v4/game")
    fun getUsersForGame(@QueryMap queries: Map<String, String> ): Observable<UserListResponse>

    /**
     * Takes the same query shape as getUsersForGame but hits a different path; RestManager picks
     * between the two by its mode argument.
     */
    @GET("api/v4/date")
    fun getUsersForDateGame( @QueryMap queries: Map<String, String>): Observable<UserListResponse>

    @POST("api/v4/users/{id}/hot")
    fun rateUser(@Path("id") id: String, @Body hotRatingRequest: HotRatingRequest): Observable<StatusResponse>

    @POST("api/v4/users/{id}/date")
    fun dateUser(@Path("id") id: String, @Body dateRequest: DatingRequest): Observable<StatusResponse>

    @POST("api/v4/users/{id}/skip")
    fun skipUser(@Path("id") id: String): Observable<StatusResponse>

    /**
     * Unlike loginUser, the client credentials go in the query string here, and the token goes in
     * the body.
     */
    @POST("api/v4/sign-in/facebook")
    fun loginFb(@Body accessTokenRequest: FBLoginRequest,
                @Query("client_id") clientId: String,
                @Query("client_secret") clientSecret: String): Observable<LoginResponse>

    @POST("api/v4/sign-up")
    fun registerUser( @Body userWithPass: RegisterRequest,
                      @Query("client_id") clientId: String,
                      @Query("client_secret") clientSecret: String): Observable<LoginResponse>

    /**
     * The form fields are named as in an OAuth 2.0 token request. A null email or password drops
     * that field from the form instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("api/v4/sign-in")
    fun loginUser(@Field("client_id") clientId: String,
                  @Field("client_secret") clientSecret: String,
                  @Field("grant_type") grantType: String,
                  @Field("username") userEmail: String?,
                  @Field("password") password: String?): Observable<LoginResponse>

    @GET("api/v4/profile")
    fun reloadUser(): Observable<UserResponse>

    @POST("api/v4/users/{id}/like")
    fun likeUser(@Path("id") id:String): Observable<StatusResponse>

    @PUT("api/v4/device")
    fun sendDeviceInfo(@Body deviceInfoRequest: DeviceInfoRequest): Observable<StatusResponse>

    /**
     * Offset and limit page through the results. All four values are non-null, so every parameter
     * is always present in the query.
     */
    @GET("api/v4/notifications")
    fun obtainNotifications( @Query("offset") offset: Long,
                             @Query("limit") limit: Int,
                             @Query("type") type: String,
                             @Query("initiator") initiator: String): Observable<NotificationResponse>

    @GET("api/v4/conversations")
    fun getConversations(@Query("offset") offset: Long,
                         @Query("limit") limit: Int): Observable<ConversationsResponse>

    @GET("api/v4/users/{id}")
    fun getUserDetail(@Path("id") id:String): Observable<User>

    /**
     * Returns a bare list of messages for the conversation in the path, paged by offset and limit.
     */
    @GET("api/v4/conversations/{id}")
    fun getMessages(@Path("id") id:String,
                    @Query("offset") offset: Long,
                    @Query("limit") limit: Int): Observable<List<Message>>

    @POST("api/v4/conversations/{id}")
    fun postMessage(@Path("id") id: String, @Body message: MessageRequest): Observable<Message>

    @PUT("api/v4/profile/location")
    fun updateLocation(@Body locationRequest: LocationRequest): Observable<StatusResponse>

    /**
     * RestManager calls this endpoint through its apiMethodsDevB instance; it is the only one it
     * routes that way.
     */
    @GET("api/v4/vchat")
    fun startVideoChat(): Observable<VideochatResponse>
}
