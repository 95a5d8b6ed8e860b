/*
 * Static string checks used for input validation; the class cannot be instantiated.
 */
package ganesh.maheshwari.biodata.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Validator {

    @SuppressWarnings("unused")
    private Validator() {
        throw new AssertionError(this.getClass() + "Cannot Instanitate this class");
    }

    public static boolean isStringEmpty(String string) {
        // Only null and the zero-length string count as empty, so a string of spaces returns
        // false.
        return ((string == null) || ("".equals(string)));
    }

    public static boolean isCodeValid(String code, String pattern, int length) {

        // The length becomes a regex quantifier: "[0-9]" with 6 gives "[0-9]{6}", which means
        // exactly six digits; it applies only to the pattern's last element.
        return isPatternValid(code, pattern + "{" + length + "}");
    }

    public static boolean isPatternValid(String string, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(string);
        return matcher.matches();
    }
}
