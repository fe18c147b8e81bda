/*
 * Hilt injection entry point for MyApplication, implemented by the generated singleton component.
 */
package com.telvobex.uvctransmission;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
