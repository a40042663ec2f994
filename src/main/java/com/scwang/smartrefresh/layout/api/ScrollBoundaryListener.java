package com.scwang.smartrefresh.layout.api;

/** Told by a refresh content where its scroll boundaries are. */
public interface ScrollBoundaryListener {
}
