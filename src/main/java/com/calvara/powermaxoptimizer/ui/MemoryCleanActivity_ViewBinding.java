/*
 * Binds views from a layout root into the fields of a MemoryCleanActivity and attaches a debounced
 * click handler that calls the activity's onClickClear, then undoes that wiring on unbind. The
 * constructor has to run before unbind. unbind nulls every field, removes the listener and drops
 * the target last, so a second unbind throws IllegalStateException. Each lookup fails with an
 * error naming the field if the id is absent, and the typed lookups also check the view's class.
 */
package com.calvara.powermaxoptimizer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.zentanex.textcounter.CounterView;
import com.calvara.powermaxoptimizer.R;

public class MemoryCleanActivity_ViewBinding<T extends MemoryCleanActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that the constructor installed.
   */
  private View clearButton;

  @UiThread
  public MemoryCleanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredView(source, R.id.memory_clean_header, "field 'mHeader'");
    target.mList = Utils.findRequiredViewAsType(source, R.id.memory_clean_listview, "field 'mList'", ListView.class);
    target.mBottomLinear = Utils.findRequiredView(source, R.id.memory_clean_bottom_lin, "field 'mBottomLinear'");
    target.mTextCounter = Utils.findRequiredViewAsType(source, R.id.memory_clean_textCounter, "field 'mTextCounter'", CounterView.class);
    target.mSuffix = Utils.findRequiredViewAsType(source, R.id.sufix, "field 'mSuffix'", TextView.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBarText = Utils.findRequiredViewAsType(source, R.id.progressBarText, "field 'mProgressBarText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clear_button_tk, "method 'onClickClear'");
    clearButton = view;
    // The debouncing base class drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap reaches onClickClear only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeader = null;
    target.mList = null;
    target.mBottomLinear = null;
    target.mTextCounter = null;
    target.mSuffix = null;
    target.mProgressBar = null;
    target.mProgressBarText = null;

    // The listener is detached before the reference is dropped, so the button stops holding the
    // anonymous listener and, through it, the activity.
    clearButton.setOnClickListener(null);
    clearButton = null;

    this.target = null;
  }
}
