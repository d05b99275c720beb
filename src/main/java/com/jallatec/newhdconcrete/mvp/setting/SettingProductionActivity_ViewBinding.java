/*
 * Connects four text views and the refresh layout to the public fields of
 * `SettingProductionActivity`, and sends taps on the text views to its `onBindClick`. Each view is
 * looked up by id under `source` and cast to the field's type; a missing view or a wrong type
 * throws with the given description. The text views are also kept locally so `unbind` can clear
 * their listeners. `unbind` nulls the activity's view fields and these locals, and succeeds only
 * once.
 */
package com.jallatec.newhdconcrete.mvp.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallatec.newhdconcrete.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SettingProductionActivity_ViewBinding implements Unbinder {
  private SettingProductionActivity target;

  private View listText1View;

  private View listText2View;

  private View listText3View;

  private View listText4View;

  public SettingProductionActivity_ViewBinding(SettingProductionActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SettingProductionActivity_ViewBinding(final SettingProductionActivity target, View source) {
    this.target = target;

    View view;
    // Finds the view first, then `castView` checks it is a `TextView` before it is assigned to the
    // field.
    view = Utils.findRequiredView(source, R.id.list_text1, "field 'list_text1' and method 'onBindClick'");
    target.list_text1 = Utils.castView(view, R.id.list_text1, "field 'list_text1'", TextView.class);
    listText1View = view;
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap opens a dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_text2, "field 'list_text2' and method 'onBindClick'");
    target.list_text2 = Utils.castView(view, R.id.list_text2, "field 'list_text2'", TextView.class);
    listText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_text3, "field 'list_text3' and method 'onBindClick'");
    target.list_text3 = Utils.castView(view, R.id.list_text3, "field 'list_text3'", TextView.class);
    listText3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_text4, "field 'list_text4' and method 'onBindClick'");
    target.list_text4 = Utils.castView(view, R.id.list_text4, "field 'list_text4'", TextView.class);
    listText4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    // The refresh layout only gets its field set here; its refresh listener is attached by the
    // activity itself.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the activity's fields can still be cleared after `this.target` is
    // nulled.
    SettingProductionActivity target = this.target;
    // A second `unbind` finds `target` null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any code that uses them must run before
    // `unbind`.
    target.list_text1 = null;
    target.list_text2 = null;
    target.list_text3 = null;
    target.list_text4 = null;
    target.smartRefreshLayout = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity.
    listText1View.setOnClickListener(null);
    listText1View = null;
    listText2View.setOnClickListener(null);
    listText2View = null;
    listText3View.setOnClickListener(null);
    listText3View = null;
    listText4View.setOnClickListener(null);
    listText4View = null;
  }
}
