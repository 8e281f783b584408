/*
 * Contract for any object that supplies a list of strings on request.
 */
package com.oblavik.android.api.audio;

import java.util.List;

public interface StringListSource {
    List<String> getValues();
}
