package com.elnevel.sell;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Tabs as on a device, for every test (robolectric.properties). Robolectric's own TabHost shadow keeps added tabs in a
 * list of its own and puts their indicators on the TabHost, never in the TabWidget, where the older main screen sets
 * each tab's touch listener; these shadows hand every call on to TabHost and TabSpec themselves. They are set for all
 * test classes because Robolectric keeps the shadow a TabHost subclass was first made with in a JVM's sandbox: one
 * test class's own TabHost shadow would clash with the default of another class run before or after it.
 */
public final class DeviceTabs {
  private DeviceTabs() {
  }

  @Implements(TabHost.class)
  public static class Host extends ShadowTabHost {
    @RealObject private TabHost real;

    private HostReflector direct() {
      return reflector(HostReflector.class, real);
    }

    @Implementation protected TabHost.TabSpec newTabSpec(String tag) { return direct().newTabSpec(tag); }
    @Implementation protected void addTab(TabHost.TabSpec spec) { direct().addTab(spec); }
    @Implementation protected void setCurrentTab(int index) { direct().setCurrentTab(index); }
    @Implementation protected void setCurrentTabByTag(String tag) { direct().setCurrentTabByTag(tag); }
    @Implementation protected int getCurrentTab() { return direct().getCurrentTab(); }
    @Implementation protected String getCurrentTabTag() { return direct().getCurrentTabTag(); }
    @Implementation protected void setOnTabChangedListener(TabHost.OnTabChangeListener l) { direct().setOnTabChangedListener(l); }
    @Implementation protected View getCurrentView() { return direct().getCurrentView(); }
    @Implementation protected TabWidget getTabWidget() { return direct().getTabWidget(); }
  }

  /** A tab's spec: Robolectric's shadow keeps the indicator to itself, so TabHost.addTab would find none. */
  @Implements(TabHost.TabSpec.class)
  public static class Spec extends ShadowTabHost.ShadowTabSpec {
    @RealObject private TabHost.TabSpec real;

    private SpecReflector direct() {
      return reflector(SpecReflector.class, real);
    }

    @Implementation protected String getTag() { return direct().getTag(); }
    @Implementation protected TabHost.TabSpec setIndicator(View view) { return direct().setIndicator(view); }
    @Implementation protected TabHost.TabSpec setIndicator(CharSequence label) { return direct().setIndicator(label); }
    @Implementation protected TabHost.TabSpec setIndicator(CharSequence label, Drawable icon) { return direct().setIndicator(label, icon); }
    @Implementation protected TabHost.TabSpec setContent(Intent intent) { return direct().setContent(intent); }
    @Implementation protected TabHost.TabSpec setContent(TabHost.TabContentFactory factory) { return direct().setContent(factory); }
    @Implementation protected TabHost.TabSpec setContent(int viewId) { return direct().setContent(viewId); }
  }

  @ForType(TabHost.class)
  public interface HostReflector {
    @Direct TabHost.TabSpec newTabSpec(String tag);
    @Direct void addTab(TabHost.TabSpec spec);
    @Direct void setCurrentTab(int index);
    @Direct void setCurrentTabByTag(String tag);
    @Direct int getCurrentTab();
    @Direct String getCurrentTabTag();
    @Direct void setOnTabChangedListener(TabHost.OnTabChangeListener l);
    @Direct View getCurrentView();
    @Direct TabWidget getTabWidget();
  }

  @ForType(TabHost.TabSpec.class)
  public interface SpecReflector {
    @Direct String getTag();
    @Direct TabHost.TabSpec setIndicator(View view);
    @Direct TabHost.TabSpec setIndicator(CharSequence label);
    @Direct TabHost.TabSpec setIndicator(CharSequence label, Drawable icon);
    @Direct TabHost.TabSpec setContent(Intent intent);
    @Direct TabHost.TabSpec setContent(TabHost.TabContentFactory factory);
    @Direct TabHost.TabSpec setContent(int viewId);
  }
}
