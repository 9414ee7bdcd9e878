// Stands in for the system WebView's page and JavaScript engine (Chromium), which Robolectric
// lacks: pages run in Rhino. Registered for every test in src/test/resources/robolectric.properties.
package stub.web

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.Context
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URI

/**
 * loadUrl: file:// pages, http(s) pages from 127.0.0.1 only, and "javascript:" urls (run in the
 * current page). A page gets a fresh scope (window = the global object) with the objects added by
 * addJavascriptInterface (their @JavascriptInterface methods), runs its inline and src scripts, and
 * tells the clients as a WebView does, posted to the main looper: onPageStarted, onReceivedError for
 * a page that can't be had, onProgressChanged(100), onPageFinished.
 * evaluateJavascript posts the result JSON-encoded (undefined or an error: "null").
 */
@Implements(WebView::class)
class RhinoWebView : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView
    private val bridges = LinkedHashMap<String, Any>()
    private var scope: ScriptableObject? = null
    private val main = Handler(Looper.getMainLooper())

    @Implementation
    override fun loadUrl(url: String, headers: Map<String, String>?) {
        super.loadUrl(url, headers)
        if (url.startsWith("javascript:")) {
            main.post { run(url.substring("javascript:".length)) }
            return
        }
        if (url.isBlank()) return
        main.post { open(url) }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        main.post {
            val result = run(script)
            callback?.onReceiveValue(result)
        }
    }

    @Implementation
    override fun addJavascriptInterface(obj: Any, name: String) {
        super.addJavascriptInterface(obj, name)
        bridges[name] = obj
    }

    @Implementation
    override fun removeJavascriptInterface(name: String) {
        super.removeJavascriptInterface(name)
        bridges.remove(name)
    }

    private fun open(url: String) {
        val client = webViewClient ?: WebViewClient()
        client.onPageStarted(view, url, null)
        val html = try {
            read(URI(url))
        } catch (e: Exception) {
            client.onReceivedError(view, request(url), error(e))
            null
        }
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            cx.languageVersion = Context.VERSION_ES6
            val global = cx.initStandardObjects()
            global.put("window", global, global)
            for ((name, obj) in bridges) global.put(name, global, bridge(obj))
            scope = global
            if (html != null) for (m in SCRIPT.findAll(html)) {
                val src = SRC.find(m.groupValues[1])?.groupValues?.get(1)
                val code = try {
                    if (src != null) read(URI(url).resolve(src)) else m.groupValues[2]
                } catch (e: Exception) {
                    System.err.println("WebView: $src: $e"); continue
                }
                exec(cx, global, code, src ?: url)
            }
        } finally {
            Context.exit()
        }
        webChromeClient?.onProgressChanged(view, 100)
        client.onPageFinished(view, url)
    }

    /** Runs [script] in the current page; its value as JSON, or "null". */
    private fun run(script: String): String {
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            cx.languageVersion = Context.VERSION_ES6
            val global = scope ?: cx.initStandardObjects().also { scope = it }
            val value = exec(cx, global, script, "eval") ?: return "null"
            val json = NativeJSON.stringify(cx, global, value, null, null)
            return if (json is String) json else "null"
        } finally {
            Context.exit()
        }
    }

    private fun exec(cx: Context, global: Scriptable, code: String, source: String): Any? = try {
        cx.evaluateString(global, code, source, 1, null)
    } catch (e: Exception) {
        System.err.println("WebView: script error in $source: ${e.message}")
        null
    }

    private fun read(uri: URI): String = when (uri.scheme) {
        "file" -> File(uri.path).readText()
        "http", "https" -> {
            if (uri.host != "127.0.0.1" && uri.host != "localhost") throw java.net.UnknownHostException(uri.host)
            val c = uri.toURL().openConnection() as HttpURLConnection
            try {
                if (c.responseCode >= 400) throw java.io.IOException("HTTP ${c.responseCode}")
                c.inputStream.bufferedReader().readText()
            } finally {
                c.disconnect()
            }
        }
        else -> throw java.io.IOException("unsupported url $uri")
    }

    /** The object a page sees for [obj]: its @JavascriptInterface methods only. */
    private fun bridge(obj: Any): Scriptable {
        val js = object : ScriptableObject() {
            override fun getClassName() = "Object"
        }
        for (m in obj.javaClass.methods) {
            if (!m.isAnnotationPresent(JavascriptInterface::class.java)) continue
            js.put(m.name, js, object : BaseFunction() {
                override fun call(cx: Context, scope: Scriptable, thisObj: Scriptable?, args: Array<Any?>): Any? {
                    val params = m.parameterTypes.mapIndexed { i, t ->
                        val a = args.getOrNull(i)
                        if (a == null || a is Undefined) null else Context.jsToJava(a, t)
                    }
                    return Context.javaToJS(m.invoke(obj, *params.toTypedArray()), scope)
                }
            })
        }
        return js
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private fun error(e: Exception) = object : WebResourceError() {
        override fun getErrorCode() = when (e) {
            is java.net.UnknownHostException -> WebViewClient.ERROR_HOST_LOOKUP
            is java.io.FileNotFoundException -> WebViewClient.ERROR_FILE_NOT_FOUND
            else -> WebViewClient.ERROR_CONNECT
        }
        override fun getDescription(): CharSequence = e.toString()
    }

    private companion object {
        val SCRIPT = Regex("<script([^>]*)>(.*?)</script>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
        val SRC = Regex("src\\s*=\\s*[\"']([^\"']+)[\"']")
    }
}
