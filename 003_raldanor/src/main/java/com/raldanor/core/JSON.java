/*
 * Reformats a compact JSON string by walking it one character at a time. A quote toggles an
 * in-string flag. Opening brackets add a newline and one more two-space indent, closing brackets
 * remove one indent level and start a new line first, and commas outside strings start a new line.
 * Spaces outside strings are dropped.
 */
package com.raldanor.core;

/**
 * @info Useful functions when handling JSON.
 * */
public class JSON {

    /**
     * @info Formats String in JSON.
     * */
    public static String prettyPrintJSON(String json) {
        int indent = 0;
        StringBuilder prettyJson = new StringBuilder();
        boolean string = false;
        for (char c : json.toCharArray()) {
            switch (c) {
                case '"':
                    if (string) {
                        string = false;
                    } else {
                        string = true;
                    }
                    prettyJson.append(c);
                    break;
                case '{':
                case '[':
                    prettyJson.append(c);
                    // For {"a":1} the result is "{", a newline, two spaces, "\"a\":1", a newline
                    // and "}".
                    indent++;
                    appendIndent(indent, prettyJson);
                    break;
                case '}':
                case ']':
                    indent--;
                    appendIndent(indent, prettyJson);
                    prettyJson.append(c);
                    break;
                case ',':
                    prettyJson.append(c);
                    if (!string) {
                        appendIndent(indent, prettyJson);
                    }
                    break;
                // Only the space character is dropped outside strings; tabs and newlines pass
                // through the default case.
                case ' ':
                    if (string) {
                        prettyJson.append(c);
                    }
                    break;
                default:
                    prettyJson.append(c);
            }
        }
        return prettyJson.toString();
    }
    private static void appendIndent(int indent, StringBuilder prettyJson) {
        prettyJson.append("\n");
        for (int i=0;i<indent;i++) {
            prettyJson.append("  ");
        }
        return;
    }

}
