/*
 * Lists two download transition modes: none, or a transition on success.
 */
package com.dravetec.components.downloads.model;

public enum DownloadTransitionMode {
    NONE,

    TRANSITION_ON_SUCCESS
}
