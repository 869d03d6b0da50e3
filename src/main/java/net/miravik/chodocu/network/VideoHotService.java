package net.miravik.chodocu.network;

/**
 * The streaming services the app knows, by id; YouTube is the only one. init hands the network
 * code its downloader.
 */
public class VideoHotService {
    private static final String[] SERVICE_NAMES = {"Youtube"};
    /**
     * Stays null until init runs, and getService returns it as it is.
     */
    private static YoutubeService sYoutubeService;

    public static void init(IDownloader downloader) {
        sYoutubeService = new YoutubeService(downloader);
    }

    /**
     * Throws IllegalArgumentException for a name that no service has.
     */
    public static int getIdOfService(String serviceName) {
        for (int i = 0; i < SERVICE_NAMES.length; i++) {
            if (SERVICE_NAMES[i].equals(serviceName)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No streaming service named " + serviceName);
    }

    /**
     * The only id accepted is the index of "Youtube" in SERVICE_NAMES, which is 0.
     */
    public static YoutubeService getService(int serviceId) {
        if (serviceId != getIdOfService("Youtube")) {
            throw new IllegalArgumentException("No streaming service with id " + serviceId);
        }
        return sYoutubeService;
    }
}
