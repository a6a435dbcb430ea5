/*
 * Runs a two-step account sign-in against a web service. startLogin posts to a session-start
 * endpoint and parses the JSON reply for a session id, key and log id. It can open the browser on
 * a page for that log id, then hands id and key to Account.login. login(username, password) later
 * posts the credentials together with the stored id and key as a URL-encoded form. The public
 * static fields carry the session and the status flags between these steps, so startLogin has to
 * succeed before login can do anything.
 */
package com.raldanor.core;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Login {
	public static String id = "";
	public static String key = "";
	
	public static boolean loggingIn = false;
	
	public static String loginStatus = "";
	public static boolean openInWeb = true;
	
	public static Desktop desktop;
	
	public static boolean creatingSession = false;
	public static boolean useLoginLoop = true;
	public static boolean loginFailed = false;
	
	public static void startLogin(){
		// id and key are cleared before the re-entry check, so even a call that is turned away
		// below discards the current session.
		id = "";
		key = "";
		Analytics.Log("Starting Log in");
		// Within this class loggingIn is set here and cleared only by the catch block, so it
		// blocks re-entry while a session start is in progress.
		if(loggingIn){
			Analytics.Log("Already Logging in");
			return;
		}
		loggingIn = true;
		creatingSession = true;
		loginFailed = false;
		
		try {
            Analytics.Log("Attempting to create session");
            loginStatus = "Creating Session";
            
            URL url = new URL("https://accounts.example/account/login/session/start.php"); 
            URLConnection con = url.openConnection();
            HttpURLConnection http = (HttpURLConnection)con;
            http.setRequestMethod("POST");
            http.setDoOutput(true);

           
            http.connect();
            
            // Lines are joined without separators, so the JSON must still parse with its newlines
            // removed; the reader decodes with the platform default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream()));
            String inputLine;
            String response = "";
 
            // The response holds the session key, so it is not echoed to the console
            while ((inputLine = in.readLine()) != null){
            	response = response+inputLine;
            }
            
            JSONParser parser = new JSONParser(); 
            JSONObject obj = (JSONObject)parser.parse(response); 
            
            // A missing field gives null, and a non-string value throws ClassCastException, which
            // the catch block below handles.
            id = (String)obj.get("id"); 
            key = (String)obj.get("key");
            String logid = (String)obj.get("logid");
            
            creatingSession = false;
            Analytics.Log("Session Created");
            loginStatus = "Waiting to complete login";
            
            if(openInWeb){
            	Analytics.Log("Attempting to open window");
            	// logid is appended to the query string without URL encoding.
            	Web.open("https://accounts.example/account/login/session/?LOGINID="+logid,true);
            }
            
            if(useLoginLoop){
            	Analytics.Log("Starting Login Loop");
            	Account.login(id,key);
            }else{
            	Analytics.Log("Did not run login loop because useLoginLoop is set to false");
            }
        } catch (Exception e) {
        	loggingIn = false;
            Analytics.Log("Error in startSession - "+e.toString());
        }
	}
	
	public static void login(String username,String password){
		// An empty id or key means no session was created, so no request is sent.
		if(id.equals("") || key.equals("")){
			Analytics.Log("User attempted to login without a session");
			return;
		}
		try {
			Analytics.Log("Preparing Login Request");
			URL url = new URL("https://accounts.example/account/login/session/login.php"); 
	        URLConnection con = url.openConnection();
	        HttpURLConnection http = (HttpURLConnection)con;
	        http.setRequestMethod("POST");
            http.setDoOutput(true);

            Map<String,String> arguments = new HashMap<>();
            arguments.put("email", username); 
            arguments.put("password", password);
            arguments.put("SESSIONID",id);
            arguments.put("SESSIONKEY",key);
            StringJoiner sj = new StringJoiner("&");
            for(Map.Entry<String,String> entry : arguments.entrySet())
                sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" 
                     + URLEncoder.encode(entry.getValue(), "UTF-8"));
            byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
            int length = out.length;
            // Fixed-length mode needs the exact byte count, so it uses the UTF-8 byte array rather
            // than the string length; "é" is one char but two bytes.
            http.setFixedLengthStreamingMode(length);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            http.connect();
            try(OutputStream os = http.getOutputStream()) {
                os.write(out);
            }
            
            BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream()));
            String inputLine;
            String response = "";
 
            while ((inputLine = in.readLine()) != null){
            	System.out.println(inputLine);
            	response = response+inputLine;
            }
            
            // Any body without the substring "Success" counts as a failure: it is shown through
            // Core.banner and loginFailed is set.
            if(!response.contains("Success")){
            	Core.banner(response);
            	loginFailed = true;
            	return;
            }
            
            Analytics.Log("User Login Success");
            
		} catch (Exception e) {
            // Exceptions here are only printed, so loginFailed is left unchanged.
            e.printStackTrace();
        }
	}
	
}
