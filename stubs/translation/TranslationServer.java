// Stand-in for the translation service (outside the app): a small HTTP server on 127.0.0.1 that
// a run starts. It takes {"text","from","to"} and answers in the service's reply form
// {"code":0,"data":{"result":{"from","to","trans_result":{"src","dst"}}}}, dst being the text
// marked with the target language key, e.g. "[en] text".
package translation;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class TranslationServer {
    private final HttpServer server;

    /** Starts on a free loopback port. */
    public TranslationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/translate", exchange -> {
            JsonObject request = new Gson().fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String text = request.get("text").getAsString();
            String to = request.get("to").getAsString();
            JsonObject transResult = new JsonObject();
            transResult.addProperty("src", text);
            transResult.addProperty("dst", "[" + to + "] " + text);
            JsonObject result = new JsonObject();
            result.addProperty("from", request.get("from").getAsString());
            result.addProperty("to", to);
            result.add("trans_result", transResult);
            JsonObject data = new JsonObject();
            data.add("result", result);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", data);
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The address to put in the app's setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate";
    }

    public void stop() {
        server.stop(0);
    }
}
