/*
 * Shows the song catalogue kept in a local SQLite database, either as song rows or as song groups
 * with counts, and refreshes that database from a web server on request. onCreate starts with the
 * newest songs. The drawer, the search box and the update menu item set the shared CariData and
 * pilihcari fields and then start one of the AsyncTask inner classes. ReadDatalagu and
 * ReadDataArtis query the local tables into the shared DATAlist, bind it to the shared list view,
 * and open a detail activity when a row is tapped. The update item runs KirimLog, which posts
 * queued tbl_log commands and reloads songs, and SingkronGlaguTask, which stores groups and then
 * chains SingkronlaguTask to store songs newer than the local ones before reloading.
 */
package cyrelin.lirikdanchord;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity utama aplikasi ini, menampilkan semua lagu dan group lagu
 */
public class MainUtamaActivity extends ActionBarActivity {

    /**
     * Rows currently bound to the list view, each map keyed by the TAG_ constants. The read tasks
     * clear and refill it in the background, and the adapters built in their onPostExecute read
     * it. The item click handlers index into it by list position, so it must match whatever
     * adapter is showing.
     */
    ArrayList<HashMap<String, String>> DATAlist = new ArrayList<HashMap<String, String>>();
    /**
     * Looked up in the onPreExecute of each read task. onCreate starts ReadDatalagu, and
     * onPreExecute runs inside execute() on the main thread, so this is set before any menu action
     * can start a sync task that clears its adapter.
     */
    ListView list;
    /**
     * Last JSON array received by a sync task; each sync task resets it to null before its
     * request.
     */
    JSONArray androiddata = null;
    /**
     * Key of the integer status in every server reply; only the value 1 counts as success.
     */
    public static final String TAG_SUCCESS = "success";

    /**
     * Current query mode or search text. getLaguList reads it as topnew, topview, topdown or
     * daflagu, and anything else as a title fragment. getArtisList reads it as empty for all
     * groups, carigend for a genre filter, and anything else as a group name fragment.
     */
    public String CariData;
    /**
     * Sent as the cari parameter of the group sync request; it is a separate field from CariData.
     */
    public String Caridata;
    /**
     * Decides which reader a submitted search runs: lagu runs ReadDatalagu and artis runs
     * ReadDataArtis. Any other value makes a submit reload nothing.
     */
    public String pilihcari;
    /**
     * Filled by TampilSetting, together with userid, from the rows of tblsetting.
     */
    static String iphost;
    public String userid;
    public String temp_nom;
    /**
     * Newest tglupdate found locally by CekUpdateTerakhir. It is empty when there is none or the
     * query fails. It is sent to the server as the updateakhir parameter of the song sync request.
     */
    public String UPDATEAkhir;
    /**
     * Key of the song array in the song sync reply. The TAG_ names after it serve both as keys of
     * each JSON song object and as keys of the DATAlist maps.
     */
    static String TAG_Tabel = "tbl_lagu";
    static String TAG_NO = "no_lg";
    static String TAG_Judul = "judul";
    static String TAG_Gend = "gend";
    static String TAG_Artis = "artis";
    static String TAG_Lirik = "lirik";
    static String TAG_Link = "linkdown";
    static String TAG_Dilihat = "dilihat";
    static String TAG_Diambil = "diambil";
    /**
     * Holds the same text as TAG_Gambar; both name the gambar column.
     */
    static String FLAG = "gambar";
    static String TGLUpdate = "tglupdate";

    // Tabel Grup Lagu di JSON
    static String TAG_TBLGLagu = "tbl_glagu";
    /**
     * Keys of the group sync reply. TAG_Jumlah instead names the per-group song count computed by
     * getArtisList, not a server field.
     */
    static String TAG_IDG = "id_g";
    static String TAG_GLagu = "group_lagu";
    static String TAG_Jumlah = "jlh";
    static String TAG_Gambar = "gambar";

    LinearLayout layout;
    Context context;
    /**
     * Local database helper, created with this activity as its context. Every task gets its
     * database from here.
     */
    DBController controller = new DBController(this);
    ImageLoader imageLoader;
    List<String> itemsList = new ArrayList<String>();
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayAdapter<String> mAdapter;
    private String mActivityTitle;
    private TextView txtQuery;
    /**
     * Text of the last tapped drawer item.
     */
    public String glagu;
    AdView adView;

