/*
 * Stand-in for the app's backend, which can't be had here (see TrackerServer): the REST routes of
 * notes/jobs.md §3 and the state changes of the socket events, over in-memory state. Stored
 * records are JSON documents with string ids in "_id" and ISO dates in UTC. FCM data messages
 * can't reach a device, so each one "sent" is recorded in pushes.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds all server state in memory and answers both REST calls and socket events from it. route
 * turns a method and path into one handler call. Each handler checks the body, reads or changes
 * the maps and lists of users, friend links, requests, groups, messages, chat records, places,
 * zones and history, and returns a reply built by ok, fail or listOrNone. storeLocation,
 * liveLocation, addHistory, zoneAlert and groupChat take the socket events. Changes other users
 * must see go out through Out, and device notifications are appended to pushes by push. Every
 * stored document gets a counter id and UTC dates from doc. Nothing here locks, so callers must
 * not run two calls at once.
 */
final class Backend {
    /** Sends a socket event to every socket registered for a user code. */
    interface Out {
        /**
         * Each handler calls this only after it has changed the state, so a listener that reads
         * state back sees the new values.
         */
        void emit(String userCode, String event, JsonElement payload);
    }

    /**
     * ok uses this to turn any value, including lists and stored documents, into a JSON tree.
     */
    private static final Gson GSON = new Gson();
    /**
     * withZone is needed because an Instant has no calendar fields, so formatting it with this
     * pattern and no zone throws.
     */
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /**
     * Set once by the constructor. Handlers use it for friend-deleted, groupDeleted and
     * group-chat-message.
     */
    private final Out out;
    /**
     * Insertion order is kept, but no shown code lists users. Users are never removed, so a code
     * that once registered always resolves.
     */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();              // code -> user
    /**
     * A friendship is two entries, one per direction, both written on accept. myTracking in A's
     * entry for B says whether A shares with B.
     */
    private final Map<String, Map<String, JsonObject>> links = new HashMap<>();      // owner -> friend -> {myTracking, nickName}
    /**
     * addFriend refuses a second request in either direction, so there is at most one request per
     * pair of users.
     */
    private final List<JsonObject> requests = new ArrayList<>();                    // {from, to, nickName}
    /**
     * Sets are made as LinkedHashSet by hide, so the disconnected list comes out in the order
     * friends were hidden.
     */
    private final Map<String, Set<String>> hidden = new HashMap<>();                 // owner -> friends the owner hid
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();             // group code -> group
    /**
     * Only ever appended, so list order is send order. friends and chatHistory rely on that.
     */
    private final List<JsonObject> messages = new ArrayList<>();
    /**
     * The key has a direction, so "A|B" and "B|A" are separate records.
     */
    private final Map<String, JsonObject> chatRecords = new LinkedHashMap<>();       // "sender|receiver" -> record
    private final List<JsonObject> places = new ArrayList<>();
    private final Map<String, JsonObject> zones = new LinkedHashMap<>();             // _id -> zone
    private final Map<String, JsonArray> history = new HashMap<>();                  // code -> entries, oldest first
    /**
     * Tells a live location apart from the location stored at registration or the default (0, 0).
     * Only liveLocation reads it.
     */
    private final Set<String> located = new HashSet<>();                             // codes that sent a live location
    /**
     * zoneAlert adds a key on the first point inside a zone and removes it on the first point
     * outside. deleteZone clears a zone's keys by their suffix.
     */
    private final Set<String> insideZones = new HashSet<>();                         // "userCode|zoneId"
    /**
     * Left package-visible so TrackerServer can read what was sent. Entries are never removed
     * here.
     */
    final List<TrackerServer.Push> pushes = new ArrayList<>();
    /**
     * Only newId changes it, with a pre-increment, so the first id uses 1 and ids never repeat
     * while this object lives.
     */
    private long lastId;

    Backend(Out out) {
        this.out = out;
    }

    boolean authorized(String code, String token) {
        // A null or unknown code fails before any token compare. A null token never matches,
        // because every stored token is a string.
        JsonObject user = code == null ? null : users.get(code);
        return user != null && user.get("authToken").getAsString().equals(token);
    }

