/*
 * Final class with no fields, constructors or methods of its own.
 */
package com.brightcove.ssai.data.source;

public final class DataSourceHolder {
}
