// Stand-in for the ad-request signal library that the rentario SDK bundles under shortened names (com.a.a.a), whose real class no registry serves: an ad service, not rebuilt; a signal that cannot be made.
package com.a.a.a;

public class h extends Exception {
}
