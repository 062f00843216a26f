/*
 * Shows the stored server host from tblsetting and lets the user replace it. onCreate binds the
 * text field and fills it through TampilData. The save button calls SimpanData, which calls
 * HapusHost and then adds a new row with the typed host, a null hostid and an empty userid. The
 * screen then closes.
 */
package cyrelin.lirikdanchord;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

public class SettingActivity extends ActionBarActivity  
{
	EditText host,hostid;
	public String iphost;
	private static final String LOGCAT = null;
	DBController controller = new DBController(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);      
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	    host = (EditText) findViewById(R.id.TxtHost);
	    
	    // This must run after host is bound, because TampilData writes into that field.
	    TampilData();
	    
	    Button SimpanButton = (Button) findViewById(R.id.BtnSimpan);
	    SimpanButton.setOnClickListener(new View.OnClickListener() 
	    {
	          @Override
	          public void onClick(View arg0) 
	          {

	                SimpanData();                
	                SettingActivity.this.finish();
	          }
	    }); 
	    
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();				
			    break;
			 // Home is handled here and returns true; every other item goes to the superclass.
			 default:
		            return super.onOptionsItemSelected(item);		
			}
				return true;
	}
		

	
	private void TampilData()
	{
		String selectQuery = "SELECT  * FROM "+ "tblsetting"; 
		SQLiteDatabase database = controller.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
	    // Each row overwrites the field, so with several rows the last one is shown.
	    if (cursor.moveToFirst()) {
	           do {	        		  
	                iphost=cursor.getString(cursor.getColumnIndex("host"));
	                host.setText(cursor.getString(cursor.getColumnIndex("host")));
	           }
	           while (cursor.moveToNext());
	    }
	    cursor.close();
	}
	@Override
	public void onBackPressed() {
		finish();
	}		
		private void SimpanData() {	          
		    // HapusHost runs before addHost, and the new values are built only after it.
		    controller.HapusHost();
		    
	            HashMap<String, String> queryValues_host = new HashMap<String, String>();
		    // The userid is saved as an empty string.
		    queryValues_host.put("hostid", null);
	            queryValues_host.put("host", host.getText().toString());	  
		    queryValues_host.put("userid", "");
	            controller.addHost(queryValues_host);
	            Toast.makeText(getBaseContext(), "Setting Berhasil Disimpan.....!!", Toast.LENGTH_SHORT).show();
	      }  		
		
}
