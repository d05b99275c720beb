/*
 * Connects the three menu views of VideoPlayMenuActivity to its onBindClick method and detaches
 * them again on unbind. The constructor looks up each view by id under the source root, keeps a
 * reference to it and installs a debouncing click listener that forwards the clicked view; unbind
 * clears those listeners and references and may run only once.
 */
package com.jallatec.newhdconcrete.mvp.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallatec.newhdconcrete.R;

public class VideoPlayMenuActivity_ViewBinding implements Unbinder {
  private VideoPlayMenuActivity target;

  private View videoNavigation1;

  private View videoNavigation2;

  private View videoNavigation3;

  public VideoPlayMenuActivity_ViewBinding(VideoPlayMenuActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayMenuActivity_ViewBinding(final VideoPlayMenuActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the view is missing; the text names the bound method for the failure message.
    view = Utils.findRequiredView(source, R.id.video_navigation_1, "method 'onBindClick'");
    videoNavigation1 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onBindClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_navigation_2, "method 'onBindClick'");
    videoNavigation2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_navigation_3, "method 'onBindClick'");
    videoNavigation3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayMenuActivity target = this.target;
    // target is nulled on the first call, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    videoNavigation1.setOnClickListener(null);
    videoNavigation1 = null;
    videoNavigation2.setOnClickListener(null);
    videoNavigation2 = null;
    videoNavigation3.setOnClickListener(null);
    videoNavigation3 = null;
  }
}
