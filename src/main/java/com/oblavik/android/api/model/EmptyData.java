/*
 * Adds nothing to BaseData and serves as a payload type with no fields.
 */
package com.oblavik.android.api.model;

public class EmptyData extends BaseData {
  public EmptyData() {
  }
}
