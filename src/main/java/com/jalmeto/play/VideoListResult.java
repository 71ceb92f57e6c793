package com.jalmeto.play;

import com.Player.Source.TVideoFile;

import java.util.List;

/**
 * The recordings found for one node on the searched day.
 */
public class VideoListResult {
    public List<TVideoFile> multiData;
}
