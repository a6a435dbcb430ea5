/*
 * Static helpers for clamping, distance, min/max selection and reading classpath text resources.
 */
package com.raldanor.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class Tools {
	
	/**
	 * Clamps toClamp to the range min..max, for example clampVar(70, 0, 60) returns 60. If min
	 * exceeds max, the result is min, because the lower bound is applied last.
	 */
	public static float clampVar(float toClamp, float min, float max) {
		if (toClamp > max) toClamp = max;
		if (toClamp < min) toClamp = min;
		return toClamp;
	}
	
	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x1 - x2, y1 - y2);
	}
	
	public static float largest(float a, float b) {
		float largest = a;
		if (b > a) largest = b;
		return largest;
	}
	
	public static float smallest(float a, float b) {
		float smallest = a;
		if (b < a) smallest = b;
		return smallest;
	}
	
	/**
	 * Joins lines with no separator, so line breaks are lost. Any exception, including a missing
	 * resource, returns whatever had been read so far, which may be an empty string. It also
	 * prints whether the stream was found.
	 */
	public static String readClassFile(String location) {
		String source = "";
		try {
			InputStream input = Boot.class.getResourceAsStream(location);
			
			System.out.println(input != null);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(input));
			String line = "";
			while((line = br.readLine()) != null) source += line;
			
			return source;
		}catch(Exception e) {}
		return source;
	}
	
	public static String loadResource(String fileName) {
		String result;
		try (InputStream in = Tools.class.getResourceAsStream(fileName);
			Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
			// The "\A" delimiter makes the whole stream a single token. An empty resource has no
			// token, so next throws.
			result = scanner.useDelimiter("\\A").next();
		} catch (IOException e) {
			// An IOException, for instance from closing the stream, is rethrown unchanged without
			// being declared.
			throw sneakyThrow(e);
		}

		System.out.print(result);
		return result;
	}

	// Rethrows a checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because the cast to T is erased, the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write "throw".
		throw (T) thrown;
	}
}
