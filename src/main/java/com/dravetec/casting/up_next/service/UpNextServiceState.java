/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.dravetec.casting.up_next.service;

public final class UpNextServiceState {}
