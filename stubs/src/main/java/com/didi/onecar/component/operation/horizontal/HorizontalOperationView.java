package com.didi.onecar.component.operation.horizontal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.view.IOperationPanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's horizontal operation panel (host framework); not part of the plug-in.
 * One button per operation, in order; a tap reports the operation to the listener.
 */
public class HorizontalOperationView implements IOperationPanelView {
    public interface OnOperationClickListener {
        void onOperationClicked(Operation operation, boolean checked);
    }

    private final LinearLayout mRoot;
    private List<Operation> mOperations = new ArrayList<>();
    private OnOperationClickListener mListener;

    public HorizontalOperationView(Context context) {
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    public void setOnOperationClickListener(OnOperationClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setOperations(List<Operation> operations) {
        mOperations = operations == null ? new ArrayList<Operation>() : new ArrayList<>(operations);
        mRoot.removeAllViews();
        for (final Operation operation : mOperations) {
            TextView button = new TextView(mRoot.getContext());
            if (operation.textRes != 0) {
                button.setText(operation.textRes);
            }
            if (operation.iconRes != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, operation.iconRes, 0, 0);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onOperationClicked(operation, false);
                    }
                }
            });
            mRoot.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
