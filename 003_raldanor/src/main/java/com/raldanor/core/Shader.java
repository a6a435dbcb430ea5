/*
 * Builds a GLSL program from a vertex/fragment pair loaded from the classpath at
 * /shaders/<name>.vs and /shaders/<name>.fs. create compiles the vertex shader, then the fragment
 * shader, then links and validates the program. At the first failure it prints the GL info log to
 * stderr and returns false; objects already created are kept in the fields, and destroy releases
 * them. create must succeed before useShader activates the program.
 */
package com.raldanor.core;

import static org.lwjgl.opengl.GL11.GL_FALSE;
import static org.lwjgl.opengl.GL20.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shader {
	private int vertexShader;
	private int fragmentShader;
	private int program;

	public boolean create(String str) {
		vertexShader = glCreateShader(GL_VERTEX_SHADER);
		String source = readSource(str + ".vs");
		
		glShaderSource(vertexShader, source);
		glCompileShader(vertexShader);
		
		int status;
		
		if ((status = glGetShaderi(vertexShader, GL_COMPILE_STATUS)) == GL_FALSE) {
			System.err.println(glGetShaderInfoLog(vertexShader));
			return false;
		}

		fragmentShader = glCreateShader(GL_FRAGMENT_SHADER);
		source = readSource(str + ".fs");
		
		glShaderSource(fragmentShader, source);
		glCompileShader(fragmentShader);
		
		if ((status = glGetShaderi(fragmentShader, GL_COMPILE_STATUS)) == GL_FALSE) {
			System.err.println(glGetShaderInfoLog(fragmentShader));
			return false;
		}

		program = glCreateProgram();

		glAttachShader(program, vertexShader);
		glAttachShader(program, fragmentShader);

		glLinkProgram(program);

		if ((status = glGetProgrami(program, GL_LINK_STATUS)) == GL_FALSE) {
			System.err.println(glGetProgramInfoLog(program));
			return false;
		}

		// Validation checks the program against the GL state current at the time of the call,
		// after a successful link.
		glValidateProgram(program);
		if ((status = glGetProgrami(program, GL_VALIDATE_STATUS)) == GL_FALSE) {
			System.err.println(glGetProgramInfoLog(program));
			return false;
		}

		return true;
	}

	public void destroy() {
		glDetachShader(program, vertexShader);
		glDetachShader(program, fragmentShader);

		glDeleteShader(vertexShader);
		glDeleteShader(fragmentShader);
		glDeleteProgram(program);

	}

	public void useShader() {
		glUseProgram(program);
	}
	
	/**
	 * Reads a resource under /shaders/ and appends "\n" to each line so line structure survives.
	 * If the resource is missing, building the reader throws a NullPointerException that the
	 * IOException catch does not handle. The finally block then meets a null reader, prints that
	 * second error and lets the first one propagate.
	 */
	public String readSource(String str) {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/shaders/" + str)));
			String line = "";
			while ((line = reader.readLine()) != null) builder.append(line + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {   
			try {
				reader.close();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return builder.toString();
	}
}
