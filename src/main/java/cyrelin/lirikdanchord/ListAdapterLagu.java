/*
 * Backs a ListView with a list of string maps, one map per row. getView inflates list_row only
 * when no recycled view is offered, fills its two text views through judul and keterangan, and
 * asks ImageLoader for the picture under the TAG_Gambar key. The two hooks are package-private so
 * a subclass can show other keys with the same layout and picture loading.
 */
package cyrelin.lirikdanchord;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row a song: its title, its artist and its picture.
 */
public class ListAdapterLagu extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list itself, not a copy.
     */
    private ArrayList<HashMap<String, String>> data;
    private ImageLoader imageLoader;

    public ListAdapterLagu(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        imageLoader = new ImageLoader(a);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            // Passing parent with false takes its layout params without attaching the row;
            // ListView attaches it.
            vi = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
        }
        HashMap<String, String> item = data.get(position);
        ((TextView) vi.findViewById(R.id.judul)).setText(judul(item));
        ((TextView) vi.findViewById(R.id.keterangan)).setText(keterangan(item));
        // Runs on every bind, recycled rows included, so ImageLoader's tag check is what keeps an
        // earlier row's late download out of this view; a missing TAG_Gambar key passes a null
        // URL, which fails and is only logged there.
        imageLoader.DisplayImage(item.get(MainUtamaActivity.TAG_Gambar), (ImageView) vi.findViewById(R.id.gambar));
        return vi;
    }

    // the row's first line
    String judul(HashMap<String, String> item) {
        // ListAdapter_GLagu overrides this to show TAG_GLagu instead.
        return item.get(MainUtamaActivity.TAG_Judul);
    }

    // the row's second line
    String keterangan(HashMap<String, String> item) {
        return item.get(MainUtamaActivity.TAG_Artis);
    }
}
