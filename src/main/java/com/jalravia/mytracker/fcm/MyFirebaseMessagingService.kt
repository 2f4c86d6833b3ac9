package com.jalravia.mytracker.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import app.api.ApiFactory
import app.location.LocationPrefs
import app.messaging.LastMessageRunnable
import app.messaging.UnreadCountCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.SetValueRunnable
import com.google.firebase.database.core.Path
import com.google.firebase.database.core.ValidationPath
import com.google.firebase.database.core.utilities.Pair
import com.google.firebase.database.core.utilities.TaskCompletionListener
import com.google.firebase.database.core.utilities.Validation
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper
import com.google.firebase.database.snapshot.Node
import com.google.firebase.database.snapshot.NodeUtilities
import com.google.firebase.database.snapshot.PriorityUtilities
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.activity.ZoneLocateActivity
import net.alvotec.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.firebase.messaging.RemoteMessage
import java.security.SecureRandom
import java.util.Collections

class MyFirebaseMessagingService : FirebaseMessagingService() {

    var retryCount = 0

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        var code =
            LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "").toString()
        Log.e(
            "MyFirebaseMsgService",
            "onMessageReceived: myFirebaseToken" + LocationPrefs.fromContext(applicationContext).prefs.getString(
                "firebaseToken",
                ""
            )
        )
        Log.d(
            "MyFirebaseMsgService",
            "onMessageReceived: " + com.google.gson.Gson().toJson(remoteMessage.data)
        )
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.from)

        if (remoteMessage.data.isNotEmpty()) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.data)

            val title = remoteMessage.data["title"]
            val body = remoteMessage.data["body"]
            val text = remoteMessage.data["text"]
            val username = remoteMessage.data["username"]
            val senderCode = remoteMessage.data["uid"]
            val fcmToken = remoteMessage.data["fcm_token"]
            val friendName = remoteMessage.data["senderName"]
            val firebaseToken = remoteMessage.data["senderFirebaseToken"]
            val notificationType = remoteMessage.data["notificationType"]

            Log.e(
                "MyFirebaseMsgService",
                "onMessageReceived: notificationType ==> $notificationType friendName $friendName firebaseToken $firebaseToken"
            )
            var chat = false;
            var zoneNotification = false;
            var friend = false;
            var zoneName: String? = "";
            try {
                val jsonObject = JSONObject(notificationType)
                chat = jsonObject.getBoolean("chat")
                friend = jsonObject.getBoolean("friend")
                zoneNotification =
                    if (jsonObject.has("zone")) jsonObject.getBoolean("zone") else false
                zoneName = if (zoneNotification) {
                    remoteMessage.data["zoneName"]
                } else {
                    ""

                }
                Log.e(
                    "MyFirebaseMsgService",
                    "onMessageReceived: ${chat} ${friend} : isChatNotification : ${chat}"
                )
            } catch (e: JSONException) {
                chat = false
                Log.e("MyFirebaseMsgService", "onMessageReceived: error" + e.message)
            }


            Log.d(
                "MyFirebaseMsgService",
                "onMessageReceived: title = $title | body = $body | friendName = $friendName | firebaseToken = $firebaseToken | notificationType = $notificationType"
            )

            var intent: Intent
            if (chat) {
                intent = Intent(this@MyFirebaseMessagingService, ChatMessageActivity::class.java)
                intent.putExtra("receiverCode", title)
                intent.putExtra("name", friendName)
                intent.putExtra("firebaseToken", firebaseToken)
                intent.putExtra("FriendPosition", 0)
            } else {
                if (zoneNotification) {
                    intent =
                        Intent(this@MyFirebaseMessagingService, ZoneLocateActivity::class.java)
                    intent.putExtra("zoneName", zoneName);
                    intent.putExtra("isFromNotification", true);
                } else {
                    intent =
                        Intent(this@MyFirebaseMessagingService, FriendRequestActivity::class.java)
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val notificationId = System.currentTimeMillis().toInt()
            var pendingIntent = PendingIntent.getActivity(
                this@MyFirebaseMessagingService,
                notificationId,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (notificationManager.getNotificationChannel("my_package_channel_1") == null) {
                val channel = NotificationChannel(
                    "my_package_channel_1",
                    "my_package_channel", NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "my_package_first_channel"
                channel.enableVibration(true)
                channel.vibrationPattern = longArrayOf(0)

                notificationManager.createNotificationChannel(channel)
            }
            val notificationBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(applicationContext, "my_package_channel_1")
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(body)
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)

            val defaults = Notification.DEFAULT_ALL;
            // DEFAULT_ALL includes DEFAULT_LIGHTS, which also sets FLAG_SHOW_LIGHTS.
            notificationBuilder.setDefaults(defaults)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setTicker(null)
            val icon: Bitmap? = BitmapFactory.decodeResource(
                this.resources,
                R.mipmap.ic_launcher
            )
            if (icon == null) {
                notificationBuilder.setLargeIcon(null)
            } else {
                // Scaled down to the system's large-icon size by the builder.
                notificationBuilder.setLargeIcon(icon)
            }
            notificationBuilder.setVibrate(longArrayOf(0))
            notificationManager.notify(
                notificationId,
                notificationBuilder.build()
            )
            var positionData = -1

            if (chat) {
                if (MyApplication.friendsChatFragment != null) {
                    var i = 0
                    for (item in MyApplication.friendsChatFragment.friendsList) {
                        if (item.friendCode == title) {
                            // Store the position of the matching item
                            positionData = i
                            break
                        }
                        i++
                    }
                    Log.e("MyFirebaseMsgService", "setLastMessage: $positionData | friend code : $title")
                    Handler(Looper.getMainLooper()).post(
                        LastMessageRunnable(
                            positionData,
                            body,
                            friendName
                        )
                    )
                }
            }

            val friendApiService =
                ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)

            try {

                val jsonObject = JsonObject();
                jsonObject.addProperty("userCode", code)
                Log.e("MyFirebaseMsgService", "getNotificationFount: $jsonObject")

                val authToken = LocationPrefs.fromContext(
                    this
                ).prefs.getString(
                    "AUTH_TOKEN",
                    ""
                );
                val headers: MutableMap<String, String?> =
                    HashMap()
                headers["Authorization"] = authToken
                headers["code"] =
                    code
                val call = friendApiService.getPendingRequests(
                    jsonObject,
                    headers
                );
                call.enqueue(ResponseHandler())

            } catch (e: Exception) {
                Log.e("RetrofitResponce", "getNotificationFount: ${e.message}")
            }

            val apiService =
                ApiFactory.createMessageService().create(ApiFactory.TrackerApi::class.java)

            try {
                val authToken = LocationPrefs.fromContext(
                    this
                ).prefs.getString(
                    "AUTH_TOKEN",
                    ""
                );
                val headers: MutableMap<String, String?> =
                    HashMap()
                headers["Authorization"] = authToken
                headers["code"] =
                    code
                val call = apiService.getUserByName(
                    code,
                    headers
                )
                call.enqueue(UnreadCountCallback(this, title))
            } catch (e: Exception) {
                Log.e("RetrofitResponce", "getUnReadMessageCount outer catch : ${e.message}")
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMsgService", "onNewToken : $token")

        LocationPrefs.fromContext(applicationContext).putStringEntry(
            "firebaseToken",
            token
        )
        val number = LocationPrefs.fromContext(this)
            .prefs.getString("MY_CODE", "")

        if (number.isNullOrEmpty()) {
            val prefs = LocationPrefs.fromContext(this)
            // Two digits and three letters, shuffled into a random order
            val builder = StringBuilder(5)
            val random = SecureRandom()
            for (i in 0 until 2) {
                builder.append("0123456789"[random.nextInt(10)])
            }
            for (i in 0 until 3) {
                builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ"[random.nextInt(26)])
            }
            val characters = ArrayList(builder.toString().split(""))
            Collections.shuffle(characters, random)
            prefs.putStringEntry(
                "MY_CODE",
                characters.joinToString("")
            )
        }
        Log.d("MyFirebaseMsgService", "onNewToken : if")
        val mData: DatabaseReference = FirebaseDatabase.getInstance().getReference()
            .child("Chatss")
            .child(LocationPrefs.fromContext(this).prefs.getString("MY_CODE", ""))
            .child("firebaseToken")

        // Writes the token as the value of Chatss/<code>/firebaseToken
        val path: Path = mData.path
        val priority: Node = PriorityUtilities.parsePriority(path, null)
        val back = path.getBack()
        if (back != null && back.key.startsWith(".")) {
            throw DatabaseException("Invalid write location: $path")
        }
        ValidationPath(path).withObject(token)
        val plainValue = CustomClassMapper.convertToPlainJavaTypes(token)
        Validation.validateWritableObject(plainValue)
        val node: Node = NodeUtilities.NodeFromJSON(plainValue, priority)
        val source = TaskCompletionSource<Void>()
        val listener = TaskCompletionListener(source)
        val task = source.task
        val completion = Pair(task, listener)
        mData.repo.scheduleNow(SetValueRunnable(mData, node, completion))
        registerDevice()
    }


    fun registerDevice() {
        if (retryCount >= 4) {
            Log.e("RetrofitResponce", "Max retries reached. Stopping API calls.")
            return
        }

        val apiService = ApiFactory.createUserService().create(ApiFactory.TrackerApi::class.java)


        try {
            val deviceName =
                if (Build.MANUFACTURER != null) {
                    Build.MANUFACTURER + " " + Build.MODEL
                } else {
                    Build.BRAND + " " + Build.MODEL
                }
            Log.e("RetrofitResponce", "--------onDeviceNameReceived: $deviceName")
            val jsonObject = JsonObject();
            jsonObject.addProperty(
                "code",
                LocationPrefs.fromContext(this)
                    .prefs.getString("MY_CODE", "")
            )
            jsonObject.addProperty(
                "firebaseToken", LocationPrefs
                    .fromContext(applicationContext)
                    .prefs.getString("firebaseToken", "")
            )
            jsonObject.addProperty("userName", deviceName)
            val locationJson = JsonObject();
            locationJson.addProperty("latitude", 0)
            locationJson.addProperty("longitude", 0)
            jsonObject.add("currentLocation", locationJson)
            Log.e("RetrofitResponce", "-----------$jsonObject")
            val call = apiService.addUser(jsonObject)
            call.enqueue(object : Callback<JsonObject> {
                override fun onFailure(
                    call: Call<JsonObject>,
                    t: Throwable
                ) {
                    Log.e("RetrofitResponce", "onFailure ----->")
                    Log.e("RetrofitResponce", t.message.toString())
                    retryCount++
                    registerDevice()
                }

                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
                    if (response.raw().isSuccessful) {
                        try {
                            val responseObject =
                                JSONObject(Gson().toJson(response.body()))
                            Log.e("RetrofitResponce    ", "error  ssaa")
                            if (responseObject.getBoolean("success")) {
                                LocationPrefs.fromContext(this@MyFirebaseMessagingService)
                                    .putBoolean(
                                        "IS_USER_REGISTER",
                                        true
                                    )
                                val authToken =
                                    responseObject.getJSONObject("createdUser").getString("authToken")
                                LocationPrefs.fromContext(this@MyFirebaseMessagingService)
                                    .putString("AUTH_TOKEN", authToken)
                            }
                        } catch (e: JSONException) {
                            throw RuntimeException(e)
                        }
                    } else {
                        Log.e("MyFirebaseMsgService", "onResponse: Response not successful")
                        Log.e("RetrofitResponce", "else ----->")
                        retryCount++
                        registerDevice()
                    }
                }
            })


        } catch (e: Exception) {
            Log.e("MyFirebaseMsgService", "Apicall: ${e.message}")
        }
    }

    companion object {
        @JvmStatic
        fun handleUnreadCountResponse(
            context: Context,
            responseObject: JSONObject,
            title: String?
        ) {
            try {
                if (responseObject.getBoolean("success")) {
                    val jsonArray: JSONArray = responseObject.getJSONArray("result")
                    if (MyApplication.mainActivity != null) {
                        MyApplication.mainActivity.userCount = jsonArray.length()
                        MyApplication.mainActivity.showUserCount(jsonArray.length())
                    }
                    for (i in 0 until jsonArray.length()) {
                        val unreadJson = jsonArray.getJSONObject(i)
                        unreadJson.getString("_id")
                        val totalUnread = unreadJson.getInt("totalUnread")
                        val senderCode = unreadJson.getString("senderCode")
                        Log.e(
                            "MyFirebaseMsgService",
                            "getUserCount: senderCode : $senderCode | friendCode : $title"
                        )
                        if (senderCode == title) {
                            val friendsChatFragment = MyApplication.friendsChatFragment
                            if (friendsChatFragment != null) {
                                friendsChatFragment.updateUnreadCount(totalUnread, title)
                                return
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
