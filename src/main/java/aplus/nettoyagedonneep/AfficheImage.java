package aplus.nettoyagedonneep;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a quiz image full screen; extra "chImage" is the image file's path.
 */
public class AfficheImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("chImage"))));
        setContentView(image);
    }
}
