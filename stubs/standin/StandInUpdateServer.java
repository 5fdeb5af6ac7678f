/*
 * Stand-in for the maker's update servers; it is not part of the app. One small server on 127.0.0.1, over http and
 * over https (a self-signed certificate made at run time with the JDK's keytool, trusted only by clientSslContext()),
 * answering from a version and a file it is given:
 *   .../fota/version/check (the FOTA check, ApiUrls.FOTA_URL): {"errcode":0,"errmsg":"ok","data":{"version",
 *       "deviceType","fileSize","downloadUrl"}}
 *   .../checkVersions.do (the app-version check SystemImpl posts, form field Json={"versionsNo":n,...}):
 *       {"errcode":"0","errmsg":"ok","jsonData":{"flag":1 if versionCode > n else 0,"type","url","updateDesc",
 *       "versionsDesc","versionsNo"}}
 *   /files/<file name>: the file, with its size (and Range).
 * Run: java -cp target/classes standin.StandInUpdateServer <version> <versionCode> <file> [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds its key material once in start: keytool writes a keypair to a temporary PKCS12 file,
 * which is loaded and then deleted, and its one certificate becomes both the https key and the
 * sole entry of the client trust store. The http and https servers share one handler and one
 * daemon pool, so both give the same answers. handle matches paths by suffix and fills the JSON
 * with String.format. For checkVersions.do it joins the query and the body, so versionsNo is found
 * in either, and a missing one counts as 0. Files go through StandInCamera.sendFile and reply, and
 * url, fileUrl and stop need start first.
 */
public class StandInUpdateServer {

    private static final char[] PASSWORD = "standin".toCharArray();

    private final String version;
    private final int versionCode;
    private final File file;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;
    private SSLContext clientContext;
    private volatile boolean failDownloads;

    /** version is the FOTA firmware version (e.g. "V1.0.1"); versionCode the app's newest versionCode. */
    public StandInUpdateServer(String version, int versionCode, File file) {
        this.version = version;
        this.versionCode = versionCode;
        this.file = file;
    }

    /** Starts http on port (0 = any free port) and https on any free port. */
    public StandInUpdateServer start(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        File store = new File(System.getProperty("java.io.tmpdir"), "standin-" + System.nanoTime() + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("standin", keys.getCertificate("standin"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        executor = StandInCamera.daemonPool();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    /** e.g. url("/fota/version/check") for ApiUrls.FOTA_URL, url("/dvr/app/") for the app-version base. */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public String httpsUrl(String path) {
        return "https://127.0.0.1:" + https.getAddress().getPort() + path;
    }

    /** The file's address, the downloadUrl/url the checks answer; httpsUrl of the same path serves it too. */
    public String fileUrl() {
        return url("/files/" + file.getName());
    }

    /** Trusts the https side: e.g. HttpsURLConnection.setDefaultSSLSocketFactory(clientSslContext().getSocketFactory()). */
    public SSLContext clientSslContext() {
        return clientContext;
    }

    /** While true, /files/... answers 500. */
    public void setFailDownloads(boolean fail) {
        failDownloads = fail;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), json;
            if (path.endsWith("/fota/version/check")) {
                json = String.format("{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"version\":\"%s\",\"deviceType\":"
                        + "\"DVR-STANDIN\",\"fileSize\":%d,\"downloadUrl\":\"%s\"}}", version, file.length(), fileUrl());
            } else if (path.endsWith("checkVersions.do")) {
                String query = ex.getRequestURI().getRawQuery();
                String request = URLDecoder.decode(query + "&" + new String(ex.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                Matcher asked = Pattern.compile("\"versionsNo\"\\s*:\\s*(-?\\d+)").matcher(request);
                int flag = versionCode > (asked.find() ? Integer.parseInt(asked.group(1)) : 0) ? 1 : 0;
                json = String.format("{\"errcode\":\"0\",\"errmsg\":\"ok\",\"jsonData\":{\"flag\":%d,\"type\":1,"
                        + "\"url\":\"%s\",\"updateDesc\":\"Stand-in update %s\",\"versionsDesc\":\"%s\","
                        + "\"versionsNo\":%d}}", flag, fileUrl(), version, version, versionCode);
            } else if (path.equals("/files/" + file.getName()) && file.isFile()) {
                if (failDownloads) StandInCamera.reply(ex, 500, "text/plain", new byte[0]);
                else StandInCamera.sendFile(ex, file);
                return;
            } else {
                StandInCamera.reply(ex, 404, "text/html", StandInCamera.NOT_FOUND.getBytes(StandardCharsets.UTF_8));
                return;
            }
            StandInCamera.reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        StandInUpdateServer server = new StandInUpdateServer(args[0], Integer.parseInt(args[1]), new File(args[2]))
                .start(args.length > 3 ? Integer.parseInt(args[3]) : 0);
        System.out.println("Stand-in update server: FOTA_URL " + server.url("/fota/version/check") + ", app base "
                + server.url("/dvr/app/") + ", file " + server.fileUrl() + " and " + server.httpsUrl("/files/"));
    }
}
