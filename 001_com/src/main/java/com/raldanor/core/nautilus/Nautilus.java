package com.raldanor.core.nautilus;

import java.util.Map;

/** The user's session, when the application was started with one; Logger reports it. */
public class Nautilus {
    public static String sessionKey = "";
    public static Map accountInfo = null;
}
