package net.miravik.chodocu.network.exceptions;

/**
 * Thrown when the server asks for a ReCaptcha challenge (HTTP 429, too many requests).
 */
public class ReCaptchaException extends Exception {
    /**
     * Downloader throws this for status 429.
     */
    public ReCaptchaException(String message) {
        super(message);
    }
}
