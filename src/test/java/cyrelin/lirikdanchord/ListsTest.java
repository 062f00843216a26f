/*
 * Before each test, three groups and four songs go straight into SQLite and MainUtamaActivity
 * starts on them. The tests check the rendered rows for the start list, the drawer's orderings and
 * genre filter, and search on songs and on groups. They also check a song tap: dilihat rises by
 * one in tbl_lagu, the matching update statement waits in tbl_log, and ViewLaguActivity opens with
 * the song's extras. A second flow goes from a group to ModLaguArtisActivity, searches there and
 * taps a song.
 */
package cyrelin.lirikdanchord;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The lists, the search, an artist's songs and the song screen. */
public class ListsTest extends AppTestBase {

    MainUtamaActivity main;

    @Before
    public void songsInSqlite() {
        db.getWritableDatabase().execSQL("insert into tbl_glagu values (1,'Awan Biru',''),(2,'Batu Kali',''),(3,'Cempaka Dua','')");
        // dilihat and diambil differ for every song so each ordering gives one result; songs 1 and
        // 3 share group 1.
        db.getWritableDatabase().execSQL("insert into tbl_lagu(no_lg,id_g,judul,gend,lirik,linkdown,dilihat,diambil) values"
                + " (1,1,'Pagi','POP','Pagi datang','http://lagu-sync.example/unduh/1.mp3',5,1),"
                + " (2,2,'Jalan','Rock','Jalan berbatu','http://lagu-sync.example/unduh/2.mp3',9,3),"
                + " (3,1,'Hujan','POP','Hujan turun','http://lagu-sync.example/unduh/3.mp3',1,7),"
                + " (4,3,'Kembang','Dangdut','Kembang desa','http://lagu-sync.example/unduh/4.mp3',3,0)");
        main = Robolectric.buildActivity(MainUtamaActivity.class).setup().get();
    }

    private void drawer(int item) {
        tap(main, R.id.navList, item);
    }

    @Test
    public void startShowsNewestSongs() {
        assertEquals("Lagu Terbaru", main.getSupportActionBar().getTitle());
        // Expected newest first, which here is no_lg from high to low: 4, 3, 2, 1.
        assertEquals(asList("Kembang | Cempaka Dua", "Hujan | Awan Biru", "Jalan | Batu Kali", "Pagi | Awan Biru"), rows(main));
    }

    @Test
    public void drawerSongListsKeepTheirOrder() {
        drawer(1);
        assertEquals("Top View", main.getSupportActionBar().getTitle());
        // Expected order is dilihat from high to low: Jalan 9, Pagi 5, Kembang 3, Hujan 1.
        assertEquals(asList("Jalan | Batu Kali", "Pagi | Awan Biru", "Kembang | Cempaka Dua", "Hujan | Awan Biru"), rows(main));
        drawer(2);
        // Item 2 expects diambil from high to low: 7, 3, 1, 0.
        assertEquals(asList("Hujan | Awan Biru", "Jalan | Batu Kali", "Pagi | Awan Biru", "Kembang | Cempaka Dua"), rows(main));
        drawer(3);
        // Item 3 expects titles in alphabetical order.
        assertEquals(asList("Hujan | Awan Biru", "Jalan | Batu Kali", "Kembang | Cempaka Dua", "Pagi | Awan Biru"), rows(main));
        drawer(0);
        // Going back to item 0 must replace the rows, not add to them.
        assertEquals(asList("Kembang | Cempaka Dua", "Hujan | Awan Biru", "Jalan | Batu Kali", "Pagi | Awan Biru"), rows(main));
    }

    @Test
    public void drawerArtistListsCountSongsAndFilterByGenre() {
        drawer(4);
        // Group 1 holds Pagi and Hujan, groups 2 and 3 one song each; ListAdapter_GLagu adds "
        // lagu" to the count.
        assertEquals(asList("Awan Biru | 2 lagu", "Batu Kali | 1 lagu", "Cempaka Dua | 1 lagu"), rows(main));
        drawer(6);
        // Only Jalan is Rock, so only its group, Batu Kali, remains.
        assertEquals("Rock", main.getSupportActionBar().getTitle());
        assertEquals(asList("Batu Kali | 1 lagu"), rows(main));
    }

    @Test
    public void searchFindsSongsThenArtists() {
        // Among the titles only Jalan contains "ala".
        search(main, "ala");
        assertEquals(asList("Jalan | Batu Kali"), rows(main));
        drawer(4);
        // After switching to groups the search runs on group names; lower-case "cempaka" finding
        // "Cempaka Dua" means the match ignores case.
        search(main, "cempaka");
        assertEquals(asList("Cempaka Dua | 1 lagu"), rows(main));
    }

    @Test
    public void tapOnSongCountsViewLogsItAndShowsIt() {
        // Row 0 is Kembang, no_lg 4, so only its dilihat moves, from 3 to 4.
        tap(main, R.id.list, 0);
        assertEquals(asList("1|5", "2|9", "3|1", "4|4"), column("select no_lg || '|' || dilihat from tbl_lagu order by no_lg"));
        // The logged statement names the server's table, trand_tbl_lagu; ServerTest shows it being
        // sent on the next sync.
        assertEquals(asList("update trand_tbl_lagu set dilihat=dilihat+1 where no_lg=4"), column("select perintah from tbl_log"));

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewLaguActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Cempaka Dua", opened.getStringExtra("artis"));
        assertEquals("http://lagu-sync.example/unduh/4.mp3", opened.getStringExtra("link"));
        // Built from the captured Intent, so it sees exactly the extras the tap put in.
        ViewLaguActivity song = Robolectric.buildActivity(ViewLaguActivity.class, opened).setup().get();
        assertEquals("Kembang", song.getSupportActionBar().getTitle());
        assertEquals("Kembang desa", ((TextView) song.findViewById(R.id.lirik)).getText().toString());
        press(song, android.R.id.home);
        assertTrue(song.isFinishing());
    }

    @Test
    public void artistShowsItsSongsSearchesThemAndCountsATap() {
        drawer(4);
        // Row 0 of the group list is Awan Biru, id_g 1, which arrives as the text "1".
        tap(main, R.id.list, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("idartis"));
        ModLaguArtisActivity artist = Robolectric.buildActivity(ModLaguArtisActivity.class, opened).setup().get();
        assertEquals("Awan Biru", artist.getSupportActionBar().getTitle());
        // Only group 1's two songs, no_lg 3 before 1, as on the main list.
        assertEquals(asList("Hujan | Awan Biru", "Pagi | Awan Biru"), rows(artist));

        search(artist, "pag");
        assertEquals(asList("Pagi | Awan Biru"), rows(artist));
        tap(artist, R.id.list, 0);
        // After the search the only row is Pagi, no_lg 1, so its dilihat goes from 5 to 6.
        assertEquals(asList("1|6", "2|9", "3|1", "4|3"), column("select no_lg || '|' || dilihat from tbl_lagu order by no_lg"));
        assertEquals(asList("update trand_tbl_lagu set dilihat=dilihat+1 where no_lg=1"), column("select perintah from tbl_log"));
        assertEquals("Pagi", shadowOf(artist).getNextStartedActivity().getStringExtra("judul"));

        press(artist, android.R.id.home);
        assertTrue(artist.isFinishing());
    }
}
