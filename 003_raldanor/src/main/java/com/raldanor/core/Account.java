/*
 * Logs a user in against a remote accounts service and keeps the session in the static
 * accountDetails array that the other calls read. login polls the session-check endpoint every two
 * seconds. A JSON reply supplies a token and triggers getUserData, which fills the profile slots
 * and asks the user to confirm their identity through IsThisYou. The loop stops once the account
 * ID is set, the login is marked failed, or the user has confirmed. ownsApp and playing send the
 * session ID, key and token stored by that flow, so they need a completed login, and both return
 * false on any error.
 */
package com.raldanor.core;

import com.raldanor.core.menus.IsThisYou;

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

public class Account {
	
	public static String accountDetails[] = new String[128];
	
	public static int owned = 3;
	
	//DATA
	//0. Session ID
	//1. Session Key
	//2. User's Token
	//3. User's Display Name
	//4. Developer Permission Level
	//5. Profile
	//6. Account ID
	//7. User's Username
	//8. Profile
	
	public static boolean userConfirmed = false;
	/**
	 * Set by getUserData once IsThisYou has been asked, whichever answer came back; login clears
	 * it again.
	 */
	public static boolean comfirmPopupOpened = false;
	
	/**
	 * Blocks the calling thread until it ends. Each pass posts the session, sleeps two seconds,
	 * then rechecks the exit conditions; exceptions are printed and the loop tries again.
	 */
	public static void login(String sessionID, String sessionKey) {
		
		// Resetting these first lets a repeated login start a fresh poll, since a stale account ID
		// or failure flag would end the loop before any request.
		userConfirmed = false;
		comfirmPopupOpened = false;
		
		accountDetails[6] = null;
		Login.loginFailed = false;
		
		while(accountDetails[6]==null&&!Login.loginFailed) {
			// Covers a confirmed user whose reply left the account ID null, a case the while
			// condition alone would not stop on.
			if(userConfirmed) {
				break;
			}
			try {
				URL url = new URL("https://accounts.example/account/login/session/check.php");
		        HttpURLConnection con = (HttpURLConnection) url.openConnection();
		        con.setRequestMethod("POST");
		        con.setDoOutput(true);
		
		//create form data
		        final Map<String, String> arguments = new HashMap<>();
		        arguments.put("SESSIONID", sessionID);
		        arguments.put("SESSIONKEY", sessionKey);
		        // Stored here, before any reply arrives, because getUserData, ownsApp and playing
		        // all send this pair.
		        accountDetails[0] = sessionID;
		        accountDetails[1] = sessionKey;
		        
		        final StringJoiner sj = new StringJoiner("&");
		        // Each key and value is URL-encoded as UTF-8 and joined with &, e.g.
		        // SESSIONID=a%20b&SESSIONKEY=k; HashMap order decides which pair comes first.
		        for(final Map.Entry<String, String> entry : arguments.entrySet())
		            sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
		        final byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
		        final int length = out.length;

		        // The fixed length must equal the number of bytes written below, so it is taken
		        // from the encoded bytes rather than from the string.
		        con.setFixedLengthStreamingMode(length);
		        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		        con.connect();
		        try(OutputStream os = con.getOutputStream()) {
		            os.write(out);
		        }
		        
		        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
		        JSONParser parser = new JSONParser( );
		        
		        String inputLine;
		        String JSONRAW = "";
		        // Lines are joined without separators, so a body split over several lines is
		        // handled as one string.
		        while ((inputLine = in.readLine()) != null) {
		            JSONRAW = JSONRAW+inputLine;
		        }
		        in.close();
		        JSONObject jsonData;
		        // Only a reply starting with { counts as success; anything else becomes the login
		        // status and the loop retries. An empty reply makes charAt(0) throw, which the
		        // catch prints before the next pass.
		        if(String.valueOf(JSONRAW.charAt(0)).equals("{")) {
			        jsonData = (JSONObject) parser.parse(JSONRAW);
			        accountDetails[2] = (String) jsonData.get("token");
			        getUserData();
		        } else {
		        	Login.loginStatus = JSONRAW;
		        }
		    } catch (Exception e) {
		         e.printStackTrace();
		    }
			try {
				// The pause spaces out polls, including after a request that threw.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Analytics.Log("Exited Login Loop");
	}
	
	/**
	 * Needs slots 0 to 2 filled by login. A JSON reply copies the profile fields into slots 3 to
	 * 8. The user is asked to confirm only while userConfirmed is still false.
	 */
	public static void getUserData() {
		try {
			Analytics.Log("Getting account information");
			Login.loginStatus = "Getting account information";
	        URL url = new URL("https://accounts.example/account/login/gen1/getuserdata.php");
	        HttpURLConnection con = (HttpURLConnection) url.openConnection();
	        con.setRequestMethod("POST");
	        con.setDoOutput(true);
	
	//create form data
	        final Map<String, String> arguments = new HashMap<>();
	        arguments.put("SESSIONID", accountDetails[0]);
	        arguments.put("SESSIONKEY", accountDetails[1]);
	        arguments.put("TOKEN", accountDetails[2]);
	        final StringJoiner sj = new StringJoiner("&");
	        for(final Map.Entry<String, String> entry : arguments.entrySet())
	            sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
	        final byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
	        final int length = out.length;
	
	        con.setFixedLengthStreamingMode(length);
	        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	        con.connect();
	        try(OutputStream os = con.getOutputStream()) {
	            os.write(out);
	        }
	        
	        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
	        JSONParser parser = new JSONParser(); 
	        
	        String inputLine;
	        String JSONRAW = "";
	        while ((inputLine = in.readLine()) != null) {
	            JSONRAW = JSONRAW+inputLine;
	        }
	        in.close();
	        System.out.println(JSONRAW);
	        JSONObject jsonData;
	        if(String.valueOf(JSONRAW.charAt(0)).equals("{")) {
		        jsonData = (JSONObject) parser.parse(JSONRAW);
		        accountDetails[3] = (String) jsonData.get("displayname");
		        accountDetails[4] = (String) jsonData.get("devPermissionLevel");
		        accountDetails[5] = (String) jsonData.get("profile");
		        accountDetails[6] = (String) jsonData.get("accountID");
		        accountDetails[7] = (String) jsonData.get("username");
		        accountDetails[8] = (String) jsonData.get("profile");
		        Analytics.Log("Recieved Login Data");
				// Either answer ends login's loop. A rejection clears all 128 slots and sets
				// loginFailed; an acceptance sets userConfirmed while slot 6 keeps the account ID.
				if(userConfirmed==false) {
					if(IsThisYou.isYou()==false) {
						for (int i = 0; i < accountDetails.length; i++) { accountDetails[i]=null; } 
						Login.loginFailed=true; comfirmPopupOpened=true; ((Window)WindowManager.windows.get(WindowManager.MainWindow)).setWindowSize((int)IsThisYou.width, (int)IsThisYou.height);
					} else {
						userConfirmed=true; comfirmPopupOpened=true; ((Window)WindowManager.windows.get(WindowManager.MainWindow)).setWindowSize((int)IsThisYou.width, (int)IsThisYou.height);
					}
				}
				// Zeroed only after the resize above has read them; reversing the order would
				// resize the window to 0 by 0.
				IsThisYou.width = 0; IsThisYou.height = 0;
				Core.ui = 0;
	        } else {
	    		Analytics.Log("Error with account info send - "+JSONRAW);
	        	Login.loginStatus = JSONRAW;
	        }
	    } catch (Exception e) {
	        // Only logged. If the failure came before slot 6 was set, login keeps polling.
	        Analytics.Log("Error when recieving account infomation - "+e.toString());
	    }
	}

	/**
	 * The id goes into the query string as given, not URL-encoded, while the session values go in
	 * the form body. Returns true only when the whole reply is exactly true; network, encoding and
	 * read errors are logged and yield false.
	 */
	public static boolean ownsApp(String id) {
		boolean result = false;
		try {
			Analytics.Log("Checking if user owns the application");
	        URL url = new URL("https://accounts.example/account/login/gen1/ownApp.php"+"?ID="+id);
	        HttpURLConnection con = (HttpURLConnection) url.openConnection();
	        con.setRequestMethod("POST");
	        con.setDoOutput(true);
	
	//create form data
	        final Map<String, String> arguments = new HashMap<>();
	        arguments.put("SESSIONID", accountDetails[0]);
	        arguments.put("SESSIONKEY", accountDetails[1]);
	        arguments.put("TOKEN", accountDetails[2]);
	        final StringJoiner sj = new StringJoiner("&");
	        for(final Map.Entry<String, String> entry : arguments.entrySet())
	            sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
	        final byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
	        final int length = out.length;
	
	        con.setFixedLengthStreamingMode(length);
	        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	        con.connect();
	        try(OutputStream os = con.getOutputStream()) {
	            os.write(out);
	        }
	        
	        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
	        
	        String inputLine;
	        String JSONRAW = "";
	        while ((inputLine = in.readLine()) != null) {
	            JSONRAW = JSONRAW+inputLine;
	        }
	        // A reply of true followed by a newline still matches, because readLine drops line
	        // endings; True, or true with trailing spaces, does not.
	        if(String.valueOf(JSONRAW).equals("true")) {
	        	result = true;
	        }
	        Analytics.Log("Ownership check complete");
	      } catch (Exception e) {
	        Analytics.Log("Error Checking ownership - "+e.toString());
	    }
		return result;
	}

	/**
	 * Sends id as the app in use along with the session. Returns true only when the reply is
	 * exactly set, and false for any other reply or error.
	 */
	public static boolean playing(String id) {
		
		boolean result = false;
		Analytics.Log("Setting account \"Playing\" banner");
		try {
	        URL url = new URL("https://accounts.example/account/playing.php");
	        HttpURLConnection con = (HttpURLConnection) url.openConnection();
	        con.setRequestMethod("POST");
	        con.setDoOutput(true);
	
	//create form data
	        final Map<String, String> arguments = new HashMap<>();
	        arguments.put("SESSIONID", accountDetails[0]);
	        arguments.put("SESSIONKEY", accountDetails[1]);
	        arguments.put("TOKEN", accountDetails[2]);
	        arguments.put("APP", id);
	        final StringJoiner sj = new StringJoiner("&");
	        for(final Map.Entry<String, String> entry : arguments.entrySet())
	            sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
	        final byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
	        final int length = out.length;
	
	        con.setFixedLengthStreamingMode(length);
	        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	        con.connect();
	        try(OutputStream os = con.getOutputStream()) {
	            os.write(out);
	        }
	
	        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
	        
	        String inputLine;
	        String JSONRAW = "";
	        while ((inputLine = in.readLine()) != null) {
	        	JSONRAW = JSONRAW+inputLine;
	        }
	        if(String.valueOf(JSONRAW).equals("set")) {
	        	result = true;
	        }
	        Analytics.Log("Set account \"Playing\" banner complete");
	      } catch (Exception e) {
	        Analytics.Log("Error setting account \"Playing\" banner - "+e.toString());
	    }
		return result;
	}
}
