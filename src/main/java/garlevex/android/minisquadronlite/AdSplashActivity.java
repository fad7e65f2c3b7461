/*
 * Shows an advertising splash screen whose image and link come from assets. onCreate first parses
 * MoreGames/GMG_App_description.txt so ItemLinks is filled, copies the links, and then loads
 * MoreGames/splashad.png into the image view. Tapping the image or the download button opens the
 * first link in a viewing activity, and the exit button closes the screen. Lines of the
 * description file are matched as key: value or key = value pairs, and known keys fill fixed slots
 * 0 to 3.
 */
package garlevex.android.minisquadronlite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdSplashActivity extends Activity
{
	/**
	 * Slots 0 to 2 hold the MoreGames-App1 to App3 links and slot 3 the operator link; only
	 * ParseAppDescriptionLine sets them.
	 */
	String ItemLinks[] = new String[4];
	/**
	 * Texts for the same four slots, taken from the TEXT_ID_MORE_GAMES_..._TEXT lines.
	 */
	String ItemStrings[] = new String[4];
	String TAG = "AdSplashActivity";
	
	TextView AppDescView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Any exception during setup ends onCreate at that point, keeping whatever views and
		// listeners were already set.
		try
		{
	    super.onCreate(savedInstanceState);
	    
	    // Parse description file to find possible ad splash screen.
	    ParseAppDescriptionFile();
	    
	    
	    // Urls for the splash screen ad.
	    final String urls[] = ItemLinks.clone();
	    setContentView(R.layout.ad_splash_screen);
	    
	    ImageView image_view = findViewById(R.id.AdImage);
	    
	        Bitmap bm = GetBitmapFromAsset("MoreGames/splashad.png");
	        // A missing or undecodable image gives null, and the view is left as the layout
	        // defines it.
	        if (bm != null)
	        {
	        	image_view.setImageBitmap(bm);
	        }
	    
	    image_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Handle the click here.
        		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( urls[0] ) );				
    			AdSplashActivity.this.startActivity( browse );
            }});
	    
	    Button button = findViewById(R.id.ad_splash_exit_button);
	    if (button != null)
	        button.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	               AdSplashActivity.this.finish();
	            }});
	    Button download_button = findViewById(R.id.ad_splash_download_button);
	    if (download_button != null)
	    	download_button.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	               Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( urls[0] ) );				
	               AdSplashActivity.this.startActivity( browse );
	            }});
		}
		catch (Exception e)
		{
			return;
		}
	}
	
    /**
     * Only ItemStrings is cleared; ItemLinks keeps earlier values unless a line sets them again. A
     * missing asset logs an error and leaves the slots as they were.
     */
    public void ParseAppDescriptionFile()
    {
    	// Reset the strings.
    	for (int i = 0; i < 4; i++)
    	{
    		ItemStrings[i] = null;
    	}
    	
    	AssetManager assets = getAssets();
        try {
            InputStream input   = assets.open("MoreGames/GMG_App_description.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(input));

            String line; 
            while ((line = br.readLine()) != null) 
            {
              // Log and parse each line.
            	Log.d(TAG, line);
            			ParseAppDescriptionLine(line);
            }   
            input.close();
        } catch (IOException e) 
        {
            Log.e(TAG, "GMG_App_description.txt not present");
        }
    }
    
    /** 
     * Called to internally parse specified line from the app description. Supports GetMoreGames-specific
     * formatted app description lines. Stores the values so that others can use them.
     */
    void ParseAppDescriptionLine(String line)
    {
        // The lazy key group stops at the first colon, so the line MoreGames-App1 : x:y gives key
        // MoreGames-App1 and value x:y; the greedy value group also keeps any trailing spaces.
        Pattern regex_pattern = Pattern.compile("\\s*(.*?)\\s*:\\s*(.*)\\s*");
        Matcher matcher = regex_pattern.matcher(line);

        if (matcher.matches()) // if match found
        {
            Log.d(TAG, "Setting:" + matcher.group(1) + " value:" + matcher.group(2));
            if (matcher.group(1).equals("MoreGames-App1"))
            	ItemLinks[0] = matcher.group(2);
            else if (matcher.group(1).equals("MoreGames-App2"))
            	ItemLinks[1] = matcher.group(2);
            else if (matcher.group(1).equals("MoreGames-App3"))
            	ItemLinks[2] = matcher.group(2);
            else if (matcher.group(1).equals("MoreGames-Operator"))
            	ItemLinks[3] = matcher.group(2);
        }

        // Search for lines in form: TEXT_ID_MORE_GAMES_APP1_TEXT = "Some really long text"
        Pattern str_regex_pattern = Pattern.compile("\\s*(.*?)\\s*=\\s*(.*)\\s*");
        // Every line is also tried against this form, so one line can match both: a:b=c yields key
        // a with value b=c above, and key a:b with value c here.
        Matcher str_matcher = str_regex_pattern.matcher(line);
        
        if (str_matcher.matches())
        {
            if (str_matcher.group(1).equals("TEXT_ID_MORE_GAMES_APP1_TEXT"))
            	ItemStrings[0] = str_matcher.group(2);
            else if (str_matcher.group(1).equals("TEXT_ID_MORE_GAMES_APP2_TEXT"))
            	ItemStrings[1] = str_matcher.group(2);
            else if (str_matcher.group(1).equals("TEXT_ID_MORE_GAMES_APP3_TEXT"))
            	ItemStrings[2] = str_matcher.group(2);
            else if (str_matcher.group(1).equals("TEXT_ID_MORE_GAMES_OPERATOR_TEXT"))
            	ItemStrings[3] = str_matcher.group(2);
        }

    }

    /**
     * Returns null when the asset can't be opened; a file that opens but doesn't decode also
     * yields null from BitmapFactory.
     */
    private Bitmap GetBitmapFromAsset(String strName) 
    {
           AssetManager assetManager = getAssets();

           InputStream istr;
           Bitmap bitmap = null;
           try 
           {
                  istr = assetManager.open(strName);
                  bitmap = BitmapFactory.decodeStream(istr);
                  istr.close();
           } 
           catch (IOException e) {
                  return null;
           }

           return bitmap;
    }
}
