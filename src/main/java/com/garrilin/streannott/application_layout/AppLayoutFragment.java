package com.garrilin.streannott.application_layout;

/**
 * Not a Fragment. It only holds the static movie-view check.
 */
public class AppLayoutFragment {

    /**
     * Nothing in the app tells when a layout is a movie view, so none is.
     */
    public static boolean isMovieView() {
        return false;
    }
}
