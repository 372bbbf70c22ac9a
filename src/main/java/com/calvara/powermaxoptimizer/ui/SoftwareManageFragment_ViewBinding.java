/*
 * Looks up four views from the layout root and stores them in fields of a SoftwareManageFragment,
 * then clears them again on unbind. Construction has to come first. Because unbind nulls the
 * target at the end, a second call fails the null check with IllegalStateException.
 */
package com.calvara.powermaxoptimizer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvara.powermaxoptimizer.R;

public class SoftwareManageFragment_ViewBinding<T extends SoftwareManageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftwareManageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_software_fragment, "field 'mListView'", ListView.class);
    target.mTopText = Utils.findRequiredViewAsType(source, R.id.tv_software_fragment, "field 'mTopText'", TextView.class);
    // The progress bar is bound as a plain View, so no class check is made on it.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progressBarText, "field 'mProgressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mTopText = null;
    target.mProgressBar = null;
    target.mProgressText = null;

    // Nulling the target last is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
