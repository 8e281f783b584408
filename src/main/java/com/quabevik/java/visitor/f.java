package com.quabevik.java.visitor;

/**
 * Matcher of children against a parameter. The collections use b(child, param): TRUE is a match.
 * a(child, param) is the same test with a general result; the collections do not call it.
 */
public interface f<T> {

    Object a(T child, Object param);

    Boolean b(T child, Object param);
}
