/*
 * Contract for lists that filter their items using a value and a predicate over model and text,
 * with a static helper that supplies the default for the exact-match flag.
 */
package com.dravetec.components.list;

import kotlin.jvm.functions.Function2;

public interface FilterableList<MODEL> {

    void filterList(CharSequence nestedItemFilterValue, boolean onlyExactMatch,
            Function2<? super MODEL, ? super CharSequence, Boolean> filter);

    final class DefaultImpls {
        /** Applies the default value of onlyExactMatch when bit 2 of the mask is set. */
        public static void filterList$default(FilterableList list, CharSequence nestedItemFilterValue, boolean onlyExactMatch, Function2 filter, int mask, Object handler) {
            // A non-null handler is rejected before the list is touched.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: filterList");
            }
            // Example: mask 2 forces false even when true was passed; mask 0 passes onlyExactMatch
            // through. The value and filter are always passed unchanged.
            list.filterList(nestedItemFilterValue, (mask & 2) != 0 ? false : onlyExactMatch, filter);
        }
    }
}
