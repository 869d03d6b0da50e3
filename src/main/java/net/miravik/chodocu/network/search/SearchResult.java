/*
 * Holds one page of search previews in their order; the list starts empty and callers fill it by
 * adding to it.
 */
package net.miravik.chodocu.network.search;

import java.util.ArrayList;
import java.util.List;

import net.miravik.chodocu.network.stream_info.StreamPreviewInfo;

/**
 * One page of search results.
 */
public class SearchResult {
    public final List<StreamPreviewInfo> resultList = new ArrayList<>();
}
