package com.quabevik.java.visitor;

/**
 * Visitor of the children of a collection. The return value is not used by the collections.
 */
public interface Visitor<T> {

    Boolean visit(T child, Object param);
}
