/*
 * Declares an empty, non-final class with no fields or methods of its own.
 */
package com.dravetec.components.details.model;

public class BaseDetailsModel { }
