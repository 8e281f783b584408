package com.quabevik.java.visitor;

/**
 * Maps a child of a collection to another value.
 */
public interface g<A, B> {

    B a(A child, Object param);
}