    /** Answers one REST call; null when no route matches. me is the caller's code header. */
    JsonObject route(String method, String path, JsonObject b, String me) {
        // Exact routes are matched on the joined string, for example "POST /v2/group/create".
        // Anything else falls through to the prefix checks.
        switch (method + " " + path) {
            case "POST /user/add-user": return addUser(b);
            case "POST /v2/user/send-notification": return sendNotification(b, me);
            // An unknown code gets an empty list with success true, not a failure.
            case "POST /v2/user/get-history": return ok("userHistory", history.getOrDefault(str(b, "code"), new JsonArray()));
            case "POST /v2/friend/add-friend": return addFriend(str(b, "currentUserCode"), str(b, "friendCode"), str(b, "nickName"));
            case "POST /v2/friend/pendig-requests": return pendingRequests(str(b, "userCode"));
            // Here friendCode is the user who sent the request and currentUserCode the one
            // answering, so both map onto request(from, to).
            case "POST /v2/friend/accept-friend-request": return answerRequest(str(b, "friendCode"), str(b, "currentUserCode"), true);
            case "POST /v2/friend/reject-friend-request": return answerRequest(str(b, "friendCode"), str(b, "currentUserCode"), false);
            case "POST /v2/friend/edit-friend": return editFriend(b);
            case "DELETE /v2/friend/delete-friend": return deleteFriend(str(b, "currentUserCode"), str(b, "friendCode"));
            case "POST /v2/friend/toggle-mytracking": return toggleTracking(b);
            case "POST /v2/friend/stop-tracking": return hide(str(b, "currentUserCode"), str(b, "friendCode"), true);
            case "POST /v2/friend/start-tracking": return hide(str(b, "currentUserCode"), str(b, "friendCode"), false);
            case "POST /v2/group/create": return createGroup(b);
            case "PUT /v2/group/update": return updateGroup(b, me);
            case "DELETE /v2/group/delete": return deleteGroup(str(b, "groupCode"), str(b, "userCode"));
            case "POST /v2/group/get-groups": return getGroups(str(b, "userCode"));
            case "POST /v2/group/join": return joinGroup(str(b, "groupCode"), str(b, "userCode"));
            case "POST /v2/group/info": return groupInfo(str(b, "groupCode"));
            case "POST /v2/group/leave": return leaveGroup(str(b, "groupCode"), str(b, "userCode"));
            case "POST /v2/message/history": return chatHistory(str(b, "user1Code"), str(b, "user2Code"));
            case "POST /v2/message/send": return sendMessage(b);
            case "POST /v2/message/mark-all-read": return markAllRead(str(b, "senderCode"), str(b, "receiverCode"));
            case "POST /v2/chat-record/add": return chatRecord(str(b, "senderCode"), str(b, "receiverCode"), false);
            case "POST /v2/chat-record/update": return chatRecord(str(b, "senderCode"), str(b, "receiverCode"), true);
            case "GET /v2/chat-record/all": return allChatRecords(me);
            case "POST /v2/place/add-place": return addPlace(b);
            case "POST /v2/place/get-places": return listOrNone("places", filter(places, "userCode", str(b, "userCode")));
            case "POST /v2/zone/add-zone": return addZone(b);
            case "POST /v2/zone/edit-zone": return editZone(b, me);
            case "POST /v2/zone/delete-zone": return deleteZone(str(b, "zoneId"), me);
            case "POST /v2/zone/zone-list": return listOrNone("zones", filter(new ArrayList<>(zones.values()), "userCode", str(b, "code")));
            case "POST /v2/zone/enable-notification": return zoneNotification(str(b, "zoneId"), me, true);
            case "POST /v2/zone/disable-notification": return zoneNotification(str(b, "zoneId"), me, false);
            default: break;
        }
        // Prefix routes are tried only after no exact route matched. The substring lengths are the
        // prefix lengths: "/v2/friend/friends/" is 19 characters, so GET /v2/friend/friends/AB12C
        // asks for AB12C.
        if (method.equals("GET")) {
            if (path.startsWith("/v2/friend/friends/")) return friends(path.substring(19));
            if (path.startsWith("/v2/friend/disconnected/")) return disconnected(path.substring(24));
            // This prefix also catches any other GET under /v2/message/ and reads the rest of the
            // path as a user code.
            if (path.startsWith("/v2/message/")) return unreadCounts(path.substring(12));
            if (path.startsWith("/v2/group/")) return group(path.substring(10));
        }
        // A POST to an unknown path, or any method other than GET, ends here.
        return null;
    }

    // ---- users ----

