/*
 * Both methods ignore their argument and return fixed string fragments.
 */
package in.valvotra.touchnget.adapter;

public class UrlParts {


    public static String getDomainSuffix(String current_url) {

        return ".in/";
    }

    public static String getDoubleSlash(String current_url) {

        return "//";
    }
}
