// Stand-in for translate.googleapis.com (translate_a/single) and translate.yandex.net
// (api/v1.5/tr.json/translate): each answers the decoded text marked with the target language,
// e.g. "(de) ありがとう", in the body form the app reads.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class TranslationHandler {

    /** sl, tl, q: one line [[["(tl) q","q",null,null,1]],null,"sl"], or HTTP 500 while failGoogle is set. */
    static void google(HttpExchange exchange) throws IOException {
        StandInServers.countRequest();
        if (StandInServers.googleFails()) {
            answer(exchange, 500, "Google form switched off by the test");
            return;
        }
        Map<String, String> query = query(exchange);
        String text = "(" + query.get("tl") + ") " + query.get("q");
        answer(exchange, 200, "[[[" + quote(text) + "," + quote(query.get("q")) + ",null,null,1]],null," + quote(query.get("sl")) + "]");
    }

    /** text, lang "ja-<tl>": {"code":200,"lang":"ja-<tl>","text":["(tl) text"]}, or HTTP 500 while failYandex is set. */
    static void yandex(HttpExchange exchange) throws IOException {
        StandInServers.countRequest();
        if (StandInServers.yandexFails()) {
            answer(exchange, 500, "Yandex form switched off by the test");
            return;
        }
        // Any key parameter is ignored, whereas the Yandex service refuses requests that lack a
        // valid API key.
        Map<String, String> query = query(exchange);
        String lang = query.get("lang");
        String text = "(" + lang.substring(lang.indexOf('-') + 1) + ") " + query.get("text");
        answer(exchange, 200, "{\"code\":200,\"lang\":" + quote(lang) + ",\"text\":[" + quote(text) + "]}");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
