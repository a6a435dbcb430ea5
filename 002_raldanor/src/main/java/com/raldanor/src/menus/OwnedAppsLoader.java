/*
 * Loads the signed-in user's owned apps into static Library fields on a worker thread. run first
 * posts the first three Account.accountDetails values as a form body. From the reply, it reads
 * ownedSoftware out of a JSON line, or copies any other line into Library.serverResponse as a
 * status. It then fetches each owned id's JSON record in turn and keeps those whose playType is
 * not "pass". Finally it writes the combined JSON array text to both Library fields before logging
 * it.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Analytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
*Loads all user owned apps/content
*/
final class OwnedAppsLoader implements Runnable
{
	
	/**
	 * The Library argument is not kept, and results go only to static Library fields.
	 */
	OwnedAppsLoader(Library library) {}

	public final void run()
	{
		try
		{
			URL obj = new URL("https://portal.example/account/login/gen1/getuserdata.php");
			HttpURLConnection con = (HttpURLConnection)obj.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			
			Map<String, String> p = new HashMap<String, String>();
			String output;
			p.put("SESSIONID", Account.accountDetails[0]);
			p.put("SESSIONKEY", Account.accountDetails[1]);
			p.put("TOKEN", Account.accountDetails[2]);
				
			StringJoiner sj = new StringJoiner("&");
			for(Map.Entry<String,String> entry : p.entrySet()) 
				sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8")); 
				// The body is built before connect because its byte length must be set as the
				// fixed streaming length first.
				byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
				int length = out.length;
				con.setFixedLengthStreamingMode(length);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				con.connect();
				try(OutputStream os = con.getOutputStream()) { os.write(out); }
			
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			org.json.simple.parser.JSONParser parser=new JSONParser();
			// Each line is handled on its own, so a later non-JSON line overwrites the "Loading
			// App Panels" status set by an earlier JSON line.
			while ((output = br.readLine()) != null) 
			{
				System.out.println(output);
				if(output.startsWith("{"))//RETURN AS JSON
				{
					JSONObject json = (JSONObject) parser.parse(output);
					Library.ownedSoftware=(String) json.get("ownedSoftware");
					Library.serverResponse = "Loading App Panels";
				}
				else
				{
					Library.serverResponse=output;
				}
			}
			
			if(Library.ownedSoftware!=null && !Library.ownedSoftware.isEmpty())
			{
				// Ids are separated by '&'. For example, "12&40" gives two requests, one for id 12
				// and one for id 40.
				String[] ownedSoftwareSplit = Library.ownedSoftware.split("&");
				String ownedList = "[";

				for(int i=0; i<(ownedSoftwareSplit.length); i++)
				{
					obj = new URL("https://portal.example/apps/json.php?id="+ownedSoftwareSplit[i]);
					con = (HttpURLConnection)obj.openConnection();
					con.setRequestMethod("GET");
					con.setDoOutput(true);
					con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					con.connect();
			
					br = new BufferedReader(new InputStreamReader(con.getInputStream()));
					while ((output = br.readLine()) != null) 
					{
						System.out.println(output);
						if(output.startsWith("{"))//RETURN AS JSON
						{
							JSONObject json = (JSONObject) parser.parse(output);
							// A record with no playType turns into "null" through String.valueOf
							// and is kept. Non-JSON lines in a record reply are only printed.
							if(!String.valueOf(json.get("playType")).equals("pass")) 
							{
								// For example, records A and B give "[A,B]", and no kept records
								// give "[]".
								if(!ownedList.equals("["))//append , before every element but the first
								{
									ownedList += ",";
								}
								ownedList += output;
							}
						}
					}
				}
				
				Library.serverResponse = ownedList+"]";
				Library.ownedSoftware = ownedList+"]";
				Analytics.Log(Library.ownedSoftware);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
