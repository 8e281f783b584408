package com.quabevik.core.util.a.a;

import android.view.View;

/**
 * Base class for anonymous typed view actions.
 */
public abstract class BaseTypedViewBinder<T extends View> implements TypedViewBinder<T> {
}