    // id ads dari admob
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Shown, if loaded, when the user confirms exit.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_artis);

        // Create an ad.
        adView = (AdView) this.findViewById(R.id.adView);
        // One request object is reused for both the interstitial and the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID);
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the interstitial calls finish(), the same step onBackPressed takes right
                // after showing it.
                finish();
            }
        });

        adView.loadAd(adRequest);

        imageLoader = new ImageLoader(context);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // membuat logo di actionbar
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // tampilan progress
        layout = (LinearLayout) findViewById(R.id.progressbar_view);
        // The progress view stays hidden until a read task starts.
        layout.setVisibility(View.GONE);
        getSupportActionBar().setTitle("Lagu Terbaru");

        //  Navigation Drawer
        mDrawerList = (ListView) findViewById(R.id.navList);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Saved before any drawer choice so the back button and an unmatched drawer position can
        // restore the original title.
        mActivityTitle = getTitle().toString();

        addDrawerItems();
        setupDrawer();


        // Starts with the newest songs: CariData topnew with pilihcari lagu makes getLaguList
        // order by no_lg descending, with at most 100 rows.
        DATAlist = new ArrayList<HashMap<String, String>>();

        CariData = "topnew";
        pilihcari = "lagu";
        new ReadDatalagu().execute();
    }

    // membaca host dan userid dari tabel tblsetting
    public void TampilSetting(){
        // cursor . select * from tblsetting
        String selectQuery = "SELECT  * FROM tblsetting";
        // Walks every row of tblsetting, so when there are several, the host and userid of the
        // last row returned win. With no rows, both fields keep their previous values.
        SQLiteDatabase db = controller.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // ambil setting dari table tblsetting
        if (cursor.moveToFirst()) {
            do{
                iphost = cursor.getString(cursor.getColumnIndex("host"));
                userid = cursor.getString(cursor.getColumnIndex("userid"));
            }while (cursor.moveToNext());
        }
    }

    // mencari tanggal update terakhir
    public void CekUpdateTerakhir(){
        // Orders tbl_lagu by tglupdate descending and takes one row, so the loop runs at most
        // once. An empty table and any exception both leave UPDATEAkhir empty, and the song sync
        // then sends an empty updateakhir.
        try{
            UPDATEAkhir="";
            String selectQuery = "SELECT * FROM tbl_lagu order by tglupdate desc limit 1";
            SQLiteDatabase db = this.controller.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do{
                    // A null tglupdate makes this line throw, and the catch below turns that into
                    // an empty UPDATEAkhir.
                    UPDATEAkhir = cursor.getString(cursor.getColumnIndex("tglupdate")).toString();
                }while (cursor.moveToNext());
            }
            else
            {
                UPDATEAkhir="";
            }
            cursor.close();
            Log.e("UpdateAkhir","= "+UPDATEAkhir);
        }catch (Exception e){
            UPDATEAkhir="";
            Log.e("UpdateAkhir","Error"+e.getMessage());
        }
    }

    // menampilkan pilihan pada menu drawer
    private void addDrawerItems() {
        // Position in this array is the switch index in DrawerItemClickListener. Items 5 to 8 are
        // also the literal genre values matched against gend, passed through the action bar title.
        String[] drawerItems = {"Terbaru", "Top View", "Top Download", "Daftar Lagu A-Z", "Artis/Band", "POP", "Rock", "Dangdut", "DJ"};
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, drawerItems);
        mDrawerList.setAdapter(mAdapter);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
    }

    // saat menu di klik, mengarahkan ke masing-masing menu
    private class DrawerItemClickListener implements ListView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            glagu = mAdapter.getItem(i);
            // The tapped text becomes the title. For positions 5 to 8, getArtisList later reads
            // that title back as the genre; for example, tapping Rock filters on gend equal to
            // Rock.
            getSupportActionBar().setTitle(glagu);
            // Every choice resets pilihcari to lagu, and only position 4 switches it to artis. So
            // after a genre choice, a submitted search goes to ReadDatalagu even though groups are
            // shown.
            pilihcari = "lagu";

            switch (i){
                case 0 :
                    CariData = "topnew";
                    new ReadDatalagu().execute();
                    break;
                case 1 :
                    CariData = "topview";
                    new ReadDatalagu().execute();
                    break;
                case 2 :
                    CariData = "topdown";
                    new ReadDatalagu().execute();
                    break;
                case 3 :
                    CariData = "daflagu";
                    new ReadDatalagu().execute();
                    break;
                case 4 :
                    // Empty CariData makes getArtisList list every group that has at least one
                    // song, up to 200, ordered by name.
                    pilihcari = "artis";
                    CariData = "";
                    new ReadDataArtis().execute();
                    break;
                case 5 :
                    // The four genre positions run identical code; the genre itself comes only
                    // from the title set above.
                    CariData = "carigend";
                    new ReadDataArtis().execute();
                    break;
                case 6 :
                    CariData = "carigend";
                    new ReadDataArtis().execute();
                    break;
                case 7 :
                    CariData = "carigend";
                    new ReadDataArtis().execute();
                    break;
                case 8 :
                    CariData = "carigend";
                    new ReadDataArtis().execute();
                    break;
                default:
                    getSupportActionBar().setTitle(mActivityTitle);
                    break;
            }
            // The drawer closes after the chosen task has been started, whatever the choice.
            drawer.closeDrawer(Gravity.START);
        }
    }

    // membuat drawer
    private void setupDrawer() {

        // Opening or closing the drawer invalidates the options menu. onCreateOptionsMenu then
        // runs again and rebuilds the search item with fresh listeners.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the activity has restored its state makes the toggle icon match whether
        // the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle needs the new configuration to redraw its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    // menampilkan item menu pada actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // MENU SEARCH
        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Losing focus collapses the search view and clears its text without submitting,
                // so no reload runs.
                if(!focused) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitted text replaces the mode in CariData. getLaguList therefore takes its
                // title search branch unless the text equals a mode word such as topview.
                // Returning false leaves the default handling to the SearchView.
                CariData = searchView.getQuery().toString();
                if(pilihcari.equals("lagu")){
                    new ReadDatalagu().execute();
                }else if(pilihcari.equals("artis")){
                    new ReadDataArtis().execute();
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke only stores the text and nothing reloads until submit. However, a
                // later reload started by KirimLog reads whatever CariData then holds.
                CariData = searchView.getQuery().toString();
                Log.e("caridata ", CariData);
                if (searchView.getQuery()!= null){
                }
                return false;
            }
        });
        return true;
    }

    // menampilkan item pada pilihan menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.menu_search:
                return true;

            case R.id.update:
                // Both tasks start at once, each with its own progress dialog. Each path ends by
                // starting ReadDatalagu: KirimLog directly, SingkronGlaguTask through
                // SingkronlaguTask. The song list may therefore be reloaded twice with the current
                // CariData.
                new KirimLog().execute();
                new SingkronGlaguTask().execute();
                return true;

            case R.id.reques:
                Intent inten = new Intent(MainUtamaActivity.this, ModRequesLaguActivity.class);
                startActivity(inten);
                return true;

            case R.id.setting:
                startActivity(new Intent(MainUtamaActivity.this, SettingActivity.class));
                return true;

            default:
                // Activate the navigation drawer toggle
                if (mDrawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    // proses back jika tombol pada hp di tekan
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it and restores the saved title; otherwise it
        // asks whether to close the app.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            getSupportActionBar().setTitle(mActivityTitle);
        }else {
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Konfirmasi").setMessage("Apakah anda ingin menutup aplikasi ?").setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The ad is shown only if loading has finished; finish() runs either way.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    finish();
                }
            }).setNegativeButton("Tidak", null).show();
        }
    }


    // sinkronisasi data lagu dari server
    class SingkronlaguTask extends AsyncTask<String, Void,String> {
        /**
         * Downloads songs changed since the newest local tglupdate, writes them to tbl_lagu, and
         * on success starts ReadDatalagu to show them. It is started only by SingkronGlaguTask
         * after the groups are stored, so groups are written before songs are read back through
         * the join with tbl_glagu.
         */
        private ProgressDialog pDialog;
        String Qry;

        // sebelum memulai proses
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the shared rows and unbinds the list before the dialog shows. The list stays
            // empty until the chained ReadDatalagu binds a new adapter; a failure only adds a
            // toast.
            DATAlist.clear();
            list.setAdapter(null);
            pDialog = new ProgressDialog(MainUtamaActivity.this);
            // setting kan pesan yang di tampilkan

            pDialog.setMessage("Loading data Lagu...");
            pDialog.setIndeterminate(false);
            // Cancelling dismisses only the dialog, because no cancel listener stops the task.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        // memulai proses
        @Override
        protected String doInBackground(String... sText) {
            return getList();

        }

        public String getList() {
            String resp;
            // UPDATEAkhir must be computed before the parameter below is built, since the request
            // sends its value.
            CekUpdateTerakhir();
            JSONParser jParser = new JSONParser();
            androiddata =null;
            itemsList.clear();
            List<NameValuePair> parameter = new ArrayList<NameValuePair>();
            parameter.add(new BasicNameValuePair("updateakhir",UPDATEAkhir));
            try {
                // url dari web yang dituju pada class read_lagu.php
                String url_read = "http://lagu-sync.example/trandlagu/read_lagu.php";
                // simpan hasil dari read_lagu.php ke dalam objek json
                JSONObject json = jParser.makeHttpRequest(url_read, "GET", parameter);
                // getInt throws when the key is missing. Any exception thrown in this block is
                // reported as Exception Caught.
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    androiddata = json.getJSONArray(TAG_Tabel);
                    // Each song object must carry every key read below, because getString throws
                    // on a missing one. That aborts the remaining rows but keeps those already
                    // written, since each insert runs on its own.
                    for (int i = 0; i < androiddata.length(); ++i) {
                        JSONObject c = androiddata.getJSONObject(i);

                        String Nolg = c.getString(TAG_NO);
                        String IdG = c.getString(TAG_IDG);
                        String Judul = c.getString(TAG_Judul);
                        String Gend = c.getString(TAG_Gend);
                        String Lirik = c.getString(TAG_Lirik);
                        String Linkd = c.getString(TAG_Link);
                        String Dilihat = c.getString(TAG_Dilihat);
                        String Diambil = c.getString(TAG_Diambil);
                        String flag = c.getString(TAG_Gambar);
                        String Tglupdate = c.getString(TGLUpdate);

                        // INSERT OR REPLACE replaces a stored row that clashes on a unique
                        // constraint instead of failing. A re-sent song can therefore overwrite
                        // its local copy.
                        Qry = "INSERT OR REPLACE into tbl_lagu(no_lg,id_g,judul,gend,lirik,linkdown,dilihat,diambil,tglupdate) values(?,?,?,?,?,?,?,?,?)";

                        SQLiteDatabase db = controller.getWritableDatabase();
                        db.execSQL(Qry, new Object[]{Nolg, IdG, Judul, Gend, Lirik, Linkd, Dilihat, Diambil, Tglupdate});
                    }
                    // OK is returned even when the array was empty, which still triggers a reload.
                    resp = "OK";

                } else {
                    resp = "no results";
                }
            } catch (Exception e) {
                e.printStackTrace();
                resp = "Exception Caught";
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            pDialog.dismiss();
            // Results are compared in turn, so each of the three outcomes shows at most one toast;
            // only OK leads to a reload.
            if (result.equalsIgnoreCase("Exception Caught")){
                Toast.makeText(MainUtamaActivity.this, "Tidak terhubung dengan server", Toast.LENGTH_LONG).show();
            }
            if (result.equalsIgnoreCase("no results")) {
                Toast.makeText(MainUtamaActivity.this, "Data Kosong", Toast.LENGTH_LONG).show();
            }else if(result.equalsIgnoreCase("OK")){
                new ReadDatalagu().execute();
            }
        }


    }


    /**
     * Downloads song groups into tbl_glagu and, on OK, starts SingkronlaguTask. Groups are thus
     * stored before the songs that join to them on id_g. Other outcomes end the chain after a
     * toast.
     */
    class SingkronGlaguTask extends AsyncTask<String, Void,String> {
        private ProgressDialog pDialog;

        // sebelum memulai proses
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DATAlist.clear();
            list.setAdapter(null);
            pDialog = new ProgressDialog(MainUtamaActivity.this);
            // setting kan pesan yang di tampilkan

            pDialog.setMessage("Loading data Artis...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        // memulai proses
        @Override
        protected String doInBackground(String... sText) {
            return getList();

        }

        public String getList() {
            String resp;
            JSONParser jParser = new JSONParser();
            androiddata =null;
            itemsList.clear();
            List<NameValuePair> parameter = new ArrayList<NameValuePair>();
            parameter.add(new BasicNameValuePair("cari",Caridata));
            try {
                // url dari web yang dituju pada class read_glagu.php
                String url_read = "http://lagu-sync.example/trandlagu/read_glagu.php";
                // simpan hasil dari read_glagu.php ke dalam objek json
                JSONObject json = jParser.makeHttpRequest(url_read, "GET", parameter);
                // Logs the whole reply before its status is checked.
                Log.e("json  ",json.toString());
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    androiddata = json.getJSONArray(TAG_TBLGLagu);
                    for (int i = 0; i < androiddata.length(); ++i) {
                        JSONObject c = androiddata.getJSONObject(i);

                        String IdG = c.getString(TAG_IDG);
                        String Glagu = c.getString(TAG_GLagu);
                        String flag = c.getString(TAG_Gambar);
                        // Same replace behaviour as the song insert; each group object must carry
                        // id_g, group_lagu and gambar.
                        String Qry = "INSERT OR REPLACE into tbl_glagu(id_g,group_lagu,gambar) values(?,?,?)";
                        SQLiteDatabase db = controller.getWritableDatabase();
                        db.execSQL(Qry, new Object[]{IdG, Glagu, flag});
                    }
                    resp = "OK";

                } else {
                    resp = "no results";
                }
            } catch (Exception e) {
                e.printStackTrace();
                resp = "Exception Caught";
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.equalsIgnoreCase("Exception Caught")){
                Toast.makeText(MainUtamaActivity.this, "Tidak terhubung dengan server", Toast.LENGTH_LONG).show();
            }
            if (result.equalsIgnoreCase("no results")) {
                Toast.makeText(MainUtamaActivity.this, "Data Kosong", Toast.LENGTH_LONG).show();
            }else if(result.equalsIgnoreCase("OK")){
                // Song sync runs only after every group row has been written.
                new SingkronlaguTask().execute();
            }
        }


    }




    // kirim data log dari class ini ke web server
    class KirimLog extends AsyncTask<String, String, String> {

        /**
         * Uploads queued commands from tbl_log in no_log order, one POST per row, and deletes each
         * row the server answers with success 1. Rows that fail stay queued for the next update.
         * Afterwards it reloads songs with the current CariData.
         */
        private ProgressDialog pDialog;
        JSONParser jParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainUtamaActivity.this);
            pDialog.setMessage("Loading data Log...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String url_read = "http://lagu-sync.example/trandlagu/proses_log.php";
                String selectQuery = "SELECT  * FROM tbl_log order by no_log";
                SQLiteDatabase db = controller.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                // A JSONException on one row is ignored and the loop moves on to the next row. Any
                // other exception ends the loop and is also ignored, leaving the remaining rows
                // queued.
                while (cursor.moveToNext()) {
                    try {
                        String nolog = cursor.getString(cursor.getColumnIndex("no_log"));
                        String perintah = cursor.getString(cursor.getColumnIndex("perintah"));
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("perintah", perintah));

                        // getting JSON Object
                        JSONObject json = jParser.makeHttpRequest(url_read,
                                "POST", params);

                        // check for success tag
                        int success = json.getInt(TAG_SUCCESS);
                        if (success == 1) {
                            // A row is removed only after the server reports success, so its
                            // command is sent again on the next update if the reply was not 1.
                            controller.Perintah("delete from tbl_log where no_log=" + nolog);
                        }
                    } catch (JSONException e) {
                    }

                }
                cursor.close();
            } catch (Exception e) {
            }
            // The result is not used; onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Reloads songs with whatever CariData currently holds, such as a search text if the
            // last action was a search.
            new ReadDatalagu().execute();
        }
    }

    // membaca data dari tabel group lagu
    class ReadDataArtis extends AsyncTask<String, Void,String> {

        /**
         * Lists song groups from the local tables according to CariData, each with its song count,
         * and opens ModLaguArtisActivity for a tapped group.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress view and unbinds the list before the query starts, so old rows
            // vanish during the load.
            layout.setVisibility(View.VISIBLE);
            list = (ListView)findViewById(R.id.list);
            list.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... sText) {
            return getArtisList();
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            layout.setVisibility(View.GONE);
            // The result string is not checked; the adapter is always built from DATAlist.
            ListAdapter adapter = new ListAdapter_GLagu(
                    MainUtamaActivity.this, DATAlist
            );
            // menghubungkan atau di jadikan ke dalam list view
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Intent inten = new Intent(MainUtamaActivity.this,ModLaguArtisActivity.class);
                    // Passes the group id and the group name as the extras idartis and artis.
                    inten.putExtra("idartis", DATAlist.get(position).get(TAG_IDG));
                    inten.putExtra("artis",DATAlist.get(position).get(TAG_GLagu));
                    startActivity(inten);
                }
            });
        }

        // proses dengan melihat tabel pada database
        public String getArtisList() {
            String resp;
            String selectQuery;
            String[] selectionArgs = null;
            // All three queries inner-join tbl_glagu to tbl_lagu on id_g and group by id_g. So jlh
            // counts each group's matching songs and a group without any is left out. Results are
            // ordered by name and capped at 200.
            try {
                if(CariData.equals("")){
                    selectQuery = "SELECT tbl_glagu.id_g,tbl_glagu.group_lagu,tbl_glagu.gambar,COUNT(tbl_lagu.no_lg) as jlh FROM tbl_glagu INNER JOIN tbl_lagu ON tbl_glagu.id_g = tbl_lagu.id_g group by tbl_glagu.id_g ORDER BY group_lagu limit 200";
                }else if(CariData.equals("carigend")){
                    // Genre mode filters songs by gend equal to the current action bar title
                    // before counting. For example, after tapping POP, a group with 5 songs, 2 of
                    // them POP, shows jlh 2.
                    selectQuery = "SELECT tbl_glagu.id_g,tbl_glagu.group_lagu,tbl_glagu.gambar,COUNT(tbl_lagu.no_lg) as jlh FROM tbl_glagu INNER JOIN tbl_lagu ON tbl_glagu.id_g = tbl_lagu.id_g where gend='"+getSupportActionBar().getTitle().toString()+"' group by tbl_glagu.id_g ORDER BY group_lagu limit 200";
                }else{
                    selectQuery = "SELECT tbl_glagu.id_g,tbl_glagu.group_lagu,tbl_glagu.gambar,COUNT(tbl_lagu.no_lg) as jlh FROM tbl_glagu INNER JOIN tbl_lagu ON tbl_glagu.id_g = tbl_lagu.id_g where group_lagu like ? group by tbl_glagu.id_g ORDER BY group_lagu limit 200";
                    // The typed text is bound as a parameter wrapped in %, so typing ab matches
                    // any group name containing ab; SQLite LIKE ignores ASCII case by default.
                    selectionArgs = new String[]{"%" + CariData + "%"};
                }
                SQLiteDatabase db = controller.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
                // Cleared only after rawQuery succeeds, so a query that throws leaves the previous
                // rows in place.
                DATAlist.clear();
                while (cursor.moveToNext()) {
                    String IDG = cursor.getString(cursor.getColumnIndex("id_g"));
                    String Glagu = cursor.getString(cursor.getColumnIndex("group_lagu"));
                    String Jumlah = cursor.getString(cursor.getColumnIndex("jlh"));
                    String flag = cursor.getString(cursor.getColumnIndex("gambar"));
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(TAG_IDG, IDG);
                    map.put(TAG_GLagu, Glagu);
                    map.put(TAG_Jumlah, Jumlah);
                    map.put(TAG_Gambar, flag);
                    DATAlist.add(map);
                }
                cursor.close();
                resp = "OK";

            } catch (Exception e) {
                e.printStackTrace();
                resp = "Exception Caught";
            }
            return resp;
        }
    }

    // membaca data dari tabel lagu
    class ReadDatalagu extends AsyncTask<String, Void,String> {

        /**
         * Lists songs from the local tables according to CariData, and opens ViewLaguActivity for
         * a tapped song after raising its view count.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout.setVisibility(View.VISIBLE);
            list = (ListView)findViewById(R.id.list);
            list.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... sText) {
            return getLaguList();
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            layout.setVisibility(View.GONE);
            ListAdapter adapter = new ListAdapterLagu(
                    MainUtamaActivity.this, DATAlist
            );
            // menghubungkan atau di jadikan ke dalam list view
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Records the view twice. A statement naming trand_tbl_lagu is handed to
                    // controller.LogQuery, and the local dilihat counter is raised at once, so the
                    // topview ordering reflects the tap on the next reload.
                    controller.LogQuery("update trand_tbl_lagu set dilihat=dilihat+1 where no_lg=" + DATAlist.get(position).get(TAG_NO));
                    controller.getWritableDatabase().execSQL("update tbl_lagu set dilihat=dilihat+1 where no_lg=?", new Object[]{DATAlist.get(position).get(TAG_NO)});

                    Intent inten = new Intent(MainUtamaActivity.this,ViewLaguActivity.class);
                    inten.putExtra("no_lg", DATAlist.get(position).get(TAG_NO));
                    inten.putExtra("judul", DATAlist.get(position).get(TAG_Judul));
                    // The artis extra carries the group name, because getLaguList stores
                    // group_lagu under TAG_Artis.
                    inten.putExtra("artis",DATAlist.get(position).get(TAG_Artis));
                    inten.putExtra("lirik", DATAlist.get(position).get(TAG_Lirik));
                    inten.putExtra("link", DATAlist.get(position).get(TAG_Link));
                    inten.putExtra("flag", DATAlist.get(position).get(TAG_Gambar));
                    startActivity(inten);
                }
            });
        }

        // proses dengan melihat tabel pada database
        public String getLaguList() {
            String resp;
            String selectQuery = "";
            String[] selectionArgs = null;
            // Every mode joins tbl_lagu with tbl_glagu on id_g, so songs whose group is missing
            // locally are not listed. The fixed modes order by no_lg descending, dilihat
            // descending, diambil descending, or title. The first three return 100 rows and the
            // title list returns 200.
            try {
                //Query untuk membaca data dari data base android
                if(CariData.equals("topnew")){
                    selectQuery = "SELECT  * FROM tbl_lagu,tbl_glagu where tbl_lagu.id_g=tbl_glagu.id_g order by no_lg desc limit 100";
                }else if(CariData.equals("topview")){
                    selectQuery = "SELECT  * FROM tbl_lagu,tbl_glagu where tbl_lagu.id_g=tbl_glagu.id_g order by dilihat desc limit 100";
                }else if(CariData.equals("topdown")){
                    selectQuery = "SELECT  * FROM tbl_lagu,tbl_glagu where tbl_lagu.id_g=tbl_glagu.id_g order by diambil desc limit 100";
                }else if(CariData.equals("daflagu")){
                    selectQuery = "SELECT  * FROM tbl_lagu,tbl_glagu where tbl_lagu.id_g=tbl_glagu.id_g order by judul limit 200";
                }else if (CariData != null || CariData != "") {
                    selectQuery = "SELECT  * FROM tbl_lagu,tbl_glagu where tbl_lagu.id_g=tbl_glagu.id_g and judul like ? order by judul limit 100";
                    selectionArgs = new String[]{"%" + CariData + "%"};
                }

                SQLiteDatabase db = controller.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
                // As in getArtisList, the rows are replaced only after the query itself has
                // succeeded.
                DATAlist.clear();
                while (cursor.moveToNext()) {
                    String NoLg = cursor.getString(cursor.getColumnIndex("no_lg"));
                    String Judul = cursor.getString(cursor.getColumnIndex("judul"));
                    // Taken from the group_lagu column of the joined group row.
                    String Artis = cursor.getString(cursor.getColumnIndex("group_lagu"));
                    String Lirik = cursor.getString(cursor.getColumnIndex("lirik"));
                    String Link = cursor.getString(cursor.getColumnIndex("linkdown"));
                    String flag = cursor.getString(cursor.getColumnIndex("gambar"));
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(TAG_NO, NoLg);
                    map.put(TAG_Judul, Judul);
                    map.put(TAG_Artis, Artis);
                    map.put(TAG_Lirik, Lirik);
                    map.put(TAG_Link, Link);
                    map.put(TAG_Gambar, flag);
                    DATAlist.add(map);
                }
                cursor.close();
                resp = "OK";

            } catch (Exception e) {
                e.printStackTrace();
                resp = "Exception Caught";
            }
            return resp;
        }
    }
}
