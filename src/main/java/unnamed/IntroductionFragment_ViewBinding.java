/*
 * The constructor finds btn_start in source, keeps it in startView and forwards its debounced
 * clicks to the fragment. unbind undoes both links, so the view stops holding the fragment.
 */
package unnamed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetor.cloudsecurity.R;

/**
 * Wires btn_start to onViewClicked.
 */
public final class IntroductionFragment_ViewBinding implements Unbinder {
  public IntroductionFragment target;

  public View startView;

  public IntroductionFragment_ViewBinding(final IntroductionFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.btn_start, "method 'onViewClicked'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    startView.setOnClickListener(null);
    startView = null;
  }
}
