/*
 * Fetches a URL as a String, optionally with a language or a cookie map. Each overload may throw
 * IOException or ReCaptchaException.
 */
package net.miravik.chodocu.network;

import java.io.IOException;
import java.util.Map;

import net.miravik.chodocu.network.exceptions.ReCaptchaException;

public interface IDownloader {
    String download(String siteUrl) throws IOException, ReCaptchaException;
    String download(String siteUrl, String language) throws IOException, ReCaptchaException;
    String download(String siteUrl, Map<String,String> mapCookies) throws IOException, ReCaptchaException;
}
