/*
 * Calls Unity's UnitySendMessage through reflection to pass a method name and a message to the
 * UnityFacebookSDKPlugin object. The UnityPlayer class is cached on first use. Any failure, such
 * as the class being absent, is logged instead of thrown.
 */
package app.unity

import android.util.Log

object UnityMessenger {

    lateinit var unityPlayerClass: Class<*>

    val TAG = UnityMessenger::class.java.canonicalName

    @JvmStatic
    fun sendUnityMessage(methodName: String?, message: String?) {
        try {
            if (!::unityPlayerClass.isInitialized) {
                unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer")
            }
            val method = unityPlayerClass.getMethod(
                "UnitySendMessage",
                String::class.java,
                String::class.java,
                String::class.java
            )
            // UnitySendMessage is static, so reflection ignores the receiver passed here.
            method.invoke(unityPlayerClass, "UnityFacebookSDKPlugin", methodName, message)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to send message to Unity", e)
        }
    }
}
