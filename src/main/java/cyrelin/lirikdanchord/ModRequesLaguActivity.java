/*
 * Collects a song title and an artist from the user and posts them as a song request to a remote
 * PHP endpoint. The send button checks that both fields are filled, then starts AddRequesLaguTask.
 * The task's onPreExecute rereads the fields and the device id on the UI thread. Its
 * doInBackground sends the POST, and onPostExecute turns the result string into a toast, clearing
 * the form on success. Judul, Artis and deviceid are activity fields that are written before the
 * background step runs and read during it.
 */
package cyrelin.lirikdanchord;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModRequesLaguActivity extends ActionBarActivity 
{
	/**
	 * TAG_Judul and TAG_Artis also serve as the POST parameter names.
	 */
	static String TAG_No = "no_rq",TAG_Judul="judul_lagu",TAG_Artis="artis_band";
	private static final String TAG_SUCCESS = "success";
	EditText TxtJudul,TxtArtis;
	String deviceid;
	String Judul,Artis;
	private View mProgressView;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_mod_reques_lagu);
		mProgressView = findViewById(R.id.simpan_progress);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		
		Button BtnKirim = (Button) findViewById(R.id.btnkirim);
		BtnKirim.setOnClickListener(new View.OnClickListener() 
	    {
	          @Override
	          public void onClick(View arg0) 
	          {                
				TxtJudul = (EditText)findViewById(R.id.txtJudul);
				Judul = TxtJudul.getText().toString();			
				TxtArtis = (EditText)findViewById(R.id.txtArtis);
				Artis = TxtArtis.getText().toString();
				// isEmpty only catches null or zero length, so input made only of spaces passes
				// this check.
				if (TextUtils.isEmpty(Judul) || TextUtils.isEmpty(Artis))
				{
					Toast.makeText(ModRequesLaguActivity.this,"Text belum di isi....", Toast.LENGTH_LONG).show();							
					TxtJudul.requestFocus();
				}		
				else
				{
					// A new task object is needed for each send, because an AsyncTask instance can
					// be executed only once.
					new AddRequesLaguTask().execute();
				}
	          }
	    });
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();				
			    break;
			// This item starts another instance of this same request screen.
			case R.id.reques:
		    	Intent inten =new Intent(ModRequesLaguActivity.this,ModRequesLaguActivity.class);					
				startActivity(inten);			
			    break;			      			      
		}		
		return super.onOptionsItemSelected(item);
	}	

	/**
	 * The three result strings "OK", "FAIL" and "Exception Caught" are the only values
	 * doInBackground returns, and onPostExecute branches on them.
	 */
	class AddRequesLaguTask extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Rereading here on the UI thread sets the fields that doInBackground then reads off
			// the UI thread.
			TxtJudul = (EditText)findViewById(R.id.txtJudul);
			Judul = TxtJudul.getText().toString();			
			TxtArtis = (EditText)findViewById(R.id.txtArtis);
			Artis = TxtArtis.getText().toString();
			 
			 mProgressView.setVisibility(View.VISIBLE);
			
            TelephonyManager tm = (TelephonyManager)ModRequesLaguActivity.this.getSystemService(Context.TELEPHONY_SERVICE);        
            // The device id is sent to the server as "imei_update".
            deviceid = tm.getDeviceId();
            Log.e("imei", String.valueOf(deviceid));            			 			
		}
		@Override        
		protected String doInBackground(String... sText) 
		{            
			String result = "";                        	

			JSONParser jParser = new JSONParser();			
			List<NameValuePair> parameter = new ArrayList<NameValuePair>();       	
        	// "aksi"="add" selects the add action on the endpoint.
        	parameter.add(new BasicNameValuePair("aksi", "add")); 
        	parameter.add(new BasicNameValuePair(TAG_Judul, Judul)); 
        	parameter.add(new BasicNameValuePair(TAG_Artis, Artis)); 
        	parameter.add(new BasicNameValuePair("imei_update", deviceid)); 
        	
        	try 
        	{
                String url_read="http://lyrics-service.example/trandlagu/proses_reques.php";
                JSONObject json = jParser.makeHttpRequest(url_read, "POST", parameter);
                // A missing "success" key throws, and the catch below turns that into "Exception
                // Caught", the same as a network failure.
                int success = json.getInt(TAG_SUCCESS);					                                            
                // Only the value 1 counts as success; any other number is reported as "FAIL".
                if (success == 1) 
                {
                    result = "OK";
                }  
                else
                {                                
                    result = "FAIL";
                }
        	}catch (Exception e) 
        	{            	
                e.printStackTrace();                
                result = "Exception Caught";
        	}           		         
			return result;        		 
		}       	     
		@Override
		protected void onPostExecute(String result) 
		{        		        		
			super.onPostExecute(result);         

			// The progress view is hidden whatever the outcome.
			mProgressView.setVisibility(View.GONE);
			
			if (result.equalsIgnoreCase("Exception Caught")) {
					Toast.makeText(ModRequesLaguActivity.this, "Koneksi ke server gagal...!!", Toast.LENGTH_LONG).show();				                	
            }
			else if (result.equalsIgnoreCase("FAIL"))
    		{
    			Toast.makeText(ModRequesLaguActivity.this, "Gagal menyimpan data....", Toast.LENGTH_LONG).show();				                	
    		}
			else 
			{            	          		
				TxtJudul.setText("");
				TxtArtis.setText("");
				TxtJudul.requestFocus();
				Toast.makeText(ModRequesLaguActivity.this, "Data terkirim...!!, Terimakasih Reques lagu anda akan segera kami proses", Toast.LENGTH_LONG).show();					
    		}       	   
		}
	}
	
	
}
