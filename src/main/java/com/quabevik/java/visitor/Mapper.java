package com.quabevik.java.visitor;

/**
 * Maps a child of a collection to another value.
 */
public interface Mapper<A, B> {

    B map(A child, Object param);
}
