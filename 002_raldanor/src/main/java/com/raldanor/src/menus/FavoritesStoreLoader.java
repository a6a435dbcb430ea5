/*
 * Fetches the favorite store apps list over HTTP GET on a worker thread and hands it to the shared
 * Store. run joins the response lines into one string, parses it as a JSON array into
 * store.favoriteApps, and then sets store.loaded to false. Any exception skips both writes without
 * a trace.
 */
package com.raldanor.src.menus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

/**
*Server Request for favorite store apps
*/
final class FavoritesStoreLoader implements Runnable
{
	private Store store;
	
	FavoritesStoreLoader(Store a){store=a;}
	
	public final void run()
	{
		try
		{
			URL obj = new URL("https://launcher.portal.example/store/list/favorites.json");
			HttpURLConnection con = (HttpURLConnection)obj.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			con.connect();
			
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String output;
			String jarray = "";
			while ((output = br.readLine()) != null) 
			{
				// readLine drops line terminators, so a multi-line reply is joined with nothing
				// between lines.
				jarray += output;
			}
			
			org.json.simple.parser.JSONParser parser=new JSONParser();
			store.favoriteApps = (JSONArray)parser.parse(jarray);
			store.loaded=false;
		}
		catch(Exception e){}
	}
	
}