    private JsonObject addUser(JsonObject b) {
        String code = str(b, "code");
        // Exactly five upper-case letters or digits: "AB12C" passes, while "ab12c" and "AB12"
        // fail.
        if (code == null || !code.matches("[A-Z0-9]{5}")) return fail("A 5-character code is required");
        JsonObject user = users.get(code);
        boolean created = user == null;
        if (created) {
            user = doc();
            user.addProperty("code", code);
            // A random UUID with its dashes removed, giving 32 hex characters. It is made only
            // when the user is created.
            user.addProperty("authToken", UUID.randomUUID().toString().replace("-", ""));
            // point keeps only latitude and longitude and needs both, so a location without them
            // throws.
            user.add("currentLocation", b.has("currentLocation") ? point(b.getAsJsonObject("currentLocation")) : point(0, 0));
            users.put(code, user);
        }
        // Re-registering keeps the code's token and location and takes the new FCM token and name.
        user.addProperty("firebaseToken", orEmpty(str(b, "firebaseToken")));
        // A missing name falls back to the code.
        user.addProperty("userName", str(b, "userName") == null ? code : str(b, "userName"));
        user.addProperty("updatedAt", now());
        // createdUser is the whole user document, authToken included. This is the only reply that
        // hands the token out.
        return ok("message", created ? "User created successfully" : "User updated successfully", "createdUser", user);
    }

    private JsonObject sendNotification(JsonObject b, String me) {
        JsonObject type = b.getAsJsonObject("notificationType");
        // chat wins over zone, and zone wins over friend, so {chat: true, zone: true} gives
        // "chat". A missing notificationType or all flags false gives "friend".
        String kind = type == null ? "friend" : bool(type, "chat") ? "chat" : bool(type, "zone") ? "zone" : "friend";
        // The sender is the caller named in the header, not a body field. An unknown caller gives
        // empty sender fields in the push.
        push(str(b, "receiverToken"), str(b, "title"), str(b, "body"), users.get(me), kind, str(b, "zoneName"));
        // Success is reported even when push recorded nothing because the token was missing or
        // empty.
        return ok("message", "Notification sent successfully");
    }

    // ---- friends ----

    private Map<String, JsonObject> linksOf(String code) {
        // Even a plain lookup stores an empty map for the code, so links gains keys for every code
        // that was ever looked up.
        return links.computeIfAbsent(code, k -> new LinkedHashMap<>());
    }

    private JsonObject request(String from, String to) {
        // A linear scan that returns the first request from one code to the other.
        for (JsonObject r : requests) {
            if (r.get("from").getAsString().equals(from) && r.get("to").getAsString().equals(to)) return r;
        }
        return null;
    }

    private JsonObject addFriend(String me, String friend, String nickName) {
        // Checked first, so sending a request to yourself gives this message even when the code is
        // unknown.
        if (me != null && me.equals(friend)) return fail("You cannot send a friend request to yourself");
        if (friend == null || !users.containsKey(friend) || !users.containsKey(me)) return fail("Friend user not found");
        // The checks run in this order: already friends, then a request the other way, then a
        // duplicate of your own.
        if (linksOf(me).containsKey(friend)) return fail("You are already friends");
        if (request(friend, me) != null) return fail("Friend request already sent by the friend user");
        if (request(me, friend) != null) return fail("Friend request already sent");
        JsonObject r = doc();
        r.addProperty("from", me);
        r.addProperty("to", friend);
        // Kept on the request until accept, when it becomes the nickname in the sender's own link.
        r.addProperty("nickName", nickName);
        requests.add(r);
        JsonObject sender = users.get(me);
        // The receiver was checked to exist above, so its token lookup succeeds. An empty token
        // records no push.
        push(users.get(friend).get("firebaseToken").getAsString(), "New friend request",
                name(me) + " (" + me + ") sent you a friend request", sender, "friend", null);
        return ok("message", "Friend request sent successfully");
    }

    private JsonObject pendingRequests(String code) {
        JsonArray list = new JsonArray();
        for (JsonObject r : requests) {
            // Only requests sent to code are listed. The ones code sent itself don't appear.
            if (!r.get("to").getAsString().equals(code)) continue;
            String from = r.get("from").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("friendCode", from);
            o.addProperty("friendName", name(from));
            o.add("firebaseToken", users.get(from).get("firebaseToken"));
            // There is no link yet while the request is pending, so neither side shares.
            o.addProperty("isTracking", false);
            o.addProperty("myTracking", false);
            o.add("createdAt", r.get("createdAt"));
            list.add(o);
        }
        return ok("pendingFriends", list);
    }

    /** Accepts or rejects the request from one user to another; rejecting with swapped codes cancels one's own. */
    private JsonObject answerRequest(String from, String to, boolean accept) {
        JsonObject r = request(from, to);
        if (r == null) return fail("Friend request not found");
        // The request is removed before the accept step, so the same request can't be answered
        // twice.
        requests.remove(r);
        if (!accept) return ok("message", "Friend request rejected successfully");
        // The receiver's link gets no nickname, and the sender's link gets the one typed when the
        // request was sent. Both start with myTracking true, so each side shares at once.
        link(to, from, null);
        link(from, to, str(r, "nickName"));
        return ok("message", "Friend request accepted successfully");
    }

