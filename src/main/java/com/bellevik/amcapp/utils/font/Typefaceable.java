/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.bellevik.amcapp.utils.font;

public interface Typefaceable {

}
