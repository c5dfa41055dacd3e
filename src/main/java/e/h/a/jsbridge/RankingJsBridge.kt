/*
 * Exposes two methods that a web page's JavaScript can call. Each one moves to the main thread and
 * posts an OnJsEvent on the default EventBus: 1 for the project ranking and 2 for the mend
 * ranking. The companion functions let native code post the same events directly.
 */
package e.h.a.jsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.event.OnJsEvent
import com.just.agentweb.AgentWeb
import org.greenrobot.eventbus.EventBus

class RankingJsBridge(context: Context, agent: AgentWeb) {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        fun postProjectRanking(){
            EventBus.getDefault().post(OnJsEvent(1))
        }

        fun postMendRanking(){
            EventBus.getDefault().post(OnJsEvent(2))
        }
    }

    @JavascriptInterface
    fun openProjectRanking(){
        // JavascriptInterface calls arrive on a WebView background thread, so the post is moved
        // onto the main looper.
        mainHandler.post {
            postProjectRanking()
        }
    }

    @JavascriptInterface
    fun openMendRanking(){
        mainHandler.post {
            postMendRanking()
        }
    }
}
