/*
 * Fetches a URL with a GET request and returns the response body as text. The three public
 * download overloads all route into one private method, which adds an optional Accept-Language
 * header and an optional Cookie header, checks the status code, then reads the whole body before
 * the connection is closed.
 */
package net.miravik.chodocu.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import net.miravik.chodocu.network.exceptions.ReCaptchaException;

/**
 * Plain HTTP GET downloader shared by the network code.
 */
public class Downloader implements IDownloader {
    /**
     * One shared instance; the class holds no fields besides this one, so requests share no state.
     */
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    @Override
    public String download(String siteUrl) throws IOException, ReCaptchaException {
        return download(siteUrl, null, null);
    }

    @Override
    public String download(String siteUrl, String language) throws IOException, ReCaptchaException {
        return download(siteUrl, language, null);
    }

    @Override
    public String download(String siteUrl, Map<String, String> mapCookies) throws IOException, ReCaptchaException {
        return download(siteUrl, null, mapCookies);
    }

    /**
     * A null language or a null cookie map leaves that header out.
     */
    private String download(String siteUrl, String language, Map<String, String> mapCookies)
            throws IOException, ReCaptchaException {
        HttpURLConnection connection = (HttpURLConnection) new URL(siteUrl).openConnection();
        // The connect and the read each wait at most 15000 ms before throwing.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (language != null) {
            connection.setRequestProperty("Accept-Language", language);
        }
        if (mapCookies != null) {
            // Entries are joined as name=value with "; " between them, so {a=1, b=2} gives "a=1;
            // b=2", in the map's iteration order.
            StringBuilder cookies = new StringBuilder();
            for (Map.Entry<String, String> cookie : mapCookies.entrySet()) {
                if (cookies.length() > 0) {
                    cookies.append("; ");
                }
                cookies.append(cookie.getKey()).append('=').append(cookie.getValue());
            }
            connection.setRequestProperty("Cookie", cookies.toString());
        }
        try {
            int code = connection.getResponseCode();
            // 429 is checked before the 2xx range, so it surfaces as ReCaptchaException rather
            // than as the plain IOException below.
            if (code == 429) {
                throw new ReCaptchaException("ReCaptcha challenge requested by " + siteUrl);
            }
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + siteUrl);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, including the two thrown above.
            connection.disconnect();
        }
    }
}
