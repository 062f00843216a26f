/*
 * Base of the Robolectric tests: AsyncTasks run on the calling thread, and helpers drive the UI
 * (menu presses, SearchView submits, list taps) and then drain the main looper so posted results
 * land before assertions. rows reads the list back as shown and column reads SQLite through a
 * DBController on the test application.
 */
package cyrelin.lirikdanchord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: AsyncTasks run in place, and the screen read back as a user sees it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * One per test instance, on the application the activities run in; tests seed and read the
     * app's tables through it.
     */
    final DBController db = new DBController(RuntimeEnvironment.getApplication());

    @Before
    public void runTasksInPlace() {
        // With the paused looper, doInBackground would otherwise wait on a background executor;
        // here it finishes inside the call that starts the task, and idle() then delivers
        // onPostExecute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        // Runs what is due on the main looper now, such as results posted by tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(Activity activity, int menuItem) {
        // A fake item carrying only the id, so it need not exist in an inflated menu.
        activity.onOptionsItemSelected(new RoboMenuItem(menuItem));
        idle();
    }

    /** Types the text into the action bar's SearchView and submits it. */
    static void search(ActionBarActivity activity, String text) {
        MenuBuilder menu = new MenuBuilder(activity);
        // A fresh menu is built so its SearchView exists; setQuery with true then submits, as
        // pressing search would.
        activity.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery(text, true);
        idle();
    }

    /** The list's rows as they show: "first line | second line". */
    static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built new with no recycled view, so it reflects the adapter's data even
            // before the ListView lays out.
            android.view.View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.judul)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.keterangan)).getText());
        }
        return rows;
    }

    static void tap(Activity activity, int listId, int position) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
        idle();
    }

    /** The first column of each row the query gives, as text. */
    List<String> column(String sql) {
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            // getString turns numbers into text, which is why counts are compared as "4".
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }
}
