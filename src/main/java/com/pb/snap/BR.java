/*
 * Declares a single public integer constant, _all, fixed at zero.
 */
package com.pb.snap;

public class BR {
  /**
   * Being a compile-time constant, its value is inlined wherever referenced.
   */
  public static final int _all = 0;
}
