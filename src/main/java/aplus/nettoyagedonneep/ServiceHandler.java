package aplus.nettoyagedonneep;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's body as text.
 */
public class ServiceHandler {

    /**
     * GET only (method 1). Returns the body read as UTF-8, or null when the request fails or the
     * server answers with an error.
     */
    public String makeServiceCall(String url, int method) {
        try {
            HttpURLConnection connexion = (HttpURLConnection) new URL(url).openConnection();
            // Always a GET, whatever method is passed.
            connexion.setRequestMethod("GET");
            ByteArrayOutputStream corps = new ByteArrayOutputStream();
            // getInputStream throws on an error status. The catch then returns null, and the
            // stream and connection are still closed.
            try (InputStream in = connexion.getInputStream()) {
                byte[] tampon = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(tampon)) > 0; ) corps.write(tampon, 0, n);
            } finally {
                connexion.disconnect();
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return corps.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