    private void link(String owner, String friend, String nickName) {
        JsonObject l = new JsonObject();
        l.addProperty("myTracking", true);
        // An empty or missing nickname is not stored, so friendEntry adds no nickName key for it.
        if (nickName != null && !nickName.isEmpty()) l.addProperty("nickName", nickName);
        linksOf(owner).put(friend, l);
    }

    private JsonObject friends(String code) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : linksOf(code).entrySet()) {
            String friend = e.getKey();
            JsonObject o = friendEntry(code, friend, e.getValue(), "friendCode", "friendName");
            o.add("firebaseToken", users.get(friend).get("firebaseToken"));
            o.add("currentLocation", users.get(friend).get("currentLocation"));
            JsonObject last = null;
            // The last match in send order is the newest message between the two, whichever of
            // them sent it.
            for (JsonObject m : messages) if (between(m, code, friend)) last = m;
            if (last != null) {
                o.add("lastMessage", last.get("message"));
                // True when the owner of this list sent the newest message.
                o.addProperty("sendBySender", last.get("senderCode").getAsString().equals(code));
            }
            list.add(o);
        }
        return ok("friends", list);
    }

    private JsonObject disconnected(String code) {
        JsonArray list = new JsonArray();
        // Lists only friends the owner hid with stop-tracking. The code and name keys differ from
        // the friends route.
        for (String friend : hidden.getOrDefault(code, Set.of())) {
            list.add(friendEntry(code, friend, linksOf(code).get(friend), "friend", "friendUserName"));
        }
        JsonObject data = new JsonObject();
        data.add("friends", list);
        return ok("data", data);
    }

    /** isTracking: the friend shares with the owner; myTracking: the owner shares with the friend. */
    private JsonObject friendEntry(String owner, String friend, JsonObject l, String codeKey, String nameKey) {
        JsonObject o = new JsonObject();
        o.addProperty(codeKey, friend);
        o.addProperty(nameKey, name(friend));
        // Read from the friend's own link back to the owner. For example, if B turns myTracking
        // off for A, A's list shows B with isTracking false.
        o.addProperty("isTracking", linksOf(friend).get(owner).get("myTracking").getAsBoolean());
        o.add("myTracking", l.get("myTracking"));
        if (l.has("nickName")) o.add("nickName", l.get("nickName"));
        return o;
    }

    private JsonObject editFriend(JsonObject b) {
        // This route takes friendUserCode, not friendCode, and changes only the caller's side of
        // the link.
        JsonObject l = linksOf(str(b, "currentUserCode")).get(str(b, "friendUserCode"));
        if (l == null) return fail("Friend not found");
        l.addProperty("nickName", str(b, "nickName"));
        return ok("message", "Friend name and nickname updated successfully");
    }

    private JsonObject deleteFriend(String me, String friend) {
        // The caller's link decides the failure. If it exists, the other direction is removed too.
        if (linksOf(me).remove(friend) == null) return fail("Friend not found");
        linksOf(friend).remove(me);
        // getOrDefault with a fresh set removes nothing when no set exists and leaves the map
        // unchanged.
        hidden.getOrDefault(me, new HashSet<>()).remove(friend);
        hidden.getOrDefault(friend, new HashSet<>()).remove(me);
        JsonObject payload = new JsonObject();
        payload.addProperty("friendCode", me);
        // Only the other user is told. The payload carries the deleter's code.
        out.emit(friend, "friend-deleted", payload);
        return ok("message", "Friend deleted successfully");
    }

    private JsonObject toggleTracking(JsonObject b) {
        JsonObject l = linksOf(str(b, "currentUserCode")).get(str(b, "friendCode"));
        if (l == null) return fail("Friend not found");
        // A missing isTracking reads as false. This changes only what the friend sees as
        // isTracking, and it also decides whether zoneAlert runs for the friend's zones.
        l.addProperty("myTracking", bool(b, "isTracking"));
        return ok("message", "Tracking updated successfully", "isTracking", bool(b, "isTracking"));
    }

    /** stop-tracking puts the friend on the owner's invisible (disconnected) list, start-tracking takes them off. */
    private JsonObject hide(String me, String friend, boolean hide) {
        if (!linksOf(me).containsKey(friend)) return fail("Friend not found");
        // Hiding is separate from myTracking. zoneAlert and friendEntry never read this set.
        Set<String> set = hidden.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if (hide) set.add(friend); else set.remove(friend);
        return ok("message", hide ? "Friend disconnected successfully" : "Friend connected successfully");
    }

    // ---- groups ----

    private JsonObject createGroup(JsonObject b) {
        String code = str(b, "groupCode"), name = str(b, "groupName"), owner = str(b, "userCode");
        // Group codes have six characters, one more than user codes.
        if (code == null || !code.matches("[A-Z0-9]{6}")) return fail("A 6-character group code is required");
        if (name == null || name.isEmpty() || !users.containsKey(owner)) return fail("Group name and user are required");
        // A taken code is checked only after the body has passed validation.
        if (groups.containsKey(code)) return fail("Group code already exists");
        JsonObject g = doc();
        g.addProperty("groupName", name);
        g.addProperty("code", code);
        g.addProperty("createdBy", owner);
        JsonArray members = new JsonArray();
        // The creator is the first member and stays the admin as createdBy.
        members.add(owner);
        g.add("members", members);
        g.add("chat", new JsonArray());
        groups.put(code, g);
        return ok("message", "Group created successfully", "group", g);
    }

    private JsonObject updateGroup(JsonObject b, String me) {
        JsonObject g = groups.get(str(b, "groupCode"));
        if (g == null) return fail("Group not found with the provided code");
        // The admin check uses the header code, not a body field.
        if (!g.get("createdBy").getAsString().equals(me)) return fail("Only the group admin can update the group");
        g.addProperty("groupName", str(b, "groupName"));
        return ok("message", "Group updated successfully", "data", g);
    }

    /** The admin deletes the group (members are told by groupDeleted); any other member leaves it. */
    private JsonObject deleteGroup(String code, String user) {
        JsonObject g = groups.get(code);
        if (g == null) return fail("Group not found with the provided code");
        // A non-admin who deletes only leaves, so the reply is the leave message or "not a
        // member".
        if (!g.get("createdBy").getAsString().equals(user)) return leaveGroup(code, user);
        groups.remove(code);
        JsonObject payload = new JsonObject();
        payload.addProperty("groupCode", code);
        for (JsonElement m : g.getAsJsonArray("members")) {
            // Every member except the admin gets the event. The same payload object is used for
            // each emit.
            if (!m.getAsString().equals(user)) out.emit(m.getAsString(), "groupDeleted", payload);
        }
        return ok("message", "Group deleted successfully");
    }

    private JsonObject getGroups(String user) {
        JsonArray list = new JsonArray();
        // Whole group documents go out, chat included. ok copies them.
        for (JsonObject g : groups.values()) if (isMember(g, user)) list.add(g);
        return ok("groups", list);
    }

    private JsonObject joinGroup(String code, String user) {
        JsonObject g = groups.get(code);
        if (g == null) return fail("Group not found with the provided code");
        // Membership is checked before the user's existence, so members stay unique and
        // leaveGroup's single removal is enough.
        if (isMember(g, user)) return fail("User is already a member of the group");
        if (!users.containsKey(user)) return fail("User not found");
        g.getAsJsonArray("members").add(user);
        return ok("message", "Joined the group successfully", "data", g);
    }

    private JsonObject groupInfo(String code) {
        JsonObject g = groups.get(code);
        if (g == null) return fail("Group not found with the provided code");
        JsonArray members = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("members")) {
            // create and join both check that the user exists, and users are never removed, so
            // every member code resolves here.
            JsonObject user = users.get(m.getAsString()), o = new JsonObject();
            o.add("code", m);
            o.add("userName", user.get("userName"));
            o.add("currentLocation", user.get("currentLocation"));
            members.add(o);
        }
        return ok("groupName", g.get("groupName"), "createdBy", g.get("createdBy"), "members", members);
    }

    private JsonObject leaveGroup(String code, String user) {
        JsonObject g = groups.get(code);
        if (g == null) return fail("Group not found with the provided code");
        // Removing through the iterator is the only way to drop an element from the JSON array
        // while walking it.
        for (Iterator<JsonElement> it = g.getAsJsonArray("members").iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(user)) {
                it.remove();
                return ok("message", "Member removed from the group successfully");
            }
        }
        return fail("User is not a member of the group");
    }

    private JsonObject group(String code) {
        JsonObject g = groups.get(code);
        if (g == null) return fail("Group not found with the provided code");
        JsonObject data = new JsonObject();
        data.add("group", g);
        return ok("data", data);
    }

    private static boolean isMember(JsonObject g, String user) {
        for (JsonElement m : g.getAsJsonArray("members")) if (m.getAsString().equals(user)) return true;
        return false;
    }

    /** group-chat: stores the message and sends it to every member, the sender too, as group-chat-message. */
    void groupChat(JsonObject b) {
        JsonObject g = groups.get(str(b, "groupCode"));
        String sender = str(b, "sender"), text = str(b, "message");
        // A socket event has no reply, so an unknown group, a non-member or a missing text is
        // dropped without a word.
        if (g == null || !isMember(g, sender) || text == null) return;
        JsonObject m = doc();
        m.addProperty("message", text);
        m.addProperty("sender", sender);
        m.addProperty("senderName", name(sender));
        // The stored copy has _id and dates from doc. The payload sent out has neither.
        g.getAsJsonArray("chat").add(m);
        JsonObject payload = new JsonObject();
        payload.addProperty("message", text);
        payload.addProperty("sender", sender);
        payload.addProperty("senderName", name(sender));
        payload.addProperty("groupCode", g.get("code").getAsString());
        // The sender gets the event too, so every client shows the message when the event arrives.
        for (JsonElement member : g.getAsJsonArray("members")) out.emit(member.getAsString(), "group-chat-message", payload);
    }

    // ---- one-to-one messages and chat records ----

    private static boolean between(JsonObject m, String a, String b) {
        String s = m.get("senderCode").getAsString(), r = m.get("receiverCode").getAsString();
        // Matches the pair in either direction.
        return s.equals(a) && r.equals(b) || s.equals(b) && r.equals(a);
    }

    private JsonObject chatHistory(String a, String b) {
        JsonArray list = new JsonArray();
        for (JsonObject m : messages) if (between(m, a, b)) list.add(m);
        return ok("chatHistory", list);
    }

    private JsonObject sendMessage(JsonObject b) {
        String sender = str(b, "senderCode"), receiver = str(b, "receiverCode"), text = str(b, "message");
        // Both codes must belong to users. An empty text is accepted, and only a missing one
        // fails.
        if (!users.containsKey(sender) || !users.containsKey(receiver) || text == null) return fail("Sender, receiver and message are required");
        JsonObject m = doc();
        m.addProperty("senderCode", sender);
        m.addProperty("receiverCode", receiver);
        m.addProperty("message", text);
        m.addProperty("isRead", false);
        // This route only stores the message. It sends no socket event and no push.
        messages.add(m);
        return ok("message", "Message sent successfully", "data", m);
    }

    /** Marks read every message that the contact (senderCode) sent to the caller (receiverCode). */
    private JsonObject markAllRead(String sender, String receiver) {
        int n = 0;
        for (JsonObject m : messages) {
            // Direction matters. For example, with three messages from B to A, one already read,
            // markAllRead(B, A) gives modifiedCount 2, and A's messages to B stay as they were.
            if (m.get("senderCode").getAsString().equals(sender) && m.get("receiverCode").getAsString().equals(receiver)
                    && !m.get("isRead").getAsBoolean()) {
                m.addProperty("isRead", true);
                n++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("modifiedCount", n);
        return ok("result", result);
    }

    /** Unread messages received by code, counted per sender. */
    private JsonObject unreadCounts(String code) {
        // Insertion order puts senders in the order of their first unread message.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject m : messages) {
            if (m.get("receiverCode").getAsString().equals(code) && !m.get("isRead").getAsBoolean()) {
                counts.merge(m.get("senderCode").getAsString(), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        counts.forEach((sender, n) -> {
            JsonObject o = new JsonObject();
            // _id is the sender's code, so there is one row per sender.
            o.addProperty("_id", sender);
            o.addProperty("senderCode", sender);
            o.addProperty("totalUnread", n);
            list.add(o);
        });
        return ok("result", list);
    }

    /** add creates the record once; update (the chat was opened) also sets its updatedAt to now. */
    private JsonObject chatRecord(String sender, String receiver, boolean touch) {
        if (sender == null || receiver == null) return fail("senderCode and receiverCode are required");
        // Always looked up by sender then receiver, so the same two users can have two records.
        JsonObject r = chatRecords.get(sender + "|" + receiver);
        if (r == null) {
            r = doc();
            r.addProperty("senderCode", sender);
            r.addProperty("receiverCode", receiver);
            chatRecords.put(sender + "|" + receiver, r);
        } else if (touch) {
            r.addProperty("updatedAt", now());
        }
        return ok("message", "Chat record saved successfully", "chatRecord", r);
    }

    private JsonObject allChatRecords(String me) {
        JsonArray list = new JsonArray();
        for (JsonObject r : chatRecords.values()) {
            // The caller may be on either side of a record. A null caller matches nothing.
            if (r.get("senderCode").getAsString().equals(me) || r.get("receiverCode").getAsString().equals(me)) list.add(r);
        }
        return ok("chatRecords", list);
    }

    // ---- places and zones ----

    private JsonObject addPlace(JsonObject b) {
        // location only has to be present here, but point then needs its latitude and longitude.
        if (!b.has("location") || str(b, "locationName") == null || !users.containsKey(str(b, "userCode"))) {
            return fail("location, locationName and userCode are required");
        }
        JsonObject p = doc();
        p.add("location", point(b.getAsJsonObject("location")));
        for (String k : new String[] {"locationName", "address", "phoneNumber", "additionalNotes", "userCode"}) {
            // Missing optional fields are stored as empty strings, so every place has all five
            // keys.
            p.addProperty(k, orEmpty(str(b, k)));
        }
        places.add(p);
        return ok("message", "Place added successfully", "place", p);
    }

    private JsonObject addZone(JsonObject b) {
        if (!b.has("location") || str(b, "zoneName") == null || !b.has("zoneRadius") || !users.containsKey(str(b, "userCode"))) {
            return fail("location, zoneName, zoneRadius and userCode are required");
        }
        JsonObject z = doc();
        z.add("location", point(b.getAsJsonObject("location")));
        z.addProperty("zoneName", str(b, "zoneName"));
        z.addProperty("zoneRadius", b.get("zoneRadius").getAsDouble());
        z.addProperty("userCode", str(b, "userCode"));
        // A new zone always starts with notifications on.
        z.addProperty("isNotificationOn", true);
        zones.put(z.get("_id").getAsString(), z);
        return ok("message", "Zone added successfully", "zone", z);
    }

    /** A zone is found only for its owner. */
    private JsonObject ownZone(String id, String me) {
        JsonObject z = id == null ? null : zones.get(id);
        // Another user's zone gives the same null as an unknown id, so callers answer "Zone not
        // found" for both.
        return z != null && z.get("userCode").getAsString().equals(me) ? z : null;
    }

    private JsonObject editZone(JsonObject b, String me) {
        JsonObject z = ownZone(str(b, "zoneId"), me);
        if (z == null) return fail("Zone not found");
        // Only fields present in the body change. updatedAt changes even when none do.
        if (b.has("location")) z.add("location", point(b.getAsJsonObject("location")));
        if (str(b, "zoneName") != null) z.addProperty("zoneName", str(b, "zoneName"));
        if (b.has("zoneRadius")) z.addProperty("zoneRadius", b.get("zoneRadius").getAsDouble());
        z.addProperty("updatedAt", now());
        return ok("message", "Zone updated successfully", "zone", z);
    }

    private JsonObject deleteZone(String id, String me) {
        if (ownZone(id, me) == null) return fail("Zone not found");
        zones.remove(id);
        // Ids are hex with no "|", so the suffix picks out only this zone's entries. A key like
        // "AB12C|" plus the zone id goes, and other zones' keys stay.
        insideZones.removeIf(k -> k.endsWith("|" + id));
        return ok("message", "Zone deleted successfully");
    }

    private JsonObject zoneNotification(String id, String me, boolean on) {
        JsonObject z = ownZone(id, me);
        if (z == null) return fail("Zone not found");
        // insideZones is left as it is. A user who entered while notifications were off gets no
        // push after they come back on until the user leaves and enters again.
        z.addProperty("isNotificationOn", on);
        return ok("message", on ? "Zone notification enabled" : "Zone notification disabled");
    }

    // ---- socket events ----

    /** sendlocation: the user's current location (friends, group info and friendlocation read it). */
    void storeLocation(String code, JsonObject location) {
        JsonObject user = code == null ? null : users.get(code);
        if (user == null || location == null) return;
        // Replaces the stored location with a new point holding only latitude and longitude.
        user.add("currentLocation", point(location));
        located.add(code);
    }

    /** The friendlocation payload for a user who has sent a live location, else null. */
    JsonObject liveLocation(String code) {
        if (!located.contains(code)) return null;
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        // deepCopy keeps a later storeLocation from changing a payload already handed out.
        o.add("location", users.get(code).get("currentLocation").deepCopy());
        return o;
    }

    /** locationHistory: appends to the history that get-history returns. */
    void addHistory(JsonObject b) {
        String code = str(b, "code");
        // A null or unknown code, or a missing location, drops the event without a reply.
        if (!users.containsKey(code) || !b.has("location")) return;
        JsonObject h = new JsonObject();
        // A history entry gets an _id and a timestamp but not the createdAt and updatedAt from
        // doc.
        h.addProperty("_id", newId());
        h.addProperty("timestamp", now());
        h.add("location", point(b.getAsJsonObject("location")));
        h.addProperty("address", orEmpty(str(b, "address")));
        h.addProperty("cityStateCountry", orEmpty(str(b, "cityStateCountry")));
        // Appended at the end, so get-history returns oldest first.
        history.computeIfAbsent(code, k -> new JsonArray()).add(h);
    }

    /**
     * notification-alert: for every zone of a friend the user shares the location with, that the
     * point lies in, the owner gets a zone push when the user has just entered it and the zone's
     * notifications are on. The user is counted inside until a point outside the zone arrives, so
     * staying there pushes once.
     */
    void zoneAlert(String code, double lat, double lng) {
        JsonObject mover = users.get(code);
        if (mover == null) return;
        for (JsonObject z : zones.values()) {
            // The key pairs the moving user with this zone, so each user is tracked separately for
            // each zone.
            String owner = z.get("userCode").getAsString(), key = code + "|" + z.get("_id").getAsString();
            JsonObject c = z.getAsJsonObject("location");
            // The mover's own link to the zone owner. A user never links to itself, so the user's
            // own zones never alert.
            JsonObject sharing = links.getOrDefault(code, Map.of()).get(owner);
            // The distance is in metres, so zoneRadius is compared as metres. For example, a point
            // 80 m from the centre of a 100 m zone is inside.
            boolean inside = sharing != null && sharing.get("myTracking").getAsBoolean() && distance(lat, lng, c.get("latitude").getAsDouble(),
                    c.get("longitude").getAsDouble()) <= z.get("zoneRadius").getAsDouble();
            // Leaving the zone, or the mover turning off sharing, clears the key, so the next
            // point inside counts as a new entry.
            if (!inside) {
                insideZones.remove(key);
            } else if (insideZones.add(key) && z.get("isNotificationOn").getAsBoolean()) {
                String zoneName = z.get("zoneName").getAsString();
                push(users.get(owner).get("firebaseToken").getAsString(), "Zone alert",
                        name(code) + " entered " + zoneName, mover, "zone", zoneName);
            }
        }
    }

    // ---- helpers ----

    /** Records an FCM data message to a device token (an empty token reaches no device). */
    private void push(String token, String title, String body, JsonObject sender, String kind, String zoneName) {
        if (token == null || token.isEmpty()) return;
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", orEmpty(title));
        data.put("body", orEmpty(body));
        // Both sender fields are strings, so an unknown sender gives empty strings rather than
        // missing keys.
        data.put("senderName", sender == null ? "" : sender.get("userName").getAsString());
        data.put("senderFirebaseToken", sender == null ? "" : sender.get("firebaseToken").getAsString());
        JsonObject type = new JsonObject();
        // Exactly one flag is true for "chat", "friend" or "zone".
        type.addProperty("chat", kind.equals("chat"));
        type.addProperty("friend", kind.equals("friend"));
        type.addProperty("zone", kind.equals("zone"));
        // The flags are sent as JSON text because every value in the data map is a string.
        data.put("notificationType", type.toString());
        // zoneName is added only for zone pushes.
        if (kind.equals("zone")) data.put("zoneName", orEmpty(zoneName));
        // The map is wrapped unmodifiable so a recorded push can't be changed later.
        pushes.add(new TrackerServer.Push(token, Collections.unmodifiableMap(data)));
    }

    private String name(String code) {
        JsonObject user = users.get(code);
        // An unknown code is shown as the code itself.
        return user == null ? code : user.get("userName").getAsString();
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // 6371000 is the Earth's mean radius in metres. For example, 0.001 degrees of latitude
        // gives about 111 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private JsonObject doc() {
        JsonObject o = new JsonObject();
        o.addProperty("_id", newId());
        // now is called twice, so createdAt and updatedAt can differ by a millisecond at a tick.
        o.addProperty("createdAt", now());
        o.addProperty("updatedAt", now());
        return o;
    }

    private String newId() {
        // The id is zero-padded to 24 lower-case hex digits. For example, lastId 26 gives 22 zeros
        // followed by "1a".
        return String.format("%024x", ++lastId);
    }

    private static String now() {
        return ISO.format(Instant.now());
    }

    private static JsonArray filter(List<JsonObject> docs, String key, String value) {
        JsonArray list = new JsonArray();
        // Every document must have the key. A null value matches nothing, so the list comes back
        // empty.
        for (JsonObject d : docs) if (d.get(key).getAsString().equals(value)) list.add(d);
        return list;
    }

    private static JsonObject point(JsonObject location) {
        return point(location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble());
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("latitude", lat);
        o.addProperty("longitude", lng);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and JSON null both give null. A number comes back as its text.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key or JSON null reads as false.
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** {success: true} plus key/value pairs; values are copied, so a reply never shares stored state. */
    static JsonObject ok(Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        // Arguments alternate between a String key and a value. An odd count throws at the last
        // key.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** An empty list answers 404 ("No places found"): the client shows its empty state when no body comes. */
    static JsonObject listOrNone(String key, JsonArray list) {
        if (list.size() > 0) return ok(key, list);
        JsonObject o = fail("No " + key + " found");
        // The status is a field in the body.
        o.addProperty("status", 404);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }
}
