/*
 * Checks that the release URL rewrite keeps a next value intact when it holds its own question
 * mark, drops format=JSON, and appends format=SMIL, embedded=true and tracking=true.
 */
package com.calbeto.pdk.release.impl.shared;

import org.junit.Test;

import java.net.URL;

import static org.junit.Assert.assertEquals;

public class ApplySetReleaseQueryParamsToURITest {

    @Test
    public void aQuestionMarkInAQueryValueKeepsTheQueryWhole() throws Exception {
        URL url = new ApplySetReleaseQueryParamsToURI().apply(new URL("http://release.example/e1?format=JSON&next=http://site.example/show?id=7"));

        assertEquals("http://release.example/e1?next=http://site.example/show?id=7&format=SMIL&embedded=true&tracking=true", url.toString());
    }
}
