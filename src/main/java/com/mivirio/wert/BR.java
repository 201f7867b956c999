/*
 * Defines the one binding-variable id, 0, which the binder mapper names "_all".
 */
package com.mivirio.wert;

public class BR {
  public static final int _all = 0;
}
