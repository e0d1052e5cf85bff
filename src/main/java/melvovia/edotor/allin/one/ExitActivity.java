/*
 * Shows a full-screen screen with a black animated spinner from a LoadingDrawable, then closes
 * itself two seconds after creation. The spinner animates only between onResume and onStop.
 */
package melvovia.edotor.allin.one;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.freevideoeditingtool.mxsnap.R;

import melvovia.edotor.allin.one.drawable.LoadingDrawable;

public class ExitActivity extends AppCompatActivity {
    ImageView logoView;
    private LoadingDrawable spinnerDrawable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        logoView = findViewById(R.id.dut);


        spinnerDrawable = new LoadingDrawable();
        // Gives the drawable a 100 by 100 pixel size before it is placed in the ImageView.
        spinnerDrawable.setBounds(0, 0, 100, 100);
        spinnerDrawable.setColor(getApplicationContext().getResources().getColor(R.color.black));
        logoView.setImageDrawable(spinnerDrawable);


        // The Handler is created on the main thread, so finish runs there 2000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 2000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here rather than in onCreate so the animation restarts each time the screen
        // comes back. It pairs with stop in onStop.
        spinnerDrawable.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        spinnerDrawable.stop();
    }
}
