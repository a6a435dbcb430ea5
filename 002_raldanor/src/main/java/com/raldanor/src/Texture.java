/*
 * Registers the launcher's UI textures in the core texture map under fixed keys, three from local
 * files under basePath and one fetched from a URL.
 */
package com.raldanor.src;

public class Texture 
{
	private static String basePath = "assets/raldanor/game/textures/";
	
	public static void loadAllTextures()
	{
		//Loading Menu Images
		com.raldanor.core.Texture.loadToMap("launcher_background", basePath+"ui/background.png");
		com.raldanor.core.Texture.loadToMap("launcher_loginBackground", basePath+"ui/login.png");
		
		com.raldanor.core.Texture.urlToMap("fontHIGH", "https://assets.example/libraries/font_high.png");
		
		com.raldanor.core.Texture.loadToMap("loginTile", basePath+"ui/loginTile.png");
	}
}
