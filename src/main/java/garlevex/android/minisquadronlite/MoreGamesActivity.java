/*
 * Builds a screen listing up to three promoted apps and one operator entry, filled from a text
 * asset. onCreate first calls ParseAppDescriptionFile, which reads the asset line by line and
 * passes each line to ParseAppDescriptionLine. That method fills two shared four-slot arrays:
 * ItemLinks holds the links and ItemStrings holds the texts. onCreate then inflates the layout,
 * sets each slot's text and bundled image, and hides any slot without text. When the intent's
 * "dynamic_urls" extra is true, it also makes the images and the operator area open their links.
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

public class MoreGamesActivity extends Activity {
	/**
	 * Slots 0 to 2 are apps 1 to 3, and slot 3 is the operator. Each entry stays null unless a
	 * matching line sets it.
	 */
	String[] ItemLinks = new String[4];
	String[] ItemStrings = new String[4];
	String TAG = "MoreGamesActivity";
	TextView AppDescView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
 
			super.onCreate(savedInstanceState);
			ParseAppDescriptionFile();
			// getExtras() is null when the intent carries no extras. The exception then lands in
			// the outer catch before setContentView runs.
			boolean follow_links = getIntent().getExtras().getBoolean("dynamic_urls");
	
	        setContentView(R.layout.more_games_screen);
	
			// Get a handle to the button and add a listener
			Button btnClose = findViewById(R.id.more_games_exit_button);
	
			if (btnClose != null)
			{
				// Inside the anonymous listener, `this` refers to the listener, so the activity is
				// captured here.
				final Activity activity = this;
				btnClose.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						activity.finish();
					}
				});
	
			}
			
			// Views used to display graphics
			ImageView[] image_views = new ImageView[4];
			View[] screens = new View[4];
			View operator_view = null;
			
			try
			{
				operator_view = findViewById(R.id.linearLayout1);
				image_views[0] = findViewById(R.id.CarouselImageView1);
				image_views[1] = findViewById(R.id.CarouselImageView2);
				image_views[2] = findViewById(R.id.CarouselImageView3);
				image_views[3] = findViewById(R.id.CarouselImageView4);
				screens[0] = findViewById(R.id.gamescreen1);
				screens[1] = findViewById(R.id.gamescreen2);
				screens[2] = findViewById(R.id.gamescreen3);
				screens[3] = findViewById(R.id.gamescreen4);
			}
			catch (Exception ex)
			{
				Log.e(TAG, "Error in more games activity");
			}
			
			TextView[] text_views = new TextView[4];
	
			try
			{
				text_views[0] = findViewById(R.id.gameDesc1);
				text_views[1] = findViewById(R.id.gameDesc2);
				text_views[2] = findViewById(R.id.gameDesc3);
				text_views[3] = findViewById(R.id.operatortext1);
			}
			catch (Exception ex)
			{
				Log.e(TAG, "Error in more games activity");
			}
	
			// Hide frames where we do not have an app
			for (int i=0; i<4; i++)
			{
				// Only slots 0 to 2 load a picture, for example i=0 loads "MoreGames/App1.png".
				// The operator slot gets text but no image or image click here; its link is
				// handled after the loop.
				if (ItemStrings[i] != null)
				{
					Bitmap bm = null;
					if (i < 3)
						bm = GetBitmapFromAsset("MoreGames/App"+String.valueOf(i+1)+".png");
					text_views[i].setText(ItemStrings[i]);
					// If the picture fails to decode, the click handler is skipped too, so the
					// slot shows text only.
					if (bm != null)
					{
						image_views[i].setImageBitmap(bm);
						if (follow_links && ItemLinks[i] != null)
						{
							// The anonymous class can only use final locals, so the array and
							// index are captured through these copies.
							final String[] urls = ItemLinks.clone();
							final Activity activity = this;
							final int index = i;
							image_views[i].setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									if (follow_links)
									{
		    							Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[index]));
		    							activity.startActivity(myIntent);
									}
								}
							});
	
						}
					}
				}
				else
				{
					// screens[i] is still null if the earlier lookups threw.
					if (screens[i] != null)
						screens[i].setVisibility(View.GONE);
				}
						
			}
			// Slot 3's link goes on the whole operator area instead of an image.
			if (operator_view != null && follow_links && ItemLinks[3] != null)
			{
				final String[] urls = ItemLinks.clone();
				final Activity activity = this;
				operator_view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (follow_links)
						{
	    					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[3]));
	    					activity.startActivity(myIntent);
						}
					}
				});
			}
		}
		catch (Exception ex)
		{
			Log.e(TAG, "Uncaught exception");
		}
	}

	public void ParseAppDescriptionFile()
	{
		// Clears the texts so that only lines from this read decide which slots are shown.
		// ItemLinks is not cleared here.
		int i;
		for (i=0; i<4; i++)
			ItemStrings[i] = null;
		AssetManager am = this.getAssets();
		try
		{
			// If this asset is missing, every ItemStrings entry stays null and onCreate hides all
			// four slots.
			InputStream istr = am.open("MoreGames/GMG_App_description.txt");
			BufferedReader br  = new BufferedReader(new InputStreamReader(istr));
			while (true)
			{
				String line = br.readLine();
				if (line == null)
					break;
				Log.d(TAG, line);
				ParseAppDescriptionLine(line);
			}
			istr.close();
		}
		catch (IOException ex)
		{
			Log.e(TAG, "GMG_App_description.txt not present");
		}
	}

	void ParseAppDescriptionLine(String strLine)
	{
		// The key group is lazy, so it ends at the first colon and later colons stay in the value.
		// For example, "MoreGames-Operator : x:y" gives key "MoreGames-Operator" and value "x:y".
		Pattern regex_pattern = Pattern.compile("\\s*(.*?)\\s*:\\s*(.*)\\s*");
		Matcher matcher = regex_pattern.matcher(strLine);
		if (matcher.matches())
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
		// Always look for app descriptions as well
		regex_pattern = Pattern.compile("\\s*(.*?)\\s*=\\s*(.*)\\s*");
		// Both patterns run on every line. For "TEXT_ID_MORE_GAMES_APP1_TEXT = Fly: now", the
		// colon pattern yields key "TEXT_ID_MORE_GAMES_APP1_TEXT = Fly", which matches no link
		// key. This pattern then stores "Fly: now" as app 1's text.
		matcher = regex_pattern.matcher(strLine);
		if (matcher.matches())
		{
			if (matcher.group(1).equals("TEXT_ID_MORE_GAMES_APP1_TEXT"))
				ItemStrings[0] = matcher.group(2);
			else if (matcher.group(1).equals("TEXT_ID_MORE_GAMES_APP2_TEXT"))
				ItemStrings[1] = matcher.group(2);
			else if (matcher.group(1).equals("TEXT_ID_MORE_GAMES_APP3_TEXT"))
				ItemStrings[2] = matcher.group(2);
			else if (matcher.group(1).equals("TEXT_ID_MORE_GAMES_OPERATOR_TEXT"))
				ItemStrings[3] = matcher.group(2);
		}
	
	}

	/**
	 * Returns null when the asset cannot be opened. decodeStream also returns null for data it
	 * cannot decode, and onCreate treats both cases as having no image.
	 */
	private Bitmap GetBitmapFromAsset(String strName)
	{
		AssetManager assetManager = getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		try {
		    istr = assetManager.open(strName);
		    bitmap = BitmapFactory.decodeStream(istr);
		    istr.close();
		} catch (IOException e) {
		   return null;
		}

		return bitmap;
	}


}
