package renrodex.lxf.com.Utils;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /**
     * True for a mainland mobile number: exactly 11 digits starting with 1. Null is not legal.
     */
    public static boolean isPhoneLegal(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
