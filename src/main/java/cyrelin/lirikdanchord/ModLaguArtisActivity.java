/*
 * Lists the songs of one artist group from the local SQLite database and lets the user narrow them
 * by title. onCreate reads the "idartis" and "artis" extras, puts the artist name in the action
 * bar and calls TampilLaguArtis. A submitted search stores its text in CariData and reruns the
 * same query. Each result row is copied into a map in Datalist, which backs the list adapter.
 * Tapping a row opens ViewLaguActivity with that row's fields and increments its view counter.
 */
package cyrelin.lirikdanchord;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ModLaguArtisActivity extends ActionBarActivity {
	Context context;
	ImageLoader imageLoader;
	public static final String TAG_SUCCESS = "success";
	DBController controller = new DBController(this);
	/**
	 * One map per result row, keyed by the TAG_ constants; the click handler looks rows up by list
	 * position, so its order must match the adapter's.
	 */
	ArrayList<HashMap<String, String>> Datalist = new ArrayList<HashMap<String, String>>();
	static String iphost,TAG_Tabel="tbl_lagu";
	/**
	 * These serve both as cursor column names and as map keys; FLAG and TAG_Gambar both name the
	 * "gambar" column.
	 */
	static String TAG_NO="no_lg",TAG_Judul="judul",TAG_Artis="artis",TAG_Lirik="lirik",TAG_Link="linkdown",
			FLAG="gambar",TAG_TBLGLagu="tbl_glagu",TAG_IDG="id_g",TAG_GLagu="group_lagu",TAG_Gambar="gambar";		
	String idArtis,Artis;

	JSONArray androiddata = null;
	ListView list;
	LinearLayout layout;
	private String mActivityTitle;
	List<String> itemsList = new ArrayList<String>();
	private TextView txtQuery;
	public String CariData;
	public String userid, glagu,temp_nom;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.activity_mod_artis);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);		
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);					
		
		
		layout = (LinearLayout) findViewById(R.id.progressbar_view);
		layout.setVisibility(View.GONE);
		
		mActivityTitle = getTitle().toString();
		imageLoader = new ImageLoader(context);
		Datalist = new ArrayList<HashMap<String, String>>();
		// An empty search text makes the LIKE pattern "%%", which matches every non-null title, so
		// the first load shows the whole group.
		CariData ="";
		Intent i = getIntent();
		idArtis = i.getStringExtra("idartis");
		Artis = i.getStringExtra("artis");
		getSupportActionBar().setTitle(Artis);		
		TampilLaguArtis(idArtis);
	}
	
	/**
	 * Reads every row of tblsetting; each pass overwrites iphost and userid, so the last row read
	 * wins.
	 */
	public void TampilSetting() {
	      
	     String selectQuery = "SELECT  * FROM "+ "tblsetting"; 
	     SQLiteDatabase database = controller.getWritableDatabase();
		 Cursor cursor = database.rawQuery(selectQuery, null);
	     if (cursor.moveToFirst()) {
	            do {              
	                iphost=cursor.getString(cursor.getColumnIndex("host"));
	                userid=cursor.getString(cursor.getColumnIndex("userid"));
	            }
	            while (cursor.moveToNext());	           
	     }  
	}		

		  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
		final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
		
		final SearchView searchView = (SearchView) searchMenuItem.getActionView();	    
	    // Collapse the search field and clear it when it loses focus
	    
	    searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean queryTextFocused) {
	            // Passing false to setQuery clears the text without firing onQueryTextSubmit, so
	            // losing focus does not reload the list.
	            if (!queryTextFocused) {
	            	searchMenuItem.collapseActionView();
	                searchView.setQuery("", false);
	            }
	        }
	    });
	    
	    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
            	// Only a submit reloads the list, using the stored text as the title filter.
            	CariData = searchView.getQuery().toString();
                 Log.e("cari ", CariData);
                TampilLaguArtis(idArtis);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
	           	// Typing only records the text; the list stays as it is until the query is
	           	// submitted.
	           	CariData = searchView.getQuery().toString();
	             Log.e("cari ", CariData);
                return false;
            }
        });
		return true;
	}	 
	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; every item, home included, is then passed on to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();				
			    break;
		}		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Joins tbl_lagu to tbl_glagu on id_g, keeps only the rows of group idg whose title contains
	 * CariData, sorts by title and returns at most 100 rows. For example, CariData "cinta" binds
	 * the pattern "%cinta%".
	 */
	public void TampilLaguArtis(String idg) {		
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(null);
	    String selectQuery = "SELECT  * FROM "+ "tbl_lagu,tbl_glagu where tbl_lagu."+ "id_g=tbl_glagu.id_g "+
	    		"and tbl_lagu.id_g=? and judul like ? order by judul limit 100";
	    Log.e("CariData ",  CariData+selectQuery);
	    SQLiteDatabase database = controller.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(idg), "%" + CariData + "%" });
		// Clearing first makes a new search replace the previous results instead of appending to
		// them.
		Datalist.clear();
        while (cursor.moveToNext()) {
        	String NoLg,Judul,Artis,Lirik,Link;
        	NoLg = cursor.getString(cursor.getColumnIndex(TAG_NO));
        	Judul = cursor.getString(cursor.getColumnIndex(TAG_Judul));
        	// The artist shown is the group_lagu column from tbl_glagu, stored under the TAG_Artis
        	// key.
        	Artis = cursor.getString(cursor.getColumnIndex(TAG_GLagu));
        	Lirik = cursor.getString(cursor.getColumnIndex(TAG_Lirik));
        	Link= cursor.getString(cursor.getColumnIndex(TAG_Link));
        	String flag= cursor.getString(cursor.getColumnIndex(FLAG));
            HashMap<String, String> map = new HashMap<String, String>();                
            // menambahkan value ke HashMap kunci => Nilai
            map.put(TAG_NO, NoLg);
            map.put(TAG_Judul, Judul);
 			map.put(TAG_Artis, Artis);
 			map.put(TAG_Lirik, Lirik);
 			map.put(TAG_Link, Link);
 			map.put(TAG_Gambar, flag);
            Datalist.add(map);
            ListAdapter adapter = new ListAdapterLagu(
            	ModLaguArtisActivity.this, Datalist);				            			   
            list.setAdapter(adapter);					          	
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {              	
                	
					Intent inten =new Intent(ModLaguArtisActivity.this,ViewLaguActivity.class);
					// The position reported by the ListView indexes Datalist directly.
					inten.putExtra("no_lg",Datalist.get(position).get(TAG_NO));
					inten.putExtra("judul",Datalist.get(position).get(TAG_Judul));	
					inten.putExtra("artis",Datalist.get(position).get(TAG_Artis));							
					inten.putExtra("lirik",Datalist.get(position).get(TAG_Lirik));	
					inten.putExtra("link",Datalist.get(position).get(TAG_Link));
					inten.putExtra("flag",Datalist.get(position).get(TAG_Gambar));																		
					startActivity(inten);	
					// The view is counted twice: LogQuery receives an update for trand_tbl_lagu,
					// and the local tbl_lagu row is updated with the song number as a bound
					// parameter.
					controller.LogQuery("update trand_tbl_lagu set dilihat=dilihat+1 where no_lg=" + Datalist.get(position).get(TAG_NO));
					controller.getWritableDatabase().execSQL("update tbl_lagu set dilihat=dilihat+1 where no_lg=?", new Object[]{Datalist.get(position).get(TAG_NO)});
                }
            });		 
        }  
        cursor.close();
        Log.e("datalist", Datalist.toString());		 		 
	}		
		
	@Override
	public void onBackPressed() {
		// Jika drawer terbuka maka panah drawer hanya menutup navigation drawer
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);		 
	    	// Back first closes an open drawer and restores the saved title; only when no drawer
	    	// is open does it leave the screen.
	    	if (drawer.isDrawerOpen(Gravity.START)) {
		    	drawer.closeDrawer(Gravity.START);
		    	getSupportActionBar().setTitle(mActivityTitle);
	    	} else {
	    		finish();
	    	}
	}
	
			
}
