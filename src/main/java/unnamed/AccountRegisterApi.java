/*
 * A Retrofit interface where each method maps to one HTTP call and returns an RxJava Observable of
 * the raw ResponseBody, leaving parsing to the caller. Sign-up comes in two families, folk and
 * mis, each with a register call and a token renew call. Member and group calls take the
 * Authorization header value exactly as the caller builds it, and the resend calls for folk keys
 * need no header.
 */
package unnamed;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The account server's API (registration, tokens, members and groups), relative to the base
 * address; the calls that name a full member or group address take it as @Url.
 */
public interface AccountRegisterApi {
    /**
     * A relative path with no leading slash is resolved against the Retrofit base URL, so it is
     * appended to any path the base already ends with.
     */
    @POST("user_manage/v2/register/folk")
    Observable<ResponseBody> registerFolk(@Body JsonObject body);

    @POST("user_manage/v2/renew/folk")
    Observable<ResponseBody> renewFolkToken(@Body JsonObject body);

    @POST("user_manage/v2/register/mis")
    Observable<ResponseBody> registerMIS(@Body JsonObject body);

    @POST("user_manage/v2/renew/mis")
    Observable<ResponseBody> renewMISToken(@Body JsonObject body);

    @GET("user_manage/v2/member")
    Observable<ResponseBody> getMemberList(@Header("Authorization") String auth);

    @GET("user_manage/v2/group")
    Observable<ResponseBody> getGroupList(@Header("Authorization") String auth);

    @POST("user_manage/v2/member")
    Observable<ResponseBody> addMember(@Header("Authorization") String auth, @Body JsonObject body);

    @GET
    Observable<ResponseBody> getGroupDetail(@Url String url, @Header("Authorization") String auth);

    @PUT
    Observable<ResponseBody> editMember(@Url String url, @Header("Authorization") String auth, @Body JsonObject body);

    @DELETE
    Observable<ResponseBody> deleteMember(@Url String url, @Header("Authorization") String auth);

    /**
     * Uses the same kind of caller-supplied address as editMember, but targets a group's
     * membership; the body carries the change.
     */
    @PUT
    Observable<ResponseBody> editGroupMember(@Url String url, @Header("Authorization") String auth, @Body JsonObject body);

    @POST("user_manage/v2/resend_key/account")
    Observable<ResponseBody> resendFolkKeyByAccount(@Body JsonObject body);

    @POST("user_manage/v2/resend_key/node")
    Observable<ResponseBody> resendFolkKeyByNode(@Body JsonObject body);

    /** Resends the member's key: POST on the member's address (PUT edits it, DELETE removes it). */
    @POST
    Observable<ResponseBody> resendMisFolkKey(@Url String url, @Header("Authorization") String auth);
}
