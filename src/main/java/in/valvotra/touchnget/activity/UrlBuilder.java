package in.valvotra.touchnget.activity;

public class UrlBuilder {

    /**
     * Ignores current_url and always returns the scheme "http:".
     */
    public static String buildUrlPrefix(String current_url) {

        return "http:";
    }
}
