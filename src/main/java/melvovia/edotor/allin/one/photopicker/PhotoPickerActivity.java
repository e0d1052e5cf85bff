package melvovia.edotor.allin.one.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.freevideoeditingtool.mxsnap.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the photos in the media store, newest first. A tap ticks or unticks a photo, up to the
 * count the caller set; Done returns the ticked paths in tick order.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private TextView doneButton;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        boolean showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, true);
        loadPhotos(showGif);

        GridView grid = (GridView) findViewById(R.id.photo_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                } else {
                    Toast.makeText(PhotoPickerActivity.this, getString(R.string.photo_picker_max, maxCount), Toast.LENGTH_SHORT).show();
                    return;
                }
                updateDone();
                adapter.notifyDataSetChanged();
            }
        });

        doneButton = (TextView) findViewById(R.id.photo_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        updateDone();
    }

    private void loadPhotos(boolean showGif) {
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + " != ?";
        String[] args = showGif ? null : new String[]{"image/gif"};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).exists()) {
                photos.add(path);
            }
        }
        cursor.close();
    }

    /** Done shows the ticked count and works only when at least one photo is ticked. */
    private void updateDone() {
        doneButton.setText(getString(R.string.photo_picker_done, selected.size(), maxCount));
        doneButton.setEnabled(!selected.isEmpty());
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo_picker, parent, false);
            }
            String path = photos.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.photo_image);
            Glide.with(PhotoPickerActivity.this).load(new File(path)).into(image);
            int order = selected.indexOf(path);
            TextView tick = (TextView) convertView.findViewById(R.id.photo_tick);
            tick.setSelected(order != -1);
            tick.setText(order == -1 ? "" : String.valueOf(order + 1));
            return convertView;
        }
    }
}
