package com.calbeto.pdk.release.impl.shared;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class instance that can be used to apply query parameters on top of a base URI.
 */
public class ApplyQueryParamsToURI {

    /**
     * State of this query parameter applier.
     */
    private final Context context;

    /**
     * Constructor that creates a query parameter applier that will add the query parameters to a placeholder URI.
     */
    public ApplyQueryParamsToURI() {
        // If the placeholder URL cannot be built the base is null, and asURI then throws.
        this(new Context(createEmptyURL()));
    }

    /**
     * Constructor that creates a query parameter applier that will add the query parameters to a URI.
     *
     * @param inBaseURI Base uri that will have the query parameter added to it.
     */
    public ApplyQueryParamsToURI(URL inBaseURI) {
        this(new Context(inBaseURI));
    }

    /**
     * Creates a placeholder URL.
     * @return Placeholder URL
     */
    private static URL createEmptyURL() {
        URL empty = null;
        try {
            empty = new URL("http://player.example");
        } catch(MalformedURLException exception) {
            // do nothing
        }
        return empty;
    }

    /**
     * Constructor that creates a query parameter applier by building on top of
     * the context.
     *
     * @param inContext Context previously built that represents the existing
     *                  state of the query parameter applier.
     */
    private ApplyQueryParamsToURI(Context inContext) {
        context = inContext;
    }

    /**
     * Constructor that creates a query parameter applier for the given URI but will include
     * all the query parameters that previously set in the given query parameter applier that
     * will show up in returned URI.
     *
     * @param inBaseURI Base uri that will have the query parameter added to it.
     * @param inSource  Previous instance of the ApplyQueryParams that's query parameters will be copied
     *                  and added to the returned URI.
     */
    public ApplyQueryParamsToURI(URL inBaseURI, ApplyQueryParamsToURI inSource) {
        // Only the source's parameter list is copied, not its base URI; later additions to either
        // instance don't reach the other.
        this(new Context(inBaseURI, inSource.context));

    }

    /**
     * Apply a key/value pair to the set of existing query parameters supplied for this instance.
     * <p/>
     * <i>Note:</i> The value of the key/value pair added will override an existing key/value pair with
     * matching key (name) that already exists on the base URI.
     * <p/>
     * Example: If the base URI is <code>http://myhost/myrelease?mykey=value</code> and you add <code>mykey=override</code>,
     * then the resulting URI would have <code>mykey=override</code>.
     *
     * @param inName  Name of the query parameter.
     * @param inValue Value of the query parameter.
     * @return New instance sharing this instance's context.
     */
    public ApplyQueryParamsToURI apply(String inName, String inValue) {
        // The returned instance shares this context, so every instance in one chain sees every
        // pair added. The same name added twice appears twice in the result.
        context.parameters.add(new Context.NVPair(inName, inValue));
        return new ApplyQueryParamsToURI(context);
    }

    /**
     * Convert the currently set query parameters and applies it to the base URI and
     * return a URI with the query parameters applied.
     *
     * @return URI which is the base URI with query parameters appended.
     * @throws MalformedURLException Thrown when the resulting string from base URI string and query parameters
     * is not properly formatted.
     */
    public URL asURI() throws MalformedURLException {
        // Checked first, since getQuery and toString below need a base.
        if (context.baseURI == null) throw new MalformedURLException("BaseURI was null");

        String[] srcQueryNVPairs;
        // A base without a query contributes no pairs.
        if (context.baseURI.getQuery() == null) srcQueryNVPairs = new String[0];
        else srcQueryNVPairs = context.baseURI.getQuery().split("&");

        List<String> destQueryNVPairs = new ArrayList<String>();

        // Check old parameters too see if there is a override to new parameters.
        for (String queryPair : srcQueryNVPairs) {
            boolean match = false;
            for (Context.NVPair nvPair : context.parameters) {
                // Case-insensitive prefix match on the name plus "=": base pair "Format=x" is
                // dropped when format is applied. A base pair with no "=" is always kept.
                if (queryPair.toLowerCase().startsWith(nvPair.name.toLowerCase() + "=")) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                destQueryNVPairs.add(queryPair);
            }
        }

        // Apply new parameters.
        for (Context.NVPair nvPair : context.parameters) {
            // Applied pairs follow the kept base pairs, in the order they were added.
            destQueryNVPairs.add(nvPair.toString());
        }

        // Convert the string list of query parameters to one combined string.
        StringBuilder convertedQuery = new StringBuilder();
        Iterator<String> queryIterator = destQueryNVPairs.iterator();
        while (queryIterator.hasNext()) {
            convertedQuery.append(queryIterator.next());
            if (queryIterator.hasNext()) convertedQuery.append("&");
        }

        // Build to the new URL.
        String fragment = "";
        String baseNoFragmentNoQuery = context.baseURI.toString();
        String query = "";

        //  Split the fragment part if it exists.
        String[] buffer = baseNoFragmentNoQuery.split("#");
        // Only a URL with exactly one '#' has its fragment moved after the new query. split drops
        // trailing empty parts, so a bare trailing '#' gives one part and stays in the base.
        if (buffer.length == 2) {
            baseNoFragmentNoQuery = buffer[0];
            fragment = "#" + buffer[1];
        }

        //  Split the non fragment part if it exists.
        buffer = baseNoFragmentNoQuery.split("\\?", 2);
        // The existing query is discarded here; its kept pairs were already copied into
        // convertedQuery.
        if (buffer.length == 2) {
            baseNoFragmentNoQuery = buffer[0];
        }

        if (convertedQuery.length() > 0) {
            query = "?" + convertedQuery.toString();
        }
        return new URL(baseNoFragmentNoQuery + query + fragment);
    }

    /**
     * Class used to hold the state of an instance of this query parameter applier.
     */
    private static class Context {

        /**
         * The list of query parameters that have be applied to this context instance
         * in the order that they were added.
         */
        private final List<NVPair> parameters = new ArrayList<NVPair>();

        /**
         * The base URI of this context.
         */
        private final URL baseURI;

        /**
         * Constructor for the context that uses the base URI that will have all
         * the query parameters applied to it and set the parameters to an empty set
         * of query parameters.
         *
         * @param inBaseURI Starting base URI that will have the query parameters
         *                  applied to it.
         */
        private Context(URL inBaseURI) {
            baseURI = inBaseURI;
        }

        /**
         * Constructor for the context that uses the base URI that will have all
         * the query parameters applied to it added to this new context and will
         * also copy all the query parameters that are already present in the source.
         *
         * @param inBaseURI Starting base URI that will have the query parameters
         *                  applied to it.
         * @param inSrc     Source context where its state will be copied into the
         *                  new context.
         */
        private Context(URL inBaseURI, Context inSrc) {
            baseURI = inBaseURI;

            // Add the existing parameters to the new parameters.
            parameters.addAll(inSrc.parameters);
        }

        /**
         * Class used to hold the name/key and value/data pair of a query parameters.
         */
        private static class NVPair {

            /**
             * Name/key of the value being appended.
             */
            private final String name;

            /**
             * The value of the field being appended.
             */
            private final String value;

            /**
             * The constructor of the name/value pair.
             *
             * @param inName  The name of the query parameter.
             * @param inValue The value of the query parameter.
             */
            public NVPair(String inName, String inValue) {
                name = inName;
                value = inValue;
            }


            /**
             * Convert the name/value pair into a query string pair.
             *
             * @return String representing the name/key and value/data pair
             *         in the format of &lt;name>=&lt;data>.
             */
            @Override
            public String toString() {
                // Name and value are joined as given, with no encoding.
                return name + "=" + value;
            }

        }
    }
}
