/*
 * Registers the four textures the application draws, each fetched from a web address under a fixed
 * key; Engine draws the "staiduhar" one as its logo.
 */
package com.raldanor.src;

public class Texture {
	public static void loadAllTextures() {
		com.raldanor.core.Texture.urlToMap("staiduhar", "https://logo-host.example/assets/logo_light_small.png");
		com.raldanor.core.Texture.urlToMap("staiduhar_dark", "https://logo-host.example/assets/logo_small.png");
		com.raldanor.core.Texture.urlToMap("file", "https://cdn0.iconfinder.com/data/icons/files-documents/512/YPS__file_document_add_plus_sheet_paper_page_text-512.png");
		com.raldanor.core.Texture.urlToMap("excel", "https://cdn3.iconfinder.com/data/icons/document-icons-2/30/647702-excel-512.png");
	}
}
