/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that emits
 * the decoded reply type. Every path begins with a lang={lang} segment filled from the lang
 * argument. Most calls pass the user's api_token as a query parameter. Reads use GET, while writes
 * use form-encoded or multipart POST bodies. Retrofit builds the working implementation from these
 * annotations at runtime.
 */
package com.lorvatro.suadalhomaizi.network

import com.lorvatro.suadalhomaizi.models.AnalysisResponse
import com.lorvatro.suadalhomaizi.models.ChatCountResponse
import com.lorvatro.suadalhomaizi.models.ChatHistoryResponse
import com.lorvatro.suadalhomaizi.models.ChatResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.ContactInfoResponse
import com.lorvatro.suadalhomaizi.models.ContractsResponse
import com.lorvatro.suadalhomaizi.models.DepositsResponse
import com.lorvatro.suadalhomaizi.models.EvacuationRequestsResponse
import com.lorvatro.suadalhomaizi.models.HistoryResponse
import com.lorvatro.suadalhomaizi.models.MyContractsResponse
import com.lorvatro.suadalhomaizi.models.NationalitiesResponse
import com.lorvatro.suadalhomaizi.models.PayRentResponse
import com.lorvatro.suadalhomaizi.models.ProfileResponse
import com.lorvatro.suadalhomaizi.models.ServicesResponse
import com.lorvatro.suadalhomaizi.models.StatusMsgResponse
import com.lorvatro.suadalhomaizi.models.UnitDetailsResponse
import com.lorvatro.suadalhomaizi.models.UserUnitsResponse

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each lang argument replaces {lang} in its path and is URL-encoded by default, so lang "en"
 * yields a path starting lang=en/.
 */
interface ApiServicesInterface {

    @GET("lang={lang}/evacuation_requests")
    fun evacuationRequests(@Path("lang") lang: String,
                           @Query("api_token") api_token: String): Observable<EvacuationRequestsResponse>

    /**
     * A POST with no body, so only the lang path and the api_token query are sent. The same
     * profile path also serves editProfile (multipart) and changePassword (form); only the request
     * body tells the three calls apart.
     */
    @POST("lang={lang}/profile")
    fun getProfile(@Path("lang") lang: String,
                   @Query("api_token") api_token: String): Observable<ProfileResponse>

    @GET("lang={lang}/services")
    fun services(@Path("lang") lang: String): Observable<ServicesResponse>

    @GET("lang={lang}/nationalities")
    fun getNationalities(@Path("lang") lang: String): Observable<NationalitiesResponse>

    @GET("lang={lang}/deposits")
    fun deposits(@Path("lang") lang: String,
                 @Query("api_token") api_token: String): Observable<DepositsResponse>

    /**
     * A form-encoded POST that sends contract_id as a field while the token stays in the query
     * string. It decodes into PayRentResponse, the same type payRents returns.
     */
    @FormUrlEncoded
    @POST("lang={lang}/receipts")
    fun myReceipts(@Path("lang") lang: String,
                   @Query("api_token") api_token: String,
                   @Field("contract_id") contract_id: Long): Observable<PayRentResponse>

    @GET("lang={lang}/contracts")
    fun myContracts(@Path("lang") lang: String,
                    @Query("api_token") api_token: String): Observable<MyContractsResponse>

    @GET("lang={lang}/service_requests")
    fun history(@Path("lang") lang: String,
                @Query("api_token") api_token: String): Observable<HistoryResponse>

    @GET("lang={lang}/user_property")
    fun getEvacuationProperties(@Path("lang") lang: String,
                                @Query("api_token") api_token: String): Observable<CompanyPropertiesResponse>

    /**
     * Takes the property id as a query parameter next to the token, whereas getPropertyUnits puts
     * it in the path and sends no token.
     */
    @GET("lang={lang}/user_property_units")
    fun getEvacuationPropertyUnits(@Path("lang") lang: String,
                                   @Query("api_token") api_token: String,
                                   @Query("property_id") property_id: Long): Observable<CompanyPropertyUnitsResponse>

    @GET("lang={lang}/unit_active_contract")
    fun getEvacuationContract(@Path("lang") lang: String,
                              @Query("api_token") api_token: String,
                              @Query("unit_id") unit_id: Long): Observable<ContractsResponse>

    @GET("lang={lang}/setting")
    fun getContactInfo(@Path("lang") lang: String): Observable<ContactInfoResponse>

    /**
     * Mixes two path placeholders with a query token. With lang "en" and id 42 the URL becomes
     * lang=en/service_request/42?api_token=... The reply reuses HistoryResponse from the list call
     * history.
     */
    @GET("lang={lang}/service_request/{id}")
    fun historyDetails(@Path("lang") lang: String,
                       @Query("api_token") api_token: String,
                       @Path("id") id: Long): Observable<HistoryResponse>

    @GET("lang={lang}/user_units")
    fun userUnits(@Path("lang") lang: String,
                  @Query("api_token") api_token: String): Observable<UserUnitsResponse>

    @GET("lang={lang}/properties")
    fun getProperties(@Path("lang") lang: String): Observable<CompanyPropertiesResponse>

    /**
     * Sends no api_token and embeds the id in the path, so property 7 gives
     * lang=en/property/7/units.
     */
    @GET("lang={lang}/property/{propertyId}/units")
    fun getPropertyUnits(@Path("lang") lang: String,
                         @Path("propertyId") propertyId: Long): Observable<CompanyPropertyUnitsResponse>

    @GET("lang={lang}/unit/{unitId}")
    fun getUnitDetails(@Path("lang") lang: String,
                       @Path("unitId") unitId: Long): Observable<UnitDetailsResponse>

