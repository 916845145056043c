package aplus.nettoyagedonneep;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a quiz image full screen; extra "chImage" is the image file's path.
 */
public class AfficheImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // decodeFile yields null for a file it can't decode, and the view then stays empty.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("chImage")));
        setContentView(image);
    }
}
