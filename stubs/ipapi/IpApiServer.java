import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the IP-lookup service at NetHelper.IP_URL (unreachable here): a local HTTPS server
 * on loopback whose GET /json/ answers in the service's JSON shape, as the service itself does for
 * loopback and private callers: a failure status, "reserved range" and the query address.
 * It runs in a process of its own, as the service would:
 * java stubs/ipapi/IpApiServer.java [port] [keystore] [password]
 * The build makes its self-signed keystore, target/ip-api.p12, which the test runs trust.
 */
public final class IpApiServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18443;
        String keystore = args.length > 1 ? args[1] : "target/ip-api.p12";
        char[] password = (args.length > 2 ? args[2] : "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/json/", exchange -> {
            String query = exchange.getRemoteAddress().getAddress().getHostAddress();
            byte[] body = ("{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":\"" + query + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("IP-lookup replacement on https://localhost:" + port + "/json/");
    }
}
