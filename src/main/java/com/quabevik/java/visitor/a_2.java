package com.quabevik.java.visitor;

/**
 * Visitor of the children of a collection. The return value is not used by the collections.
 */
public interface a_2<T> {

    Boolean a(T child, Object param);
}
