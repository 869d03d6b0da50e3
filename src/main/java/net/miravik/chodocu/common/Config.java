/*
 * Holds the YouTube API key for the streaming API calls as a constant.
 */
package net.miravik.chodocu.common;

public class  Config {
    //STREAMING_API APIS
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

}
