/*
 * Builds Retrofit clients for the tracking server, each rooted at its own path segment under the
 * application's server URL. Every client parses replies as Gson JSON objects and delivers
 * callbacks through an executor that posts to the main looper. TrackerApi declares every endpoint
 * as a call that takes and returns a JsonObject. Callers create it from the client whose base path
 * matches the endpoint's route, and pass headers on each call. The server URL is read each time a
 * factory method runs, so a changed value only affects clients built afterwards.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalravia.mytracker.MyApplication;

import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public final class ApiFactory {
    /** Replies reach their callbacks on the main thread, as Retrofit does on Android. */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Every method returns an unstarted Call; nothing is sent until the caller runs execute or
     * enqueue. Relative paths resolve against whichever client's base URL created the interface.
     */
    public interface TrackerApi {
        /**
         * Shares the "update" path with postUpdate; only the HTTP verb differs.
         */
        @PUT("update")
        public Call<JsonObject> putUpdate(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("update")
        public Call<JsonObject> postUpdate(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        /**
         * Retrofit's plain DELETE annotation rejects a body, so the generic HTTP annotation with
         * hasBody is used to send the JSON payload.
         */
        @HTTP(method = "DELETE", path = "delete", hasBody = true)
        public Call<JsonObject> deleteItems(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @GET("all")
        public Call<JsonObject> getAll(@HeaderMap Map<String, String> headers);

        @POST("info")
        public Call<JsonObject> getInfo(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("add")
        public Call<JsonObject> addItem(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("create")
        public Call<JsonObject> createItem(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("send")
        public Call<JsonObject> sendMessage(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("history")
        public Call<JsonObject> getHistory(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("add-place")
        public Call<JsonObject> addPlace(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("get-places")
        public Call<JsonObject> getPlaces(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("get-history")
        public Call<JsonObject> fetchHistory(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("add-zone")
        public Call<JsonObject> addZone(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("delete-zone")
        public Call<JsonObject> deleteZone(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("edit-zone")
        public Call<JsonObject> editZone(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("add-friend")
        public Call<JsonObject> addFriend(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        /**
         * Retrofit URL-encodes userCode before substituting it into the path.
         */
        @GET("friends/{userCode}")
        public Call<JsonObject> getFriends(@Path("userCode") String userCode, @HeaderMap Map<String, String> headers);

        @HTTP(method = "DELETE", path = "delete-friend", hasBody = true)
        public Call<JsonObject> deleteFriend(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("toggle-mytracking")
        public Call<JsonObject> toggleMyTracking(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("edit-friend")
        public Call<JsonObject> editFriend(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("pendig-requests")
        public Call<JsonObject> getPendingRequests(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("accept-friend-request")
        public Call<JsonObject> acceptFriendRequest(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("reject-friend-request")
        public Call<JsonObject> rejectFriendRequest(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("get-groups")
        public Call<JsonObject> getGroups(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("join")
        public Call<JsonObject> joinGroup(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        /**
         * The whole relative path is the group code, so the request lands directly under the
         * client's base URL.
         */
        @GET("{groupCode}")
        public Call<JsonObject> getGroup(@Path("groupCode") String groupCode, @HeaderMap Map<String, String> headers);

        @POST("leave")
        public Call<JsonObject> leaveGroup(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        /**
         * Like getGroup, the path is only the substituted value, so the base URL alone decides
         * which resource set is queried.
         */
        @GET("{userName}")
        public Call<JsonObject> getUserByName(@Path("userName") String userName, @HeaderMap Map<String, String> headers);

        @GET("disconnected/{userCode}")
        public Call<JsonObject> getDisconnected(@Path("userCode") String userCode, @HeaderMap Map<String, String> headers);

        @POST("enable-notification")
        public Call<JsonObject> enableNotification(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("disable-notification")
        public Call<JsonObject> disableNotification(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("start-tracking")
        public Call<JsonObject> startTracking(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("stop-tracking")
        public Call<JsonObject> stopTracking(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("send-notification")
        public Call<JsonObject> sendNotification(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("zone-list")
        public Call<JsonObject> getZoneList(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        @POST("mark-all-read")
        public Call<JsonObject> markAllRead(@Body JsonObject body, @HeaderMap Map<String, String> headers);

        /**
         * Takes no header map, so this request carries no caller-supplied headers.
         */
        @POST("add-user")
        public Call<JsonObject> addUser(@Body JsonObject body);
    }

    /**
     * Retrofit requires a base URL ending in a slash. The trailing slash here keeps relative paths
     * such as "update" under /user/ instead of replacing the last segment.
     */
    public static Retrofit createUserService() {
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.serverUrl + "/user/")
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        // A fresh Retrofit is built on every call; nothing is cached between calls.
        return builder1.build();
    }

    /**
     * Same setup as createUserService, but under the /v2/user/ prefix.
     */
    public static Retrofit createV2UserService() {
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.serverUrl + "/v2/user/")
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        return builder1.build();
    }


    /**
     * Friend endpoints such as add-friend and friends/{userCode} resolve under /v2/friend/.
     */
    public static Retrofit createFriendService() {
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.serverUrl + "/v2/friend/")
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        return builder1.build();
    }


    /**
     * Group endpoints such as join, leave and {groupCode} resolve under /v2/group/.
     */
    public static Retrofit createGroupService() {
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.serverUrl + "/v2/group/")
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        return builder1.build();
    }

    /**
     * Message endpoints such as send resolve under /v2/message/.
     */
    public static Retrofit createMessageService() {
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.serverUrl + "/v2/message/")
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        return builder1.build();
    }
    /**
     * Place endpoints such as add-place and get-places resolve under /v2/place/.
     */
    public static Retrofit createPlaceService() {
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.serverUrl + "/v2/place/")
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        return builder1.build();
    }

    /**
     * Zone endpoints such as add-zone, edit-zone and zone-list resolve under /v2/zone/.
     */
    public static Retrofit createZoneService() {
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.serverUrl + "/v2/zone/")
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        return builder1.build();
    }
    /**
     * Chat-record endpoints such as history resolve under /v2/chat-record/.
     */
    public static Retrofit createChatRecordService() {
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.serverUrl + "/v2/chat-record/")
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        return builder1.build();
    }

}
