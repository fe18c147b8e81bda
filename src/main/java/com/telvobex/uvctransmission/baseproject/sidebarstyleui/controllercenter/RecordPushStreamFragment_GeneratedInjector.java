/*
 * Hilt entry point whose method injects dependencies into a RecordPushStreamFragment.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter;

public interface RecordPushStreamFragment_GeneratedInjector {
  void injectRecordPushStreamFragment(RecordPushStreamFragment recordPushStreamFragment);
}
