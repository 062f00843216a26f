package cyrelin.lirikdanchord;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row an artist group: its name, its number of songs and its picture.
 */
public class ListAdapter_GLagu extends ListAdapterLagu {

    public ListAdapter_GLagu(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d);
    }

    @Override
    String judul(HashMap<String, String> item) {
        return item.get(MainUtamaActivity.TAG_GLagu);
    }

    @Override
    String keterangan(HashMap<String, String> item) {
        return item.get(MainUtamaActivity.TAG_Jumlah) + " lagu";
    }
}
