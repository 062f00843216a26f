/*
 * Checks the saved host's round trip through the settings screen, the confirm dialog on back, and
 * DBController's table calls one by one, read back with raw SQL. row turns alternating key and
 * value arguments into the HashMap the add methods take.
 */
package cyrelin.lirikdanchord;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, leaving the app, and DBController's calls. */
public class SettingsTest extends AppTestBase {

    /**
     * An odd number of arguments throws on the last key; a repeated key keeps the later value.
     */
    private static HashMap<String, String> row(String... keysAndValues) {
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    @Test
    public void settingsShowSavedHostAndReplaceIt() {
        db.addHost(row("host", "lagu-sync.example"));
        MainUtamaActivity main = Robolectric.buildActivity(MainUtamaActivity.class).setup().get();
        press(main, R.id.setting);
        Intent opened = shadowOf(main).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        EditText host = (EditText) setting.findViewById(R.id.TxtHost);
        // The host saved before the activity starts must show in TxtHost.
        assertEquals("lagu-sync.example", host.getText().toString());

        host.setText("lyrics-service.example");
        setting.findViewById(R.id.BtnSimpan).performClick();
        // Saving replaces the host: tblsetting holds one row afterwards.
        assertEquals(asList("lyrics-service.example"), column("select host from tblsetting"));
        assertEquals("Setting Berhasil Disimpan.....!!", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainUtamaActivity main = Robolectric.buildActivity(MainUtamaActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Apakah anda ingin menutup aplikasi ?", shadowOf(ask).getMessage().toString());
        // The negative button only closes the dialog; the positive one below finishes the
        // activity.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void hostRowsAreReadUnderHostAndCleared() {
        db.addHost(row("host", "lagu-sync.example"));
        // AmbilData and AmbilDataTemp both return the saved value under the key "host".
        assertEquals("lagu-sync.example", db.AmbilData().get(0).get("host"));
        assertEquals("lagu-sync.example", db.AmbilDataTemp().get(0).get("host"));
        db.HapusHost();
        assertTrue(db.AmbilData().isEmpty());
    }

    @Test
    public void statementLogRunsAndRestartsNumbering() {
        db.LogQuery("insert into tbl_glagu values (7,'Tujuh','')");
        db.LogQuery("delete from tbl_glagu where id_g=7");
        // Perintah runs the stored statement with no_log 1, the insert, so Tujuh is there.
        db.Perintah(column("select perintah from tbl_log where no_log=1").get(0));
        assertEquals(asList("Tujuh"), column("select group_lagu from tbl_glagu"));
        // risetTabel empties tbl_log and restarts its numbering.
        db.risetTabel("tbl_log");
        db.LogQuery("select 1");
        // The next statement gets no_log 1 again, not 3.
        assertEquals(asList("1|select 1"), column("select no_log || '|' || perintah from tbl_log"));
    }

    @Test
    public void groupRowsAndOrderLinesAreAddedAndDeleted() {
        db.addGmeja(row("id_g", "1", "group_meja", "Teras"));
        db.addGmeja(row("id_g", "2", "group_meja", "Dalam"));
        // Rows come back in id_g order, Teras before Dalam.
        assertEquals(asList("Teras", "Dalam"), column("select group_meja from tblgmeja order by id_g"));
        db.HapusAllGmeja();
        assertEquals(asList("0"), column("select count(*) from tblgmeja"));

        db.addOrderTEmp(row("no_order", "A1", "kdmenu", "M1", "qty", "2"));
        db.addOrderTEmp(row("no_order", "A1", "kdmenu", "M2", "qty", "1"));
        db.addOrderTEmp(row("no_order", "B2", "kdmenu", "M1", "qty", "3"));
        // Deletes every line of order A1, both here, and keeps B2's.
        db.HapusOrderTEmp("A1");
        assertEquals(asList("B2|M1|3"), column("select no_order || '|' || kdmenu || '|' || qty from tbl_ordertemp"));
    }
}
