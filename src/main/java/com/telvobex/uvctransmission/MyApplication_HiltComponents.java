package com.telvobex.uvctransmission;

import com.telvobex.uvctransmission.baseproject.MonitorActivity_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.ControlCenterDialog_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.RecordPushStreamFragment_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.VideoSettingsFragment_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.WifiSettingsFragment_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.AudioSettings_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.DeformationSettings_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.LimitedColorSettings_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.LutsSettings_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.MarkersSettings_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.OverlaySettings_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.PropertyListFragment_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.ui.MoreActivity_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.ui.devices.DevicesFragment_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.ui.person.PersonalFragment_GeneratedInjector;
import com.telvobex.uvctransmission.baseproject.vsui.Uit04VerticalDialog_GeneratedInjector;
import com.telvobex.uvctransmission.di.ActivityModule;
import com.telvobex.uvctransmission.di.AppModule;
import com.telvobex.uvctransmission.uit04.Uit04MonitorActivity_GeneratedInjector;
import com.telvobex.uvctransmission.uit04.ui.FrameIoConfigureFragment_GeneratedInjector;
import com.telvobex.uvctransmission.uit04.ui.FrameIoFragment_GeneratedInjector;
import com.telvobex.uvctransmission.uit04.ui.FrameIoUploadFragment_GeneratedInjector;
import com.telvobex.uvctransmission.uit04.ui.Uit04LiveStreamingDetailFragment_GeneratedInjector;
import com.telvobex.uvctransmission.uit04.ui.VideoSettingsDetailFragment_GeneratedInjector;
import com.telvobex.uvctransmission.wit04.Wit04MonitorActivity_GeneratedInjector;
import com.telvobex.uvctransmission.wit07.Wit07MonitorActivity_GeneratedInjector;
import com.telvobex.uvctransmission.wit07.ui.WifiSettingsDetailFragment_GeneratedInjector;
import com.telvobex.uvctransmission.wit07.ui.Wit07LiveStreamingDetailFragment_GeneratedInjector;
import com.telvobex.uvctransmission.wit08.Wit08MonitorActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Generated by Hilt for internal use only. DO NOT edit by hand.
 */
public final class MyApplication_HiltComponents {
  private MyApplication_HiltComponents() {
  }

  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ActivityModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MonitorActivity_GeneratedInjector,
      MoreActivity_GeneratedInjector,
      NavigationActivity_GeneratedInjector,
      Uit04MonitorActivity_GeneratedInjector,
      Wit04MonitorActivity_GeneratedInjector,
      Wit07MonitorActivity_GeneratedInjector,
      Wit08MonitorActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = HiltWrapper_HiltViewModelFactory_ViewModelModule.class
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements ControlCenterDialog_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      RecordPushStreamFragment_GeneratedInjector,
      VideoSettingsFragment_GeneratedInjector,
      WifiSettingsFragment_GeneratedInjector,
      AudioSettings_GeneratedInjector,
      DeformationSettings_GeneratedInjector,
      LimitedColorSettings_GeneratedInjector,
      LutsSettings_GeneratedInjector,
      MarkersSettings_GeneratedInjector,
      OverlaySettings_GeneratedInjector,
      com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.RecordPushStreamFragment_GeneratedInjector,
      com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.AudioSettings_GeneratedInjector,
      com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.MarkersSettings_GeneratedInjector,
      PropertyListFragment_GeneratedInjector,
      com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.SettingsFragment_GeneratedInjector,
      DevicesFragment_GeneratedInjector,
      PersonalFragment_GeneratedInjector,
      Uit04VerticalDialog_GeneratedInjector,
      FrameIoConfigureFragment_GeneratedInjector,
      FrameIoFragment_GeneratedInjector,
      FrameIoUploadFragment_GeneratedInjector,
      Uit04LiveStreamingDetailFragment_GeneratedInjector,
      VideoSettingsDetailFragment_GeneratedInjector,
      com.telvobex.uvctransmission.wit07.ui.VideoSettingsDetailFragment_GeneratedInjector,
      WifiSettingsDetailFragment_GeneratedInjector,
      Wit07LiveStreamingDetailFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
