/*
 * Writes and reads the save folder at World.savePath. save writes each player's position, name,
 * team and health as an Object array to playerData/<playerId>.dat. It then writes version tags,
 * world time and rain as a String HashMap to the file "dat", and returns true only when that last
 * write succeeds. load reads "dat" back, restores world time and rain, and replaces the players
 * map with an empty one; player files are not read here.
 */
package com.raldanor.src.save;

import com.raldanor.core.AppConfig;
import com.raldanor.src.Game;
import com.raldanor.src.Player;
import com.raldanor.src.PlayerData;
import com.raldanor.src.World;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SaveManager
{
	public static boolean saved = false;
	private static int saveCounter = 0;
	
	public static boolean save()
	{
		boolean isSaved = false;
		
		String fileName = "dat";
		String filePath = String.valueOf(World.savePath);
		
		//Global Gamedata
	    HashMap gameData = new HashMap<>();
	    // Each value is stored as a String, so load parses it back and its filter only has to
	    // allow String values.
	    gameData.put("gameVersion", String.valueOf(AppConfig.appVersionTag));
	    gameData.put("fileVersion", "0");
	    gameData.put("time", String.valueOf(Game.world.worldTime));
	    // load() reads the "rain" key back into rain, so the key names
	    // must match in both methods.
	    gameData.put("rain", String.valueOf(Game.world.rain));
	  	
	  	//Save all players
	  	Iterator player = Game.world.players.entrySet().iterator();
	  	while(player.hasNext())
	  	{
	  		Map.Entry pair = (Map.Entry) player.next();
	  		PlayerData playerData = ((Player)pair.getValue()).data;
	  		
	  		// Fixed layout: index 0 holds 0, indexes 1 and 2 the position, 3 the name, 4 the team
	  		// and 5 the health. The other 250 entries stay null.
	  		Object[] savedModels =  new Object[256];
	  		savedModels[0] = 0;
	  		savedModels[1] = playerData.posX;
	  		savedModels[2] = playerData.posY; 
	  		savedModels[3] = playerData.name;
	  		savedModels[4] = playerData.team;
	  		savedModels[5] = playerData.health;
	  		
	  		File folder = new File(filePath + "/playerData/");
	        if (!folder.exists())
	        {
	            // mkdirs also creates World.savePath itself when it is missing, so once at least
	            // one player is saved the metadata write below has a folder.
	            folder.mkdirs();
	        }
	        
	        try 
	  		{
				File textFile = new File(filePath + "/playerData/" + String.valueOf(playerData.playerId) + ".dat");
				ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(textFile));
				outputStream.writeObject(savedModels);
				outputStream.close();
				System.out.println("Saved Data to file: " + textFile);	
			} 
	  		
	  		catch (FileNotFoundException e)
	  		{
				e.printStackTrace();
			}  
	  		catch (IOException e)
	  		{
				// A failed player write is only printed and does not change the return value.
				e.printStackTrace();
			}
	  	}
	  	
	  	//Save MetaData
	  	try
	  	{
	  		
	  		File textFile = new File(filePath + "/" + fileName);
	  		ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(textFile));
	  		outputStream.writeObject(gameData);
	  		outputStream.close();
			System.out.println("Saved Data to file: " + textFile);	
			isSaved = true;
	  	}
	  	catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}  
	  	catch (IOException e)
		{
			e.printStackTrace();
		}
	  	
		return isSaved;
	}
	
	
	public static boolean load()
	{
		boolean isLoaded = false;
		
		String fileName = "dat";
		String filePath = String.valueOf(World.savePath);
		
		File textFile = new File(filePath + "/" + fileName);
		// A missing "dat" file makes load return false without touching the world.
		if (textFile.exists())
		{
			
			//Load MetaData
		  	try
		  	{
		  		textFile = new File(filePath + "/" + fileName);
		  		if (textFile.exists())
		  		{
			  		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(textFile));
			  		// This must be set before readObject. Any class in the stream other than
			  		// HashMap (with its table of Map.Entry) or String is rejected.
			  		inputStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.HashMap;java.util.Map$Entry;java.lang.String;!*"));
			  		
			  		//Set values
			  		HashMap gameData = (HashMap) inputStream.readObject();
			  		inputStream.close();
			        
			        Game.world.worldTime = Float.parseFloat((String) gameData.get("time"));
			        Game.world.rain = Float.parseFloat((String) gameData.get("rain"));
			        // Players are reset to an empty map, so no player object survives a load.
			        Game.world.players = new HashMap();
			        System.out.println("Loaded Data from file: " + textFile);
			        isLoaded = true;
		  		}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}  
		  	catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return isLoaded;
	}
}
