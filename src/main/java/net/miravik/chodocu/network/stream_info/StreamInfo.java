package net.miravik.chodocu.network.stream_info;

/**
 * The details of one video that the search results lack.
 */
public class StreamInfo {
    public String description;
    /**
     * Null when the channel lookup finds no channel.
     */
    public String uploader_thumbnail_url;
}
