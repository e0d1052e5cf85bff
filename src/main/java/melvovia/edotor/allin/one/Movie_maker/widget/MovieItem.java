/*
 * Immutable pair: MovieTransferView reads the name for the button text, and MoviePresenter writes
 * getTransition into each xfade filter.
 */
package melvovia.edotor.allin.one.Movie_maker.widget;

/**
 * One transition between photos: the name shown in the panel and the ffmpeg xfade transition it
 * stands for.
 */
public class MovieItem {

    private final String name;
    private final String transition;

    public MovieItem(String name, String transition) {
        this.name = name;
        this.transition = transition;
    }

    public String getName() {
        return name;
    }

    public String getTransition() {
        return transition;
    }
}
