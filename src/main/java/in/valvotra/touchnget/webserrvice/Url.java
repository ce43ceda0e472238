package in.valvotra.touchnget.webserrvice;

public class Url {

    /**
     * The whole URL with the spaces of typed addresses escaped, so that it can be requested.
     */
    public static String GetUrl(String url) {

        return url.replace(" ", "%20");
    }
}
