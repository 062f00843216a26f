/*
 * Fills the song screen only from the string extras of the Intent that started it (judul, artis,
 * lirik, link and flag, the picture URL) and finishes when the action bar's home arrow is pressed.
 */
package cyrelin.lirikdanchord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one song: its title, artist, lyrics, download link and picture.
 */
public class ViewLaguActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_lagu);
        // Showing the home arrow is what lets android.R.id.home reach onOptionsItemSelected below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent i = getIntent();
        getSupportActionBar().setTitle(i.getStringExtra("judul"));
        ((TextView) findViewById(R.id.artis)).setText(i.getStringExtra("artis"));
        ((TextView) findViewById(R.id.lirik)).setText(i.getStringExtra("lirik"));
        ((TextView) findViewById(R.id.link)).setText(i.getStringExtra("link"));
        // A new ImageLoader per screen is cheap, since its thread pool is static and shared with
        // the list adapters.
        new ImageLoader(this).DisplayImage(i.getStringExtra("flag"), (ImageView) findViewById(R.id.gambar));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish closes this screen so whatever lies beneath it shows again; true marks the
            // item as handled.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
