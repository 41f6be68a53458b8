// Stand-in for the barcode API server: answers GET /barcode?code=… from a goods file (code, name, maker, spec, price a line).
package barcodeapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class BarcodeApiServer {
    public static HttpServer start(int port, Path goodsFile) throws IOException {
        Map<String, Object[]> goods = new HashMap<>();
        for (String line : Files.readAllLines(goodsFile)) {
            String[] fields = line.split("\t");
            goods.put(fields[0], fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/barcode", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            Object[] found = query == null ? null : goods.get(query.replaceFirst("^code=", ""));
            String json = found == null
                    ? "{\"showapi_res_code\":-1,\"showapi_res_error\":\"未查到该条码的商品\"}"
                    : String.format("{\"showapi_res_code\":0,\"showapi_res_error\":\"\",\"showapi_res_body\":{"
                    + "\"code\":\"%s\",\"goodsName\":\"%s\",\"manuName\":\"%s\",\"spec\":\"%s\",\"price\":\"%s\"}}", found);
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }
}