    /**
     * Both trailing parameters are nullable, and Retrofit leaves a query parameter out when its
     * value is null. Passing null for both sends only api_token. The Kotlin parameter unit_id goes
     * out under the key property_id.
     */
    @GET("lang={lang}/analytics")
    fun analysis(@Path("lang") lang: String,
                 @Query("api_token") api_token: String,
                 @Query("property_id") unit_id: Long?,
                 @Query("date") date: String?): Observable<AnalysisResponse>

    @GET("lang={lang}/count_messages")
    fun chatUnreadCount(@Path("lang") lang: String,
                        @Query("api_token") api_token: String): Observable<ChatCountResponse>

    @GET("lang={lang}/channels")
    fun chatHistory(@Path("lang") lang: String,
                    @Query("api_token") api_token: String): Observable<ChatHistoryResponse>

    /**
     * Unlike chatUnreadCount and chatHistory, this call sends no api_token; only channel_id goes
     * in the query.
     */
    @GET("lang={lang}/chat")
    fun chat(@Path("lang") lang: String,
             @Query("channel_id") channel_id: Long): Observable<ChatResponse>

    /**
     * A multipart POST in which every text value must already be wrapped in a RequestBody. The
     * image part has no name in its annotation, so it must be a MultipartBody.Part carrying its
     * own form-data name. Passing null leaves it out while the other fields are still sent. The
     * national_id part takes the parameter named nationality, and the nationality part takes
     * nationalityId.
     */
    @Multipart
    @POST("lang={lang}/profile")
    fun editProfile(@Path("lang") lang: String,
                    @Query("api_token") api_token: String,
                    @Part("name") name: RequestBody,
                    @Part("email") email: RequestBody,
                    @Part("mobile") mobile: RequestBody,
                    @Part image: MultipartBody.Part?,
                    @Part("national_id") nationality: RequestBody,
                    @Part("passport_number") passport: RequestBody,
                    @Part("work_number") workNumber: RequestBody,
                    @Part("work_email") workEmail: RequestBody,
                    @Part("work_address") work_address: RequestBody,
                    @Part("nationality") nationalityId: RequestBody,
                    @Part("emergency_contact_name") emergencyName: RequestBody,
                    @Part("emergency_contact_email") emergencyEmail: RequestBody,
                    @Part("emergency_contact_phone") emergencyPhone: RequestBody): Observable<ProfileResponse>

    /**
     * A form-encoded POST to the profile path that carries only the password field, with the token
     * in the query.
     */
    @FormUrlEncoded
    @POST("lang={lang}/profile")
    fun changePassword(@Path("lang") lang: String,
                       @Query("api_token") api_token: String,
                       @Field("password") password: String): Observable<ProfileResponse>

    /**
     * Takes no api_token. The three values go as form fields, and the reply decodes into
     * ProfileResponse, the same type the profile calls return.
     */
    @FormUrlEncoded
    @POST("lang={lang}/login")
    fun signIn(@Path("lang") lang: String,
               @Field("national_id") national_id: String,
               @Field("password") password: String,
               @Field("civil_passport") civil_passport: String): Observable<ProfileResponse>

    @FormUrlEncoded
    @POST("lang={lang}/payments")
    fun payRents(@Path("lang") lang: String,
                 @Query("api_token") api_token: String,
                 @Field("contract_id") contract_id: Long): Observable<PayRentResponse>

    /**
     * Mixes typed parts with RequestBody parts. unit_id, service_id and authorized are Long and
     * Int values, so they rely on the converter configured for this service to become part bodies.
     * The two text parts are passed as prebuilt RequestBody objects. The nameless image part is
     * dropped when null, and the time goes under the key availabilty_time.
     */
    @Multipart
    @POST("lang={lang}/request_service")
    fun requestService(@Path("lang") lang: String,
                       @Query("api_token") api_token: String,
                       @Part("unit_id") unit_id: Long,
                       @Part("service_id") service_id: Long,
                       @Part("authorized") authorized: Int,
                       @Part("availabilty_time") availability_time: RequestBody,
                       @Part("details") details: RequestBody,
                       @Part image: MultipartBody.Part?): Observable<StatusMsgResponse>

    /**
     * Here api_token travels as a form field in the body rather than as a query parameter, so it
     * does not appear in the URL.
     */
    @FormUrlEncoded
    @POST("lang={lang}/evacute")
    fun evacuteRequest(@Path("lang") lang: String,
                       @Field("api_token") api_token: String,
                       @Field("unit_id") unit_id: Long,
                       @Field("contract_id") contract_id: Long): Observable<StatusMsgResponse>

    /**
     * Also sends api_token as a form field. The content argument goes under the key details.
     */
    @FormUrlEncoded
    @POST("lang={lang}/contact")
    fun contactUs(@Path("lang") lang: String,
                  @Field("api_token") api_token: String,
                  @Field("title") title: String,
                  @Field("details") content: String,
                  @Field("channel_id") channel_id: Long): Observable<StatusMsgResponse>

    /**
     * unit_id and contract_id arrive here as RequestBody rather than as Long as in evacuteRequest,
     * so callers must wrap them as text parts. The nameless file part is left out when null.
     */
    @Multipart
    @POST("lang={lang}/evacuation_request")
    fun addEvacuteRequest(@Path("lang") lang: String,
                          @Query("api_token") api_token: String,
                          @Part("unit_id") unit_id: RequestBody,
                          @Part("contract_id") contract_id: RequestBody,
                          @Part("date") date: RequestBody,
                          @Part file: MultipartBody.Part?): Observable<StatusMsgResponse>


}
