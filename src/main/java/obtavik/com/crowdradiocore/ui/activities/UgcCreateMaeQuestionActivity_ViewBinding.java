/*
 * Connects the MAE question layout's three buttons to UgcCreateMaeQuestionActivity. Its
 * constructor finds each view and attaches a click listener that calls the matching method. unbind
 * removes those listeners and drops the references.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class UgcCreateMaeQuestionActivity_ViewBinding implements Unbinder {
  private UgcCreateMaeQuestionActivity target;

  private View notAnInterviewView;

  private View isAnInterviewView;

  private View closeView;

  @UiThread
  public UgcCreateMaeQuestionActivity_ViewBinding(UgcCreateMaeQuestionActivity target) {
    // Lookup starts at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UgcCreateMaeQuestionActivity_ViewBinding(final UgcCreateMaeQuestionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each view is required, and binding throws if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.activity_ugc_mae_question_not_an_interview, "method 'notAnInterview'");
    notAnInterviewView = view;
    // The debouncing listener ignores a second tap that comes too soon after the first, which
    // guards against starting the next activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notAnInterview();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_ugc_mae_question_yes_is_an_interview, "method 'isAnInterview'");
    isAnInterviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isAnInterview();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_ugc_mae_question_close, "method 'closeActivity'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are detached before the references are dropped.
    notAnInterviewView.setOnClickListener(null);
    notAnInterviewView = null;
    isAnInterviewView.setOnClickListener(null);
    isAnInterviewView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
