package in.valvotra.touchnget.fragment;

public class UrlSegments {

    /**
     * Ignores current_url and always returns "/".
     */
    public static String getPathSeparator(String current_url) {

        return "/";
    }
}
