/*
 * Stand-in for the maker's content server (edu-vendor.example and www.edu-vendor.example): a small
 * HTTPS server on 127.0.0.1:443 that serves the app's URL paths from a content folder, stubs/content
 * by default or the folder named by the system property "stubs.content". The test JVM reaches it
 * through the hosts file stubs/hosts and trusts its key store (target/stubs.p12, made by the build).
 */
package serveurcontenu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public class ServeurContenu {

    private static HttpsServer serveur;

    /**
     * Starts the server unless it already runs in this JVM (here, or in another Robolectric
     * sandbox, which then holds the port).
     */
    public static synchronized void demarrer() throws Exception {
        if (serveur != null) return;
        char[] motDePasse = "stubspass".toCharArray();
        KeyStore cles = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs.p12"))) {
            cles.load(in, motDePasse);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(cles, motDePasse);
        // Robolectric puts Conscrypt first; the JDK's own TLS then fails its handshakes.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        try {
            serveur = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException dejaLance) {
            return;
        }
        serveur.setHttpsConfigurator(new HttpsConfigurator(tls));
        serveur.createContext("/", ServeurContenu::repondre);
        serveur.start();
    }

    public static synchronized void arreter() {
        if (serveur != null) serveur.stop(0);
        serveur = null;
    }

    /** The content file for a request: a folder URL gives its index.json, getChapitres.php its course's data. */
    static File fichier(URI uri) {
        File racine = new File(System.getProperty("stubs.content", "stubs/content"));
        String chemin = uri.getPath();
        if (chemin.endsWith("/getChapitres.php")) {
            String id = "", lg = "";
            for (String p : String.valueOf(uri.getQuery()).split("&")) {
                if (p.startsWith("id_cours=")) id = p.substring(9);
                if (p.startsWith("lg=")) lg = p.substring(3);
            }
            chemin = chemin.replace("getChapitres.php", "chapitres/" + id + "_" + lg + ".json");
        } else if (chemin.endsWith("/")) {
            chemin += "index.json";
        }
        return new File(racine, chemin);
    }

    private static void repondre(HttpExchange echange) throws IOException {
        File f = fichier(echange.getRequestURI());
        boolean trouve = f.isFile() && !echange.getRequestURI().getPath().contains("..");
        byte[] corps = trouve ? Files.readAllBytes(f.toPath()) : new byte[0];
        boolean head = echange.getRequestMethod().equalsIgnoreCase("HEAD");
        echange.sendResponseHeaders(trouve ? 200 : 404, head || corps.length == 0 ? -1 : corps.length);
        if (!head) {
            try (OutputStream out = echange.getResponseBody()) {
                out.write(corps);
            }
        }
        echange.close();
    }
}
