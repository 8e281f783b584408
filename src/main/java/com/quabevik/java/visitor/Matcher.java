package com.quabevik.java.visitor;

/**
 * Matcher of children against a parameter. The collections use matches(child, param): TRUE is a
 * match. evaluate(child, param) is the same test with a general result; the collections do not call
 * it.
 */
public interface Matcher<T> {

    Object evaluate(T child, Object param);

    Boolean matches(T child, Object param);
}
