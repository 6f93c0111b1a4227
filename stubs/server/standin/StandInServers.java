// Stand-in for the app's two remote servers, for tests and the launcher run only: the audio
// download server that Nav's base URL points at, and the Google and Yandex translation services.
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Audio on http://127.0.0.1:8089/, translation on https://127.0.0.1:443/, which the test JVM's
 * hosts file gives the names translate.googleapis.com and translate.yandex.net. The started flag,
 * the Google and Yandex switches and the request count are system properties, so the copies of this class
 * that Robolectric loads in each sandbox share them.
 */
public class StandInServers {

    /** Starts both servers once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (Boolean.getBoolean("standin.started")) return;
        try {
            HttpServer audio = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
            audio.createContext("/", new AudioHandler(new File(System.getProperty("standin.audio.dir", "stubs/audio"))));
            audio.start();
            HttpsServer translation = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            translation.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            translation.createContext("/translate_a/single", TranslationHandler::google);
            translation.createContext("/api/v1.5/tr.json/translate", TranslationHandler::yandex);
            translation.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        System.setProperty("standin.started", "true");
    }

    /** While true the Google form answers HTTP 500, so the app falls back to Yandex. */
    public static void failGoogle(boolean fail) {
        System.setProperty("standin.failGoogle", String.valueOf(fail));
    }

    /** While true the Yandex form answers HTTP 500 too, so no translation can be had. */
    public static void failYandex(boolean fail) {
        System.setProperty("standin.failYandex", String.valueOf(fail));
    }

    /** Translation requests received so far (both forms), for this JVM. */
    public static int translationRequests() {
        return Integer.getInteger("standin.requests", 0);
    }

    static boolean googleFails() {
        return Boolean.getBoolean("standin.failGoogle");
    }

    static boolean yandexFails() {
        return Boolean.getBoolean("standin.failYandex");
    }

    static void countRequest() {
        System.setProperty("standin.requests", String.valueOf(translationRequests() + 1));
    }

    /** The server's key is the self-signed one in the keystore the build made, which the test JVM also trusts. */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
