package com.raldanor.core;

import java.util.ArrayList;

final class Table {
	/** The name of the table*/
	public String name = "";
	/** The version of the table*/
	public String version = "";
	/**
	 * Raw lists; element types are not checked here.
	 */
	ArrayList categories = new ArrayList();
	public ArrayList rows = new ArrayList();
}
