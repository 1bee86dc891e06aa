package com.fenvidor.search.find.puzzle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Paths;

/**
 * Runs the IP-lookup replacement (stubs/ipapi) in a process of its own, where NetHelper.IP_URL
 * points.
 */
final class IpLookupService {
    private IpLookupService() {}

    static Process start() throws Exception {
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/ipapi/IpApiServer.java", String.valueOf(new URL(NetHelper.IP_URL).getPort()),
                System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"))
                .redirectErrorStream(true).start();
        // its first line says that it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return server;
    }
}
