package com.didi.onecar.component.operation.view;

import com.didi.onecar.component.operation.model.Operation;

import java.util.List;

/** Stand-in for the host app's operation panel view contract (host framework); not part of the plug-in. */
public interface IOperationPanelView extends IOperationView {
    void setOperations(List<Operation> operations);
}
