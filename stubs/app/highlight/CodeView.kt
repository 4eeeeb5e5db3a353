// Stand-in for the unserved source-highlighting view library: a WebView that shows source text
// highlighted by highlight.js 10.7.3 (assets highlight/highlight.min.js and highlight/styles/).
package app.highlight

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import theme.AppTheme

@SuppressLint("SetJavaScriptEnabled")
class CodeView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private var currentTheme = AppTheme.DEFAULT

    init {
        settings.javaScriptEnabled = true
    }

    /** Used by the next setSource. */
    fun setTheme(theme: AppTheme) {
        currentTheme = theme
    }

    /** Shows text, HTML-escaped, as highlighted HTML source in the current theme. */
    fun setSource(text: String) {
        val escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val html = "<!DOCTYPE html><html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<link rel=\"stylesheet\" href=\"styles/${currentTheme.css}.min.css\">" +
                "<style>body{margin:0}pre{margin:0}code.hljs{min-height:100vh}</style>" +
                "<script src=\"highlight.min.js\"></script><script>hljs.highlightAll()</script>" +
                "</head><body><pre><code class=\"html\">$escaped</code></pre></body></html>"
        loadDataWithBaseURL("file:///android_asset/highlight/", html, "text/html", "utf-8", null)
    }
}
