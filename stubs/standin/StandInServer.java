package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the two servers that the app calls (not rebuilt), on this machine: the unified
 * center (ApiClient's verifyLogin and createOrder, at the address of "centerurl" in the assets'
 * sdk_config.properties) and the track server (HodoTrack's GET, reached through the JVM's
 * http.proxyHost and http.proxyPort). It answers from each request and keeps the track params.
 */
public class StandInServer {

    /** The port that "centerurl" in src/main/assets/sdk_config.properties names. */
    public static final int PORT = 18765;

    public final List<JSONObject> trackParams = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final HttpServer server;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/center/verifyLogin", new Handler() {
            JSONObject answer(HttpExchange exchange) throws JSONException, IOException {
                String token = body(exchange).optString("access_token");
                if (token.isEmpty()) return new JSONObject().put("code", 1).put("msg", "token无效");
                return ok(new JSONObject().put("openid", "open_" + token)
                        .put("session", UUID.randomUUID().toString()).put("token", token));
            }
        });
        server.createContext("/center/createOrder", new Handler() {
            JSONObject answer(HttpExchange exchange) throws JSONException, IOException {
                if (body(exchange).optInt("total") <= 0) return new JSONObject().put("code", 2).put("msg", "金额错误");
                return ok(new JSONObject().put("out_order_id", UUID.randomUUID().toString())
                        .put("hd_order_id", UUID.randomUUID().toString()));
            }
        });
        server.createContext("/track/hdtrack.php", new Handler() {
            JSONObject answer(HttpExchange exchange) throws JSONException {
                trackParams.add(new JSONObject(exchange.getRequestURI().getQuery().substring("params=".length())));
                return ok(new JSONObject());
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject body(HttpExchange exchange) throws JSONException, IOException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private abstract static class Handler implements HttpHandler {

        abstract JSONObject answer(HttpExchange exchange) throws JSONException, IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] answer;
            try {
                answer = answer(exchange).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
            } catch (JSONException e) {
                answer = new byte[0];
                exchange.sendResponseHeaders(400, -1);
            }
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
    }
}
