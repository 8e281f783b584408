package com.quabevik.core.util.a.a;

/**
 * Base class for anonymous view actions.
 */
public abstract class BaseViewBinder implements ViewBinder {
}
