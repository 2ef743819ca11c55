package util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StringUtils2 {
    /**
     * Longest log text prepareLog lets through; older text beyond it is dropped.
     */
    private static final int MAX_LOG_LENGTH = 8192;

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * The value without surrounding whitespace; "" for null.
     */
    public static String safeValue(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * The log text to upload: trimmed, line endings as "\n", and at most MAX_LOG_LENGTH
     * characters, keeping the most recent (last) part.
     */
    public static String prepareLog(String log) {
        String text = safeValue(log).replace("\r\n", "\n").replace('\r', '\n');
        return text.length() > MAX_LOG_LENGTH ? text.substring(text.length() - MAX_LOG_LENGTH) : text;
    }

    /**
     * The throwable's stack trace, with its causes, as printed; "" for null.
     */
    public static String throwableToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        e.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }
}
