/*
 * A Hilt entry point installed in the fragment component. Its injectPropertyListFragment method is
 * how a PropertyListFragment instance receives its FeatureManager.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PropertyListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PropertyListFragment_GeneratedInjector {
  void injectPropertyListFragment(PropertyListFragment propertyListFragment);
}
