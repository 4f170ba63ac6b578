/*
 * Offers a static start() whose empty body has no effect when called.
 */
package com.dravetec.casting.up_next.service;

public final class UpNextServiceController {

    public static void start() {}
}
