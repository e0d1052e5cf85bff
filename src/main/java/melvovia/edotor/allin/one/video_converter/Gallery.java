/*
 * Shows the device's videos grouped into folder albums in a grid and lets the user record a new
 * clip. onCreate checks storage permission and starts loader 102; onCreateLoader queries all
 * videos newest first, and onLoadFinished hands the cursor to loadAlbums, which rebuilds the
 * albums list and a fresh GalleryAdapter over it. Tapping an album opens Gallery_list with the
 * folder name, count and path list; the floating button starts camera capture, whose result comes
 * back through onActivityResult and goes on to FormatSelection.
 */
package melvovia.edotor.allin.one.video_converter;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.freevideoeditingtool.mxsnap.R;

import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Gallery extends android.support.v7.app.AppCompatActivity implements LoaderManager.LoaderCallbacks {
    /**
     * GalleryAdapter reads this list on every call; loadAlbums and onCreateLoader replace it with
     * a new list rather than clearing it.
     */
    ArrayList<Album> albums = new ArrayList<>();
    ImageView backButton;
    FloatingActionButton fab;
    Typeface typeface;
    TextView fontText;
    CoordinatorLayout coordinatorLayout;
    RequestOptions requestOptions;
    /**
     * Built in onCreate and passed to Glide's thumbnail call, so this drawable shows while each
     * album's first video loads.
     */
    RequestBuilder<Drawable> requestBuilder;
    GalleryAdapter adapter;
    GridView gridView;

    // Groups the videos of the cursor into albums by their parent folder
    public void loadAlbums(Loader<Cursor> loader, Cursor cursor) {
        // Starts from an empty list so a reload does not append to albums from an earlier cursor.
        albums = new ArrayList<>();
        try {
            // Grouping uses only the file path column; the row's other columns are ignored.
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            // On an empty cursor moveToFirst fails, but the do-while body still runs once; the
            // read then throws, the inner catch prints it, and the grid ends up with no albums.
            cursor.moveToFirst();
            boolean found = false;
            int lastIndex = 0;
            do {
                try {
                    String videoPath = cursor.getString(columnIndex);
                    // Albums are keyed by parent folder, e.g. /sdcard/Movies/a.mp4 and
                    // /sdcard/Movies/b.mp4 fall into one album for /sdcard/Movies.
                    File parentFile = new File(cursor.getString(columnIndex)).getParentFile();
                    int i = 0;
                    // Linear scan over existing albums, comparing without regard to case, so
                    // folders that differ only in case merge. On a miss found ends false and i
                    // falls back to lastIndex, which the new-album branch does not use as an
                    // index.
                    while (true) {
                        if (i >= albums.size()) {
                            i = lastIndex;
                            break;
                        }
                        try {
                            if (albums.get(i).getFolderPath().equalsIgnoreCase(parentFile.getAbsolutePath())) {
                                found = true;
                                break;
                            }
                            found = false;
                        } catch (Exception ex) {
                        }
                        i++;
                    }
                    // Trace for rows /a/x, /b/y, /a/z: x creates album /a, y creates album /b, z
                    // matches index 0 and album /a becomes [x, z]. Albums keep cursor order, so
                    // the folder with the newest video comes first.
                    if (found) {
                        try {
                            // Copies the existing paths into a new list and sets that back, rather
                            // than adding to the list the album returns.
                            ArrayList<String> paths = new ArrayList<>();
                            paths.addAll(albums.get(i).getVideoPaths());
                            paths.add(videoPath);
                            albums.get(i).setVideoPaths(paths);
                        } catch (Exception ex) {
                        }
                    } else {
                        try {
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(videoPath);
                            albums.add(new Album(parentFile.getAbsolutePath(), paths));
                        } catch (Exception ex) {
                        }
                    }
                    lastIndex = i;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } while (cursor.moveToNext());
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A new adapter is set after every load so the grid re-reads albums from the start.
            adapter = new GalleryAdapter();
            gridView.setAdapter(adapter);

        } catch (Exception e) {
        }
    }

    /**
     * Before Marshmallow permissions are granted at install. onCreate finishes the activity when
     * this is false.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLoadFinished(Loader objectLoader, Object objectData) {
        // The loader delivers a Cursor; it is cast and passed on with the loader.
        loadAlbums(objectLoader, (Cursor) objectData);
    }

    @Override
    public void onLoaderReset(Loader objectLoader) {
    }


    class GalleryAdapter extends BaseAdapter {
        SparseBooleanArray checkedItems = new SparseBooleanArray();

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // New rows are inflated and wired once; recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listitem1, null);
                try {
                    holder.thumbnail = (ImageView) convertView.findViewById(R.id.squareImageView_width);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_directory_name);
                    holder.name.setTypeface(typeface);
                    holder.count = (TextView) convertView.findViewById(R.id.textcount);
                    holder.count.setTypeface(typeface);
                    holder.cardView = (CardView) convertView.findViewById(R.id.cardview);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity) getApplicationContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Card width becomes half the display height in pixels, e.g. 960 on a
                    // 1920-pixel-tall screen. Any failure in this block is printed, and the row
                    // keeps the views found up to that point.
                    holder.cardView.getLayoutParams().width = displayMetrics.heightPixels / 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Album singleAlbum = albums.get(position);
            try {
                // The thumbnail comes from the album's first path, which, given the loader's sort
                // order, is its newest video.
                Glide.with(Gallery.this.getApplicationContext()).load(singleAlbum.getVideoPaths().get(0)).thumbnail(requestBuilder).into(holder.thumbnail);
                holder.name.setText(new File(singleAlbum.getFolderPath()).getName());
                // The count shows as, e.g., "(12 )"; any failure while filling the row leaves its
                // earlier contents.
                holder.count.setText("(" + singleAlbum.getVideoPaths().size() + " )");
            }
            catch (Exception ex){}

            // Reads albums by position at click time, so the intent reflects the list the adapter
            // currently sees.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(Gallery.this, Gallery_list.class);
                    // Only the folder's last name segment is sent; Gallery_list matches it against
                    // the media store bucket name, so two folders with the same name both appear
                    // there.
                    i.putExtra("albumfilename", new File(albums.get(position).getFolderPath()).getName());
                    i.putExtra("number", albums.get(position).getVideoPaths().size());
                    i.putExtra("listdata", albums.get(position).getVideoPaths());
                    startActivity(i);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            CardView cardView;
            ImageView thumbnail;
            TextView name;
            TextView count;

            private ViewHolder() {
            }
        }
    }

    public String getRealPathFromUri(Uri uri) {
        // Asks the content resolver for just the file path column of the given content URI;
        // returns null when the query has no row.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        }
        cursor.close();
        return path;
    }

    private boolean hasCameraPermission(){
        Context context = VideoEditorApp.getAppContext();
        // Checks through the application context, while requestCameraPermission checks on this
        // activity.
        int res = context.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    private boolean requestCameraPermission(){
        int hasPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
        List<String> permissions = new ArrayList<>();
        // Only the camera is requested, under request code 1; false means a permission dialog was
        // started and no capture was.
        if(hasPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        }
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the request code the fab uses for video capture. The captured clip goes to
        // FormatSelection as "videoPath".
        if (resultCode == RESULT_OK && requestCode == 3) {
            // data.getData() is the URI of the recorded video, resolved to a file path before the
            // handoff.
            String path = getRealPathFromUri(data.getData());
            Intent intent = new Intent(this, FormatSelection.class);
            intent.putExtra("videoPath", path);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.ll);
        gridView = (GridView) findViewById(R.id.PhoneVideo);
        backButton = (ImageView) findViewById(R.id.back);
        fontText = (TextView) findViewById(R.id.fonttxt);
        // The font is loaded once here and shared by the title and every adapter row.
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without camera permission this tap only asks for it and starts no recording.
                if(hasCameraPermission()) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, 3);
                }else {
                    requestCameraPermission();
                }
            }
        });
        // Integer.MIN_VALUE is Glide's original-size value, so the placeholder is not scaled down;
        // disk caching is off and the image is center-cropped.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(Integer.MIN_VALUE).centerCrop();
        requestBuilder = Glide.with(this).load(R.drawable.thumb).apply(requestOptions);
        boolean hasStoragePermission = hasStoragePermission();
        if (hasStoragePermission) {
            // Loader id 102 must match the id onCreateLoader accepts; other ids get a null loader.
            getLoaderManager().initLoader(102, null, this);
        } else {
            finish();
        }
        // An empty grid is set up front; loadAlbums replaces this adapter when data arrives.
        adapter = new GalleryAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (i != 102) {
            return null;
        }
        albums = new ArrayList<>();
        // A null projection returns all columns; rows are ordered by date taken, newest first,
        // which sets both album order and each album's first thumbnail.
        return new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
    }
}
