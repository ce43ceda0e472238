/*
 * Returns the fixed suffix ".php" from a static method, so no instance is needed to get it.
 */
package in.valvotra.touchnget.adapter;

public class PCC {

    public static String getPhpExtension() {

        return ".php";
    }

}
