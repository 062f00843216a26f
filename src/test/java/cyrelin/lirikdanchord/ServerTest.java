/*
 * Runs the app against a local TrandlaguServer reached through the JVM's HTTP proxy settings, so
 * the app's requests land on that server. Each test syncs or sends through menu presses and
 * buttons, then compares SQLite, the list and toasts with the server's own H2 database, read
 * through onServer. After each test the server is stopped, unless the test already stopped it and
 * set the field to null.
 */
package cyrelin.lirikdanchord;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import trandlagu.TrandlaguServer;

/** With the server stand-in answering: the sync, the view log and song requests. */
public class ServerTest extends AppTestBase {

    TrandlaguServer server;
    MainUtamaActivity main;

    @Before
    public void startServer() throws Exception {
        server = new TrandlaguServer(0);
        // HttpURLConnection reads these system properties for plain-http requests, so the app's
        // URLs go to 127.0.0.1.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        main = Robolectric.buildActivity(MainUtamaActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // A test that stops the server itself sets the field to null, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    private List<String> onServer(String sql) throws Exception {
        // Reads the server's H2 database directly, so checks see what the app's requests changed
        // there.
        ResultSet rs = server.db.createStatement().executeQuery(sql);
        List<String> values = new ArrayList<>();
        while (rs.next()) {
            values.add(rs.getString(1));
        }
        return values;
    }

    @Test
    public void syncFillsTablesOnceAndTellsWhenServerIsGone() throws Exception {
        // One sync brings four groups and six songs from the server's seed data, and the list
        // shows all six.
        press(main, R.id.update);
        assertEquals(asList("4"), column("select count(*) from tbl_glagu"));
        assertEquals(asList("6"), column("select count(*) from tbl_lagu"));
        assertEquals(6, rows(main).size());
        assertEquals("Angin Selatan | Batu Kali", rows(main).get(0));

        // while it syncs, the list shows none of the rows that were cleared
        main.onOptionsItemSelected(new RoboMenuItem(R.id.update));
        assertEquals(0, ((ListView) main.findViewById(R.id.list)).getChildCount());
        idle();
        // The second sync must bring no rows and show the "Data Kosong" toast instead.
        assertEquals("Data Kosong", ShadowToast.getTextOfLatestToast());

        server.stop();
        server = null;
        // With the server stopped nothing listens on the proxy port, and the app must answer with
        // its not-connected toast.
        press(main, R.id.update);
        assertEquals("Tidak terhubung dengan server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewLogGoesToServerAndKeepsWhatItRefuses() throws Exception {
        press(main, R.id.update);
        // Row 0 is song 6, whose tap logs an update for the server.
        tap(main, R.id.list, 0);
        // A statement naming a table the server lacks, so proses_log.php answers success 0 for it.
        db.LogQuery("update trand_tbl_tidak_ada set dilihat=0");
        press(main, R.id.update);
        // The next sync sent both log rows: the good one raised song 6's dilihat on the server to
        // 18 and left tbl_log, the refused one stays for a later try.
        assertEquals(asList("18"), onServer("select dilihat from trand_tbl_lagu where no_lg=6"));
        assertEquals(asList("update trand_tbl_tidak_ada set dilihat=0"), column("select perintah from tbl_log"));
    }

    @Test
    public void songRequestReachesServerOnlyWhenComplete() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The form sends this device id as imei_update.
        shadowOf(phone).setDeviceId("358240051111110");
        press(main, R.id.reques);
        Intent opened = shadowOf(main).getNextStartedActivity();
        ModRequesLaguActivity form = Robolectric.buildActivity(ModRequesLaguActivity.class, opened).setup().get();
        EditText judul = (EditText) form.findViewById(R.id.txtJudul);
        EditText artis = (EditText) form.findViewById(R.id.txtArtis);

        // Only the title is filled, so the form must refuse with a toast and send nothing.
        judul.setText("Bintang Jatuh");
        form.findViewById(R.id.btnkirim).performClick();
        idle();
        assertEquals("Text belum di isi....", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("0"), onServer("select count(*) from trand_tbl_reques"));

        artis.setText("Awan Biru");
        form.findViewById(R.id.btnkirim).performClick();
        idle();
        // With both fields filled the server stores title, artist and device id.
        assertEquals(asList("Bintang Jatuh|Awan Biru|358240051111110"),
                onServer("select judul_lagu || '|' || artis_band || '|' || imei_update from trand_tbl_reques"));
        // A successful send clears both fields.
        assertEquals("", judul.getText().toString() + artis.getText());

        // a device without an id: the server refuses, and the fields stay for another try
        shadowOf(phone).setDeviceId(null);
        judul.setText("Bintang Jatuh");
        artis.setText("Awan Biru");
        form.findViewById(R.id.btnkirim).performClick();
        idle();
        // proses_reques.php refuses an empty or missing imei_update with success 0, so the count
        // stays at 1.
        assertEquals("Gagal menyimpan data....", ShadowToast.getTextOfLatestToast());
        assertEquals("Bintang Jatuh|Awan Biru", judul.getText() + "|" + artis.getText());
        assertEquals(asList("1"), onServer("select count(*) from trand_tbl_reques"));
    }
}
