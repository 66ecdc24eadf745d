// Stand-in for the Adjust signature library's Signer: not the real library.
package com.adjust.sdk.sig;

/**
 * The request signer. The stand-in signs nothing; it only reports its version.
 */
public class Signer {

    public static String getVersion() {
        return "0-stand-in";
    }
}
