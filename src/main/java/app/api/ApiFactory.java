package app.api;

import com.google.gson.JsonObject;
import com.jalravia.mytracker.MyApplication;

import java.util.Map;

import retrofit2.b_2;
import retrofit2.w_2;

import uf.f_2;
import uf.h_2;
import uf.j_2;
import uf.n_2;
import uf.o_2;
import uf.s_2;

/**
 * Builds one service object per server area. Every base is the current
 * MyApplication.instance.serverUrl plus a fixed path that ends in a slash.
 */
public final class ApiFactory {
    /**
     * Routes have no leading slash, so by standard relative URL resolution each one is appended to
     * its service's base. For example, "update" on the user base becomes serverUrl +
     * "/user/update".
     */
    public interface TrackerApi {
        @n_2("update")
        public b_2<JsonObject> putUpdate(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("update")
        public b_2<JsonObject> postUpdate(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        /**
         * The annotation names DELETE with hasBody set, so the JSON body goes out with the delete
         * request. deleteFriend uses the same form.
         */
        @h_2(method = "DELETE", path = "delete", hasBody = true)
        public b_2<JsonObject> deleteItems(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @f_2("all")
        public b_2<JsonObject> getAll(@j_2 Map<String, String> headers);

        @o_2("info")
        public b_2<JsonObject> getInfo(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("add")
        public b_2<JsonObject> addItem(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("create")
        public b_2<JsonObject> createItem(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("send")
        public b_2<JsonObject> sendMessage(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("history")
        public b_2<JsonObject> getHistory(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("add-place")
        public b_2<JsonObject> addPlace(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("get-places")
        public b_2<JsonObject> getPlaces(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("get-history")
        public b_2<JsonObject> fetchHistory(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("add-zone")
        public b_2<JsonObject> addZone(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("delete-zone")
        public b_2<JsonObject> deleteZone(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("edit-zone")
        public b_2<JsonObject> editZone(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("add-friend")
        public b_2<JsonObject> addFriend(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        /**
         * The userCode value fills the {userCode} segment, giving "friends/" plus the code under
         * the chosen base.
         */
        @f_2("friends/{userCode}")
        public b_2<JsonObject> getFriends(@s_2("userCode") String userCode, @j_2 Map<String, String> headers);

        @h_2(method = "DELETE", path = "delete-friend", hasBody = true)
        public b_2<JsonObject> deleteFriend(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("toggle-mytracking")
        public b_2<JsonObject> toggleMyTracking(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("edit-friend")
        public b_2<JsonObject> editFriend(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("pendig-requests")
        public b_2<JsonObject> getPendingRequests(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("accept-friend-request")
        public b_2<JsonObject> acceptFriendRequest(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("reject-friend-request")
        public b_2<JsonObject> rejectFriendRequest(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("get-groups")
        public b_2<JsonObject> getGroups(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("join")
        public b_2<JsonObject> joinGroup(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        /**
         * The whole relative path is the code itself, so the endpoint reached depends entirely on
         * the base of the service that created this call. getUserByName has the same form.
         */
        @f_2("{groupCode}")
        public b_2<JsonObject> getGroup(@s_2("groupCode") String groupCode, @j_2 Map<String, String> headers);

        @o_2("leave")
        public b_2<JsonObject> leaveGroup(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @f_2("{userName}")
        public b_2<JsonObject> getUserByName(@s_2("userName") String userName, @j_2 Map<String, String> headers);

        @f_2("disconnected/{userCode}")
        public b_2<JsonObject> getDisconnected(@s_2("userCode") String userCode, @j_2 Map<String, String> headers);

        @o_2("enable-notification")
        public b_2<JsonObject> enableNotification(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("disable-notification")
        public b_2<JsonObject> disableNotification(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("start-tracking")
        public b_2<JsonObject> startTracking(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("stop-tracking")
        public b_2<JsonObject> stopTracking(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("send-notification")
        public b_2<JsonObject> sendNotification(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("zone-list")
        public b_2<JsonObject> getZoneList(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        @o_2("mark-all-read")
        public b_2<JsonObject> markAllRead(@uf.a_2 JsonObject body, @j_2 Map<String, String> headers);

        /**
         * This is the only call that takes no headers map.
         */
        @o_2("add-user")
        public b_2<JsonObject> addUser(@uf.a_2 JsonObject body);
    }

    /**
     * serverUrl is read on every call, so a service built before serverUrl changes keeps the old
     * address. Each call returns a new instance. serverUrl is concatenated as given, so a trailing
     * slash on it produces a doubled slash.
     */
    public static w_2 createUserService() {
        w_2.a_2 builder1 = new w_2.a_2()
                .b(MyApplication.instance.serverUrl + "/user/")
                .a(tf.a_2.c());
        return builder1.c();
    }

    /**
     * "/v2/user/" is a different base from "/user/". The same route name reaches a different
     * endpoint depending on which of the two factories built the service.
     */
    public static w_2 createV2UserService() {
        w_2.a_2 builder1 = new w_2.a_2()
                .b(MyApplication.instance.serverUrl + "/v2/user/")
                .a(tf.a_2.c());
        return builder1.c();
    }


    public static w_2 createFriendService() {
        w_2.a_2 builder1 = new w_2.a_2()
                .b(MyApplication.instance.serverUrl + "/v2/friend/")
                .a(tf.a_2.c());
        return builder1.c();
    }


    public static w_2 createGroupService() {
        w_2.a_2 builder1 = new w_2.a_2()
                .b(MyApplication.instance.serverUrl + "/v2/group/")
                .a(tf.a_2.c());
        return builder1.c();
    }

    public static w_2 createMessageService() {
        w_2.a_2 builder1 = new w_2.a_2()
                .b(MyApplication.instance.serverUrl + "/v2/message/")
                .a(tf.a_2.c());
        return builder1.c();
    }
    public static w_2 createPlaceService() {
        w_2.a_2 builder1 = new w_2.a_2()
                .b(MyApplication.instance.serverUrl + "/v2/place/")
                .a(tf.a_2.c());
        return builder1.c();
    }

    public static w_2 createZoneService() {
        w_2.a_2 builder1 = new w_2.a_2()
                .b(MyApplication.instance.serverUrl + "/v2/zone/")
                .a(tf.a_2.c());
        return builder1.c();
    }
    public static w_2 createChatRecordService() {
        w_2.a_2 builder1 = new w_2.a_2()
                .b(MyApplication.instance.serverUrl + "/v2/chat-record/")
                .a(tf.a_2.c());
        return builder1.c();
    }

}
