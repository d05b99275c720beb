/*
 * Connects the four menu views of `SettingMenuActivity` to its `onBindClick` method and removes
 * that connection again. The constructor finds each view by id under `source`; a missing view
 * throws with the given description. It gives each view a debouncing listener that passes the
 * tapped view to `onBindClick`. The views are kept in fields so `unbind` can clear their
 * listeners; `unbind` may succeed only once.
 */
package com.jallatec.newhdconcrete.mvp.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallatec.newhdconcrete.R;

public class SettingMenuActivity_ViewBinding implements Unbinder {
  private SettingMenuActivity target;

  private View navigation1View;

  private View navigation2View;

  private View navigation3View;

  private View navigation4View;

  public SettingMenuActivity_ViewBinding(SettingMenuActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SettingMenuActivity_ViewBinding(final SettingMenuActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the id is not found under
    // `source`.
    view = Utils.findRequiredView(source, R.id.my_navigation_1, "method 'onBindClick'");
    navigation1View = view;
    // The debouncing listener drops a click that follows another too quickly, so one double tap
    // cannot start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_navigation_2, "method 'onBindClick'");
    navigation2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_navigation_3, "method 'onBindClick'");
    navigation3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_navigation_4, "method 'onBindClick'");
    navigation4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call to `unbind` throws, because `target` is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    navigation1View.setOnClickListener(null);
    navigation1View = null;
    navigation2View.setOnClickListener(null);
    navigation2View = null;
    navigation3View.setOnClickListener(null);
    navigation3View = null;
    navigation4View.setOnClickListener(null);
    navigation4View = null;
  }
}
