package com.didi.onecar.component.operation;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.operation.horizontal.HorizontalOperationView;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.AbsOperationPanelPresenter;
import com.didi.onecar.component.operation.view.IOperationView;

/**
 * Stand-in for the host app's operation component base (host framework); not part of the plug-in.
 * Pages cast every "operation" component to this type, so the panel base extends it. The host view
 * reports taps to an operation panel presenter.
 */
public abstract class AbsOperationComponent extends OperationShareComponent {
    /** The host's own view for this component. */
    @Override
    protected IOperationView onCreateView(ComponentParams params, ViewGroup parent) {
        return new HorizontalOperationView(params.getContext());
    }

    @Override
    protected void bind(ComponentParams params, IOperationView view, final IPresenter presenter) {
        if (view instanceof HorizontalOperationView && presenter instanceof AbsOperationPanelPresenter) {
            ((HorizontalOperationView) view).setOnOperationClickListener(
                    new HorizontalOperationView.OnOperationClickListener() {
                        @Override
                        public void onOperationClicked(Operation operation, boolean checked) {
                            ((AbsOperationPanelPresenter) presenter).onOperationClicked(operation, checked);
                        }
                    });
        }
    }
}
