/*
 * Runs the photo-movie editing screen: the user picks up to nine photos and optional music, sees
 * the result on a GL texture view, and every choice goes to a MoviePresenter that this activity
 * attaches itself to as the view. Photo and audio picking go out as activity requests 233 and 234,
 * and onActivityResult hands the results to the presenter and reveals the editing controls. Until
 * photos are chosen, isPanelVisible blocks music, transitions and saving. The lifecycle callbacks
 * pass pause, resume and destroy on to the presenter, its player and the texture view.
 */
package melvovia.edotor.allin.one.Movie_maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.photo.PhotoMovie.render.GLTextureView;
import com.freevideoeditingtool.mxsnap.R;

import melvovia.edotor.allin.one.Movie_maker.widget.MovieBottomView;
import melvovia.edotor.allin.one.Movie_maker.widget.MovieItem;
import melvovia.edotor.allin.one.Movie_maker.widget.MovieTransferView;
import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.photopicker.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker extends AppCompatActivity implements MovieView, MovieBottomView.MovieBottomListener {

    static {
        // Lets AppCompat use vector drawables from resources on older platform versions; being
        // static, it runs once when the class loads, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Null until the stub is first inflated.
     */
    public MovieTransferView transferView;
    public MovieBottomView bottomView;
    LinearLayout convertButton;
    LinearLayout backButton;
    Typeface font;
    TextView fontSampleText;
    FrameLayout adBar;
    private GLTextureView textureView;
    private View addButton;
    private View addPanel;
    private List<MovieItem> itemList;
    private View floatAddButton;
    /**
     * Created with the activity, and onCreate attaches this activity to it before any button can
     * call it; its player is also paused directly when saving and in onPause.
     */
    private MoviePresenter presenter = new MoviePresenter();

    /**
     * True when the touch lies below the view's top edge in window coordinates; for example, a
     * view top at y 1200 and a touch at raw y 800 gives false. Only the vertical position is
     * checked.
     */
    private static boolean isTouchBelowView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (location[1] < event.getRawY()) {
            return true;
        }
        return false;
    }

    private void openPhotoPicker() {
        // Request code 233 is matched in onActivityResult: at most nine photos, no camera tile, no
        // GIFs, with preview on.
        PhotoPicker.builder().setPhotoCount(9).setShowCamera(false).setShowGif(false).setPreviewEnabled(true).start(this, 233);
    }

    /**
     * The add button is hidden once photos are chosen, so this is true only before then and
     * blocks the other actions.
     */
    private boolean isPanelVisible() {
        return this.addButton.getVisibility() == View.VISIBLE && this.addPanel.getVisibility() == View.VISIBLE;
    }

    @Override
    public GLTextureView getTextureView() {
        return this.textureView;
    }

    @Override
    public void setItemList(List<MovieItem> list) {
        this.itemList = list;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch above the open transfer panel closes it
        if (ev.getAction() != MotionEvent.ACTION_DOWN || transferView == null || transferView.getVisibility() != View.VISIBLE || isTouchBelowView(transferView, ev)) {
            return super.dispatchTouchEvent(ev);
        }
        // The down event is consumed here so the touch that closes the panel does not also reach
        // the views under it, and the bottom bar that openTransferPanel hid is shown again.
        transferView.hide();
        bottomView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void openAudioPicker() {
        if (!isPanelVisible()) {
            Intent intent = new Intent();
            // Asks for any audio type through ACTION_GET_CONTENT; request code 234 sends the
            // chosen Uri to presenter.setMusic.
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 234);
        }
    }

    @Override
    public void openTransferPanel() {
        if (!isPanelVisible()) {
            // The panel is inflated from its ViewStub only on first use and gets the item list and
            // presenter callback once; later calls reuse the same view and only show it.
            if (transferView == null) {
                transferView = (MovieTransferView) ((ViewStub) findViewById(R.id.movie_menu_transfer_stub)).inflate();
                transferView.setVisibility(View.VISIBLE);
                transferView.setItemList(this.itemList);
                transferView.setTransferCallback(this.presenter);
            }
            // The bottom bar and the transfer panel take turns on screen, and dispatchTouchEvent
            // reverses this swap.
            bottomView.setVisibility(View.GONE);
            transferView.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Music and photos are told apart by request code; a cancelled pick changes nothing.
        if (resultCode == RESULT_OK && requestCode == 234) {
            presenter.setMusic(data.getData());
        } else if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            // The picker returns the chosen file paths in the SELECTED_PHOTOS extra.
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            presenter.setPhotos(selectedPhotos);
            // Hiding the add button makes isPanelVisible false, which unlocks music, transitions
            // and saving.
            floatAddButton.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            addPanel.setVisibility(View.VISIBLE);
            convertButton.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint({"ResourceType"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // Keeps the screen awake while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adBar = findViewById(R.id.adBar);
        // The banner is shown only when AdHelper reports ads as enabled; otherwise adBar stays
        // empty.
        if (AdHelper.isEnabled(getApplicationContext())) {
            AdHelper.showBanner(adBar, getApplicationContext());
        }
        this.textureView = findViewById(R.id.gl_texture);
        bottomView = findViewById(R.id.movie_bottom_layout);
        this.addButton = findViewById(R.id.movie_add);
        this.addPanel = findViewById(R.id.linearLayout3);
        this.floatAddButton = findViewById(R.id.movie_add_float);
        // The view must be attached before any callback can reach the presenter.
        this.presenter.attachView(this);
        bottomView.setCallback(this);
        convertButton = findViewById(R.id.btnConvert);
        backButton = findViewById(R.id.BACK);
        fontSampleText = findViewById(R.id.fonttxt);
        // Loaded from the app's assets; if the file is missing, createFromAsset throws and the
        // activity fails to start.
        font = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontSampleText.setTypeface(font);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImagePicker.this.onBackPressed();
            }
        });

        convertButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saving does nothing until photos are chosen; the preview player is paused while
                // the video is saved.
                if (!ImagePicker.this.isPanelVisible()) {
                    ImagePicker.this.presenter.saveVideo(ImagePicker.this);
                    presenter.player.pause();
                }
            }
        });

        // One listener serves both the centred add button and the floating one, so the user can
        // pick photos again after the first choice.
        View.OnClickListener openPickerListener = new View.OnClickListener() {
            public void onClick(View view) {
                ImagePicker.this.openPhotoPicker();
            }
        };
        addButton.setOnClickListener(openPickerListener);
        floatAddButton.setOnClickListener(openPickerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's resources once the activity is destroyed.
        this.presenter.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.presenter.pause();
        // The player is paused separately from the presenter, and the GL texture view pauses its
        // rendering along with the activity.
        this.presenter.player.pause();
        this.textureView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the presenter and GL rendering; the player paused in onPause is not restarted
        // here.
        this.presenter.resume();
        this.textureView.onResume();
    }
}
