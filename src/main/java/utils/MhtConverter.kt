/*
 * convert reads the archive as ISO-8859-1 text, so every byte survives as one char. It takes the
 * boundary from the top-level Content-Type and cuts the body into parts that parsePart decodes to
 * raw bytes. Each part except the page goes into a map under its location and cid: keys; text
 * parts are first rewritten against that map. The page is rewritten last, with every URI known,
 * and written to target. Any missing piece or exception gives an empty string, never a thrown
 * error.
 */
package utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.nio.charset.Charset

/**
 * Turns an MHTML archive (MIME multipart/related) into one HTML file: its images, styles and
 * frames are inlined as base64 data: URIs, found by Content-Location (absolute or relative to the
 * part) and by cid:. A compact parser: JavaMail would need its Android ports plus activation.
 */
object MhtConverter {

    private class Part(val type: String, val charset: String?, val location: String?, val id: String?, var bytes: ByteArray)

    private val BLANK_LINE = Regex("\r?\n\r?\n")
    /**
     * Groups 1 and 2 catch an attribute and its value, groups 3 and 4 a CSS url( and its target;
     * one pair is empty in each match. For src="a.png", group 1 is src=" and group 2 is a.png, so
     * the closing quote stays in place.
     */
    private val REFERENCE = Regex(
        """((?:src|href|background|poster)\s*=\s*["']?)([^"'\s>]+)|(url\(\s*["']?)([^"')\s]+)""",
        RegexOption.IGNORE_CASE
    )

    /** Returns target's path, or "" when source can't be read or isn't MHTML. */
    fun convert(source: String?, target: String): String {
        try {
            val text = String(File(source ?: return "").readBytes(), Charsets.ISO_8859_1)
            val headerEnd = BLANK_LINE.find(text) ?: return ""
            val boundary = param(headers(text.substring(0, headerEnd.range.first))["content-type"], "boundary")
                ?: return ""

            // drop(1) discards the preamble before the first delimiter. The piece after the
            // closing --boundary-- starts with --, which ends the list.
            val parts = text.split("--$boundary").drop(1)
                .takeWhile { !it.startsWith("--") }
                .mapNotNull { parsePart(it.removePrefix("\r\n").removePrefix("\n")) }
            val page = parts.firstOrNull { it.type == "text/html" } ?: return ""

            // Binary parts first, then styles and frames, which may point at them.
            val dataUris = HashMap<String, String>()
            // Order matters: a text part can only point at parts already in the map. Those are all
            // binary parts plus the text parts placed before it.
            for (part in parts.filter { !it.type.startsWith("text/") } + parts.filter { it.type.startsWith("text/") && it != page }) {
                if (part.type.startsWith("text/")) part.bytes = rewrite(part, dataUris)
                // For example, a PNG part gives data:image/png;base64,... and a CSS part with
                // charset utf-8 gives data:text/css;charset=utf-8;base64,....
                val uri = "data:" + part.type + (part.charset?.let { ";charset=$it" } ?: "") + ";base64," +
                        Base64.encodeToString(part.bytes, Base64.NO_WRAP)
                part.location?.let { dataUris[it] = uri }
                part.id?.let { dataUris["cid:$it"] = uri }
            }

            File(target).writeBytes(rewrite(page, dataUris))
            return target
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    private fun parsePart(raw: String): Part? {
        val end = BLANK_LINE.find(raw) ?: return null
        val headers = headers(raw.substring(0, end.range.first))
        // The line break before the next delimiter is trimmed, so it does not become part of the
        // body.
        val body = raw.substring(end.range.last + 1).removeSuffix("\n").removeSuffix("\r")
        val contentType = headers["content-type"] ?: "text/plain"
        val bytes = when (headers["content-transfer-encoding"]?.lowercase()) {
            "base64" -> Base64.decode(body.replace(Regex("\\s"), ""), Base64.DEFAULT)
            "quoted-printable" -> decodeQuotedPrintable(body)
            else -> body.toByteArray(Charsets.ISO_8859_1)
        }
        // The type is lower-cased without its parameters. Angle brackets are trimmed from
        // Content-Id so the key matches a reference such as cid:img1 for <img1>.
        return Part(
            contentType.substringBefore(';').trim().lowercase(),
            param(contentType, "charset"),
            headers["content-location"],
            headers["content-id"]?.trim('<', '>', ' '),
            bytes
        )
    }

    /** Header names lower-cased; folded lines joined. */
    private fun headers(block: String): Map<String, String> =
        block.replace(Regex("\r?\n[ \t]+"), " ").lines()
            .filter { it.contains(':') }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }

    private fun param(header: String?, name: String): String? {
        // Quoted values come from group 1 and bare ones from group 2, so boundary="abc" and
        // boundary=abc both give abc. A null header or no match gives null.
        val match = Regex("""$name\s*=\s*(?:"([^"]*)"|([^;\s]+))""", RegexOption.IGNORE_CASE)
            .find(header ?: return null) ?: return null
        return match.groupValues[1].ifEmpty { match.groupValues[2] }
    }

    /** Points the part's references at the data: URIs, keeping its own charset. */
    private fun rewrite(part: Part, dataUris: Map<String, String>): ByteArray {
        val charset = try {
            Charset.forName(part.charset ?: "ISO-8859-1")
        } catch (e: Exception) {
            Charsets.ISO_8859_1
        }
        val result = REFERENCE.replace(String(part.bytes, charset)) { match ->
            val prefix = match.groupValues[1].ifEmpty { match.groupValues[3] }
            // &amp; is undone so that escaped query strings in HTML match the raw Content-Location
            // keys.
            val reference = match.groupValues[2].ifEmpty { match.groupValues[4] }.replace("&amp;", "&")
            // The exact key is tried first, then the reference resolved against the part's own
            // location. So img/b.png in a part located at .../a/page.html looks up
            // .../a/img/b.png; if neither key is found, the reference is left unchanged.
            val uri = dataUris[reference] ?: resolve(part.location, reference)?.let { dataUris[it] }
            if (uri == null) match.value else prefix + uri
        }
        return result.toByteArray(charset)
    }

    private fun resolve(base: String?, reference: String): String? {
        if (base == null) return null
        return try {
            URL(URL(base), reference).toString()
        } catch (e: Exception) {
            null
        }
    }

    private fun decodeQuotedPrintable(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            // =XY with two hex digits becomes one byte, so =3D gives 61. An = just before a line
            // break is a soft break and is dropped, and any other = is copied as is.
            if (c == '=') {
                // Soft line break
                if (text.startsWith("\r\n", i + 1)) { i += 3; continue }
                if (text.startsWith("\n", i + 1)) { i += 2; continue }
                if (i + 2 < text.length) {
                    val high = Character.digit(text[i + 1], 16)
                    val low = Character.digit(text[i + 2], 16)
                    if (high >= 0 && low >= 0) {
                        out.write(high * 16 + low)
                        i += 3
                        continue
                    }
                }
            }
            out.write(c.code)
            i++
        }
        return out.toByteArray()
    }
}
