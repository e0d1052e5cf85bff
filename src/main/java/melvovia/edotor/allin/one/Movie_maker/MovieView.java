/*
 * MoviePresenter calls getTextureView and setItemList once, in attachView. It reaches getActivity
 * for the content resolver when setMusic looks up a content uri.
 */
package melvovia.edotor.allin.one.Movie_maker;

import android.app.Activity;

import com.example.photo.PhotoMovie.render.GLTextureView;

import melvovia.edotor.allin.one.Movie_maker.widget.MovieItem;

import java.util.List;

/**
 * The screen MoviePresenter works with: the preview view, the list of transitions it is handed,
 * and the activity behind it.
 */
public interface MovieView {

    GLTextureView getTextureView();

    void setItemList(List<MovieItem> list);

    Activity getActivity();
}
