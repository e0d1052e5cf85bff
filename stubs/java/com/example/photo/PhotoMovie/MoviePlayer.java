/*
 * Stand-in for the photo movie renderer's preview player, which is not rebuilt here: it is
 * given the view it would render to, and its calls show nothing.
 */
package com.example.photo.PhotoMovie;

import com.example.photo.PhotoMovie.render.GLTextureView;

public class MoviePlayer {

    public MoviePlayer(GLTextureView renderView) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
