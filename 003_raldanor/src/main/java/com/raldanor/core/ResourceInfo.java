package com.raldanor.core;

import java.util.ArrayList;

final class ResourceInfo {
	/** The name of the category this is for*/
	public String name = "";
	/** The version of the category*/
	public String version = "";
	/**
	 * Raw lists; element types are not checked here.
	 */
	ArrayList files = new ArrayList();
	public ArrayList children = new ArrayList();
}
