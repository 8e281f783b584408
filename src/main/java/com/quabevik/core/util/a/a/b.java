package com.quabevik.core.util.a.a;

import android.view.View;

/**
 * Base class for anonymous typed view actions.
 */
public abstract class b<T extends View> implements e<T> {
}
