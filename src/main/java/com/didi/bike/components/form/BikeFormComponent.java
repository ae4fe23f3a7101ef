package com.didi.bike.components.form;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class BikeFormComponent extends BaseComponent<IFormLabelView, BikeFormPresenter> {
	@Override
	protected IFormLabelView onCreateView(ComponentParams params, ViewGroup viewGroup) {
		// The label view is only created for page id 1001 (the home page)
		if (params.pageId == 1001) {
			return new FormLabelView(params.businessContext.getContext(), viewGroup);
		}
		// Other pages get no view, and bind does nothing with it.
		return null;
	}

	@Override
	protected BikeFormPresenter onCreatePresenter(ComponentParams params) {
		return new BikeFormPresenter(params.businessContext);
	}

	@Override
	protected void bind(ComponentParams params, IFormLabelView f, BikeFormPresenter p) {
	}
}
