/*
 * Talks to a cloud file service over HTTPS POST for per-application storage. Each of the three
 * calls sends the session id, key and token from Account.accountDetails, the location and
 * Options.applicationID as a URL-encoded form. It then reads the whole reply as text. Upload
 * stores content, Get returns a file's content and List returns a directory listing. On any
 * exception each shows the error through Core.banner and returns false or the text "Failed to get
 * info".
 */
package com.raldanor.core;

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

public class Cloud {
    /**
     * Sends str as the content stored at _loc for this application. str must be a String, or the
     * cast throws and the error is shown as a banner. Returns true only when the server replies
     * that the content was saved.
     */
    public static boolean Upload(String _loc, Object str){
        try {
            URL url = new URL("https://velmora.example/cloud/api/uploadFileContent.php");

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");

            con.setDoOutput(true);
            // A null value here, such as an unset account detail, makes URLEncoder.encode throw a
            // NullPointerException, which ends in the banner.
            Map<String, String> parameters = new HashMap<>();
            parameters.put("SESSIONID", Account.accountDetails[0]);
            parameters.put("SESSIONKEY", Account.accountDetails[1]);
            parameters.put("TOKEN", Account.accountDetails[2]);
            parameters.put("content", (String) str);
            parameters.put("location", _loc);
            parameters.put("appID", Options.applicationID);

            StringJoiner sj = new StringJoiner("&");
            for(Map.Entry<String,String> entry : parameters.entrySet())
                sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));

            byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
            int length = out.length;

            // The body is sent with a fixed length, which must equal the number of bytes written
            // below.
            con.setFixedLengthStreamingMode(length);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.connect();
            // try-with-resources closes the request stream before the reply is read.
            try(OutputStream os = con.getOutputStream()) {
                os.write(out);
            }
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            String returnResponse = "";
            while ((inputLine = in.readLine()) != null) {
                returnResponse = returnResponse + inputLine;
            }
            System.out.println(returnResponse);
            // Any reply containing "Saved" counts as success.
            if(returnResponse.contains("Saved")){
                return true;
            }
            else{
                return false;
            }
        }catch (Exception e){
            Core.banner(e.toString());
            return false;
        }
    }

    /**
     * Returns the reply with its line breaks dropped, so reply lines a and b come back as "ab".
     */
    public static String Get(String _loc){
        String failed = "Failed to get info";
        try {
            URL url = new URL("https://velmora.example/cloud/api/getFileContent.php");

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");

            con.setDoOutput(true);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("SESSIONID", Account.accountDetails[0]);
            parameters.put("SESSIONKEY", Account.accountDetails[1]);
            parameters.put("TOKEN", Account.accountDetails[2]);
            parameters.put("location", _loc);
            parameters.put("appID", Options.applicationID);

            StringJoiner sj = new StringJoiner("&");
            for(Map.Entry<String,String> entry : parameters.entrySet())
                sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));

            byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
            int length = out.length;

            con.setFixedLengthStreamingMode(length);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.connect();
            try(OutputStream os = con.getOutputStream()) {
                os.write(out);
            }
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            String returnResponse = "";
            while ((inputLine = in.readLine()) != null) {
                returnResponse = returnResponse + inputLine;
            }
            return returnResponse;
        }catch (Exception e){
            Core.banner(e.toString());
            return failed;
        }
    }

    /**
     * Sends the same request as Get to the directory-scan endpoint, but each reply line keeps a
     * trailing newline, so lines a and b come back as "a\nb\n". On failure it returns "Failed to
     * get info" with no newline.
     */
    public static String List(String _loc){
        System.out.println("Getting directory" + _loc);
        String failed = "Failed to get info";
        try {
            URL url = new URL("https://velmora.example/cloud/api/scandir.php");

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");

            con.setDoOutput(true);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("SESSIONID", Account.accountDetails[0]);
            parameters.put("SESSIONKEY", Account.accountDetails[1]);
            parameters.put("TOKEN", Account.accountDetails[2]);
            parameters.put("location", _loc);
            parameters.put("appID", Options.applicationID);

            StringJoiner sj = new StringJoiner("&");
            for(Map.Entry<String,String> entry : parameters.entrySet())
                sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));

            byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
            int length = out.length;

            con.setFixedLengthStreamingMode(length);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.connect();
            try(OutputStream os = con.getOutputStream()) {
                os.write(out);
            }
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            String returnResponse = "";
            while ((inputLine = in.readLine()) != null) {
                returnResponse = returnResponse + inputLine + "\n";
            }
            return returnResponse;
        }catch (Exception e){
            Core.banner(e.toString());
            return failed;
        }
    }

}
